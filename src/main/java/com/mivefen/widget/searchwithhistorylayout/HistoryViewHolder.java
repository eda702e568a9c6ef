/*
 * Shows one history keyword with a delete icon. Taps on the row or the icon are reported, with the
 * row's bound position, to the listener that the adapter sets.
 */
package com.mivefen.widget.searchwithhistorylayout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.widget.R;

import listener.SafeClickListener;

public class HistoryViewHolder extends BaseViewHolder<String> {

    private TextView titleText;

    private ImageView deleteIcon;

    private String keyword = "";

    private SearchHistoryLayout.HistoryItemListener listener;

    public HistoryViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        titleText = (TextView) itemView.findViewById(R.id.tv_history);
        deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
        // Reports the keyword stored at the last bind, not the view's current text, together with
        // the position kept by onItemBound.
        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onItemClick(viewType, keyword);
                }
            }
        });
        // Reports only the position, so the owner must look up and remove the entry itself.
        deleteIcon.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onItemRemove(viewType);
                }
            }
        });
    }

    @Override
    public void onItemBound(int position, String s) {
        bindData(s);
        // The inherited viewType field holds the adapter position here. Both click handlers read
        // it, so it must be refreshed on every bind.
        viewType = position;
    }

    @Override
    public void bindData(String data) {
        keyword = data;
        titleText.setText(data);
    }

    public void setListener(SearchHistoryLayout.HistoryItemListener listener) {
        this.listener = listener;
    }
}
