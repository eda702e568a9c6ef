/*
 * Generated Butter Knife binder for the topic square screen: the constructor looks up v_padding
 * and stll in the given root view and stores them on the activity, and unbind clears them again.
 */
package com.mivefen.socialcircle;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.socialcircle.widget.topiclistlayout.square.SquareTopicListLayout;

public class SocialCircleTopicSquareActivity_ViewBinding implements Unbinder {
  private SocialCircleTopicSquareActivity target;

  @UiThread
  public SocialCircleTopicSquareActivity_ViewBinding(SocialCircleTopicSquareActivity target) {
    // With no root given, the window's decor view is searched, so the content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialCircleTopicSquareActivity_ViewBinding(SocialCircleTopicSquareActivity target,
      View source) {
    this.target = target;

    target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
    target.stll = Utils.findRequiredViewAsType(source, R.id.stll, "field 'stll'", SquareTopicListLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SocialCircleTopicSquareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_padding = null;
    target.stll = null;
  }
}
