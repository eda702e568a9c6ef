/*
 * Binds views in SocialUserHomePageActivity's layout to the activity's fields by id, and clears
 * them again on unbind. The one-argument constructor searches from the window's decor view; the
 * two-argument one searches from any given root. Each lookup goes through ButterKnife's Utils,
 * which throws if a required id is missing from the root or has an unexpected view type. Binding
 * happens once per instance: after unbind, the target is dropped and a second unbind throws.
 */
package com.mivefen.socialcircle;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SocialUserHomePageActivity_ViewBinding implements Unbinder {
  private SocialUserHomePageActivity target;

  @UiThread
  public SocialUserHomePageActivity_ViewBinding(SocialUserHomePageActivity target) {
    // Using the decor view as root makes every lookup search the whole window, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialUserHomePageActivity_ViewBinding(SocialUserHomePageActivity target, View source) {
    this.target = target;

    // Bound as a plain View, with no cast.
    target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    // The description strings name the field in the exception thrown when an id is absent.
    target.rl_circle_info = Utils.findRequiredViewAsType(source, R.id.rl_circle_info, "field 'rl_circle_info'", RelativeLayout.class);
    target.iv_head_img = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'iv_head_img'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.iv_sex_flag = Utils.findRequiredViewAsType(source, R.id.iv_sex_flag, "field 'iv_sex_flag'", ImageView.class);
    target.tv_user_desc = Utils.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'tv_user_desc'", TextView.class);
    target.tv_follow_count = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'tv_follow_count'", TextView.class);
    target.tv_fans_count = Utils.findRequiredViewAsType(source, R.id.tv_fans_count, "field 'tv_fans_count'", TextView.class);
    target.tv_like_count = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tv_like_count'", TextView.class);
    target.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.iv_user_info_bg = Utils.findRequiredViewAsType(source, R.id.iv_user_info_bg, "field 'iv_user_info_bg'", ImageView.class);
    target.abl_top = Utils.findRequiredViewAsType(source, R.id.abl_top, "field 'abl_top'", AppBarLayout.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.rv_talk = Utils.findRequiredViewAsType(source, R.id.rv_talk, "field 'rv_talk'", RecyclerView.class);
    target.tv_null = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'tv_null'", TextView.class);
    // A second, compact set of name, edit and follow views, bound separately from the full set
    // above.
    target.rl_user_info_mini = Utils.findRequiredViewAsType(source, R.id.rl_user_info_mini, "field 'rl_user_info_mini'", RelativeLayout.class);
    target.tv_user_name_mini = Utils.findRequiredViewAsType(source, R.id.tv_user_name_mini, "field 'tv_user_name_mini'", TextView.class);
    target.tv_edit_mini = Utils.findRequiredViewAsType(source, R.id.tv_edit_mini, "field 'tv_edit_mini'", TextView.class);
    target.tv_follow_mini = Utils.findRequiredViewAsType(source, R.id.tv_follow_mini, "field 'tv_follow_mini'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
  }

  @Override
  @androidx.annotation.CallSuper
  public void unbind() {
    SocialUserHomePageActivity target = this.target;
    // A second unbind call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is released before the fields are nulled, so the binding no longer holds the
    // activity.
    this.target = null;

    // Every bound field is set to null, so the activity stops referencing views that may outlive
    // it.
    target.v_padding = null;
    target.iv_back = null;
    target.rl_circle_info = null;
    target.iv_head_img = null;
    target.tv_user_name = null;
    target.iv_sex_flag = null;
    target.tv_user_desc = null;
    target.tv_follow_count = null;
    target.tv_fans_count = null;
    target.tv_like_count = null;
    target.tv_edit = null;
    target.tv_follow = null;
    target.iv_user_info_bg = null;
    target.abl_top = null;
    target.srl = null;
    target.rv_talk = null;
    target.tv_null = null;
    target.rl_user_info_mini = null;
    target.tv_user_name_mini = null;
    target.tv_edit_mini = null;
    target.tv_follow_mini = null;
    target.tv_location = null;
  }
}
