/*
 * Typed view binding for activity_comment_list. It holds the included action bar and eight more
 * final fields: titleText, headerLayout, headerDivider, recyclerView, refreshLayout, emptyText,
 * bodyText and paddingView. Every inflate and bind overload resolves to
 * R.layout.activity_comment_list, and the shorter forms pass DataBindingUtil's default component.
 * ActivityCommentListBindingImpl decides which view fills each field.
 */
package com.mivefen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.databinding.PageLayoutBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class ActivityCommentListBinding extends ViewDataBinding {

    @NonNull
    public final PageLayoutBinding actionBarBinding;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final View headerDivider;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView bodyText;

    @NonNull
    public final View paddingView;

    /**
     * The subclass passes the views in this parameter order, so reordering the parameters here
     * changes which view each field receives.
     */
    protected ActivityCommentListBinding(Object _bindingComponent, View _root, int _localFieldCount, PageLayoutBinding actionBarBinding, TextView titleText, LinearLayout headerLayout, View headerDivider, RecyclerView recyclerView, SmartRefreshLayout refreshLayout, TextView emptyText, TextView bodyText, View paddingView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBarBinding = actionBarBinding;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.headerDivider = headerDivider;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
        this.bodyText = bodyText;
        this.paddingView = paddingView;
    }

    @NonNull
    public static ActivityCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the four-argument form with the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityCommentListBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards to the two-argument form, which inflates without a parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityCommentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object bindingComponent) {
        // The result is cast to this type because it is the binding for activity_comment_list.
        return (ActivityCommentListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_comment_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    @Deprecated
    public static ActivityCommentListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // Inflates with no parent and no attach; the caller must add the returned root to a view
        // tree.
        return (ActivityCommentListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_comment_list, null, false, bindingComponent);
    }

    public static ActivityCommentListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityCommentListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds a view that is already inflated; the view must come from activity_comment_list.
        return (ActivityCommentListBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.activity_comment_list);
    }
}
