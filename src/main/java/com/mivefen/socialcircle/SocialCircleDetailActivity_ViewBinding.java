/*
 * Binds the views of a SocialCircleDetailActivity layout to the activity's fields, and clears them
 * again on unbind. Construction looks up each view by its id under a source view and stores it on
 * the target. The source is the window's decor view unless another view is passed. unbind nulls
 * those same fields and drops the target, so it can succeed only once per binding.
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

public class SocialCircleDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. A null value marks the binding as cleared.
     */
    private SocialCircleDetailActivity target;

    @UiThread
    public SocialCircleDetailActivity_ViewBinding(SocialCircleDetailActivity target) {
        // The decor view is the root of the whole window. This constructor therefore needs the
        // content view to be set already, or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SocialCircleDetailActivity_ViewBinding(SocialCircleDetailActivity target, View source) {
        this.target = target;

        // Every lookup is required. If an id is absent from the source hierarchy, the library
        // throws and construction fails. The typed calls also throw if the view is not of the
        // given class. The quoted string names the field in that error.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.iv_more = Utils.findRequiredViewAsType(source, R.id.iv_more, "field 'iv_more'", ImageView.class);
        target.iv_search = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'iv_search'", ImageView.class);
        // v_padding, and actionbar below, are bound as plain View, so no class check is made for
        // them.
        target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.iv_circle_info_bg = Utils.findRequiredViewAsType(source, R.id.iv_circle_info_bg, "field 'iv_circle_info_bg'", ImageView.class);
        target.iv_head_img = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'iv_head_img'", ImageView.class);
        target.tv_circle_name = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tv_circle_name'", TextView.class);
        target.tv_circle_desc = Utils.findRequiredViewAsType(source, R.id.tv_circle_desc, "field 'tv_circle_desc'", TextView.class);
        target.tv_follow_count = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'tv_follow_count'", TextView.class);
        target.tv_talk_count = Utils.findRequiredViewAsType(source, R.id.tv_talk_count, "field 'tv_talk_count'", TextView.class);
        target.tv_pageview_count = Utils.findRequiredViewAsType(source, R.id.tv_pageview_count, "field 'tv_pageview_count'", TextView.class);
        target.tv_join = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tv_join'", TextView.class);
        target.tv_manager = Utils.findRequiredViewAsType(source, R.id.tv_manager, "field 'tv_manager'", TextView.class);
        target.iv_circle_post_talk = Utils.findRequiredViewAsType(source, R.id.iv_circle_post_talk, "field 'iv_circle_post_talk'", ImageView.class);
        target.abl_top = Utils.findRequiredViewAsType(source, R.id.abl_top, "field 'abl_top'", AppBarLayout.class);
        target.actionbar = Utils.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
        target.mi = Utils.findRequiredViewAsType(source, R.id.mi, "field 'mi'", MagicIndicator.class);
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is read into a local so that this.target can be nulled at once. A second
        // unbind then hits the null check and throws.
        SocialCircleDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling each bound field releases the activity's hold on these views, even if the
        // activity object itself is still referenced.
        target.tv_title = null;
        target.iv_more = null;
        target.iv_search = null;
        target.v_padding = null;
        target.iv_back = null;
        target.iv_circle_info_bg = null;
        target.iv_head_img = null;
        target.tv_circle_name = null;
        target.tv_circle_desc = null;
        target.tv_follow_count = null;
        target.tv_talk_count = null;
        target.tv_pageview_count = null;
        target.tv_join = null;
        target.tv_manager = null;
        target.iv_circle_post_talk = null;
        target.abl_top = null;
        target.actionbar = null;
        target.mi = null;
        target.vp = null;
    }
}
