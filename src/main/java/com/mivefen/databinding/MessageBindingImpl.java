/*
 * Implements MessageBinding over a five-slot view tree whose only observed state is the included
 * action bar layout. The static block describes the tree: slot 0 is the RelativeLayout root
 * holding the include, slot 1 the action bar binding, and slots 2 to 4 the views found by id.
 * mDirtyFlags, guarded by synchronizing on this, links the calls. onFieldChange sets bit 0,
 * invalidateAll sets bit 1, hasPendingBindings reads the bits, and executeBindings clears them and
 * re-runs the action bar.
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

public class MessageBindingImpl extends MessageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags;

    static {
        // 5 is the slot count: root, include, and three id-tagged views.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes = includes;
        includes.setIncludes(0, new String[] { "layout_actionbar" }, new int[] { 1 }, new int[] { R.layout.layout_actionbar });
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Example: the view with id tv_null lands in bindings[2] and becomes emptyText through the
        // private constructor.
        sparseIntArray.put(R.id.tv_null, 2);
        sparseIntArray.put(R.id.swipe_view, 3);
        sparseIntArray.put(R.id.recyc_view, 4);
    }

    @NonNull
    private final RelativeLayout mboundView0;

    public MessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns an Object[5] with each view or included binding
        // at its slot index.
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
        // Passing the owner down lets the included layout follow the same lifecycle as this one.
        actionbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work counts if either this binding's flags or the action bar's own bindings are
        // outstanding.
        if (actionbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2L;
        }
        actionbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                // Local field 0 is the only observed field, registered in the constructor by
                // setContainedBinding. Any other id returns false.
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
        // Runs the action bar's pending bindings now, inside this pass, instead of waiting for its
        // own scheduled rebind.
        ViewDataBinding.executeBindingsOn(actionbarBinding);
    }

    private MessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (PageLayoutBinding) bindings[1]
                , (RecyclerView) bindings[4]
                , (SwipeRefreshLayout) bindings[3]
                , (TextView) bindings[2]
        );
        this.mDirtyFlags = -1;
        setContainedBinding(this.actionbarBinding);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
