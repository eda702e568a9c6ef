/*
 * Declares the view fields of the activity_history_operation layout and the static bind and
 * inflate entry points for it. The fields are the included action bar binding, a RecyclerView, a
 * SwipeRefreshLayout and an empty-state TextView. Each entry point ends in ViewDataBinding.bind or
 * inflateInternal with R.layout.activity_history_operation. Overloads without a component argument
 * supply DataBindingUtil.getDefaultComponent(). HistoryOperationBindingImpl fills the fields
 * through the protected constructor.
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

public abstract class HistoryOperationBinding extends ViewDataBinding {

    @NonNull
    public final PageLayoutBinding actionbarBinding;

    @NonNull
    public final RecyclerView recycView;

    @NonNull
    public final SwipeRefreshLayout swipeView;

    @NonNull
    public final TextView nullText;

    /**
     * localFieldCount is the number of observed slots the subclass tracks;
     * HistoryOperationBindingImpl passes 1 for the included action bar. Parameters are assigned by
     * position, so a caller swapping two arguments of the same type would bind the wrong view.
     */
    protected HistoryOperationBinding(Object component, View root, int localFieldCount, PageLayoutBinding actionbar, RecyclerView recycView, SwipeRefreshLayout swipeView, TextView nullText) {
        super(component, root, localFieldCount);
        this.actionbarBinding = actionbar;
        this.recycView = recycView;
        this.swipeView = swipeView;
        this.nullText = nullText;
    }

    public static HistoryOperationBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HistoryOperationBinding bind(@NonNull View view, @Nullable Object component) {
        // The result is cast to this type, so the view passed in is expected to come from
        // activity_history_operation.
        return (HistoryOperationBinding) ViewDataBinding.bind(component, view, R.layout.activity_history_operation);
    }

    @NonNull
    public static HistoryOperationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static HistoryOperationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HistoryOperationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (HistoryOperationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_history_operation, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static HistoryOperationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with false leaves the inflated root detached, and no parent supplies its
        // layout params.
        return (HistoryOperationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_history_operation, null, false, component);
    }
}
