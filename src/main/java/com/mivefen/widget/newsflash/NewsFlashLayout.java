/*
 * Mirrors the Changsha flash row but works on NewsItemBean. A full-size MarqueeView shows each
 * bean's name, and the beans are kept in the same order. A tap on a title opens the bean at the
 * reported position through NewsNavigator.openNewsItemByType.
 */
package com.mivefen.widget.newsflash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NewsNavigator;

import java.util.ArrayList;
import java.util.List;

/**
 * News flash row: the flash titles flip one after another; a tap opens the shown news.
 */
public class NewsFlashLayout extends FrameLayout {
    private final MarqueeView marqueeView;
    /**
     * Aligned with the marquee children by index and rebuilt only in setData.
     */
    private final List<NewsItemBean> items = new ArrayList<>();

    public NewsFlashLayout(Context context) {
        this(context, null);
    }

    public NewsFlashLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        marqueeView = new MarqueeView(context);
        addView(marqueeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                NewsNavigator.openNewsItemByType(getContext(), items.get(position));
            }
        });
    }

    public void setData(List<NewsItemBean> flashes) {
        items.clear();
        // Copied rather than referenced, so click positions stay tied to the titles passed to the
        // marquee below. A null list throws.
        items.addAll(flashes);
        List<String> titles = new ArrayList<>();
        for (NewsItemBean item : flashes) {
            titles.add(item.getName());
        }
        marqueeView.setData(titles);
    }
}
