/*
 * Typed view binding for activity_history_msg. It exposes the included action-bar binding, a
 * RecyclerView, its SwipeRefreshLayout and an empty-state TextView as final fields. The plain
 * inflate and bind methods add DataBindingUtil's default component and forward to the versions
 * that take one, and those call ViewDataBinding with R.layout.activity_history_msg.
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

public abstract class ActivityHistoryMsgBinding extends ViewDataBinding {

    @NonNull
    public final PageLayoutBinding actionBarBinding;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView emptyText;

    /**
     * Each view reference is stored once and stays fixed for the life of the binding.
     */
    protected ActivityHistoryMsgBinding(Object _bindingComponent, View _root, int _localFieldCount, PageLayoutBinding actionBarBinding, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBarBinding = actionBarBinding;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.emptyText = emptyText;
    }

    @NonNull
    public static ActivityHistoryMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityHistoryMsgBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component and inflates with no parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityHistoryMsgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object bindingComponent) {
        // The result is cast to this type because it is the binding for activity_history_msg.
        return (ActivityHistoryMsgBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_history_msg, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ActivityHistoryMsgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Passes no parent and no attach, so the caller is responsible for placing the returned
        // root.
        return (ActivityHistoryMsgBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_history_msg, null, false, bindingComponent);
    }

    public static ActivityHistoryMsgBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityHistoryMsgBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that is already inflated; the view must come from activity_history_msg.
        return (ActivityHistoryMsgBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_history_msg);
    }
}
