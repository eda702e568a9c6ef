/*
 * Concrete binding for activity_comment_list. mapBindings fills a ten-slot array from the include
 * and id tables below, and the private constructor casts each slot into a parent field. Flag and
 * lifecycle calls are passed on to the included action bar. Because no variables are declared,
 * executeBindings only clears the flags and rebinds the include.
 */
package com.mivefen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.databinding.PageLayoutBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityCommentListBindingImpl extends ActivityCommentListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ten slots: 0 is the root RelativeLayout, 2 is the included layout_actionbar, and the ids
        // below fill slot 1 and slots 3 to 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"layout_actionbar"},
            new int[] {2},
            new int[] {R.layout.layout_actionbar});
        sViewsWithIds = new SparseIntArray();
        // The constructor maps these slots to fields: titleText is et_comment (8), headerLayout is
        // fl_send (7), headerDivider is line (6), recyclerView is recyc_view (5), refreshLayout is
        // swipe_view (4), emptyText is tv_body (9), bodyText is tv_null (3) and paddingView is
        // v_padding (1).
        sViewsWithIds.put(R.id.v_padding, 1);
        sViewsWithIds.put(R.id.tv_null, 3);
        sViewsWithIds.put(R.id.swipe_view, 4);
        sViewsWithIds.put(R.id.recyc_view, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.fl_send, 7);
        sViewsWithIds.put(R.id.et_comment, 8);
        sViewsWithIds.put(R.id.tv_body, 9);
    }
    /**
     * All bits start set; invalidateAll in the constructor narrows this to 0x2.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityCommentListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityCommentListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, index 0, which is the action-bar include that onFieldChange
        // handles.
        super(bindingComponent, root, 1
            , (PageLayoutBinding) bindings[2]
            , (TextView) bindings[8]
            , (LinearLayout) bindings[7]
            , (View) bindings[6]
            , (RecyclerView) bindings[5]
            , (SmartRefreshLayout) bindings[4]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            , (View) bindings[1]
            );
        // Ties the include's binding pass to this one.
        setContainedBinding(this.actionBarBinding);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's tag so that setRootTag(root) can store this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (0x2), invalidates the include and asks for a rebind.
                dirtyFlags = 0x2L;
        }
        actionBarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in the include also counts as pending here.
        if (actionBarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Keeps no value and reports true whatever the id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the include, so both bindings follow one lifecycle.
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
    private boolean onChangeActionBar(PageLayoutBinding ActionBar, int fieldId) {
        switch (fieldId) {
            // fieldId 0 marks flag 0 (0x1) and returns true; every other id is ignored and returns
            // false.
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
            // Clearing under the lock before binding the include lets a concurrent change set a
            // flag again for the next pass.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(actionBarBinding);
    }
}
// flag mapping
//   flag 0 (0x1L): actionBar
//   flag 1 (0x2L): null
// end
