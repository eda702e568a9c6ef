/*
 * Binds six views of VideoMixVideoListModeActivity0915 to its fields and later clears them, in the
 * ButterKnife Unbinder form. The one-argument constructor looks the views up in the activity
 * window's decor view and passes it to the two-argument constructor, which assigns the fields by
 * resource id. unbind() nulls the same fields and works only once per binding.
 */
package com.mivefen.bm_video_mix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoMixVideoListModeActivity0915_ViewBinding implements Unbinder {
    private VideoMixVideoListModeActivity0915 target;

    @UiThread
    public VideoMixVideoListModeActivity0915_ViewBinding(VideoMixVideoListModeActivity0915 target) {
        // Searching the whole decor view means each id below must exist somewhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoMixVideoListModeActivity0915_ViewBinding(VideoMixVideoListModeActivity0915 target, View source) {
        this.target = target;

        // Each required lookup fails at construction if the id is absent or the view has another
        // type; v_padding is kept as a plain View, so no type is checked for it.
        target.tv_key = Utils.findRequiredViewAsType(source, R.id.tv_key, "field 'tv_key'", TextView.class);
        target.iv_right_button = Utils.findRequiredViewAsType(source, R.id.iv_right_button, "field 'iv_right_button'", ImageView.class);
        target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
        target.iv_app_icon = Utils.findRequiredViewAsType(source, R.id.iv_app_icon, "field 'iv_app_icon'", ImageView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoMixVideoListModeActivity0915 target = this.target;
        // Clearing target first makes a second unbind() throw instead of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views after unbinding.
        target.tv_key = null;
        target.iv_right_button = null;
        target.v_padding = null;
        target.iv_app_icon = null;
        target.srl = null;
        target.rv = null;
    }
}
