/*
 * Binds one circle to a grid cell. It sets the name text, loads the cover image through
 * ImageLoader2 with a circular crop and a default image on error, and sets the select icon's state
 * from the circle's flag. initView fills the view fields and must run before bindData.
 */
package com.mivefen.socialcircle.widget.circletopicpopupwindow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirCircle;

public class CircleTopicViewHolder extends BaseViewHolder<CirCircle> {

    private CirCircle circle;

    private TextView nameView;

    private ImageView coverView;
    private ImageView selectedView;

    private RequestOptions imageOptions = RequestOptions.circleCropTransform();

    public CircleTopicViewHolder(@NonNull View itemView) {
        super(itemView);
        this.imageOptions.error(R.drawable.default_image);
    }

    @Override
    protected void initView(View inflateView) {
        this.coverView = inflateView.findViewById(R.id.iv_cover);
        this.selectedView = inflateView.findViewById(R.id.iv_select);
        this.nameView = inflateView.findViewById(R.id.tv_name);
    }

    @Override
    public void bindData(CirCircle bean) {

        // The bound circle is kept on the holder alongside the views it was drawn into.
        this.circle = bean;

        this.nameView.setText(bean.getName());

        ImageLoader2.load(context,
                bean.getCoverImg())
                .apply(this.imageOptions)
                .into(this.coverView);

        // The selected state lets the icon's drawable show whether this circle is ticked.
        selectedView.setSelected(bean.isSelect());

    }
}
