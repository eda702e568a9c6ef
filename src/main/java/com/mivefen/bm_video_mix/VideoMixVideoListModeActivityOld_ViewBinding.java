/*
 * Binds six views of VideoMixVideoListModeActivityOld, including the return button and title text,
 * to its fields and later clears them, in the ButterKnife Unbinder form. The one-argument
 * constructor uses the activity window's decor view as the search root. The two-argument
 * constructor assigns each field by resource id. unbind() nulls the same fields and works only
 * once per binding.
 */
package com.mivefen.bm_video_mix;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VideoMixVideoListModeActivityOld_ViewBinding implements Unbinder {
    private VideoMixVideoListModeActivityOld target;

    @UiThread
    public VideoMixVideoListModeActivityOld_ViewBinding(VideoMixVideoListModeActivityOld target) {
        // Searching the decor view means each id below must be present in the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoMixVideoListModeActivityOld_ViewBinding(VideoMixVideoListModeActivityOld target, View source) {
        this.target = target;

        // Field names differ from the ids here (tv_title from title_name), so renaming one does
        // not rename the other.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tv_title'", TextView.class);
        target.right_button = Utils.findRequiredViewAsType(source, R.id.right_button, "field 'right_button'", ImageView.class);
        // Required lookups fail at construction if an id is missing or has another type; v_padding
        // is left as a plain View.
        target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
        target.btn_return = Utils.findRequiredViewAsType(source, R.id.btn_return, "field 'btn_return'", Button.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoMixVideoListModeActivityOld target = this.target;
        // A second unbind() throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.tv_title = null;
        target.right_button = null;
        target.v_padding = null;
        target.btn_return = null;
        target.srl = null;
        target.rv = null;
    }
}
