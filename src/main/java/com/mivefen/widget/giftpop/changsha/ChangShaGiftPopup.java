/*
 * Popup that lists the gifts in AppConstants.changShaLiveGiftList in a horizontal row. It mirrors
 * the LiveGift popup: initData finds the recycler view, adds edge spacing, sets a horizontal
 * layout manager and fills a new ChangShaGiftAdapter. It returns true from shouldDismissOnTouch.
 */
package com.mivefen.widget.giftpop.changsha;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.AppConstants;
import com.mivefen.base.BasePopupWindow;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.HorizontalEdgeSpaceDecoration;

public class ChangShaGiftPopup extends BasePopupWindow {
    private RecyclerView recyclerView;
    private ChangShaGiftAdapter adapter;
    private ChangShaGiftAdapter.ChangShaGiftClickListener listener;

    public ChangShaGiftPopup(Context context,ChangShaGiftAdapter.ChangShaGiftClickListener listener) {
        super(context);
        this.listener = listener;
        // The click listener only reaches the adapter here when both are non-null, and the adapter
        // field is set only inside initData.
        if (this.listener != null) {
            if (this.adapter != null) {
                this.adapter.setClickListener(this.listener);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_gift;
    }

    @Override
    protected void initData() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // The float pixel dimension is truncated to an int, so 8.5 becomes 8.
        recyclerView.addItemDecoration(new HorizontalEdgeSpaceDecoration((int) context.getResources().getDimension(R.dimen.item_spacing)));
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ChangShaGiftAdapter();
        recyclerView.setAdapter(adapter);
        // The row's contents come from the shared AppConstants.changShaLiveGiftList.
        adapter.setItems(AppConstants.changShaLiveGiftList);


    }

    @Override
    protected boolean shouldDismissOnTouch() {
        // Opts into the base popup's dismiss-on-touch behaviour.
        return true;
    }
}
