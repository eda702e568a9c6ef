/*
 * Shows each VideoColumnItem as a block: a full-width banner over a nested list of its child
 * channels, drawn by VideoSubjectChannelAdapter. onCreateViewHolder inflates the block and
 * BlockViewHolder, whose initView builds the banner's image options, the child list with its
 * spacing, and the toggle button; bindData then fills these for one item. A block with more than
 * six children first shows only six. The button then switches the child list between those six and
 * the full list, using its selected state to remember which one is showing.
 */
package com.mivefen.bm_home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.R;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.databean.innerbean.VideoColumnItem;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.minecommonentrylayout.item.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class VideoSubjectBlockAdapter extends SimpleListAdapter<BaseViewHolder<VideoColumnItem>> {

    @Override
    public void onBindViewHolder(
            @NonNull BaseViewHolder<VideoColumnItem> holder,
            int position) {
        // items comes from SimpleListAdapter and is cast here; all binding is left to the holder.
        VideoColumnItem item = (VideoColumnItem) items.get(position);
        holder.bindData(item);
    }

    @NonNull
    @Override
    public BaseViewHolder<VideoColumnItem> onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_video_subject_channel_list_block, parent, false);
        return new BlockViewHolder(view);
    }

    /**
     * 频道块，子频道超过6个时可展开/收起
     */
    public static class BlockViewHolder extends BaseViewHolder<VideoColumnItem> {

        /**
         * The full child list and its first-six copy are replaced on every bindData, and the
         * button's listener reads whichever pair was bound last.
         */
        private List<VideoColumnItem> childItems;

        private List<VideoColumnItem> visibleItems;

        private VideoSubjectChannelAdapter channelAdapter;

        //图片设置
        private RequestOptions imageOptions;

        public RecyclerView channelList;

        public ImageView channelPic;

        public TextView moreButton;

        public BlockViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            channelList = view.findViewById(R.id.rv);
            channelPic = view.findViewById(R.id.iv_channel_pic);

            moreButton = view.findViewById(R.id.tv_more);

            //设置图片
            imageOptions = new RequestOptions();

            /**
             * 图片占位预留节空间
             */
            int screenWidth = ScreenUtils.getScreenWidth(context);

            // The banner is sized to the full screen width at 16:9, e.g. 1080 * 9 / 16 = 607 px
            // tall.
            int height = screenWidth * 9 / 16;

            imageOptions.override(screenWidth, height);

            //圆角设置
            if (AppConfig.themeType > 0) {
                imageOptions.transform(AppConfig.getDefaultTransformation());
            }

            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            // Children are laid out one per row by the linear manager; GridSpacingItemDecoration
            // is given the normal padding and 2.
            channelList.setLayoutManager(linearLayoutManager);

            //增加分割线
            int padding =
                    (int)
                            context.getResources()
                                    .getDimension(R.dimen.main_pager_normal_padding);
            channelList.addItemDecoration(new GridSpacingItemDecoration(padding, 2));

            // One child adapter is created per holder and reused; bindData only swaps the list it
            // shows.
            channelAdapter = new VideoSubjectChannelAdapter();
            channelList.setAdapter(channelAdapter);

            moreButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Selected means the full list is showing, so a click goes back to the
                            // first six; unselected means the short list, so a click shows all.
                            boolean isSelected = moreButton.isSelected();
                            if (isSelected) {
                                moreButton.setText("更多");

                                channelAdapter.setItems(visibleItems);
                            } else {
                                moreButton.setText("收起");

                                channelAdapter.setItems(childItems);
                            }

                            // Flipped after the list is swapped so the next click goes the other
                            // way.
                            moreButton.setSelected(!isSelected);
                        }
                    });
        }

        @Override
        public void bindData(VideoColumnItem item) {

            if (item != null && item.getChild() != null) {
                childItems = item.getChild();

                // Only lists longer than six are cut, e.g. eight children show entries 0 to 5 and
                // the button appears, while six or fewer are shown whole and the button is gone.
                if (childItems.size() > 6) {

                    //先显示6个视频源
                    visibleItems = new ArrayList<>();

                    for (int i = 0; i < 6; i++) {
                        visibleItems.add(childItems.get(i));
                    }

                    channelAdapter.setItems(visibleItems);

                    moreButton.setText("展开");

                    //允许显示
                    moreButton.setVisibility(View.VISIBLE);
                } else {
                    //直接显示
                    channelAdapter.setItems(childItems);

                    //隐藏展开按钮
                    moreButton.setVisibility(View.GONE);
                }
            }

            // Reset on every bind so a recycled holder starts unselected, matching the short list
            // just set.
            moreButton.setSelected(false);

            // The banner uses the item's ad picture with the options built in initView.
            ImageLoader2.load(itemView.getContext(), item.getAdPic())
                    .apply(imageOptions)
                    .into(channelPic);
        }
    }
}
