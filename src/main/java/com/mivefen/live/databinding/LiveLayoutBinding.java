/*
 * Typed binding for the live_layout layout, exposing its included action bar binding and its
 * content view. The static inflate and bind methods all route into the ViewDataBinding base with
 * R.layout.live_layout. They differ only in whether a root is given, whether the view is already
 * inflated, and which binding component is used, defaulting to DataBindingUtil's.
 */
package com.mivefen.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mivefen.base.databinding.PageLayoutBinding;
import com.mivefen.live.R;

public abstract class LiveLayoutBinding extends ViewDataBinding {
  @NonNull
  public final PageLayoutBinding actionBar;

  @NonNull
  public final View contentView;

  /**
   * _localFieldCount tells the base how many observable fields it tracks for this layout;
   * actionBar and contentView are final and are filled once here.
   */
  protected LiveLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PageLayoutBinding actionBar, View contentView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBar = actionBar;
    this.contentView = contentView;
  }

  /**
   * Despite its name, this binds an existing view rather than inflating a new one.
   */
  public static LiveLayoutBinding inflate(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiveLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (LiveLayoutBinding)bind(component, view, R.layout.live_layout);
  }

  @NonNull
  public static LiveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LiveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LiveLayoutBinding)inflateInternal(inflater, R.layout.live_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LiveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root is inflated detached and without parent layout params.
    return (LiveLayoutBinding)inflateInternal(inflater, R.layout.live_layout, null, false, component);
  }
}
