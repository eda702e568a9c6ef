/*
 * Concrete binding for live_layout. Construction maps the inflated tree into three slots (the root
 * LinearLayout, the included action bar and the content view), registers the action bar as a
 * contained binding and marks everything dirty. Dirty flags use two bits: 0x1 when the action bar
 * reports a change and 0x2 from invalidateAll. executeBindings clears them and runs the action
 * bar's pending bindings, since the layout has no variables of its own.
 */
package com.mivefen.live.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.mivefen.live.R;
import com.mivefen.base.databinding.PageLayoutBinding;
import com.mivefen.live.BindingIds;

public class LiveLayoutBindingImpl extends LiveLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // There are three slots. Index 0 is the root, whose include of layout_actionbar lands in
        // slot 1, and content_view is mapped to slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, new String[]{"layout_actionbar"}, new int[]{1}, new int[]{R.layout.layout_actionbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_view, 2);
    }

    @NonNull
    private final LinearLayout mRootContainer;

    private long mDirtyFlags = -1;

    public LiveLayoutBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
    }

    private LiveLayoutBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // A local field count of 1 means the base tracks the action bar as field 0, which
        // onFieldChange routes back to onChangeActionBar.
        super(_bindingComponent, _root, 1
                , (PageLayoutBinding) bindings[1]
                , (View) bindings[2]
        );
        this.setContainedBinding(actionBar);
        this.mRootContainer = (LinearLayout) bindings[0];
        this.mRootContainer.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included action bar also counts, so callers flushing this binding
        // see its changes too.
        if (actionBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        actionBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This layout has no variables, so every id is accepted and the value is ignored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeActionBar((PageLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeActionBar(PageLayoutBinding ActionBar, int fieldId) {
        if (fieldId == BindingIds.ALL_ID) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding follows the same lifecycle owner as this one.
        actionBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(actionBar);
    }

}
