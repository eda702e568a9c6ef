/*
 * Holds one column row whose view contains a ChangShaCurrentAffairsLayout. Both binding routes
 * pass the column to that widget's setData, which shows or hides the widget according to the
 * column's news list.
 */
package com.mivefen.widget.currentaffairslayout.changsha;

import android.view.View;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.interfacetoolkit.model.subject.ChangShaSubjectDetailColumnBean;
import com.mivefen.widget.R;

public class ChangShaSubjectViewHolder extends BaseViewHolder<ChangShaSubjectDetailColumnBean> {
    private ChangShaCurrentAffairsLayout layout;
    public ChangShaSubjectViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        layout = itemView.findViewById(R.id.current_affairs_layout);
    }

    @Override
    public void onItemBound(int position, ChangShaSubjectDetailColumnBean data) {
        // position is not used, so the result is the same as bindData.
        layout.setData(data);
    }

    @Override
    public void bindData(ChangShaSubjectDetailColumnBean data) {
        layout.setData(data);
    }
}
