/*
 * Feeds an article detail list whose rows are chosen by each item's type: a web content row, a
 * related-items row and a share row. The adapter keeps the created web holder and its WebView for
 * outside access and registers itself as that holder's page-load listener. When the page reports
 * success, every other holder created so far gets onViewDetached, which is how the rest of the
 * list is notified once the page has loaded.
 */
package com.mivefen.widget.recycleview.newsdetail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.recycleview.newsdetail.changsha.ChangShaNewsContentHolder;
import com.mivefen.widget.recycleview.newsdetail.changsha.ChangShaNewsShareHolder;
import com.mivefen.widget.recycleview.newsdetail.changsha.ChangShaRecommendationHolder;
import com.tencent.smtt.sdk.WebView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NewsDetailAdapter extends RecyclerView.Adapter<BaseNewsHolder> implements ChangShaNewsContentHolder.PageLoadListener
{
    // 网页
    public static final int TYPE_WEB = 1;
    // 相关视频
    public static final int TYPE_VIDEO = 2;
    // 推荐
    public static final int TYPE_RECOMMEND = 3;


    /**
     * Null until setItems is called; the count and type methods treat null as an empty list.
     */
    private List<NewsDetailListBean> items;
    private WebView webView;
    private ChangShaNewsContentHolder webHolder;
    /**
     * Holds the holders created for the video and recommend types. Because it is a set, a holder
     * is notified once however often it is added. The web holder is kept separately and never put
     * here.
     */
    private Set<BaseNewsHolder> holders = new HashSet<>();

    @Override
    public int getItemCount() {
        int count;
        if (this.items == null) {
            count = 0;
        } else {
            count =  this.items.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        if (items != null && items.size() > 0) {
            // The item's own type is returned unchanged, so it must be one of the three TYPE
            // constants for onCreateViewHolder to build a holder.
            viewType = items.get(position).getType();
        } else {
            viewType = 0;
        }
        return viewType;
    }

    public WebView getWebView() {
        return this.webView;
    }

    public ChangShaNewsContentHolder getWebHolder() {
        return webHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseNewsHolder holder, int position) {
        // Each holder receives only the item's data payload, not the whole list bean.
        holder.bind(items.get(position).getData());
    }

    @NonNull
    @Override
    public BaseNewsHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        BaseNewsHolder holder = null;
        View view;
        switch (i) {
            case TYPE_WEB:
                view =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_detail_web, null);
                ChangShaNewsContentHolder contentHolder = new ChangShaNewsContentHolder(view);
                holder = contentHolder;
                // If the list ever creates a second web row, these fields point to the newest one.
                webView = contentHolder.getWebView();
                webHolder = contentHolder;
                contentHolder.setPageLoadListener(this);
                break;
            case TYPE_VIDEO: // 相关推荐
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_detail_recommendation, null);
                ChangShaRecommendationHolder recommendationViewHolder = new ChangShaRecommendationHolder(view);
                holder = recommendationViewHolder;
                holders.add(recommendationViewHolder);
                break;
            case TYPE_RECOMMEND:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_detail_share, null);
                ChangShaNewsShareHolder shareViewHolder = new ChangShaNewsShareHolder(view);
                holder = shareViewHolder;
                holders.add(shareViewHolder);
                break;
        }
        return holder;
    }

    public void setItems(List<NewsDetailListBean> items) {
        this.items = items;
        // Every row is rebound after the list is replaced.
        notifyDataSetChanged();
    }

    @Override
    public void onSuccess() {
        // Holders are visited in HashSet order, which is unspecified.
        for (BaseNewsHolder holder : holders){
            holder.onViewDetached();
        }
    }
}
