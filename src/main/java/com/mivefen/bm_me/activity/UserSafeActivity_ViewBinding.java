/*
 * Connects the views of UserSafeActivity to its @BindView fields and later clears them. The
 * constructor looks up each id inside a root view and assigns the result to the matching field.
 * unbind sets every field back to null and detaches from the activity, and a binder can be unbound
 * only once.
 */
package com.mivefen.bm_me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.R;

public class UserSafeActivity_ViewBinding implements Unbinder {
    private UserSafeActivity target;

    @UiThread
    public UserSafeActivity_ViewBinding(UserSafeActivity target) {
        // Without an explicit root, the activity's window decor view is searched, so the content
        // layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserSafeActivity_ViewBinding(UserSafeActivity target, View source) {
        this.target = target;

        // v_padding is a plain View and needs no type check; the other fields go through
        // findRequiredViewAsType, which also checks the view's class.
        target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
        // Each lookup throws an exception naming the field when the id is absent from the layout,
        // so the layout and these fields must stay in step.
        target.btn_return = Utils.findRequiredViewAsType(source, R.id.btn_return, "field 'btn_return'", Button.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tv_title'", TextView.class);
        target.rl_phone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rl_phone'", RelativeLayout.class);
        target.rl_wechat_bind = Utils.findRequiredViewAsType(source, R.id.rl_wechat_bind, "field 'rl_wechat_bind'", RelativeLayout.class);
        target.rl_sina_weibo_bind = Utils.findRequiredViewAsType(source, R.id.rl_sina_weibo_bind, "field 'rl_sina_weibo_bind'", RelativeLayout.class);
        target.rl_qq_bind = Utils.findRequiredViewAsType(source, R.id.rl_qq_bind, "field 'rl_qq_bind'", RelativeLayout.class);
        target.rl_app_id_bind = Utils.findRequiredViewAsType(source, R.id.rl_app_id_bind, "field 'rl_app_id_bind'", RelativeLayout.class);
        target.rl_destroy = Utils.findRequiredViewAsType(source, R.id.rl_destroy, "field 'rl_destroy'", RelativeLayout.class);
        target.rl_change_pwd = Utils.findRequiredViewAsType(source, R.id.rl_change_pwd, "field 'rl_change_pwd'", RelativeLayout.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_wechat_status = Utils.findRequiredViewAsType(source, R.id.tv_wechat_status, "field 'tv_wechat_status'", TextView.class);
        target.tv_sina_weibo_status = Utils.findRequiredViewAsType(source, R.id.tv_sina_weibo_status, "field 'tv_sina_weibo_status'", TextView.class);
        target.tv_qq_status = Utils.findRequiredViewAsType(source, R.id.tv_qq_status, "field 'tv_qq_status'", TextView.class);
        target.tv_app_id_status = Utils.findRequiredViewAsType(source, R.id.tv_app_id_status, "field 'tv_app_id_status'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSafeActivity target = this.target;
        // A second unbind call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the references to the views, so the activity must not touch
        // these fields after unbind.
        target.v_padding = null;
        target.btn_return = null;
        target.tv_title = null;
        target.rl_phone = null;
        target.rl_wechat_bind = null;
        target.rl_sina_weibo_bind = null;
        target.rl_qq_bind = null;
        target.rl_app_id_bind = null;
        target.rl_destroy = null;
        target.rl_change_pwd = null;
        target.tv_phone = null;
        target.tv_wechat_status = null;
        target.tv_sina_weibo_status = null;
        target.tv_qq_status = null;
        target.tv_app_id_status = null;
    }
}
