/*
 * Binds NewsTypeSearchActivity's v_padding field to the view with id v_padding and clears it again
 * on unbind. The one-argument constructor searches the activity window's decor view. unbind drops
 * its target reference, so a second call throws IllegalStateException.
 */
package com.mivefen.bm_home.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.R;

public class NewsTypeSearchActivity_ViewBinding implements Unbinder {
  private NewsTypeSearchActivity target;

  @UiThread
  public NewsTypeSearchActivity_ViewBinding(NewsTypeSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsTypeSearchActivity_ViewBinding(NewsTypeSearchActivity target, View source) {
    this.target = target;

    // Throws if the source has no view with this id.
    target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsTypeSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_padding = null;
  }
}
