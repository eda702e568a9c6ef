/*
 * Connects a five-slot view tree to the fields of ActivityHistoryMsgBinding: a RelativeLayout
 * root, an included action bar layout, a RecyclerView, a SwipeRefreshLayout and a TextView. The
 * public constructor has ViewDataBinding.mapBindings fill an array from the two static tables, and
 * the private constructor hands the slots to the superclass. The only tracked state is
 * mDirtyFlags, read and written under a lock on this. Lifecycle owner, pending checks,
 * invalidation and execution are all forwarded to the included action bar binding.
 */
package com.mivefen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mivefen.R;
import com.mivefen.base.databinding.PageLayoutBinding;

public class HistoryOperationAltBindingImpl extends ActivityHistoryMsgBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    /**
     * Bit 0 (1L) records a change reported by the included action bar and bit 1 (2L) a full
     * invalidation. Example: the constructor stores -1, invalidateAll narrows it to 2, an action
     * bar change makes it 3, and executeBindings resets it to 0.
     */
    private long mDirtyFlags;

    static {
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes = includes;
        // Slot 0, the root, holds an include tagged layout_actionbar whose binding goes into slot
        // 1. This is why the private constructor reads bindings[1] as a PageLayoutBinding.
        includes.setIncludes(0, new String[] { "layout_actionbar" }, new int[] { 1 }, new int[] { R.layout.layout_actionbar });
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.tv_null, 2);
        sparseIntArray.put(R.id.swipe_view, 3);
        sparseIntArray.put(R.id.recyc_view, 4);
    }

    @NonNull
    private final RelativeLayout mboundView0;

    public HistoryOperationAltBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private boolean onChangeLayoutActionbar(PageLayoutBinding layoutActionbar, int fieldId) {
        // Only field id 0 marks this binding dirty. Other ids return false, so no rebind is
        // requested for them.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        actionBarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // This check runs outside the lock, and a pending change in the action bar alone is enough
        // to return true.
        if (actionBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        actionBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return onChangeLayoutActionbar(((PageLayoutBinding) object), fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(actionBarBinding);
    }

    private HistoryOperationAltBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (PageLayoutBinding) bindings[1]
                , (RecyclerView) bindings[4]
                , (SwipeRefreshLayout) bindings[3]
                , (TextView) bindings[2]
        );
        this.mDirtyFlags = -1;
        setContainedBinding(this.actionBarBinding);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
