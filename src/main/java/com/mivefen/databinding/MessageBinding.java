/*
 * Declares the view fields of the activity_message layout and the static bind and inflate methods
 * that produce them. The fields are the included action bar binding, a RecyclerView, a
 * SwipeRefreshLayout and an empty-state TextView. The three-argument inflate and one-argument bind
 * delegate to their component-taking overloads, passing DataBindingUtil.getDefaultComponent(). The
 * remaining overloads call ViewDataBinding with R.layout.activity_message and cast the result.
 */
package com.mivefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivefen.R;
import com.mivefen.base.databinding.PageLayoutBinding;

public abstract class MessageBinding extends ViewDataBinding {

    @NonNull
    public final PageLayoutBinding actionbarBinding;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final TextView emptyText;

    /**
     * MessageBindingImpl supplies these from ids tv_null, swipe_view and recyc_view and from the
     * include in slot 1.
     */
    protected MessageBinding(Object component, View root, int localFieldCount, PageLayoutBinding actionbar, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout, TextView emptyText) {
        super(component, root, localFieldCount);
        this.actionbarBinding = actionbar;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.emptyText = emptyText;
    }

    public static MessageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MessageBinding bind(@NonNull View view, @Nullable Object component) {
        // Casting to MessageBinding expects the view to come from the activity_message layout.
        return (MessageBinding) ViewDataBinding.bind(component, view, R.layout.activity_message);
    }

    @NonNull
    public static MessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The root and attachToRoot arguments pass through unchanged to the four-argument
        // overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (MessageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_message, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static MessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The null parent and false mean the returned root is not attached to any ViewGroup.
        return (MessageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_message, null, false, component);
    }
}
