/*
 * Abstract data binding class for the edit_layout layout. It exposes the button, the two images,
 * the two text views, the linear layout, the edit text and the divider as final fields. The
 * inflate and bind overloads all end in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with R.layout.edit_layout. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent(). EditLayoutBindingImpl fills the fields through the
 * protected constructor.
 */
package com.mivefen.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivefen.base.R;

public abstract class EditLayoutBinding extends ViewDataBinding {
    @NonNull
    public final Button button;

    @NonNull
    public final ImageView imageViewStart;

    @NonNull
    public final ImageView imageViewEnd;

    @NonNull
    public final TextView textViewTitle;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final TextView textViewSubtitle;

    @NonNull
    public final EditText editText;

    @NonNull
    public final View divider;

    /**
     * _localFieldCount is the number of observable fields the binding tracks, and the subclass
     * passes 0. The view fields are assigned once here and never change afterwards.
     */
    protected EditLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button button, ImageView imageViewStart, ImageView imageViewEnd,
            TextView textViewTitle, LinearLayout linearLayout, TextView textViewSubtitle,
            EditText editText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.imageViewStart = imageViewStart;
        this.imageViewEnd = imageViewEnd;
        this.textViewTitle = textViewTitle;
        this.linearLayout = linearLayout;
        this.textViewSubtitle = textViewSubtitle;
        this.editText = editText;
        this.divider = divider;
    }

    @NonNull
    public static EditLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static EditLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static EditLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated layout is added to root. root may be null, as the
        // component-only overload shows by passing null and false.
        return ViewDataBinding.inflateInternal(inflater, R.layout.edit_layout, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static EditLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.edit_layout, null, false, component);
    }

    public static EditLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EditLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view is the root of an edit_layout inflation, since
        // ViewDataBinding.bind is given that layout id.
        return (EditLayoutBinding)ViewDataBinding.bind(component, view, R.layout.edit_layout);
    }
}
