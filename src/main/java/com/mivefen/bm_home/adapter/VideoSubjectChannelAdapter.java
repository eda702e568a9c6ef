/*
 * Lists the child channels of a video topic as cards with a title and a picture, and turns a tap
 * on a card into navigation. onCreateViewHolder inflates a card, and ChannelItemViewHolder sizes
 * its image once in initView. onBindViewHolder binds the item and sets a click listener. On a tap,
 * the item's content type picks the target: type 1 opens a web page screen with the item's target
 * URL and sharing turned off. Any other type opens a channel detail screen, passing the special id
 * and channel id.
 */
package com.mivefen.bm_home.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.VideoColumnItem;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import router.ActivityNavigator;

/**
 * h互动专题视频列表
 */
public class VideoSubjectChannelAdapter extends SimpleListAdapter<BaseViewHolder<VideoColumnItem>> {

    @Override
    public void onBindViewHolder(
            @NonNull final BaseViewHolder<VideoColumnItem> holder, final int position) {
        // The listener is replaced on every bind, so a recycled view gets a fresh one; it captures
        // the bound position and reads items again when clicked.
        holder.bindData((VideoColumnItem) items.get(position));
        holder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        VideoColumnItem item = (VideoColumnItem) items.get(position);

                        Bundle bundle = new Bundle();

                        // Only content type 1 goes to the web page; every other value, including
                        // 0, goes to the detail screen.
                        if (item.getChannelContentType() != 1) {
                            //第二页 显示列表页面
                            //传递给下一页
                            bundle.putString(
                                    "specialId",
                                    ((VideoColumnItem) items.get(position)).getSpecialId());
                            bundle.putString("channelId", ((VideoColumnItem) items.get(position)).getId());

                            // The target screen is named by a fully qualified class-name string,
                            // handed with the bundle to ActivityNavigator.
                            ActivityNavigator.startActivity(view.getContext(), "com.mivefen.bm_home.activity.VideoSubjectChannelDetailActivity", bundle);
                        } else {
                            //跳转到url界面
                            bundle.putString("url", item.getChannelContentTarget());
                            // The web page screen receives false under isShowShare, so sharing is
                            // turned off.
                            bundle.putBoolean("isShowShare", false);
                            ActivityNavigator.startActivity(view.getContext(), "com.mivefen.main_activity.SimpleH5Activity", bundle);
                        }
                    }
                });
    }

    @NonNull
    @Override
    public BaseViewHolder<VideoColumnItem> onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video_subject_channel_list_item, parent, false);
        return new ChannelItemViewHolder(view);
    }

    public static class ChannelItemViewHolder extends BaseViewHolder<VideoColumnItem> {

        private RequestOptions imageOptions;

        public TextView titleView;

        public ImageView iconView;

        public ChannelItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            titleView = view.findViewById(R.id.tv_channel_desc);
            iconView = view.findViewById(R.id.iv_channel_pic);

            //根据屏幕获取宽度
            int width =
                    (int)
                            (ScreenUtils.getScreenWidth(context)
                                    - 3
                                    * (context.getResources()
                                    .getDimension(R.dimen.main_pager_normal_padding)))
                            / 2;

            //设置图片占位
            imageOptions = new RequestOptions();
            imageOptions.error(R.mipmap.app_placeholder);
            imageOptions.placeholder(R.mipmap.app_placeholder);
            int height = width * 9 / 16;
            imageOptions.override(width, height);

            //圆角设置
            if (AppConfig.themeType > 0) {
                imageOptions.transform(AppConfig.getDefaultTransformation());
            }

            // The image view gets the same size requested from Glide, so the placeholder and the
            // loaded picture take the same space.
            iconView.getLayoutParams().width = width;
            iconView.getLayoutParams().height = height;
        }

        @Override
        public void bindData(VideoColumnItem item) {
            titleView.setText(item.getChannelDesc());
            // The card loads the item's ad picture with the options built in initView.
            ImageLoader2.load(itemView.getContext(), item.getAdPic())
                    .apply(imageOptions)
                    .into(iconView);
        }
    }
}
