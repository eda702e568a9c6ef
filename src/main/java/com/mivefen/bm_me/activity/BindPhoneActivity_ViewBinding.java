/*
 * Wires the activity's layout views into its package-visible fields and clears them again later.
 * Each lookup is required, so a layout missing one of these ids fails at bind time with the field
 * name in the message. The typed lookups also fail when the view found is of the wrong class.
 * unbind nulls every field and the stored target, so a second call throws IllegalStateException.
 */
package com.mivefen.bm_me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // The decor view contains the whole content layout, so the activity must have set its content
    // view before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.btn_return = Utils.findRequiredViewAsType(source, R.id.btn_return, "field 'btn_return'", Button.class);
    target.right_layout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'right_layout'", LinearLayout.class);
    target.tv_get_message_code = Utils.findRequiredViewAsType(source, R.id.tv_get_message_code, "field 'tv_get_message_code'", TextView.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.tv_login = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tv_login'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_padding = null;
    target.iv_back = null;
    target.btn_return = null;
    target.right_layout = null;
    target.tv_get_message_code = null;
    target.et_phone = null;
    target.et_password = null;
    target.tv_login = null;
  }
}
