/*
 * Adapter that inflates one news row per item, binds a ChangShaNewsItem into each
 * ChangShaNewsViewHolder, and opens the item on tap. Its items list, held by SimpleListAdapter, is
 * filled through setItems by ChangShaCurrentAffairsLayout.
 */
package com.mivefen.widget.currentaffairslayout.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;
import listener.SafeClickListener;

public class ChangShaNewsAdapter extends SimpleListAdapter<ChangShaNewsViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull ChangShaNewsViewHolder holder, int position) {
        // A new click listener is set on every bind, replacing the one from the holder's previous
        // item. The casts require every entry in items to be a ChangShaNewsItem.
        holder.itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // This is the interfacetoolkit NewsNavigator, not the base.tool one used by the
                // layout's openNews.
                NewsNavigator.openNewsItem(view.getContext(), (ChangShaNewsItem) items.get(position));
            }
        });
        holder.bindData((ChangShaNewsItem) items.get(position));
    }

    @NonNull
    @Override
    public ChangShaNewsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_changsha_news, parent, false);
        return new ChangShaNewsViewHolder(itemView);
    }
}
