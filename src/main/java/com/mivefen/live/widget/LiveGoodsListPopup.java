/*
 * Keeps the tab index and live data for a LiveVerticalGoodsListPopFragment and opens it through
 * GoodsListDialog, building a new fragment on every showAtLocation call. The data is handed over
 * in the dialog's shown callback. The values passed are therefore those held when the fragment's
 * view is created, not when showAtLocation was called.
 */
package com.mivefen.live.widget;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mivefen.base.model.LiveDetailInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.live.fragment.LiveVerticalGoodsListPopFragment;

/**
 * Bottom pop of a vertical live room with the goods tabs of the live
 * (LiveVerticalGoodsListPopFragment).
 */
public class LiveGoodsListPopup {

    /**
     * Must be a FragmentActivity, because showAtLocation casts it.
     */
    private final Context context;
    private LiveDetailInfo liveDetail;
    private NewsItemBean newsItem;
    private int tabIndex;

    public LiveGoodsListPopup(Context context) {
        this.context = context;
    }

    public void setData(int tabIndex, LiveDetailInfo liveDetail, NewsItemBean newsItem) {
        this.tabIndex = tabIndex;
        this.liveDetail = liveDetail;
        this.newsItem = newsItem;
    }

    /**
     * Affects only the next showAtLocation; a dialog that is already open keeps its tab.
     */
    public void selectGoods(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        final LiveVerticalGoodsListPopFragment fragment = new LiveVerticalGoodsListPopFragment();
        GoodsListDialog.show((FragmentActivity) context, fragment, gravity, new Runnable() {
            @Override
            public void run() {
                // Runs once the fragment's view exists, so showDetail can work with its views.
                fragment.showDetail(tabIndex, liveDetail, newsItem);
            }
        });
    }
}
