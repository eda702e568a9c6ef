/*
 * Abstract data binding class for the page_layout layout. It exposes the button, the frame layout,
 * the two images, the linear layout, the title text and the divider as final fields. The inflate
 * and bind overloads all end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.page_layout. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(). PageLayoutBindingImpl fills the fields through the
 * protected constructor.
 */
package com.mivefen.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivefen.base.R;

public abstract class PageLayoutBinding extends ViewDataBinding {
    @NonNull
    public final Button button;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final ImageView imageViewStart;

    @NonNull
    public final ImageView imageViewEnd;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View divider;

    /**
     * _localFieldCount is the number of observable fields the binding tracks, and the subclass
     * passes 0. Each view field is assigned once here and never changes afterwards.
     */
    protected PageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button button, FrameLayout frameLayout, ImageView imageViewStart,
            ImageView imageViewEnd, LinearLayout linearLayout, TextView titleText,
            View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.frameLayout = frameLayout;
        this.imageViewStart = imageViewStart;
        this.imageViewEnd = imageViewEnd;
        this.linearLayout = linearLayout;
        this.titleText = titleText;
        this.divider = divider;
    }

    @NonNull
    public static PageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PageLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated layout is added to root. root may be null, as the
        // component-only overload shows by passing null and false.
        return ViewDataBinding.inflateInternal(inflater, R.layout.page_layout, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static PageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.page_layout, null, false, component);
    }

    public static PageLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PageLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view is the root of a page_layout inflation, since
        // ViewDataBinding.bind is given that layout id.
        return (PageLayoutBinding)ViewDataBinding.bind(component, view, R.layout.page_layout);
    }
}
