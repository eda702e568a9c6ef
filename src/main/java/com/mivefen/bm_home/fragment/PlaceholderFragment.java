/*
 * Fills a LazyFragment slot with empty load and visibility hooks, so it fetches nothing.
 */
package com.mivefen.bm_home.fragment;

import com.mivefen.base.LazyFragment;

public class PlaceholderFragment extends LazyFragment {

  @Override
  protected void loadLazyData() {
  }

  @Override
  protected void lazyLoad() {
  }

  @Override
  public void onInvisible() {
  }
}
