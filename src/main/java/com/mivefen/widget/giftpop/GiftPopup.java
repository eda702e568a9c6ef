/*
 * Popup that shows the gifts in AppConstants.liveGiftList as one horizontal row. initData finds
 * the recycler view, adds edge spacing, sets a horizontal layout manager and fills a new
 * GiftPopAdapter. getLayoutId names the popup layout, and shouldDismissOnTouch opts into dismissal
 * by touch.
 */
package com.mivefen.widget.giftpop;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.AppConstants;
import com.mivefen.base.BasePopupWindow;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.HorizontalEdgeSpaceDecoration;

public class GiftPopup extends BasePopupWindow {
    private RecyclerView recyclerView;
    private GiftPopAdapter adapter;
    private GiftPopAdapter.GiftClickListener listener;

    public GiftPopup(Context context,GiftPopAdapter.GiftClickListener listener) {
        super(context);
        this.listener = listener;
        // The listener is handed on here only when both it and the adapter are non-null, and the
        // adapter field is assigned only in initData.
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
        // getDimension returns pixels as a float, and the cast truncates it, so 12.75 becomes 12.
        recyclerView.addItemDecoration(new HorizontalEdgeSpaceDecoration((int) context.getResources().getDimension(R.dimen.item_spacing)));
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adapter = new GiftPopAdapter();
        recyclerView.setAdapter(adapter);
        // The cells come from the shared AppConstants.liveGiftList.
        adapter.setItems(AppConstants.liveGiftList);


    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return true;
    }
}
