/*
 * Connects the activity's bound view fields to the views of its layout and later clears them. The
 * constructor looks up each id under a root view, which is the window's decor view in the
 * one-argument form, and stores the result directly into the activity's non-private fields,
 * casting where a specific type is declared. unbind nulls the same fields and drops its reference
 * to the activity, so it can succeed only once. The field list here must match the @BindView
 * fields in the activity.
 */
package com.mivefen.socialcircle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SocialTopicDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind; null marks the binding as cleared.
   */
  private SocialTopicDetailActivity activity;

  @UiThread
  public SocialTopicDetailActivity_ViewBinding(SocialTopicDetailActivity activity) {
    // Searches the whole decor view, so the content layout must already be set when this runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SocialTopicDetailActivity_ViewBinding(SocialTopicDetailActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws if the id is missing under the source view, naming the quoted field in
    // the error; the AsType form also fails when the view has a different class.
    activity.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    activity.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
    activity.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
    // v_padding and actionbar are declared as plain View, so no cast is needed.
    activity.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
    activity.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
    activity.iv_circle_info_bg = Utils.findRequiredViewAsType(source, R.id.iv_circle_info_bg, "field 'iv_circle_info_bg'", ImageView.class);
    activity.iv_head_img = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'iv_head_img'", ImageView.class);
    activity.tv_circle_name = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tv_circle_name'", TextView.class);
    activity.tv_circle_desc = Utils.findRequiredViewAsType(source, R.id.tv_circle_desc, "field 'tv_circle_desc'", TextView.class);
    activity.tv_follow_count = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'tv_follow_count'", TextView.class);
    activity.tv_talk_count = Utils.findRequiredViewAsType(source, R.id.tv_talk_count, "field 'tv_talk_count'", TextView.class);
    activity.tv_pageview_count = Utils.findRequiredViewAsType(source, R.id.tv_pageview_count, "field 'tv_pageview_count'", TextView.class);
    activity.tv_join = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tv_join'", TextView.class);
    activity.tv_manager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'tv_manager'", TextView.class);
    activity.iv_circle_post_talk = Utils.findRequiredViewAsType(source, R.id.iv_circle_post_talk, "field 'iv_circle_post_talk'", ImageView.class);
    activity.abl_top = Utils.findRequiredViewAsType(source, R.id.abl_top, "field 'abl_top'", AppBarLayout.class);
    activity.actionbar = Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    activity.mi = Utils.findRequiredViewAsType(source, R.id.mi, "field 'mi'", MagicIndicator.class);
    activity.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialTopicDetailActivity activity = this.activity;
    if (activity == null) {
      // A second call fails here instead of clearing the fields twice.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped first, so any repeated call hits the check above.
    this.activity = null;

    // Nulling each field releases the views the activity was holding.
    activity.tv_title = null;
    activity.iv_more = null;
    activity.iv_search = null;
    activity.v_padding = null;
    activity.iv_back = null;
    activity.iv_circle_info_bg = null;
    activity.iv_head_img = null;
    activity.tv_circle_name = null;
    activity.tv_circle_desc = null;
    activity.tv_follow_count = null;
    activity.tv_talk_count = null;
    activity.tv_pageview_count = null;
    activity.tv_join = null;
    activity.tv_manager = null;
    activity.iv_circle_post_talk = null;
    activity.abl_top = null;
    activity.actionbar = null;
    activity.mi = null;
    activity.vp = null;
  }
}
