/*
 * Feeds a list of address strings to an AdapterView, one text row each. It uses the convertView
 * and tag-holder pattern, so reused rows skip inflation and the findViewById lookup. The list
 * given to the constructor is kept by reference and must not be null, since getCount reads its
 * size directly.
 */
package com.mivefen.bm_me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivefen.R;

import java.util.List;

public class LocationAdapter extends BaseAdapter {
    private Context context;
    private List<String> addresses;

    public LocationAdapter(Context context, List<String> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        // A row is inflated only when there is no view to reuse. The holder is stored as the
        // view's tag, so a later call that gets this convertView back can cast it out again.
        if (null == convertView) {
            holder = new AddressViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_location, null);
            holder.addressNameView = convertView.findViewById(R.id.tv_address_name);
            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }
        holder.addressNameView.setText(addresses.get(position));
        return convertView;
    }

    class AddressViewHolder {
        private TextView addressNameView;
    }
}
