/*
 * Fills an AdapterView with recommended items, each row showing a title, an author name, a
 * relative time, a comment count, a cover and an avatar image loaded by Universal Image Loader.
 * The mode chosen at construction decides for every row whether the video marker is shown. Image
 * options and the loader are set up on each getView call before the images are requested.
 */
package com.mivefen.bm_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.mivefen.R;
import com.mivefen.base.model.MulitipType;
import com.mivefen.base.model.databean.innerbean.RecommendListBean;
import com.mivefen.base.tool.TimeFormatter2;

import java.util.List;

/**
 *     desc   : 推荐列表的适配器
 */
public class RecommendAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null, because getCount and getView read it without a check.
     */
    private List<RecommendListBean> items;
    /**
     * 展示类型（图文 / 视频）
     */
    private int mode;

    public RecommendAdapter(Context context, List<RecommendListBean> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;

    }

    private DisplayImageOptions displayOptions;
    private ImageLoader imageLoader;

    /**
     * Both an empty URI and a failed load show the same placeholder drawable. Images skip the
     * memory cache but are cached on disk, and they are decoded at a power-of-two subsample of
     * their size.
     */
    private void initImageOptions() {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_erroe)
                .showImageOnFail(R.mipmap.ic_erroe)
                .cacheInMemory(false)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        // getInstance returns the library's shared loader, which must have been initialised
        // elsewhere before displayImage is called.
        imageLoader = ImageLoader.getInstance();
    }


    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // This must run before the displayImage calls below, since it is what assigns imageLoader
        // and displayOptions; without it the first row would call displayImage on a null loader.
        initImageOptions();
        RecommendViewHolder recommendViewHolder;
        if (view == null) {
            recommendViewHolder = new RecommendViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_hom_new_detaile_photo_video_now, null);

            recommendViewHolder.coverImageView = (ImageView) view.findViewById(R.id.iv_img);
            recommendViewHolder.avatarView = (ImageView) view.findViewById(R.id.iv_head);
            recommendViewHolder.videoIconView = (ImageView) view.findViewById(R.id.iv_video);
            recommendViewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
            recommendViewHolder.timeView = (TextView) view.findViewById(R.id.tv_time);
            recommendViewHolder.commentView = (TextView) view.findViewById(R.id.tv_comment);
            recommendViewHolder.nameView = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(recommendViewHolder);
        } else {
            recommendViewHolder = (RecommendViewHolder) view.getTag();
        }

        // Any mode other than photoText or video leaves the marker's visibility as the layout or
        // the recycled row last had it.
        if (mode == MulitipType.photoText) {
            recommendViewHolder.videoIconView.setVisibility(View.GONE);
        } else if (mode == MulitipType.video) {
            recommendViewHolder.videoIconView.setVisibility(View.VISIBLE);

        }

        recommendViewHolder.titleView.setText(items.get(position).getName());
        recommendViewHolder.nameView.setText(items.get(position).getNewUserName());
        String time = TimeFormatter2.formatRelativeOrDate(items.get(position).getCreateTime());

        recommendViewHolder.timeView.setText(time);
        // Concatenating with an empty string hands setText a String; an int passed to setText is
        // instead looked up as a string resource id.
        recommendViewHolder.commentView.setText(items.get(position).getCommentCount()+"");
        //加载图片
        imageLoader.displayImage(items.get(position).getCoverImage(), recommendViewHolder.coverImageView, displayOptions);
        imageLoader.displayImage(items.get(position).getNewUserAvatar(), recommendViewHolder.avatarView, displayOptions);
        return view;
    }

    class RecommendViewHolder {
        //封面
        private ImageView coverImageView;
        //头像
        private ImageView avatarView;
        //视频
        private ImageView videoIconView;
        //标题
        private TextView titleView;
        //时间
        private TextView timeView;
        //评论数
        private TextView commentView;
        //姓名
        private TextView nameView;
    }
}
