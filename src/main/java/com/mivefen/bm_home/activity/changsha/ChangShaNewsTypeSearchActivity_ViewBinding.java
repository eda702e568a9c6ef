/*
 * Attaches the activity's v_padding field to the R.id.v_padding view found under a root view, and
 * clears it again on unbind.
 */
package com.mivefen.bm_home.activity.changsha;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.R;

public class ChangShaNewsTypeSearchActivity_ViewBinding implements Unbinder {

    private ChangShaNewsTypeSearchActivity target;

    @UiThread
    public ChangShaNewsTypeSearchActivity_ViewBinding(ChangShaNewsTypeSearchActivity target) {
        // Uses the window's decor view as the root for the lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangShaNewsTypeSearchActivity_ViewBinding(ChangShaNewsTypeSearchActivity target, View source) {
        this.target = target;

        target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangShaNewsTypeSearchActivity target = this.target;
        // A second unbind throws, because target is nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.v_padding = null;
    }
}
