/*
 * Wires the activity_history_operation view tree into HistoryOperationBinding. The tree has a
 * RelativeLayout root, an included action bar in slot 1 and three id-tagged views in slots 2 to 4.
 * The constructors map the tree, register the action bar as the one observed field, tag the root
 * with this binding and request a first pass. After that, the action bar's change notifications
 * set a dirty bit, and executeBindings clears it and re-executes the included binding.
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

public class HistoryOperationBindingImpl extends HistoryOperationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags;

    static {
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes = includes;
        includes.setIncludes(0, new String[] { "layout_actionbar" }, new int[] { 1 }, new int[] { R.layout.layout_actionbar });
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.tv_null, 2);
        sparseIntArray.put(R.id.swipe_view, 3);
        sparseIntArray.put(R.id.recyc_view, 4);
    }

    @NonNull
    private final RelativeLayout mboundView0;

    public HistoryOperationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private boolean onChangeLayoutActionbar(PageLayoutBinding layoutActionbar, int fieldId) {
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
        actionbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (actionbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns the value instead of OR-ing it, so a pending action bar bit is absorbed into
            // the full invalidation.
            mDirtyFlags = 2L;
        }
        actionbarBinding.invalidateAll();
        // Schedules executeBindings for later instead of running it here.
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
            // Flags are cleared before the action bar runs. A change it reports during that run
            // sets bit 0 again and is kept for the next pass.
            mDirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(actionbarBinding);
    }

    private HistoryOperationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (PageLayoutBinding) bindings[1]
                , (RecyclerView) bindings[4]
                , (SwipeRefreshLayout) bindings[3]
                , (TextView) bindings[2]
        );
        // -1 sets every bit before anything else runs, so the object counts as pending while it is
        // being set up. invalidateAll at the end replaces it with 2.
        this.mDirtyFlags = -1;
        // Registers the included action bar as local field 0, so its notifications arrive in
        // onFieldChange with localFieldId 0.
        setContainedBinding(this.actionbarBinding);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the layout tag that mapBindings used to find the root view.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding can return it for
        // that view.
        setRootTag(root);
        invalidateAll();
    }

}
