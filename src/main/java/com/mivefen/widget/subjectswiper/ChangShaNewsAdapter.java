/*
 * Adapts ChangShaNewsItem entries from the inherited items list into cards built from the
 * subjectSwiperItem layout and filled by ChangShaNewsViewHolder. Each bind installs a click
 * handler that records a click statistic with the item's title and then opens the item through
 * NewsNavigator.
 */
package com.mivefen.widget.subjectswiper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;

import listener.SafeClickListener;

/**
 * 长沙图片-文字类型 适配器
 */
public class ChangShaNewsAdapter extends SimpleListAdapter<ChangShaNewsViewHolder> {
    @NonNull
    @Override
    public ChangShaNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_ attributes from the XML are not applied
        // and RecyclerView gives the card its layout manager's default params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subjectSwiperItem,null);
        return new ChangShaNewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChangShaNewsViewHolder holder, int position) {
        // A new listener is set on every bind, replacing the one left from the card's previous
        // use.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View widget) {
                // Uses the holder's current adapter position so a tap after the list shifts still
                // opens the item now shown in that card; a card with no position (-1) is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Every element of items must be a ChangShaNewsItem; any other type fails this
                // cast.
                ChangShaNewsItem item = (ChangShaNewsItem) items.get(adapterPosition);
                FSMediaStatisticHelper.trackSpecialClick(holder.itemView.getContext(), item.getDocumentNewsTitle());
                NewsNavigator.openNewsItem(holder.itemView.getContext(), item);
            }
        });
        holder.bindData((ChangShaNewsItem) items.get(holder.getAdapterPosition()));
    }
}
