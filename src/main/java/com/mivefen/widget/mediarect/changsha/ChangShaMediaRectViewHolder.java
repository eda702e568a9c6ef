/*
 * Shows one media item as a round-cornered icon with its source host tag name, and opens that
 * tag's information screen when tapped. bind records the item and its adapter position in fields.
 * The click listener, created once in the constructor, reads those fields only when a tap happens,
 * so a tap acts on whichever item was bound most recently.
 */
package com.mivefen.widget.mediarect.changsha;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.CornerTransform;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;
import com.mivefen.widget.R;

import router.ActivityNavigator;
import listener.SafeClickListener;

/**
 * 类描述：栏目
 */

public class ChangShaMediaRectViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private TextView nameView;

    private int position;
    private ChangShaMediaItem mediaItem;

    /**
     * Created once per holder and applied to every image load this holder starts.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions;

    public ChangShaMediaRectViewHolder(View itemView) {
        super(itemView);

        this.imageView = (ImageView) itemView.findViewById(R.id.iv_icon);
        this.nameView = (TextView) itemView.findViewById(R.id.tv_name);

        this.requestOptions = new RequestOptions();
        // The corner transform is wrapped by AppConfig.themeTransformation before it is set as the
        // load's transformation.
        this.requestOptions.transform(AppConfig.themeTransformation(new CornerTransform(itemView.getContext(), 100.0F)));
        // The default avatar is shown while loading, and it also stands in for an image that fails
        // to load.
        this.requestOptions.placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar);

        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The target screen receives the bound position under media_position.
                Bundle bundle = new Bundle();
                bundle.putInt("media_position", ChangShaMediaRectViewHolder.this.position);
                // The item's source host tag id is sent under the key newUserId.
                bundle.putString("newUserId", ChangShaMediaRectViewHolder.this.mediaItem.getSourceHostTagId());
                ActivityNavigator.startActivity(itemView.getContext(), "com.mivefen.bm_attention.activity.changsha.ChangShaAttentionInformationActivity",  bundle);
            }
        });
    }

    public void bind(int position, ChangShaMediaItem mediaItem) {
        this.mediaItem = mediaItem;
        this.position = position;
        String url = mediaItem.getSourceHostTagIconUploadFilePath();
        // With an empty icon path no load is started; any pending load is cleared and the default
        // image is shown.
        if(!TextUtils.isEmpty(url)){
            ImageLoader2.load(this.itemView.getContext(), url).apply(requestOptions).into(this.imageView);
        } else {
            Glide.with(this.imageView).clear(this.imageView);
            this.imageView.setImageResource(R.drawable.default_avatar);
        }
        String text = mediaItem.getSourceHostTagName();
        // The caption is reset on every bind, so a recycled row does not keep the previous item's
        // name.
        this.nameView.setText(text);
    }

}
