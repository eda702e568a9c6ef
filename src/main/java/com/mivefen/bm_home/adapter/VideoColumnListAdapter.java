/*
 * Backs a list of video channel cards: setItems swaps in the data and requests a redraw, and
 * getView inflates a card only when no recycled view is given, keeps a ChannelViewHolder in the
 * view's tag and binds the item at that position. The holder works out the card size from the
 * screen width once, when it is created. It then reuses one set of Glide options for every image
 * it loads: a placeholder, that fixed size and two rounded corners.
 */
package com.mivefen.bm_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.model.databean.innerbean.VideoColumnItem;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;

import java.util.List;

/**
 * 视频互动条目界面
 */
public class VideoColumnListAdapter extends BaseAdapter {

    /**
     * Held by reference and not copied; null is allowed and getCount reads it as an empty list.
     */
    private List<VideoColumnItem> items;

    public void setItems(List<VideoColumnItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is returned only for the last position of a non-empty list; every other position,
        // and a null list, gives 0.
        if (items != null && items.size() > 0) {
            if (position == items.size() - 1) {
                //最后一个
                return 1;
            }
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder stored in the tag lets later calls for a recycled view skip inflating and the
        // view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_subject_channel_list_item, null);
            ChannelViewHolder viewHolder = new ChannelViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        ChannelViewHolder viewHolder = (ChannelViewHolder) convertView.getTag();

        VideoColumnItem item = items.get(position);

        viewHolder.bindItem(item);

        return convertView;
    }

    public static class ChannelViewHolder {


        private Context context;
        /**
         * 整体
         */
        private LinearLayout parentLayout;

        /**
         * 文字
         */
        public TextView descView;

        /**
         * 图片
         */
        public ImageView picView;

        /**
         * 显示配置
         */
        private RequestOptions imageOptions;

        public ChannelViewHolder(View itemView) {
            parentLayout = itemView.findViewById(R.id.ll_channel_parent);
            descView = itemView.findViewById(R.id.tv_channel_desc);
            picView = itemView.findViewById(R.id.iv_channel_pic);

            context = itemView.getContext();

            // Width is half of what is left after the outer padding on both sides and five small
            // gaps, e.g. a 1080 px screen with 30 px and 10 px dimensions gives (1080 - 60 - 50) /
            // 2 = 485.
            int originalWidth = ScreenUtils.getScreenWidth(context);
            //互动前面留白
            float edgePadding =
                    context.getResources().getDimension(R.dimen.main_pager_normal_padding_mid)
                            * 2;
            //不同频道花的间距
            float gapPadding =
                    context.getResources()
                            .getDimension(R.dimen.main_pager_normal_padding_small)
                            * 5;

            int width = (int) (originalWidth - edgePadding - gapPadding) / 2;

            //设置图片
            imageOptions = new RequestOptions();
            imageOptions.error(R.mipmap.app_placeholder);
            imageOptions.placeholder(R.mipmap.app_placeholder);

            // Keeps a 16:9 shape: 485 * 9 / 16 truncates to 272.
            int height = width * 9 / 16;

            imageOptions.override(width, height);

            //圆角设置
            RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation(context, ScreenUtils.dp2px(context, 5.0F));

            // Only the last two of the four corner flags are true, so just two corners of the
            // picture are rounded.
            roundedCorners.setCorners(false, false, true, true);

            imageOptions.transform(AppConfig.wrapTransformation(roundedCorners));

            // The image view gets the same size that Glide is asked for, so the placeholder and
            // the loaded picture fill the same box.
            picView.getLayoutParams().width = width;
            picView.getLayoutParams().height = height;

            parentLayout.getLayoutParams().width = width;
        }

        public void bindItem(VideoColumnItem item) {
            descView.setText(item.getChannelDesc());

            //加载图片
            ImageLoader2.load(context, item.getChannelImg())
                    .apply(imageOptions)
                    .into(picView);
        }
    }
}
