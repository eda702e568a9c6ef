/*
 * Base activity that wraps a subclass's layout in a title-bar screen. onCreate sets the frame
 * layout, inflates getContentLayoutId into its container, fills in the title and the optional
 * right icon, then calls initData once all views exist. The back icon leaves through
 * finishWithAnimation.
 */
package com.mivefen.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.base.tool.StatusBarUtils;

import listener.SafeClickListener;

public abstract class TitleBarActivity extends ProgressActivity  {

    private FrameLayout contentContainer;
    private Button titleButton;
    private ImageView backButton;
    private TextView titleText;
    private ImageView rightIcon;
    private View statusBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initData();
        afterCreate();
    }

    private void initViews() {
        setContentView(R.layout.activity_base_title);

        statusBarView = findViewById(R.id.base_status_bar_view);
        StatusBarUtils.setupStatusBarView(asContext(), statusBarView);

        contentContainer = (FrameLayout) findViewById(R.id.base_content_container);

        LayoutInflater inflater = LayoutInflater.from(asContext());
        // Inflated without a parent, so the content root's XML layout_ attributes are ignored when
        // it is added to the container.
        View contentView = inflater.inflate(getContentLayoutId(), null);
        contentContainer.addView(contentView);

        titleButton = (Button) findViewById(R.id.base_title_button);
        titleButton.setClickable(false);

        backButton = (ImageView) findViewById(R.id.base_back_icon);
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finishWithAnimation();
            }
        });

        titleText = (TextView) findViewById(R.id.base_page_title);
        titleText.setText(getPageTitle());

        rightIcon = (ImageView) findViewById(R.id.base_right_icon);
        // 0 is the default and means the icon keeps whatever image the layout already has.
        int iconRes = getRightIconRes();
        if (iconRes != 0) {
            rightIcon.setImageResource(iconRes);
        }
        // getRightClickListener is called twice, so a subclass that builds a new listener on each
        // call gets the second instance installed. A null result leaves the icon without a
        // listener.
        if (getRightClickListener() != null) {
            rightIcon.setOnClickListener(getRightClickListener());
        }
    }

    private void afterCreate() {

    }

    protected abstract int getContentLayoutId();

    protected abstract String getPageTitle();

    protected int getRightIconRes() {
        return 0;
    }

    protected View.OnClickListener getRightClickListener() {
        return null;
    }

    protected abstract void initData();
}
