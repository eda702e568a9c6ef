/*
 * Shows the activity_test_widget layout; all other lifecycle behaviour comes from BaseActivity.
 */
package com.mivefen.widget;

import android.os.Bundle;

import com.mivefen.base.BaseActivity;

public class TestWidgetActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_widget);
    }
}
