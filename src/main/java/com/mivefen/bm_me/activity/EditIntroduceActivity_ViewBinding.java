/*
 * Looks up the four views of the introduction editor under the given root and stores them in the
 * activity's fields. Every lookup is required, so a missing id fails during binding with the field
 * name in the error. unbind clears those fields and its own reference to the target.
 */
package com.mivefen.bm_me.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.R;

public class EditIntroduceActivity_ViewBinding implements Unbinder {
  private EditIntroduceActivity target;

  @UiThread
  public EditIntroduceActivity_ViewBinding(EditIntroduceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditIntroduceActivity_ViewBinding(EditIntroduceActivity target, View source) {
    this.target = target;

    target.tv_save = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tv_save'", TextView.class);
    target.btn_return = Utils.findRequiredViewAsType(source, R.id.btn_return, "field 'btn_return'", Button.class);
    target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
    target.et_introduce = Utils.findRequiredViewAsType(source, R.id.et_introduce, "field 'et_introduce'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditIntroduceActivity target = this.target;
    // Because target is cleared first, a second unbind fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_save = null;
    target.btn_return = null;
    target.v_padding = null;
    target.et_introduce = null;
  }
}
