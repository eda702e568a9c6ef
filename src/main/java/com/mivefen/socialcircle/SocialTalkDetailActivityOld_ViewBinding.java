/*
 * Binds each @BindView field of SocialTalkDetailActivityOld to its view by id, and sets those
 * fields back to null on unbind. The one-argument constructor searches the window's decor view and
 * the other searches any root it is given. Every lookup is required, so a missing id or a wrong
 * view type fails during binding with the field name in the message. unbind may run only once for
 * each binding.
 */
package com.mivefen.socialcircle;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.mivefen.socialcircle.widget.socialtalkcontentlayout.SocialTalkContentLayout;
import com.mivefen.socialcircle.widget.talkbottomtoolbar.TalkBottomToolBar;
import com.mivefen.socialcircle.widget.talkdetailimageviewerlayout.TalkDetailImageViewerLayout;
import com.mivefen.socialcircle.widget.talkdetailvideoviewerlayout.TalkDetailVideoViewerLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Holds the activity until unbind, and unbind uses this reference both to clear the fields and to
 * detect a second call.
 */
public class SocialTalkDetailActivityOld_ViewBinding implements Unbinder {
  private SocialTalkDetailActivityOld target;

  @UiThread
  public SocialTalkDetailActivityOld_ViewBinding(SocialTalkDetailActivityOld target) {
    // Uses the activity's decor view as the root, so every view in its content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialTalkDetailActivityOld_ViewBinding(SocialTalkDetailActivityOld target, View source) {
    this.target = target;

    // Each lookup names its field for the error message, and the class given must match the view
    // declared under that id in the layout.
    target.tv_action_bar_title = Utils.findRequiredViewAsType(source, R.id.tv_action_bar_title, "field 'tv_action_bar_title'", TextView.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    target.right_button = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'right_button'", ImageView.class);
    target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
    target.btn_return = Utils.findRequiredViewAsType(source, R.id.btn_return, "field 'btn_return'", Button.class);
    target.actionbar = Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.v_top_place_holder = Utils.findRequiredView(source, R.id.v_top_place_holder, "field 'v_top_place_holder'");
    target.ivl = Utils.findRequiredViewAsType(source, R.id.ivl, "field 'ivl'", TalkDetailImageViewerLayout.class);
    target.vvl = Utils.findRequiredViewAsType(source, R.id.vvl, "field 'vvl'", TalkDetailVideoViewerLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
    target.abl = Utils.findRequiredViewAsType(source, R.id.abl, "field 'abl'", AppBarLayout.class);
    target.ctl = Utils.findRequiredViewAsType(source, R.id.ctl, "field 'ctl'", CollapsingToolbarLayout.class);
    target.rv_comment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rv_comment'", RecyclerView.class);
    target.tbt = Utils.findRequiredViewAsType(source, R.id.tbt, "field 'tbt'", TalkBottomToolBar.class);
    target.stcl = Utils.findRequiredViewAsType(source, R.id.stcl, "field 'stcl'", SocialTalkContentLayout.class);
    target.tv_null = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'tv_null'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialTalkDetailActivityOld target = this.target;
    // A second unbind throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's view references; any later use of them sees
    // null.
    target.tv_action_bar_title = null;
    target.iv_back = null;
    target.right_button = null;
    target.v_padding = null;
    target.btn_return = null;
    target.actionbar = null;
    target.v_top_place_holder = null;
    target.ivl = null;
    target.vvl = null;
    target.tv_title = null;
    target.srl = null;
    target.abl = null;
    target.ctl = null;
    target.rv_comment = null;
    target.tbt = null;
    target.stcl = null;
    target.tv_null = null;
  }
}
