/*
 * Title bar that inflates the normalSearchTitle layout into itself and offers setters for the
 * title text, the divider's visibility and the search click. By default the widget is its own
 * click listener for the search icon and opens a search activity by class name.
 */
package com.mivefen.widget.titlelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mivefen.widget.R;

import router.ActivityNavigator;

public class NormalSearchTitleWidget extends FrameLayout implements View.OnClickListener {

    private TextView titleText;

    private View divider;

    private View rootView;

    private ImageView searchIcon;

    private Context context;

    public NormalSearchTitleWidget(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public NormalSearchTitleWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NormalSearchTitleWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        // Inflated without a parent and added with addView, so the root gets FrameLayout's default
        // match-parent params instead of its XML layout_ values.
        rootView = LayoutInflater.from(context).inflate(R.layout.normalSearchTitle, null);
        titleText = (TextView) rootView.findViewById(R.id.titleText);
        divider = rootView.findViewById(R.id.divider);
        searchIcon = (ImageView) rootView.findViewById(R.id.searchIcon);
        this.addView(rootView);
        searchIcon.setOnClickListener(this);
    }

    public void setDividerVisible(boolean visible) {
        if (visible) {
            divider.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the divider's space, so hiding it does not change the bar's height.
            divider.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setSearchClickListener(OnClickListener listener) {
        // Replaces the default listener, so onClick here no longer runs for the icon.
        searchIcon.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (v == searchIcon) {
            // Uses the context saved in initView and names the target activity by a fixed
            // class-name string.
            ActivityNavigator.openActivity(context, "com.mivefen.bm_home.activity.NewsTypeSearchActivity");
        }
    }


}
