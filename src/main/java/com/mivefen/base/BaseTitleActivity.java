/*
 * Wraps the layout of every subclass in a shared title frame by overriding setContentView.
 */
package com.mivefen.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivefen.base.tool.StatusBarUtils;

/**
 * Puts the layout a subclass sets under the shared title bar (back button and getTitleText()).
 */
public abstract class BaseTitleActivity extends ProgressActivity {

    protected abstract String getTitleText();

    @Override
    public void setContentView(int layoutResID) {
        // The int overload always installs the title frame first; the subclass layout is then
        // inflated into its container and attached there.
        super.setContentView(R.layout.activity_base_title);
        StatusBarUtils.setupStatusBarView(asContext(), findViewById(R.id.base_status_bar_view));
        FrameLayout container = findViewById(R.id.base_content_container);
        LayoutInflater.from(this).inflate(layoutResID, container, true);
        ((TextView) findViewById(R.id.base_page_title)).setText(getTitleText());
        // The back icon goes through goBack, so a screen opened from a push returns to the main
        // screen.
        findViewById(R.id.base_back_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }
}
