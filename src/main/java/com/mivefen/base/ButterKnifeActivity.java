/*
 * Template onCreate for activities whose views are bound by ButterKnife: subclasses get a hook
 * before the layout is set, then initData and initViews run once the bound fields exist.
 */
package com.mivefen.base;

import android.os.Bundle;

import butterknife.ButterKnife;

public abstract class ButterKnifeActivity extends ProgressActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onPreCreate();
        setContentView(getContentLayoutId());
        ButterKnife.bind(this);

        initData();
        initViews();
        afterCreate();
    }

    private void afterCreate() {

    }

    protected void onPreCreate() {

    }

    protected abstract int getContentLayoutId();

    protected abstract void initViews();

    protected abstract void initData();
}
