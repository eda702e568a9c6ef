/*
 * Butter Knife binder for the circle manage screen: the constructor finds the title text, right
 * button, status bar padding, return button, MagicIndicator and ViewPager in a root view and
 * assigns them to the activity. unbind nulls the same fields and throws if it is called twice.
 */
package com.mivefen.socialcircle;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class SocialSocialManageActivity_ViewBinding implements Unbinder {
  private SocialSocialManageActivity target;

  @UiThread
  public SocialSocialManageActivity_ViewBinding(SocialSocialManageActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocialSocialManageActivity_ViewBinding(SocialSocialManageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected class, so once
    // binding has run the activity can use these fields without null checks.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.right_button = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'right_button'", ImageView.class);
    target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
    target.btn_return = Utils.findRequiredViewAsType(source, R.id.btn_return, "field 'btn_return'", Button.class);
    target.mi = Utils.findRequiredViewAsType(source, R.id.mi, "field 'mi'", MagicIndicator.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SocialSocialManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.right_button = null;
    target.v_padding = null;
    target.btn_return = null;
    target.mi = null;
    target.vp = null;
  }
}
