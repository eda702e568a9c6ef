/*
 * Lists subscriptions for an AdapterView using the same item_channel row as the channel list,
 * showing each subscription's frequency category name.
 */
package com.mivefen.bm_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivefen.R;
import com.mivefen.base.model.databean.innerbean.SubscriptionListBean;

import java.util.List;

/**
 *     desc   : 这是一个频道列表的适配器
 */
public class SubscriptionAdapter extends BaseAdapter {
    /**
     * Must be non-null, because getCount and getView read it without a check.
     */
    private List<SubscriptionListBean> subscriptions;
    private Context context;

    public SubscriptionAdapter(Context context, List<SubscriptionListBean> subscriptions) {
        this.context = context;
        this.subscriptions = subscriptions;
    }


    @Override
    public int getCount() {
        return subscriptions.size();
    }

    @Override
    public Object getItem(int i) {
        return subscriptions.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ChannelViewHolder channelViewHolder;
        // Rows are inflated only when no view is recycled. The name TextView is cached in a holder
        // kept in the view's tag and rebound on each call.
        if (view == null) {
            channelViewHolder = new ChannelViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_channel, null);
            channelViewHolder.nameView = (TextView) view.findViewById(R.id.tv_channel);
            view.setTag(channelViewHolder);
        } else {
            channelViewHolder = (ChannelViewHolder) view.getTag();
        }
        channelViewHolder.nameView.setText(subscriptions.get(position).getFrequencyCategoryName());
        return view;
    }

    class ChannelViewHolder {
        private TextView nameView;
    }
}
