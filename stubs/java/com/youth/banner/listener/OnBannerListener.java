// Stand-in for Banner 1.x (not served): a click on a banner page, with its 0-based index.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
