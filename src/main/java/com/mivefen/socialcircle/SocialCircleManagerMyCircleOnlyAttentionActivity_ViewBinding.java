/*
 * Finds the status-bar spacer and the followed-circles layout by id and assigns them to the
 * activity's fields. unbind nulls both fields and drops the target. Calling unbind again after
 * that throws an IllegalStateException.
 */
package com.mivefen.socialcircle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.socialcircle.widget.managermycirclelayout.ManagerMyCircleLayoutOnlyAttention;

public class SocialCircleManagerMyCircleOnlyAttentionActivity_ViewBinding implements Unbinder {
    private SocialCircleManagerMyCircleOnlyAttentionActivity target;

    @UiThread
    public SocialCircleManagerMyCircleOnlyAttentionActivity_ViewBinding(SocialCircleManagerMyCircleOnlyAttentionActivity target) {
        // The decor view is the window's root, so the activity's content view must be set first or
        // the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SocialCircleManagerMyCircleOnlyAttentionActivity_ViewBinding(SocialCircleManagerMyCircleOnlyAttentionActivity target, View source) {
        this.target = target;

        target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
        // The cast to the only-attention layout class fails if the view with this id is of another
        // type.
        target.mmcl = Utils.findRequiredViewAsType(source, R.id.mmcl, "field 'mmcl'", ManagerMyCircleLayoutOnlyAttention.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SocialCircleManagerMyCircleOnlyAttentionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.v_padding = null;
        target.mmcl = null;
    }
}
