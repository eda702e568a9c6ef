/*
 * Adapter for a list of columns. Each row inflates item_changsha_subject and hands its
 * ChangShaSubjectDetailColumnBean to ChangShaSubjectViewHolder, whose embedded current-affairs
 * widget renders it.
 */
package com.mivefen.widget.currentaffairslayout.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.interfacetoolkit.model.subject.ChangShaSubjectDetailColumnBean;
import com.mivefen.widget.R;

public class ChangShaSubjectAdapter extends SimpleListAdapter<ChangShaSubjectViewHolder> {
    @Override
    public void onBindViewHolder(@NonNull ChangShaSubjectViewHolder holder, int position) {
        // Binds through onItemBound with the position. The cast requires each entry in items to be
        // a column bean.
        holder.onItemBound(position, (ChangShaSubjectDetailColumnBean) items.get(position));
    }

    @NonNull
    @Override
    public ChangShaSubjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_changsha_subject, parent, false);
        return new ChangShaSubjectViewHolder(itemView);
    }
}
