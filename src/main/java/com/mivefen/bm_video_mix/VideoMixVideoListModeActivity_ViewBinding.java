/*
 * Binds six views of VideoMixVideoListModeActivity to its fields and later clears them, in the
 * ButterKnife Unbinder form. Instead of a refresh layout and a list, this binding fills a
 * MagicIndicator and a ViewPager. The one-argument constructor uses the activity window's decor
 * view as the search root. The two-argument constructor assigns each field by resource id, and
 * unbind() nulls the same fields, working only once per binding.
 */
package com.mivefen.bm_video_mix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class VideoMixVideoListModeActivity_ViewBinding implements Unbinder {
    private VideoMixVideoListModeActivity target;

    @UiThread
    public VideoMixVideoListModeActivity_ViewBinding(VideoMixVideoListModeActivity target) {
        // Searching the decor view means each id below must be present in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoMixVideoListModeActivity_ViewBinding(VideoMixVideoListModeActivity target, View source) {
        this.target = target;

        // Required lookups fail at construction if an id is missing or has another type; v_padding
        // is left as a plain View with no type check.
        target.tv_key = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tv_key'", TextView.class);
        target.iv_right_button = Utils.findRequiredViewAsType(source, R.id.iv_right_button, "field 'iv_right_button'", ImageView.class);
        target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
        target.iv_app_icon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'iv_app_icon'", ImageView.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        // The pager field is bound from the id view_page, so the layout must use that exact id.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoMixVideoListModeActivity target = this.target;
        // A second unbind() throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.tv_key = null;
        target.iv_right_button = null;
        target.v_padding = null;
        target.iv_app_icon = null;
        target.magicIndicator = null;
        target.viewPager = null;
    }
}
