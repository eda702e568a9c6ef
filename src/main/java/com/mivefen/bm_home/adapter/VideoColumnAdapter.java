/*
 * Renders a mixed list of video topic entries and picks a row layout from each item's type: type 1
 * is a single long image, type 2 a recommendation block, and every other type a banner over a grid
 * of child channels. The channel grid shows at most six children until its toggle is tapped. A
 * tapped child opens either a channel detail screen or an H5 page, depending on its content type.
 * Each holder finds its views in initView and fills them in bindData.
 */
package com.mivefen.bm_home.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.R;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.VideoColumnItem;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.fixheightgridview.FixHeightGridView;
import com.mivefen.widget.recommendationlayout.RecommendationLayout;
import router.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 *     desc   : 视频专题适配器
 */
public class VideoColumnAdapter extends SimpleListAdapter<BaseViewHolder<VideoColumnItem>> {

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type value, which onCreateViewHolder maps to a layout;
        // with no item list the base class decides.
        if(items != null){
            VideoColumnItem item = (VideoColumnItem) items.get(position);
            return item.getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<VideoColumnItem> holder, int position) {
        // Each entry of items must be a VideoColumnItem, or the cast throws.
        holder.bindData((VideoColumnItem) items.get(position));
    }

    @Override
    @NonNull
    public BaseViewHolder<VideoColumnItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder<VideoColumnItem> viewHolder;
        switch (viewType) {
            case 1:
                View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_subject_channle_list_long_img, parent, false);
                viewHolder = new ImageViewHolder(imageView);
                break;
            case 2:
                View recommendView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_detail_recommendation_layout_changsha, parent, false);
                viewHolder = new RecommendationViewHolder(recommendView);
                break;
            // Any type other than 1 or 2, for example 0 or 5, gets the channel grid.
            default:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_subject_channel_list_block, parent, false);
                viewHolder = new ChannelGridViewHolder(view);
        }
        return viewHolder;
    }

    public static class ChannelGridViewHolder extends BaseViewHolder<VideoColumnItem> {
        public FixHeightGridView gridView;
        public ImageView imageView;
        public TextView moreView;
        private VideoColumnListAdapter gridAdapter;
        /**
         * children holds every child of the bound item. collapsedChildren holds its first six and
         * is only rebuilt when there are more than six.
         */
        private List<VideoColumnItem> children;
        private List<VideoColumnItem> collapsedChildren;
        private com.bumptech.glide.request.RequestOptions glideOptions;

        public ChannelGridViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            gridView = (FixHeightGridView) view.findViewById(R.id.fhgv);
            imageView = (ImageView) view.findViewById(R.id.iv_channel_pic);
            moreView = (TextView) view.findViewById(R.id.tv_more);
            // The banner is one eighth of the screen width tall. On a 1080-pixel-wide screen the
            // image is requested at 1080 by 135 and the view is set 135 pixels high, so the image
            // fills it.
            int screenWidth = ScreenUtils.getScreenWidth(context);
            glideOptions = new com.bumptech.glide.request.RequestOptions();
            glideOptions.override(screenWidth, screenWidth / 8);
            glideOptions.transform(AppConfig.getSignature());
            imageView.getLayoutParams().height = screenWidth / 8;
            // One grid adapter lives for the holder's lifetime, and binding and the toggle only
            // swap its item list.
            gridAdapter = new VideoColumnListAdapter();
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // A null child list or a position past its end ignores the tap. Because the
                    // collapsed list is the first six children, a grid position indexes children
                    // the same way in both states.
                    if(children == null || children.size() <= position){
                        return;
                    }
                    final VideoColumnItem item = children.get(position);
                    // Content type 1 opens the H5 screen at the item's target URL with sharing
                    // hidden. Any other value opens the channel detail screen with the special and
                    // channel ids. Both screens are started by class name through
                    // ActivityNavigator.
                    Bundle bundle;
                    //0：专题  1：H5（由类型来控制）
                    if(item.getChannelContentType() != 1){
                        bundle = new Bundle();
                        bundle.putString("specialId", item.getSpecialId());
                        bundle.putString("channelId", item.getId());
                        ActivityNavigator.startActivity(context, "com.mivefen.bm_home.activity.VideoSubjectChannelDetailActivity", bundle);
                    }else{
                        bundle = new Bundle();
                        bundle.putString("url",item.getChannelContentTarget());
                        bundle.putBoolean("isShowShare", false);
                        ActivityNavigator.startActivity(context, "com.mivefen.main_activity.SimpleH5Activity", bundle);
                    }
                }
            });
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The view's selected state records whether the full list is showing. Tapping
                    // while selected collapses back to six; tapping otherwise shows all children
                    // and labels the view 收起.
                    boolean selected = moreView.isSelected();
                    if (selected) {
                        moreView.setText("更多");
                        gridAdapter.setItems(collapsedChildren);
                    } else {
                        moreView.setText("收起");
                        gridAdapter.setItems(children);
                    }
                    moreView.setSelected(!selected);
                }
            });
        }

        @Override
        public void bindData(VideoColumnItem item) {
            // A null item or child list clears the previous children, so a recycled row shows an
            // empty grid.
            if(item != null && item.getChild() != null){
                children = item.getChild();
                // More than six children show only the first six plus the toggle; for 10 children
                // the grid shows indexes 0 to 5 until expanded. Six or fewer show all and hide the
                // toggle.
                if (children.size() > 6) {
                    collapsedChildren = new ArrayList<>();
                    for (int i = 0; i < 6; i++) {
                        collapsedChildren.add(children.get(i));
                    }
                    gridAdapter.setItems(collapsedChildren);
                    moreView.setText("展开");
                    moreView.setVisibility(View.VISIBLE);
                } else {
                    gridAdapter.setItems(children);
                    moreView.setVisibility(View.GONE);
                }
            } else {
                children = null;
                collapsedChildren = null;
                gridAdapter.setItems(new ArrayList<VideoColumnItem>());
                moreView.setVisibility(View.GONE);
            }
            // Clearing the selected state matches the list just set, so a recycled row never
            // starts in the expanded state.
            moreView.setSelected(false);
            ImageLoader2.load(itemView.getContext(), item.getAdPic()).apply(glideOptions).into(imageView);
        }
    }

    public static class ImageViewHolder extends BaseViewHolder<VideoColumnItem> {
        private ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv);
        }

        @Override
        public void bindData(VideoColumnItem item) {
            // Unlike the grid banner, no size override or transformation is applied here.
            ImageLoader2.load(context, item.getAdPic()).into(imageView);
        }
    }

    /**
     * 推荐位
     */
    public static class RecommendationViewHolder extends BaseViewHolder<VideoColumnItem> {
        private RecommendationLayout recommendationLayout;

        public RecommendationViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            recommendationLayout = (RecommendationLayout) view.findViewById(R.id.rl_recommendation);
        }

        @Override
        public void bindData(VideoColumnItem item) {
            // The item's whole recommendation list is handed to RecommendationLayout, which draws
            // it.
            recommendationLayout.setData(item.getRecommendList());
        }
    }
}
