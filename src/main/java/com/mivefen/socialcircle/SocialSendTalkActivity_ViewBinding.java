/*
 * Butter Knife binder for SocialSendTalkActivity: the constructor finds fourteen views in a root
 * view and assigns them to the activity's fields, and unbind nulls the same fields. The views
 * include the nsv scroll container, the stscl circle selection layout, the close-comment toggle,
 * the TEditText content editor, the cticl and ctvcl choose layouts, the bottom toolbar stbt and
 * the stnfll list.
 */
package com.mivefen.socialcircle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.socialcircle.widget.circletalkImagechooselayout.CircleTalkImageChooseLayout;
import com.mivefen.socialcircle.widget.circletalkvideochooselayout.CircleTalkVideoChooseLayout;
import com.mivefen.socialcircle.widget.sendtalkbottomtoolbar.SendTalkBottomToolbar;
import com.mivefen.socialcircle.widget.sendtalknoticefriendlistlayout.SendTalkNoticeFriendListLayout;
import com.mivefen.socialcircle.widget.sendtalkselectcirclelayout.SendTalkSelectCircleLayout;
import com.xsm.library.TEditText;

public class SocialSendTalkActivity_ViewBinding implements Unbinder {
  private SocialSendTalkActivity target;

  @UiThread
  public SocialSendTalkActivity_ViewBinding(SocialSendTalkActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have happened before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialSendTalkActivity_ViewBinding(SocialSendTalkActivity target, View source) {
    this.target = target;

    // A missing id throws at bind time rather than leaving a null field. v_padding, tv_cancel and
    // tv_send are taken as plain View, and the rest are cast to the listed class.
    target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
    target.tv_cancel = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_send = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send'");
    target.nsv = Utils.findRequiredViewAsType(source, R.id.nsv, "field 'nsv'", NestedScrollView.class);
    target.stscl = Utils.findRequiredViewAsType(source, R.id.stscl, "field 'stscl'", SendTalkSelectCircleLayout.class);
    target.ll_close_comment = Utils.findRequiredViewAsType(source, R.id.ll_close_comment, "field 'll_close_comment'", LinearLayout.class);
    target.iv_close_comment = Utils.findRequiredViewAsType(source, R.id.iv_close_comment, "field 'iv_close_comment'", ImageView.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", LinearLayout.class);
    // et_talk_content is bound as the library TEditText, so the layout element must be that class
    // or a subclass of it.
    target.et_talk_content = Utils.findRequiredViewAsType(source, R.id.et_talk_content, "field 'et_talk_content'", TEditText.class);
    target.cticl = Utils.findRequiredViewAsType(source, R.id.cticl, "field 'cticl'", CircleTalkImageChooseLayout.class);
    target.ctvcl = Utils.findRequiredViewAsType(source, R.id.ctvcl, "field 'ctvcl'", CircleTalkVideoChooseLayout.class);
    target.ll_bottom_tool_bar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_tool_bar, "field 'll_bottom_tool_bar'", LinearLayout.class);
    target.stbt = Utils.findRequiredViewAsType(source, R.id.stbt, "field 'stbt'", SendTalkBottomToolbar.class);
    target.stnfll = Utils.findRequiredViewAsType(source, R.id.stnfll, "field 'stnfll'", SendTalkNoticeFriendListLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Clearing this.target before the fields means a second unbind throws IllegalStateException
    // instead of running again.
    SocialSendTalkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_padding = null;
    target.tv_cancel = null;
    target.tv_send = null;
    target.nsv = null;
    target.stscl = null;
    target.ll_close_comment = null;
    target.iv_close_comment = null;
    target.ll_content = null;
    target.et_talk_content = null;
    target.cticl = null;
    target.ctvcl = null;
    target.ll_bottom_tool_bar = null;
    target.stbt = null;
    target.stnfll = null;
  }
}
