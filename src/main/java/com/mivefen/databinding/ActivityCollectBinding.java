/*
 * Typed view binding for activity_collect. It exposes the included action-bar binding, the list,
 * its swipe-refresh wrapper and the empty-state text as final fields. Every static inflate and
 * bind method ends in ViewDataBinding with R.layout.activity_collect, and the overloads without a
 * component pass DataBindingUtil's default one. ActivityCollectBindingImpl is the subclass that
 * fills these fields.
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

public abstract class ActivityCollectBinding extends ViewDataBinding {

    @NonNull
    public final PageLayoutBinding actionBarBinding;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView emptyText;

    /**
     * Each field is set once from the mapped views and never reassigned.
     */
    protected ActivityCollectBinding(Object _bindingComponent, View _root, int _localFieldCount, PageLayoutBinding actionBarBinding, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh, TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBarBinding = actionBarBinding;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.emptyText = emptyText;
    }

    @NonNull
    public static ActivityCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the four-argument form with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCollectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityCollectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object bindingComponent) {
        // The result is cast to this type because it is the binding for activity_collect.
        return (ActivityCollectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_collect, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ActivityCollectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Inflates with no parent and no attach, so the caller must place the root view itself.
        return (ActivityCollectBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_collect, null, false, bindingComponent);
    }

    public static ActivityCollectBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCollectBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that is already inflated; the view must come from activity_collect for the
        // cast to hold.
        return (ActivityCollectBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_collect);
    }
}
