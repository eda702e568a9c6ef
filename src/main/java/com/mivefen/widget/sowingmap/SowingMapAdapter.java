/*
 * Feeds a list of news items into RecyclerView cards, creating one SowingMapViewHolder per card.
 * The adapter's show-source flag is copied into each holder right before its item is bound.
 */
package com.mivefen.widget.sowingmap;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.R;

import java.util.List;

public class SowingMapAdapter extends RecyclerView.Adapter<SowingMapViewHolder> {

    private List<NewsItemBean> items;
    private boolean showNewsUser = true;

    @Override
    public int getItemCount() {
        // A list that was never set yields zero items, so no bind runs against a null list.
        return this.items == null ? 0 : items.size();
    }

    /**
     * 是否在该组件展示稿件来源用户昵称
     */
    public boolean getShowNewsUser() {
        return showNewsUser;
    }

    @Override
    public void onBindViewHolder(@NonNull SowingMapViewHolder sowingMapViewHolder, int i) {
        sowingMapViewHolder.setShowNewsUser(this.showNewsUser);
        // The flag is pushed first because bind passes it on to the card layout together with the
        // data.
        sowingMapViewHolder.bind(items.get(i));
    }

    @NonNull
    @Override
    public SowingMapViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Inflated with no parent, so the root's layout_ attributes from XML are not turned into
        // layout params.
        View itemLayout = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sowing_map,null);
        return new SowingMapViewHolder(itemLayout);
    }

    public void setItems(List<NewsItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 设置是否在该组件展示稿件来源用户昵称
     */
    public void setShowNewsUser(boolean showNewsUser) {
        // Bound cards are not refreshed; the new value reaches a card only when it is next bound.
        this.showNewsUser = showNewsUser;
    }
}
