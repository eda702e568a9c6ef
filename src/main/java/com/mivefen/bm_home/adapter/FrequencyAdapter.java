/*
 * Lists channel categories for an AdapterView, one item_channel row per entry showing the entry's
 * name.
 */
package com.mivefen.bm_home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivefen.R;
import com.mivefen.base.model.databean.innerbean.FrequencyCategoryListBean;

import java.util.List;

/**
 *     desc   : 频道列表的适配器
 */
public class FrequencyAdapter extends BaseAdapter {
    /**
     * Must be non-null, because getCount and getView read it without a check.
     */
    private List<FrequencyCategoryListBean> items;
    private Context context;

    public FrequencyAdapter(Context context, List<FrequencyCategoryListBean> items) {
        this.context = context;
        this.items = items;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids change when entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FrequencyViewHolder frequencyViewHolder;
        // A new row is inflated only when no recycled view is offered. Its TextView is kept in a
        // holder stored as the view's tag, so reuse skips findViewById.
        if(view == null){
            frequencyViewHolder = new FrequencyViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_channel, null);
            frequencyViewHolder.nameView = (TextView) view.findViewById(R.id.tv_channel);
            view.setTag(frequencyViewHolder);
        }else {
            frequencyViewHolder = (FrequencyViewHolder) view.getTag();
        }
        frequencyViewHolder.nameView.setText(items.get(position).getName());
        return view;
    }

    class FrequencyViewHolder{
        private TextView nameView;
    }
}
