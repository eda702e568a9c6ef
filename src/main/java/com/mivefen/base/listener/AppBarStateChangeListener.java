/*
 * Turns each AppBarLayout offset report into one of three states, and calls onStateChanged only
 * when that state differs from the last one seen. An offset of 0 means fully expanded. An absolute
 * offset that reaches getTotalScrollRange means collapsed. Anything in between is IDLE.
 */
package com.mivefen.base.listener;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 监听AppBarLayout状态变化
 * 状态类型：展开状态AppBarLayout完全可见、折叠状态AppBarLayout不可见、介于两者之间AppBarLayout不完全可见
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    public enum State {
        EXPANDED,   //展开状态AppBarLayout完全可见
        COLLAPSED,  //折叠状态AppBarLayout不可见
        IDLE    //介于两者之间AppBarLayout不完全可见
    }

    /**
     * Starts as IDLE, so a first report that falls inside the scroll range fires nothing, while a
     * first report of 0 fires EXPANDED.
     */
    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {//通过verticalOffset值确定是展开还是折叠
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            currentState = State.EXPANDED;//设置状态为展开状态
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            currentState = State.COLLAPSED;//设置状态为折叠状态
        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            currentState = State.IDLE;//设置状态为中间状态
        }
    }

    /**
     * 通过抽象方法回调状态变化
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
