/*
 * Implements NewDetailBinding for a sixteen-slot view tree with a LinearLayout root. The public
 * constructor maps the tree with the static include and id tables. The private constructor hands
 * fifteen slots to the superclass by position, registers the included action bar as the one
 * observed field and requests a first pass. Change notifications from the action bar set bit 0 of
 * mDirtyFlags under a lock on this. executeBindings clears the flags and re-runs the included
 * binding, since no other view here has expressions.
 */
package com.mivefen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.mivefen.R;
import com.mivefen.base.databinding.PageLayoutBinding;
import com.tencent.smtt.sdk.WebView;

public class NewDetailBindingImpl extends NewDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags;

    static {
        // 16 slots: the root at 0, the padding view at 1, the include at 2 and fourteen id-tagged
        // views at 3 to 15.
        ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes = includes;
        // The include lands in slot 2, not 1, because v_padding takes slot 1. This is why the
        // constructor reads the PageLayoutBinding from bindings[2].
        includes.setIncludes(0, new String[] { "layout_actionbar" }, new int[] { 2 }, new int[] { R.layout.layout_actionbar });
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Each put maps a view id to its slot. Example: R.id.et_comment goes to 12, which the
        // constructor passes as commentInput.
        sparseIntArray.put(R.id.v_padding, 1);
        sparseIntArray.put(R.id.tv_title, 3);
        sparseIntArray.put(R.id.iv_head_img, 4);
        sparseIntArray.put(R.id.tv_name, 5);
        sparseIntArray.put(R.id.tv_time, 6);
        sparseIntArray.put(R.id.tv_attention, 7);
        sparseIntArray.put(R.id.webview, 8);
        sparseIntArray.put(R.id.fl_send, 9);
        sparseIntArray.put(R.id.ll_comment, 10);
        sparseIntArray.put(R.id.view, 11);
        sparseIntArray.put(R.id.et_comment, 12);
        sparseIntArray.put(R.id.tv_comment, 13);
        sparseIntArray.put(R.id.tv_collect, 14);
        sparseIntArray.put(R.id.iv_bm_share, 15);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public NewDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count passed here matches the IncludedLayouts size, so every index from 0 to 15
        // has a place in the returned array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }

    private boolean onChangeLayoutActionbar(PageLayoutBinding layoutActionbar, int fieldId) {
        // Only field id 0 sets the dirty bit and returns true; other ids leave the flags
        // untouched.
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
        // Forwarded after the superclass call so the included layout shares this binding's
        // lifecycle owner.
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
            // Overwrites any pending bit 0 with 2, then invalidates the action bar separately on
            // the next line.
            mDirtyFlags = 2L;
        }
        actionbarBinding.invalidateAll();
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
        // The included binding is the only thing executed; the fourteen id-tagged views have no
        // bound values.
        ViewDataBinding.executeBindingsOn(actionbarBinding);
    }

    private NewDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order. Example: bindings[9] (fl_send)
        // becomes sendLayout, and bindings[15] (iv_bm_share) becomes shareIcon. bindings[11]
        // (R.id.view) becomes divider, and bindings[8] (webview) becomes webView. A wrong index or
        // cast fails with ClassCastException when the class is built.
        super(bindingComponent, root, 1
                , (PageLayoutBinding) bindings[2]
                , (TextView) bindings[12]
                , (FrameLayout) bindings[9]
                , (ImageView) bindings[15]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[10]
                , (TextView) bindings[7]
                , (TextView) bindings[14]
                , (TextView) bindings[13]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[3]
                , (View) bindings[1]
                , (View) bindings[11]
                , (WebView) bindings[8]
        );
        // Marks every bit dirty while setup runs; invalidateAll below replaces it with 2.
        this.mDirtyFlags = -1;
        setContainedBinding(this.actionbarBinding);
        // Unlike the list layouts, this root is a LinearLayout; the cast requires that root type.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The first pass is requested only after the root tag is set and the action bar is
        // registered, so it runs on a complete binding.
        invalidateAll();
    }

}
