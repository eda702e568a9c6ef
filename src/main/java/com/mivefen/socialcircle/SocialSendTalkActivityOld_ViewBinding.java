/*
 * Butter Knife binder for SocialSendTalkActivityOld: the constructor finds twenty views in a root
 * view and stores them in the activity's fields, and unbind sets the same twenty fields back to
 * null. The views include the cancel and send views, the page title, the et_title and content
 * editors, the category and circle rows, the comment toggle, the cticl and ctvcl choose layouts,
 * and the notice-friend and topic rows. A binder serves one bind only, and after unbind it refuses
 * a second call.
 */
package com.mivefen.socialcircle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.socialcircle.widget.circletalkImagechooselayout.CircleTalkImageChooseLayout;
import com.mivefen.socialcircle.widget.circletalkvideochooselayout.CircleTalkVideoChooseLayout;
import com.mivefen.socialcircle.widget.talkmentionedittext.TalkMentionEditText;

public class SocialSendTalkActivityOld_ViewBinding implements Unbinder {
  /**
   * Holds the activity while bound and is null afterwards, which unbind uses to detect a repeated
   * call.
   */
  private SocialSendTalkActivityOld target;

  @UiThread
  public SocialSendTalkActivityOld_ViewBinding(SocialSendTalkActivityOld target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialSendTalkActivityOld_ViewBinding(SocialSendTalkActivityOld target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from the layout, so every view listed here must
    // exist in the inflated layout; the quoted field name appears only in that error message.
    target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
    // tv_cancel and tv_send are stored as plain View with no type check, so the layout may use any
    // view class for them.
    target.tv_cancel = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel'");
    target.tv_send = Utils.findRequiredView(source, R.id.tv_send, "field 'tv_send'");
    // The AsType lookups also cast the view and fail if it is not of the given class; for example,
    // et_title must be a TalkMentionEditText.
    target.tv_page_title = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tv_page_title'", TextView.class);
    target.et_title = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'et_title'", TalkMentionEditText.class);
    target.rl_category = Utils.findRequiredViewAsType(source, R.id.rl_category, "field 'rl_category'", RelativeLayout.class);
    target.tv_category = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tv_category'", TextView.class);
    target.rl_circle_name = Utils.findRequiredViewAsType(source, R.id.rl_circle_name, "field 'rl_circle_name'", RelativeLayout.class);
    target.tv_circle_name = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tv_circle_name'", TextView.class);
    target.et_talk_content = Utils.findRequiredViewAsType(source, R.id.et_talk_content, "field 'et_talk_content'", EditText.class);
    target.ll_can_comment = Utils.findRequiredViewAsType(source, R.id.ll_can_comment, "field 'll_can_comment'", LinearLayout.class);
    target.iv_can_comment = Utils.findRequiredViewAsType(source, R.id.iv_can_comment, "field 'iv_can_comment'", ImageView.class);
    target.cticl = Utils.findRequiredViewAsType(source, R.id.cticl, "field 'cticl'", CircleTalkImageChooseLayout.class);
    target.ctvcl = Utils.findRequiredViewAsType(source, R.id.ctvcl, "field 'ctvcl'", CircleTalkVideoChooseLayout.class);
    target.rl_notice_friend = Utils.findRequiredViewAsType(source, R.id.rl_notice_friend, "field 'rl_notice_friend'", RelativeLayout.class);
    target.tv_notice_friend = Utils.findRequiredViewAsType(source, R.id.tv_notice_friend, "field 'tv_notice_friend'", TextView.class);
    target.tv_notice_friend_desc = Utils.findRequiredViewAsType(source, R.id.tv_notice_friend_desc, "field 'tv_notice_friend_desc'", TextView.class);
    target.rl_topic = Utils.findRequiredViewAsType(source, R.id.rl_topic, "field 'rl_topic'", RelativeLayout.class);
    target.tv_topic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tv_topic'", TextView.class);
    target.tv_topic_desc = Utils.findRequiredViewAsType(source, R.id.tv_topic_desc, "field 'tv_topic_desc'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copying to a local and nulling this.target before clearing the fields makes any later unbind
    // throw instead of clearing a second time.
    SocialSendTalkActivityOld target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the views be collected while the activity object lives
    // on; after this, the activity's view fields must not be used.
    target.v_padding = null;
    target.tv_cancel = null;
    target.tv_send = null;
    target.tv_page_title = null;
    target.et_title = null;
    target.rl_category = null;
    target.tv_category = null;
    target.rl_circle_name = null;
    target.tv_circle_name = null;
    target.et_talk_content = null;
    target.ll_can_comment = null;
    target.iv_can_comment = null;
    target.cticl = null;
    target.ctvcl = null;
    target.rl_notice_friend = null;
    target.tv_notice_friend = null;
    target.tv_notice_friend_desc = null;
    target.rl_topic = null;
    target.tv_topic = null;
    target.tv_topic_desc = null;
  }
}
