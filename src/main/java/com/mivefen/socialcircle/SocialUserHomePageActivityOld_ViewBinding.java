/*
 * Fills the activity's annotated view fields from a layout and clears them again later. The
 * one-argument constructor searches the activity window's decor view. The two-argument constructor
 * assigns each field through required lookups. unbind nulls every field and the stored target, so
 * a second call throws.
 */
package com.mivefen.socialcircle;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SocialUserHomePageActivityOld_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set by the constructor and cleared by unbind, which
   * uses null to detect a repeated call.
   */
  private SocialUserHomePageActivityOld target;

  @UiThread
  public SocialUserHomePageActivityOld_ViewBinding(SocialUserHomePageActivityOld target) {
    // Searches the whole window, so binding must happen after the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialUserHomePageActivityOld target = this.target;
    // A second unbind finds target already null and throws instead of returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the binder stops referencing the activity before the fields are dropped.
    this.target = null;

    // Drops each view reference the constructor assigned, one line per bound field.
    target.tv_title = null;
    target.right_button = null;
    target.v_padding = null;
    target.btn_return = null;
    target.iv_head_img = null;
    target.tv_user_name = null;
    target.tv_user_desc = null;
    target.tv_follow_count = null;
    target.tv_talk_count = null;
    target.tv_like_count = null;
    target.tv_edit = null;
    target.tv_follow = null;
    target.abl_top = null;
    target.actionbar = null;
    target.ll_user_info_mini = null;
    target.iv_head_img_mini = null;
    target.tv_user_name_mini = null;
    target.mi = null;
    target.vp = null;
  }

  @UiThread
  public SocialUserHomePageActivityOld_ViewBinding(SocialUserHomePageActivityOld target, View source) {
    // Each lookup is required: a missing id or a view of a different class throws, and the message
    // names the field.
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.right_button = Utils.findRequiredViewAsType(source, R.id.iv_right_button, "field 'right_button'", ImageView.class);
    // v_padding and actionbar are declared as plain View, so they are looked up without a class
    // check.
    target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
    target.btn_return = Utils.findRequiredViewAsType(source, R.id.btn_return, "field 'btn_return'", Button.class);
    target.iv_head_img = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'iv_head_img'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_desc = Utils.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'tv_user_desc'", TextView.class);
    target.tv_follow_count = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'tv_follow_count'", TextView.class);
    target.tv_talk_count = Utils.findRequiredViewAsType(source, R.id.tv_talk_count, "field 'tv_talk_count'", TextView.class);
    target.tv_like_count = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tv_like_count'", TextView.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.abl_top = Utils.findRequiredViewAsType(source, R.id.abl_top, "field 'abl_top'", AppBarLayout.class);
    target.actionbar = Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.ll_user_info_mini = Utils.findRequiredViewAsType(source, R.id.ll_user_info_mini, "field 'll_user_info_mini'",
        LinearLayout.class);
    target.iv_head_img_mini = Utils.findRequiredViewAsType(source, R.id.iv_head_img_mini, "field 'iv_head_img_mini'", ImageView.class);
    target.tv_user_name_mini = Utils.findRequiredViewAsType(source, R.id.tv_user_name_mini, "field 'tv_user_name_mini'", TextView.class);
    target.mi = Utils.findRequiredViewAsType(source, R.id.mi, "field 'mi'", MagicIndicator.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }
}
