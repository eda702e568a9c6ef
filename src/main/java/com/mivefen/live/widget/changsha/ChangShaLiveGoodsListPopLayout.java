/*
 * Holds a position and the live and news data for ChangShaLiveVerticalGoodsListPopFragment, and
 * shows that fragment in a GoodsListDialog. A new fragment is built on each showAtLocation call.
 * The data reaches the fragment through showLiveData in the dialog's shown callback, using the
 * field values held at that moment.
 */
package com.mivefen.live.widget.changsha;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLive;
import com.mivefen.live.fragment.changsha.ChangShaLiveVerticalGoodsListPopFragment;
import com.mivefen.live.widget.GoodsListDialog;

/**
 * Bottom pop of a vertical live room with the goods, shop and introduction tabs of the live
 * (ChangShaLiveVerticalGoodsListPopFragment).
 */
public class ChangShaLiveGoodsListPopLayout {

    /**
     * Cast to FragmentActivity when showing, so it must be one.
     */
    private final Context context;
    private ChangShaNewsLive live;
    private NewsItemBean newsItem;
    private int position;

    public ChangShaLiveGoodsListPopLayout(Context context) {
        this.context = context;
    }

    public void bindData(int position, ChangShaNewsLive live, NewsItemBean newsItem) {
        this.position = position;
        this.live = live;
        this.newsItem = newsItem;
    }

    /**
     * Changes only what the next showAtLocation passes; a dialog that is already open is not
     * updated.
     */
    public void selectItem(int position) {
        this.position = position;
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        final ChangShaLiveVerticalGoodsListPopFragment fragment = new ChangShaLiveVerticalGoodsListPopFragment();
        GoodsListDialog.show((FragmentActivity) context, fragment, gravity, new Runnable() {
            @Override
            public void run() {
                // Runs once the fragment's view exists, so showLiveData can fill its views.
                fragment.showLiveData(position, live, newsItem);
            }
        });
    }
}
