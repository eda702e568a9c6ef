/*
 * Shows live-room news items of several layouts in one list. getItemViewType turns each bean's
 * type and its swiper item count into a view type through TypeCodes.normalizeType.
 * onCreateViewHolder maps that view type to a layout and a BaseNewsHolder subclass, and
 * onBindViewHolder passes the bean to that holder. A row's position travels from binding to the
 * tap handler in the item view's tag. setItems replaces the list and redraws all rows.
 */
package com.mivefen.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.adapter.BaseRecyclerAdapter;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.tool.TypeCodes;
import com.mivefen.live.R;
import com.mivefen.widget.recycleview.NewsSwiperHolder;
import com.mivefen.widget.recycleview.NewsCoverHolder;
import com.mivefen.widget.recycleview.HiddenNewsHolder;
import com.mivefen.widget.recycleview.TopicCoverHolder;
import com.mivefen.widget.recycleview.SwiperItemHolder;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.recycleview.NewsTagsCoverGalleryHolder;
import com.mivefen.widget.recycleview.NewsTagsGalleryHolder;
import com.mivefen.widget.recycleview.NewsTagsCoverHolder;
import com.mivefen.widget.recycleview.NewsImageTextHolder;

import java.util.List;

/**
 * describe：直播间新闻adapter
 *
 */

public class NewsMultiTypeAdapter extends BaseRecyclerAdapter {

    private List<NewsItemBean> items;
    private ResultCallback<NewsItemBean> itemClickListener;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The swiper count is passed only for a non-null, non-empty list. For example, an item
        // with 3 swiper beans gives normalizeType(type, 3), while a null or empty list gives
        // normalizeType(type, 0).
        if (items.get(position).getSwiperItemBeans() != null && items.get(position).getSwiperItemBeans() != null && items.get(position).getSwiperItemBeans().size() > 0) {
            type = TypeCodes.normalizeType(items.get(position).getType(), items.get(position).getSwiperItemBeans().size());
        } else {
            type = TypeCodes.normalizeType(items.get(position).getType(), 0);
        }
        return type;
    }

    public void setItems(List<NewsItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ResultCallback<NewsItemBean> listener) {
        itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The handler is attached only when a listener is set before binding, so rows bound
        // earlier stay without one.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the position from this row's latest bind, set below. A row
                    // last bound at position 4 reports items.get(4).
                    int adapterPosition = (Integer) v.getTag();
                    if (-1 != adapterPosition) {
                        itemClickListener.onResult(NewsMultiTypeAdapter.this.items.get(adapterPosition));
                    }
                }
            });
        }
        // The tag is set on every bind, whether or not a listener exists, so a recycled view never
        // keeps the position of its previous row.
        holder.itemView.setTag(position);
        /** 使用自定义的 holder */
        NewsItemBean itemBean = items.get(position);
        // Each bind writes the bean's date into its create time, changing the shared bean before
        // the holder reads it.
        itemBean.setCreateTime(itemBean.getDate());
        // The cast holds because every branch of onCreateViewHolder builds a BaseNewsHolder
        // subclass.
        BaseNewsHolder baseNewsHolder = (BaseNewsHolder) holder;
        baseNewsHolder.bind(itemBean);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseNewsHolder holder;
        View view;

        // View types 1, 5 and 9 share one layout and holder. Any type without a case of its own
        // falls to the hidden_news_item layout and HiddenNewsHolder.
        switch (viewType) {
            case 16:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_cover_item, parent, false);
                holder = new TopicCoverHolder(view);
                break;
            case 7:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.swiper_item, parent, false);
                holder = new SwiperItemHolder(view);
                break;
            case 8:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_image_text_item, parent, false);
                holder = new NewsImageTextHolder(view);
                break;
            case 6:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_cover_item, parent, false);
                holder = new NewsCoverHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_tags_cover_gallery_item, parent, false);
                holder = new NewsTagsCoverGalleryHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_tags_cover_gallery_item, parent, false);
                holder = new NewsTagsCoverGalleryHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_tags_cover_item, parent, false);
                holder = new NewsTagsCoverHolder(view);
                break;

            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_tags_gallery_item, parent, false);
                holder = new NewsTagsGalleryHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_swiper_item, parent, false);
                holder = new NewsSwiperHolder(view);
                break;
            case 9:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.news_tags_cover_gallery_item, parent, false);
                holder = new NewsTagsCoverGalleryHolder(view);
                break;

            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.hidden_news_item, parent, false);
                holder = new HiddenNewsHolder(view);
                break;
        }

        /** 禁用播放器 */
        holder.setPlayable(false);

        /** 配置封面图参数 */
        holder.setCoverOptions(coverOptions);
        // The placeholder and avatar options, like the cover options above, come from the base
        // adapter and are applied once to each created holder rather than on each bind.
        holder.setPlaceholderOptions(placeholderOptions);
        holder.setAvatarOptions(avatarOptions);

        return holder;
    }


}
