/*
 * Shows one category as a round-cornered icon with its name below it, and opens the add-attention
 * screen when tapped. bind stores the category and its adapter position in fields. The click
 * listener is set up once in the constructor and reads those fields only when a tap happens, so a
 * tap acts on whichever category was bound last.
 */
package com.mivefen.widget.mediarect;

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
import com.mivefen.base.model.databean.innerbean.CategoriesBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.widget.R;

import router.ActivityNavigator;
import listener.SafeClickListener;

/**
 * 类描述：栏目
 */

public class MediaRectViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private TextView nameView;

    private int position;
    private CategoriesBean category;

    /**
     * Built once per holder and reused by every image load that this holder starts.
     */
    private com.bumptech.glide.request.RequestOptions requestOptions;

    public MediaRectViewHolder(View itemView) {
        super(itemView);

        this.imageView = (ImageView) itemView.findViewById(R.id.iv_icon);
        this.nameView = (TextView) itemView.findViewById(R.id.tv_name);

        this.requestOptions = new RequestOptions();
        // The corner transform is wrapped by AppConfig.themeTransformation before it becomes the
        // load's transformation.
        this.requestOptions.transform(AppConfig.themeTransformation(new CornerTransform(itemView.getContext(), 100.0F)));
        // The default avatar shows while an image loads, and it also replaces an image whose load
        // fails.
        this.requestOptions.placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar);

        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The extras carry the bound position under media_position and the category id
                // under id.
                Bundle bundle = new Bundle();
                bundle.putInt("media_position", MediaRectViewHolder.this.position);
                bundle.putString("id", MediaRectViewHolder.this.category.getId());
                ActivityNavigator.startActivity(itemView.getContext(), "com.mivefen.bm_attention.activity.AddAttentionActivity",  bundle);
            }
        });
    }

    public void bind(int position, CategoriesBean category) {
        this.category = category;
        this.position = position;
        String url = category.getUrl();
        // An empty or null url skips the load entirely. In that case any pending load is cleared
        // and the default image is shown.
        if(!TextUtils.isEmpty(url)){
            ImageLoader2.load(this.itemView.getContext(), url).apply(requestOptions).into(this.imageView);
        } else {
            Glide.with(this.imageView).clear(this.imageView);
            this.imageView.setImageResource(R.drawable.default_avatar);
        }
        String text = category.getName();
        // The caption is set on every bind, so a recycled row never keeps the previous category's
        // name.
        this.nameView.setText(text);
    }

}
