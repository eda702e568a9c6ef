/*
 * Connects each view field of InviteCodeBindActivity to the view with the matching id, and clears
 * those fields on unbind. The one-argument constructor searches the window's decor view, so the
 * content view must already be set. Utils.findRequiredViewAsType fails when an id is missing or
 * its view has another type. unbind may run once: the target is cleared first, and a second call
 * throws.
 */
package com.mivefen.bm_me.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.R;
import com.mivefen.widget.commonactionbarlayout.CommonActionBarLayout;

public class InviteCodeBindActivity_ViewBinding implements Unbinder {
    private InviteCodeBindActivity target;

    @UiThread
    public InviteCodeBindActivity_ViewBinding(InviteCodeBindActivity target) {
        // Uses the whole window as the search root for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InviteCodeBindActivity_ViewBinding(InviteCodeBindActivity target, View source) {
        this.target = target;

        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.cabl = Utils.findRequiredViewAsType(source, R.id.cabl, "field 'cabl'", CommonActionBarLayout.class);
        target.tv_invite_count = Utils.findRequiredViewAsType(source, R.id.tv_invite_count, "field 'tv_invite_count'", TextView.class);
        target.tv_my_invite_code = Utils.findRequiredViewAsType(source, R.id.tv_my_invite_code, "field 'tv_my_invite_code'", TextView.class);
        target.tv_copy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tv_copy'", TextView.class);
        target.tv_bind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'tv_bind'", TextView.class);
        target.et_invite_code = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et_invite_code'", EditText.class);
        target.tv_share_friend = Utils.findRequiredViewAsType(source, R.id.tv_share_friend, "field 'tv_share_friend'", TextView.class);
    }

    /**
     * Drops the activity's view references so they are not held after unbinding.
     */
    @CallSuper
    @Override
    public void unbind() {
        InviteCodeBindActivity target = this.target;
        // Because target is set to null just below, any repeat call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.cabl = null;
        target.tv_invite_count = null;
        target.tv_my_invite_code = null;
        target.tv_copy = null;
        target.tv_bind = null;
        target.et_invite_code = null;
        target.tv_share_friend = null;
    }
}
