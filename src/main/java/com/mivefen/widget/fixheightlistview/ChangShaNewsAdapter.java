/*
 * Adapts a list of ChangShaNewsItem objects for an AdapterView. Each row uses one layout and one
 * ChangShaNewsViewHolder. setNewsList replaces the backing list and refreshes the view. getView
 * creates or reuses a holder, binds the item, and sets a click handler that opens the item through
 * NewsNavigator. The holder receives the compact flag and the image option fields inherited from
 * BaseNewsAdapter.
 */
package com.mivefen.widget.fixheightlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivefen.base.adapter.BaseNewsAdapter;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaNewsViewHolder;

import java.util.List;

public class ChangShaNewsAdapter extends BaseNewsAdapter {

    /**
     * Held by reference, so changes to the caller's list show only after the next refresh. A null
     * list counts as empty.
     */
    private List<ChangShaNewsItem> newsList;

    /**
     * The flag is stored here for the holders' auto-play setting and is also passed to the base
     * adapter.
     */
    private boolean isCompact = false;

    private Context context;

    public ChangShaNewsAdapter(Context context) {
        this(context, false);
    }

    public ChangShaNewsAdapter(Context context, boolean isCompact) {
        super(isCompact);
        this.isCompact = isCompact;
        this.context = context;
    }

    public void setNewsList(List<ChangShaNewsItem> list) {
        this.newsList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a row.
        return newsList == null ? 0 : newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position index, not the news item, and so does getItemId.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so any recycled view can be reused for any row.
        return 1000;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        BaseNewsHolder holder;

        // A new holder is configured only when the view is first inflated; recycled views keep the
        // settings they were given then.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_changsha_news, parent, false);
            holder = new ChangShaNewsViewHolder(convertView);
            holder.setAutoPlay(isCompact);
            holder.setCoverOptions(coverOptions);
            holder.setPlaceholderOptions(placeholderOptions);
            holder.setAvatarOptions(avatarOptions);
            convertView.setTag(holder);
        } else {
            holder = (BaseNewsHolder) convertView.getTag();
        }

        // Binding runs on both new and recycled views, so each row shows the item at its current
        // position.
        holder.onBindExtra(position, newsList.get(position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up again when clicked, so a list replaced since binding is
                // read at the same position.
                ChangShaNewsItem currentNews = newsList.get(position);
                NewsNavigator.openNewsItem(context, currentNews);

            }
        });
        return convertView;
    }
}
