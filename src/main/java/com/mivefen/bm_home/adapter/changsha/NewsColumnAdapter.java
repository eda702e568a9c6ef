/*
 * Feeds a RecyclerView with news columns, one NewsColumnViewHolder per column. setColumns replaces
 * the list and the title flag together and redraws. onBindViewHolder sets each holder's expanded
 * and title state from the number of columns before it binds the column.
 */
package com.mivefen.bm_home.adapter.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.ResultCallback;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.subject.ChangShaSubjectDetailColumnBean;

import java.util.ArrayList;
import java.util.List;

public class NewsColumnAdapter extends RecyclerView.Adapter<NewsColumnViewHolder> {

    /**
     * Starts empty, so nothing shows before setColumns; setColumns may set it to null, which
     * getItemCount reads as zero.
     */
    private List<ChangShaSubjectDetailColumnBean> columns = new ArrayList<>();
    private ResultCallback<ChangShaNewsItem> listener;
    /**
     * Passed unchanged to each holder created.
     */
    private boolean showMore = false;
    private boolean showTitle = false;

    public NewsColumnAdapter() {
        this(false);
    }

    public NewsColumnAdapter(boolean showMore) {
        this.showMore = showMore;
    }

    @Override
    public int getItemCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public void onBindViewHolder(NewsColumnViewHolder holder, int position) {
        // Holders are recycled, so each bind sets their state: with two or more columns each is
        // collapsed with its title shown, and a single column is expanded with its title following
        // showTitle.
        if (columns.size() > 1) {
            // 超过一个栏目的时候，都不展开
            holder.setExpanded(false);
        }
        if (columns.size() == 1) {
            // 只有一个栏目的时候，展开
            holder.setExpanded(true);
            holder.setTitleVisible(showTitle);
        } else {
            holder.setTitleVisible(true);
        }
        holder.bindColumn(columns.get(position));
    }

    @Override
    public NewsColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewItem =
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_special_news_column, null);
        return new NewsColumnViewHolder(viewItem, showMore);
    }

    /**
     * 给栏目赋值
     *
     * @param isExpanded 只有一组文章的时候，是否显示标题
     */
    public void setColumns(boolean isExpanded, List<ChangShaSubjectDetailColumnBean> columns) {
        this.showTitle = isExpanded;
        this.columns = columns;
        notifyDataSetChanged();
    }

    public void setListener(ResultCallback<ChangShaNewsItem> listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag; with no redraw requested, it takes effect at the next bind.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
