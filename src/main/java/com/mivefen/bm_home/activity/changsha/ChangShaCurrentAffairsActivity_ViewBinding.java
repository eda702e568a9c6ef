/*
 * Binds the view fields of ChangShaCurrentAffairsActivity by resource id and clears them again on
 * unbind.
 */
package com.mivefen.bm_home.activity.changsha;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mivefen.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChangShaCurrentAffairsActivity_ViewBinding implements Unbinder {
    private ChangShaCurrentAffairsActivity target;

    @UiThread
    public ChangShaCurrentAffairsActivity_ViewBinding(ChangShaCurrentAffairsActivity target) {
        // Binds against the window's decor view, so the content layout must be set before this
        // constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChangShaCurrentAffairsActivity_ViewBinding(ChangShaCurrentAffairsActivity target, View source) {
        this.target = target;

        // Each lookup is required: ButterKnife throws if the id is missing or the view has the
        // wrong type. The tv_title field is bound to the title_name id.
        target.v_padding = Utils.findRequiredView(source, R.id.v_padding, "field 'v_padding'");
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'tv_title'", TextView.class);
        target.btn_return = Utils.findRequiredViewAsType(source, R.id.btn_return, "field 'btn_return'", Button.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangShaCurrentAffairsActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.v_padding = null;
        target.tv_title = null;
        target.btn_return = null;
        target.srl = null;
        target.rv = null;
    }
}
