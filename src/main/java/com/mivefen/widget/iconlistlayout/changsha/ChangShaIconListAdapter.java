/*
 * Adapts a list of ChangShaFoShanRedItem entries to a RecyclerView, reusing the item_icon_list row
 * layout of the general icon list but binding through ChangShaIconListViewHolder.
 */
package com.mivefen.widget.iconlistlayout.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaFoShanRedItem;
import com.mivefen.widget.R;

public class ChangShaIconListAdapter extends SimpleListAdapter<ChangShaIconListViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull ChangShaIconListViewHolder changShaIconListViewHolder, int i) {
        // Items are stored untyped in the base adapter, so an element of any other type makes this
        // cast throw ClassCastException.
        changShaIconListViewHolder.bindData((ChangShaFoShanRedItem) items.get(i));
    }

    @NonNull
    @Override
    public ChangShaIconListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_icon_list, parent, false);
        return new ChangShaIconListViewHolder(view);
    }
}
