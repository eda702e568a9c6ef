/*
 * Renders a feed of NewsItemBean entries in several row layouts, one for each normalized type
 * code. getItemViewType turns each item's type and its swiper entry count into a code through
 * TypeCodes.normalizeType. onCreateViewHolder builds the BaseNewsHolder subclass for that code and
 * hands it the cover, placeholder and avatar options inherited from BaseRecyclerAdapter.
 * onBindViewHolder then lets the holder fill itself through bind. Null items and codes with no
 * case go to hidden rows, and clicks and long clicks reach an OnNewsItemClickListener with the
 * item.
 */
package com.mivefen.bm_me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.adapter.BaseRecyclerAdapter;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.TypeCodes;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.recycleview.HiddenNewsHolder;
import com.mivefen.widget.recycleview.NewsCoverHolder;
import com.mivefen.widget.recycleview.NewsImageTextHolder;
import com.mivefen.widget.recycleview.NewsItemHolder;
import com.mivefen.widget.recycleview.NewsSwiperHolder;
import com.mivefen.widget.recycleview.NewsTagsCoverGalleryHolder;
import com.mivefen.widget.recycleview.NewsTagsCoverHolder;
import com.mivefen.widget.recycleview.NewsTagsGalleryHolder;
import com.mivefen.widget.recycleview.SwiperItemHolder;

import java.util.List;

public class NewsListAdapter extends BaseRecyclerAdapter {
    private List<NewsItemBean> newsItems;
    private RoundedCornersTransformation commonHelper;
    private Context context;
    private OnNewsItemClickListener onItemClickListener;

    public NewsListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return null == newsItems ? 0 : newsItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries return 0, which onCreateViewHolder sends to the hidden layout.
        if (newsItems.get(position) == null) {
            return 0;
        }
        // Only a non-empty swiper list contributes its size; a null or empty one is passed as 0.
        // For example, an item with three swiper entries calls normalizeType(type, 3).
        if (newsItems.get(position).getSwiperItemBeans() != null && null != newsItems.get(position).getSwiperItemBeans() && newsItems.get(position).getSwiperItemBeans().size() > 0) {
            return TypeCodes.normalizeType(newsItems.get(position).getType(), newsItems.get(position).getSwiperItemBeans().size());
        } else {
            return TypeCodes.normalizeType(newsItems.get(position).getType(), 0);
        }
    }

    public void setNewsItems(List<NewsItemBean> newsItems) {
        this.newsItems = newsItems;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnNewsItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (null != onItemClickListener) {
            // The click handler reads the row position from the view tag, which is set on every
            // bind below, so it follows the latest position the row was bound at.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    if (-1 != tag) {
                        onItemClickListener.onItemClick(newsItems.get(tag));
                    }
                }
            });
            // Long presses instead resolve the live adapter position, skip rows with NO_POSITION,
            // and pass both the item and its position. Returning false leaves the long press
            // unconsumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemLongClick(newsItems.get(adapterPosition), adapterPosition);
                    }
                    return false;
                }
            });
        }
        // Set on every bind, whether or not a listener exists, so the click handler's cast to int
        // finds the Integer stored here.
        holder.itemView.setTag(position);

        // Every holder from onCreateViewHolder is a BaseNewsHolder, so the cast holds; the item is
        // handed to bind as is, even when it is null.
        NewsItemBean newsItemBean = newsItems.get(position);
        ((BaseNewsHolder) holder).bind(newsItemBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseNewsHolder holder;
        // Each code picks a layout and a holder, e.g. 7 gives item_subject_type_swiper with a
        // SwiperItemHolder and 5 the live-list layout with a NewsItemHolder. Any other code, 0
        // included, gets item_gone_notype in a HiddenNewsHolder.
        switch (viewType) {
            case 7:
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_type_swiper,
                        parent, false);
                holder = new SwiperItemHolder(root);
                break;
            case 8:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_type_big_image,
                        parent, false);
                holder = new NewsImageTextHolder(root);
                break;

            case 6:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_type_advertising, parent,
                        false);
                holder = new NewsCoverHolder(root);
                break;
            case 2:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_type_photos, parent,
                        false);
                holder = new NewsTagsGalleryHolder(root);
                break;
            case 1:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_type_photo_text, parent,
                        false);
                holder = new NewsTagsCoverGalleryHolder(root);
                break;
            case 4:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_type_subject,
                        parent, false);
                holder = new NewsSwiperHolder(root);
                break;
            case 3:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject_type_video, parent,
                        false);
                holder = new NewsTagsCoverHolder(root);
                break;
            case 5:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_list_main, parent, false);
                holder = new NewsItemHolder(root);
                break;
            default:
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gone_notype, parent, false);
                holder = new HiddenNewsHolder(root);
                break;
        }
        // The image options are applied after the switch to whichever holder was built, so a new
        // case only needs to assign holder.
        holder.setCoverOptions(coverOptions);
        holder.setPlaceholderOptions(placeholderOptions);
        holder.setAvatarOptions(avatarOptions);
        return holder;
    }

    /**
     * Implemented by the host: onItemClick receives taps, and onItemLongClick receives long
     * presses together with the item's adapter position.
     */
    public interface OnNewsItemClickListener {
        void onItemClick(NewsItemBean item);

        void onItemLongClick(NewsItemBean item, int pos);
    }
}
