/*
 * Binds the views of a talk-detail screen into the activity's fields and later clears them,
 * following ButterKnife's Unbinder contract. The one-argument constructor searches the window's
 * decor view, and the two-argument one searches any root it is given. Each lookup by id must find
 * a view of the stated type, or ButterKnife's Utils throws an error that names the field from the
 * description string. unbind nulls every bound field and the stored target, and may run only once
 * per binding.
 */
package com.mivefen.socialcircle;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.socialcircle.widget.socialtalkcontentlayout.SocialTalkContentLayoutNew;
import com.mivefen.socialcircle.widget.talkbottomtoolbar.TalkBottomToolBar;
import com.mivefen.socialcircle.widget.talkdetailtitlebar.LightCommentLayout;
import com.mivefen.socialcircle.widget.talkdetailtitlebar.LightCommentTitleLayout;
import com.mivefen.socialcircle.widget.talkdetailtitlebar.TalkDetailTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SocialTalkDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value here is how a repeated unbind is
   * detected.
   */
  private SocialTalkDetailActivity target;

  @UiThread
  public SocialTalkDetailActivity_ViewBinding(SocialTalkDetailActivity target) {
    // The decor view is the root of the whole window, so any id in the activity's inflated content
    // layout can be found; the layout must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialTalkDetailActivity_ViewBinding(SocialTalkDetailActivity target, View source) {
    this.target = target;

    // Lookups run in this order, and the first missing or mistyped view aborts the constructor
    // with the earlier fields already assigned.
    target.rl_circle_info = Utils.findRequiredViewAsType(source, R.id.rl_circle_info, "field 'rl_circle_info'", RelativeLayout.class);
    target.tdtb = Utils.findRequiredViewAsType(source, R.id.tdtb, "field 'tdtb'", TalkDetailTitleBar.class);
    target.lcl = Utils.findRequiredViewAsType(source, R.id.lcl, "field 'lcl'", LightCommentLayout.class);
    target.tv_user_name =
        Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.riv = Utils.findRequiredViewAsType(source, R.id.riv, "field 'riv'", RoundedImageView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_location =
        Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.abl = Utils.findRequiredViewAsType(source, R.id.abl, "field 'abl'", AppBarLayout.class);
    target.ctl =
        Utils.findRequiredViewAsType(source, R.id.ctl, "field 'ctl'", CollapsingToolbarLayout.class);
    // Both title layouts share the LightCommentTitleLayout type, so only their ids tell the light
    // and normal comment headers apart.
    target.lctl_light_comment = Utils.findRequiredViewAsType(source, R.id.lctl_light_comment,
        "field 'lctl_light_comment'", LightCommentTitleLayout.class);
    target.lctl_normal_comment = Utils.findRequiredViewAsType(source, R.id.lctl_normal_comment,
        "field 'lctl_normal_comment'", LightCommentTitleLayout.class);
    target.stcl =
        Utils.findRequiredViewAsType(source, R.id.stcl, "field 'stcl'", SocialTalkContentLayoutNew.class);
    target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'",
        RecyclerView.class);
    target.tv_null = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'tv_null'",
        TextView.class);
    target.tbt = Utils.findRequiredViewAsType(source, R.id.tbt, "field 'tbt'", TalkBottomToolBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // A local copy keeps the activity reachable for the field clearing below after this.target is
    // nulled.
    SocialTalkDetailActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the target first means a second call throws at the check above instead of nulling
    // fields again.
    this.target = null;

    // After this point the activity's view fields are null, so any later code that touches them
    // must check for null.
    target.rl_circle_info = null;
    target.tdtb = null;
    target.lcl = null;
    target.tv_user_name = null;
    target.riv = null;
    target.tv_date = null;
    target.tv_location = null;
    target.tv_follow = null;
    target.srl = null;
    target.abl = null;
    target.ctl = null;
    target.lctl_light_comment = null;
    target.lctl_normal_comment = null;
    target.stcl = null;
    target.rv_comment = null;
    target.tv_null = null;

    // Any field added to the constructor needs a matching null assignment here, or the activity
    // keeps that view after unbinding.
    target.tbt = null;
  }
}
