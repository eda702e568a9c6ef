/*
 * Wraps a MarqueeView that fills this frame, feeding it the titles of ChangShaNewsItem objects and
 * keeping the items in the same order. A tap reports a position that indexes the item list, and
 * NewsNavigator.openNewsItem opens that item. The two lists must therefore stay aligned, which
 * setData ensures by rebuilding both together.
 */
package com.mivefen.widget.newsflash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * News flash row of the Changsha feed: the flash titles flip one after another; a tap opens the
 * shown news.
 */
public class ChangShaNewsFlashLayout extends FrameLayout {
    private final MarqueeView marqueeView;
    /**
     * Index i holds the item whose title is the i-th view in the marquee.
     */
    private final List<ChangShaNewsItem> items = new ArrayList<>();

    public ChangShaNewsFlashLayout(Context context) {
        this(context, null);
    }

    public ChangShaNewsFlashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        marqueeView = new MarqueeView(context);
        addView(marqueeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                NewsNavigator.openNewsItem(getContext(), items.get(position));
            }
        });
    }

    public void setData(List<ChangShaNewsItem> flashes) {
        items.clear();
        // A copy is kept, so later changes to the caller's list do not shift click positions. A
        // null list throws here.
        items.addAll(flashes);
        List<String> titles = new ArrayList<>();
        for (ChangShaNewsItem item : flashes) {
            titles.add(item.getDocumentNewsTitle());
        }
        marqueeView.setData(titles);
    }
}
