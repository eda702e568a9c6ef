/*
 * Finds the status-bar spacer and the circle-management layout by id and assigns them to the
 * activity's fields. unbind nulls both fields and the target. A second unbind throws because the
 * target is already null.
 */
package com.mivefen.socialcircle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.socialcircle.widget.managermycirclelayout.ManagerMyCircleLayout;

public class SocialCircleManagerMyCircleActivity_ViewBinding implements Unbinder {
    private SocialCircleManagerMyCircleActivity target;

    @UiThread
    public SocialCircleManagerMyCircleActivity_ViewBinding(SocialCircleManagerMyCircleActivity target) {
        // The decor view covers the whole window, so the content view must be set before this runs
        // for the required lookups to succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SocialCircleManagerMyCircleActivity_ViewBinding(SocialCircleManagerMyCircleActivity target, View source) {
        this.target = target;

        target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
        // Throws if no view has this id, or if the view is not a ManagerMyCircleLayout.
        target.mmcl = Utils.findRequiredViewAsType(source, R.id.mmcl, "field 'mmcl'", ManagerMyCircleLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SocialCircleManagerMyCircleActivity target = this.target;
        // A null target means unbind has already run for this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.v_padding = null;
        target.mmcl = null;
    }
}
