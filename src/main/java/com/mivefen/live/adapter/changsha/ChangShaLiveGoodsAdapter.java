/*
 * Binds goods entries from the base adapter's item list into goods rows and, if a callback is set,
 * sends the tapped entry back through it.
 */
package com.mivefen.live.adapter.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.ResultCallback;
import com.mivefen.base.SimpleListAdapter;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveGoodsAndCJItemBean;
import com.mivefen.live.R;
import com.mivefen.live.viewholder.changsha.ChangShaLiveGoodsViewHolder;

public class ChangShaLiveGoodsAdapter extends SimpleListAdapter<ChangShaLiveGoodsViewHolder>{

    private ResultCallback<ChangShaLiveGoodsAndCJItemBean> clickListener;
    @Override
    public void onBindViewHolder(@NonNull ChangShaLiveGoodsViewHolder holder, final int position) {
        // The base class list is untyped here, so each entry is cast; a non-goods entry would fail
        // at this cast.
        final ChangShaLiveGoodsAndCJItemBean goods = (ChangShaLiveGoodsAndCJItemBean) items.get(position);
        holder.bindData(goods);
        // The click handler is attached only while a callback exists, so set the callback before
        // rows are bound or earlier rows stay without a handler until they rebind.
        if(clickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the list again when tapped, using the position captured at bind time,
                    // so it returns whatever entry sits there then.
                    clickListener.onResult((ChangShaLiveGoodsAndCJItemBean) ChangShaLiveGoodsAdapter.this.items.get(position));
                }
            });
        }
    }

    @NonNull
    @Override
    public ChangShaLiveGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_changsha_live_goods, null);
        return new ChangShaLiveGoodsViewHolder(view);
    }

    public void setOnItemClickListener(ResultCallback<ChangShaLiveGoodsAndCJItemBean> clickListener){
        this.clickListener = clickListener;
    }
}
