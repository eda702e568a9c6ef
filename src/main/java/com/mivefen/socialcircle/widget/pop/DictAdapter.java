/*
 * Adapter for the list of report reasons. Each row gets its item and position, then the adapter's
 * current keyword and popup, so a tap can report against that keyword and close the popup.
 */
package com.mivefen.socialcircle.widget.pop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictData;

public class DictAdapter extends SimpleListAdapter<DictViewHolder> {
    /**
     * Starts empty, and holders ignore taps until a non-empty keyword is set.
     */
    private String keyword = "";
    private PopupWindow popupWindow;

    public String getKeyword() {
        return keyword;
    }

    @Override
    public void onBindViewHolder(@NonNull DictViewHolder holder, int position) {
        holder.onItemBound(position, (CirDictData) items.get(position));
        // The keyword and popup are pushed on every bind, so rows bound after setKeyword pick up
        // the new value.
        holder.setKeyword(keyword);
        holder.setPopupWindow(popupWindow);
    }

    @NonNull
    @Override
    public DictViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_report_dict, parent, false);
        return new DictViewHolder(rootView);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

}
