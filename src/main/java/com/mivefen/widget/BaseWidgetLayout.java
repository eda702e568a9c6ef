/*
 * Base for widget views that fill themselves from one layout. Every constructor calls init, which
 * parses attributes when present, fetches the shared PreferenceStore, inflates getLayoutId into
 * rootView, adds it as the only child and then calls initViews.
 */
package com.mivefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.mivefen.base.tool.PreferenceStore;

public abstract class BaseWidgetLayout extends FrameLayout {


    protected boolean mainPage = false;

    protected Context context;
    protected PreferenceStore helper;
    protected View rootView;


    public BaseWidgetLayout(Context context) {
        super(context);
        init(context, null);
    }

    public BaseWidgetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseWidgetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs inside the superclass constructor, so subclass overrides of the hooks run before the
     * subclass's own field initializers; a field given an explicit initializer is reset after a
     * hook sets it.
     */
    protected void init(Context context, AttributeSet attrs) {
        this.context = context;
        if (attrs != null) {
            parseAttributes(attrs);
        }
        helper = PreferenceStore.getInstance(context);

        // Inflating with a null parent drops the layout root's own layout params;
        // getRootViewParams can supply them, otherwise FrameLayout defaults apply.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);

        if (getRootViewParams() != null) {
            addView(rootView, getRootViewParams());
        } else {
            addView(rootView);
        }
        initViews();
    }
    public boolean isMainPage() {
        return mainPage;
    }

    public void setMainPage(boolean mainPage) {
        this.mainPage = mainPage;
    }

    protected LayoutParams getRootViewParams() {
        return null;
    }

    protected void parseAttributes(AttributeSet attrs) {

    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
