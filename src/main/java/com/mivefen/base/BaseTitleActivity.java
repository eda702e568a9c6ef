package com.mivefen.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Screen whose content sits under a title bar with a back button and the text of
 * getTitleText(): setContentView(int) puts the layout below the bar.
 */
public abstract class BaseTitleActivity extends ProgressActivity {

    protected abstract String getTitleText();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base_title);
        ViewGroup container = findViewById(R.id.base_content_container);
        LayoutInflater.from(this).inflate(layoutResID, container, true);
        ((TextView) findViewById(R.id.base_page_title)).setText(getTitleText());
        findViewById(R.id.base_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnimation();
            }
        });
    }
}
