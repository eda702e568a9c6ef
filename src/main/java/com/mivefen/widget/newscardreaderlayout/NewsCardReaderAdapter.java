/*
 * Picks a card holder for each ChangShaNewsItem by the template number from
 * getShowMutiPicInClientList. Every type inflates the same item_news_card layout, and the holder
 * subclass fills it. Every holder created is kept in holders, so the setHolder methods can pass a
 * value to all of them. The last fly-card holder is kept separately for setSpecialItemState. A
 * click on a card opens the item through NewsNavigator unless its fly-card show type is one of the
 * excluded ones.
 */
package com.mivefen.widget.newscardreaderlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;
import com.mivefen.widget.newscardreaderlayout.holder.FlyCardHolder;
import com.mivefen.widget.newscardreaderlayout.holder.ImageNewsCardHolder;
import com.mivefen.widget.newscardreaderlayout.holder.CompactVideoNewsHolder;
import com.mivefen.widget.newscardreaderlayout.holder.NewsCardHolder;
import com.mivefen.widget.newscardreaderlayout.holder.SingleImageNewsHolder;
import com.mivefen.widget.newscardreaderlayout.holder.TextNewsCardHolder;
import com.mivefen.widget.newscardreaderlayout.holder.VideoNewsCardHolder;

import java.util.ArrayList;
import java.util.List;

import listener.SafeClickListener;

public class NewsCardReaderAdapter extends SimpleListAdapter<NewsCardHolder> {

    /**
     * holders gains one entry per onCreateViewHolder call and is not cleared here. Holders that
     * are off screen or waiting for reuse keep receiving every broadcast.
     */
    protected List<NewsCardHolder> holders = new ArrayList<>();

    public NewsCardHolder currentHolder;
    /**
     * Only the most recently created fly-card holder is kept, and a later one replaces it.
     */
    public  FlyCardHolder specialHolder;

    @Override
    public int getItemViewType(int position) {
        // An empty list or an item of another class falls through to view type 0, the image card.
        if (items != null && items.size() > 0 && items.get(position) instanceof ChangShaNewsItem) {
            //  会根据模板类型进行返回
            return ((ChangShaNewsItem) items.get(position)).getShowMutiPicInClientList();
        }
        return 0;
    }

    private NewsCardHolder.ActionListener itemListener;

    @Override
    public void onBindViewHolder(@NonNull NewsCardHolder holder, int position) {
        // Items are cast to ChangShaNewsItem here, so any other item type throws
        // ClassCastException at bind time.
        holder.onItemBound(position, (ChangShaNewsItem) items.get(position));
        holder.rootLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (items != null) {
                    // position is captured when the row is bound, so a click reads whatever item
                    // sits at that index then.
                    ChangShaNewsItem newsItem = (ChangShaNewsItem) items.get(position);
                    int digitalReadingType = newsItem.getDocumentNewsFlyCardShowType();
                    // This switches on the fly-card show type, which is a different field from the
                    // view type. Types 8, 11 and 99997 to 99999 ignore the click, and every other
                    // type opens the news item.
                    switch (digitalReadingType) {
                        case 99997:
                        case 99999:
                        case 99998:
                        case 11:
                        case 8:
                            //  这些卡片类型点击时不打开新闻
                            break;
                        default:
                            NewsNavigator.openNewsItem(holder.itemView.getContext(), newsItem);
                            break;
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public NewsCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_card, parent, false);
        NewsCardHolder holder;
        // Type 2 gives a single-image card, 3 text, 8 compact video and 11 video. Types 99997 to
        // 99999 give a fly card, and 0 or any unknown number gives the image card.
        switch (viewType) {
            case 2:
                holder = new SingleImageNewsHolder(root);
                break;
            case 3:
                holder = new TextNewsCardHolder(root);
                break;
            case 8:
                holder = new CompactVideoNewsHolder(root);
                break;
            case 11:
                holder = new VideoNewsCardHolder(root);
                break;
            case 99997:
            case 99999:
            case 99998:
                holder = new FlyCardHolder(root);
                specialHolder = (FlyCardHolder) holder;
                break;
            case 0:
            default:
                holder = new ImageNewsCardHolder(root);
                break;
        }
        // The listener is handed over only here, so setItemListener must be called before holders
        // are created to reach them.
        if (itemListener != null) {
            holder.setListener(itemListener);
        }
        holders.add(holder);
        return holder;
    }

    /**
     * Passes mode to onDetached on every holder ever created, including ones not on screen.
     */
    public void setHolderMode(int mode) {
        for (int t = 0; t < holders.size(); t++) {
            holders.get(t).onDetached(mode);
        }
    }

    /**
     * Passes state to onHidden on every created holder.
     */
    public void setHolderState(int state) {
        for (int t = 0; t < holders.size(); t++) {
            holders.get(t).onHidden(state);
        }
    }

    /**
     * Passes style to onPlay on every created holder.
     */
    public void setHolderStyle(int style) {
        for (int t = 0; t < holders.size(); t++) {
            holders.get(t).onPlay(style);
        }
    }

    /**
     * Passes color to onAttach on every created holder.
     */
    public void setHolderColor(int color) {
        for (int t = 0; t < holders.size(); t++) {
            holders.get(t).onAttach(color);
        }
    }

    public void setItemListener(NewsCardHolder.ActionListener l) {
        itemListener = l;
    }

    /**
     * Does nothing until a fly-card holder has been created. After that it reaches only the latest
     * one.
     */
    public void setSpecialItemState(int state) {
        if (specialHolder != null) {
            specialHolder.showLayoutForType(state);
        }
    }
}
