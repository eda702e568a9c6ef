/*
 * Binds inherited items, treated as news beans, to media card rows; clicking a row opens that news
 * item through NewsNavigator according to its type.
 */
package com.mivefen.widget.recycleview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.RangeInsertAdapter;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.NewsMediaCardHolder;

/**
 * 新闻适配器
 */

public class NewsItemAdapter extends RangeInsertAdapter<NewsMediaCardHolder> {

    private ResultCallback<NewsItemBean> itemListener;

    @NonNull
    @Override
    public NewsMediaCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the card root's layout parameters are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_news_media_card, null);
        NewsMediaCardHolder holder = new NewsMediaCardHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final NewsMediaCardHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set during the latest bind; -1 is ignored, and
                // the item is looked up in items at click time.
                int position = (Integer) v.getTag();
                if (-1 != position) {
                    NewsNavigator.openNewsItemByType(holder.itemView.getContext() ,(NewsItemBean) items.get(position));
                }
            }
        });
        holder.itemView.setTag(position);
        // Items must be NewsItemBean instances, since each is cast before binding.
        holder.bindData((NewsItemBean) items.get(position));
    }

    public void setItemListener(ResultCallback<NewsItemBean> itemListener) {
        this.itemListener = itemListener;
    }

}
