/*
 * Concrete binding for activity_collect. The static tables tell mapBindings which array slot each
 * view goes into, and the private constructor casts those slots into the parent's fields. The
 * dirty-flag methods pass work on to the included action-bar binding; with no variables of its
 * own, executeBindings only clears the flags and rebinds that include.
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

public class ActivityCollectBindingImpl extends ActivityCollectBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root RelativeLayout, 1 is the included layout_actionbar, and 2 to 4
        // are the ids listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_actionbar"},
            new int[] {1},
            new int[] {R.layout.layout_actionbar});
        sViewsWithIds = new SparseIntArray();
        // The constructor reads these slot numbers back: swipe_view is 2, recyc_view is 3 and
        // tv_null is 4.
        sViewsWithIds.put(R.id.swipe_view, 2);
        sViewsWithIds.put(R.id.recyc_view, 3);
        sViewsWithIds.put(R.id.tv_null, 4);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then sets it to 0x2.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityCollectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityCollectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because field 0, the included action bar, is observed through
        // onFieldChange.
        super(bindingComponent, root, 1
            , (PageLayoutBinding) bindings[1]
            , (RecyclerView) bindings[3]
            , (SwipeRefreshLayout) bindings[2]
            , (TextView) bindings[4]
            );
        // Registers the include so that its bindings run together with this one.
        setContainedBinding(this.actionBarBinding);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // The root's tag is cleared before setRootTag(root) stores this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets flag 1 (0x2), then invalidates the include as well and schedules a rebind.
                dirtyFlags = 0x2L;
        }
        actionBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work when either this binding or the include has flags set.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (actionBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        actionBarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeActionBar((PageLayoutBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 sets flag 0 and returns true; any other id returns false.
     */
    private boolean onChangeActionBar(PageLayoutBinding ActionBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared under the lock before the include is bound, so a change that
            // arrives during the bind marks the binding dirty again.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(actionBarBinding);
    }
}
// flag mapping
//   flag 0 (0x1L): actionBar
//   flag 1 (0x2L): null
// end
