/*
 * Maps the base module's two bound layouts to their binding classes. A layout resource id is first
 * turned into a local constant through a lookup table. The view's tag is then checked against the
 * expected tag before the binding is built. getLayoutId does the reverse lookup, from tag to
 * layout id.
 */
package com.mivefen.base;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mivefen.base.databinding.EditLayoutBindingImpl;
import com.mivefen.base.databinding.PageLayoutBindingImpl;

/**
 * Binding mapper of the base module: its two bound layouts, layout_actionbar and edit_layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local ids start at 1 because the lookup returns 0 for layouts not in the table.
     */
    private static final int LAYOUT_LAYOUTACTIONBAR = 1;

    private static final int LAYOUT_EDITLAYOUT = 2;

    /**
     * Sized for the two entries put in below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_actionbar, LAYOUT_LAYOUTACTIONBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.edit_layout, LAYOUT_EDITLAYOUT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get yields 0 for an unknown id, so a layout from another module falls
        // through to null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A view of a known layout without a tag cannot be matched to a binding, so it is
            // rejected with an exception instead of null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_LAYOUTACTIONBAR:
                    // The tag must match exactly, including the _0 suffix; a different tag on a
                    // known layout throws instead of returning null.
                    if ("layout/layout_actionbar_0".equals(tag)) {
                        return new PageLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_actionbar is invalid. Received: " + tag);
                case LAYOUT_EDITLAYOUT:
                    if ("layout/edit_layout_0".equals(tag)) {
                        return new EditLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for edit_layout is invalid. Received: " + tag);
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Lookups over several root views always return null here.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Returns 0 for any other tag, null included, because equals is called on the constant.
        if ("layout/layout_actionbar_0".equals(tag)) {
            return R.layout.layout_actionbar;
        }
        if ("layout/edit_layout_0".equals(tag)) {
            return R.layout.edit_layout;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
