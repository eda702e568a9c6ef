/*
 * Adapts a list of NewsItemBean objects into rows whose layout and holder depend on each item's
 * normalized type. getItemViewType maps the raw type through TypeCodes.normalizeType. getView
 * switches on that value to inflate the matching layout and holder, and any unlisted value gets a
 * hidden row. New holders get the compact auto-play flag and image options from BaseNewsAdapter,
 * then every row is bound. Clicking a row opens the news by its frequency id and raw type.
 */
package com.mivefen.widget.fixheightlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivefen.base.adapter.BaseNewsAdapter;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.TypeCodes;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.recycleview.HiddenNewsHolder;
import com.mivefen.widget.recycleview.NewsSwiperHolder;
import com.mivefen.widget.recycleview.NewsStatusHolder;
import com.mivefen.widget.recycleview.NewsTagsCoverGalleryHolder;
import com.mivefen.widget.recycleview.NewsTagsCoverHolder;
import com.mivefen.widget.recycleview.NewsTagsGalleryHolder;
import com.mivefen.widget.recycleview.TopicCoverHolder;

import java.util.List;

public class NewsItemAdapter extends BaseNewsAdapter {

    /**
     * Replaced as a whole by setNewsList. When it is null, getCount reports zero rows.
     */
    private List<NewsItemBean> newsList;

    private boolean isCompact = false;

    private Context context;

    public NewsItemAdapter(Context context) {
        this(context, false);
    }

    public NewsItemAdapter(Context context, boolean isCompact) {
        super(isCompact);
        this.isCompact = isCompact;
        this.context = context;
    }

    /**
     * Keeps the given list by reference and asks attached views to redraw.
     */
    public void setNewsList(List<NewsItemBean> list) {
        this.newsList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the bean, as getItemId does.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = newsList.get(position).getType();
        // This normalized value, not the raw type, is the case value the switch in getView uses.
        return TypeCodes.normalizeType(type, 0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        BaseNewsHolder holder;

        if (convertView == null) {
            // A holder is built only for a fresh view. A recycled view keeps the holder and layout
            // made for the type it was first inflated with.
            switch (getItemViewType(position)) {
                case 1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_tags_cover_gallery, null);
                    holder = new NewsTagsCoverGalleryHolder(convertView);
                    ((NewsTagsCoverGalleryHolder) holder).setFrequencyIdToNewsId(true);
                    break;
                case 2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_tags_gallery, null);
                    holder = new NewsTagsGalleryHolder(convertView);
                    break;
                case 3:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_tags_cover, null);
                    holder = new NewsTagsCoverHolder(convertView);
                    break;
                case 4:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_swiper, null);
                    holder = new NewsSwiperHolder(convertView);
                    break;

                case 5:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_status, null);
                    holder = new NewsStatusHolder(convertView);
                    break;
                // Uses the same layout and holder class as case 1, but inflates against the parent
                // without attaching and skips the frequency-id flag.
                case 9:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_tags_cover_gallery, parent, false);
                    holder = new NewsTagsCoverGalleryHolder(convertView);
                    break;
                case 16:
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_topic_cover, parent, false);
                    holder = new TopicCoverHolder(convertView);
                    break;
                // Any normalized type not listed above falls back to the hidden row.
                default:
                    // 什么都不显示
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_news_hidden, null);
                    holder = new HiddenNewsHolder(convertView);
                    break;
            }
            // Options are applied once per new holder, so a recycled holder keeps the options it
            // was created with.
            holder.setAutoPlay(isCompact);
            holder.setCoverOptions(coverOptions);
            holder.setPlaceholderOptions(placeholderOptions);
            holder.setAvatarOptions(avatarOptions);
            convertView.setTag(holder);
        } else {
            holder = (BaseNewsHolder) convertView.getTag();
        }

        // Runs for both new and reused views, so every row is rebound to its current item.
        holder.bind(newsList.get(position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read at click time. Navigation uses the frequency id together with
                // the raw, not normalized, type.
                NewsItemBean currentNews = newsList.get(position);
                String newsId = currentNews.getFrequencyId();
                int type = currentNews.getType();
                NewsNavigator.openNewsById(context, newsId, type);
            }
        });
        return convertView;
    }
}
