// Stand-in for Banner 1.x (not served): the older click listener, told the page's 1-based position.
package com.youth.banner.listener;

@Deprecated
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
