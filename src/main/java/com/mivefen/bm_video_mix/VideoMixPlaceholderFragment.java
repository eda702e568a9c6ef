/*
 * Empty lazy page with no view, loading or visibility behaviour of its own.
 */
package com.mivefen.bm_video_mix;

import com.mivefen.base.LazyFragment;

public class VideoMixPlaceholderFragment extends LazyFragment {

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    protected void loadLazyData() {

    }
}
