/*
 * Shows one news column: a title bar, a fixed-height list of its articles and a show-more row. The
 * adapter sets the expanded and title flags before it calls bindColumn. bindColumn copies the
 * column's articles and shows only the first five when there are more than five and the holder is
 * not expanded. The title stays visible unless the holder is expanded with titles turned off.
 * Tapping the show-more row shows all articles and hides that row and its line; tapping an article
 * opens it through NewsNavigator.
 */
package com.mivefen.bm_home.adapter.changsha;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.subject.ChangShaSubjectDetailColumnBean;
import com.mivefen.widget.fixheightlistview.ChangShaNewsAdapter;
import com.mivefen.widget.fixheightlistview.FixHeightListView;

import java.util.ArrayList;
import java.util.List;

public class NewsColumnViewHolder extends RecyclerView.ViewHolder {

    public FixHeightListView listView;
    public View dividerView;
    public RelativeLayout titleLayout;
    public TextView titleView;

    private View lineView;
    public LinearLayout showMoreLayout;
    public String columnName;

    private ChangShaNewsAdapter newsAdapter;
    private Context context;
    private LayoutInflater inflater;

    /**
     * 是否展开，展开的话显示所有条目
     */
    private boolean expanded = false;

    private boolean titleVisible = true;

    /**
     * newsItems holds the whole current column and displayedItems the part shown while collapsed;
     * both are rebuilt on each non-null bind.
     */
    private List<ChangShaNewsItem> newsItems = new ArrayList<>();
    private List<ChangShaNewsItem> displayedItems = new ArrayList<>();

    public NewsColumnViewHolder(View itemView) {
        this(itemView, false);
    }

    public NewsColumnViewHolder(View itemView, boolean isShowMore) {
        super(itemView);
        context = itemView.getContext();
        inflater = LayoutInflater.from(context);

        listView = itemView.findViewById(R.id.lv_items);
        dividerView = itemView.findViewById(R.id.v_special_title_divider);
        titleLayout = itemView.findViewById(R.id.rl_item_title);
        titleView = itemView.findViewById(R.id.tv_title);
        lineView = itemView.findViewById(R.id.v_line);
        showMoreLayout = itemView.findViewById(R.id.ll_show_more);
        showMoreLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shows every article; the row stays hidden until a later bind makes it
                        // visible again.
                        newsAdapter.setNewsList(newsItems);
                        lineView.setVisibility(View.GONE);
                        showMoreLayout.setVisibility(View.GONE);
                    }
                });
        newsAdapter = new ChangShaNewsAdapter(context);
        listView.setAdapter(newsAdapter);
        listView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view, int position, long id) {
                        // The position indexes newsItems, which also holds while collapsed because
                        // the shown list is its first five entries.
                        ChangShaNewsItem newsItem = newsItems.get(position);
                        NewsNavigator.openNewsItem(context, newsItem);
                    }
                });

        // Theme types above 1 use the _black divider drawable.
        if (AppConfig.themeType > 1) {
            dividerView.setBackgroundResource(R.drawable.shape_special_title_divider_black);
        }
    }

    public void bindColumn(ChangShaSubjectDetailColumnBean column) {
        if (column == null) {
            // A null column clears the list.
            newsAdapter.setNewsList(new ArrayList<ChangShaNewsItem>());
            listView.setAdapter(newsAdapter);

        } else {
            // Lists rebuild on every bind, so a recycled holder never keeps old items or the
            // old collapse state.
            listView.setAdapter(newsAdapter);
            displayedItems = new ArrayList<ChangShaNewsItem>();
            newsItems = new ArrayList<>();
            // Copied into a fresh list, so this holder never changes the column's own list.
            newsItems.addAll(column.getDocumentNewsList());
            // E.g. eight articles while collapsed show entries 0 to 4 plus the show-more row; five
            // articles, or any count while expanded, show them all and hide the row.
            if (newsItems.size() > 5 && !expanded) {
                // 如果大于5个而且不是展开态，显示前5个
                displayedItems = newsItems.subList(0, 5);
                newsAdapter.setNewsList(displayedItems);
                showMoreLayout.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            } else {
                // 小于5个，或者展开显示全部
                newsAdapter.setNewsList(newsItems);
                showMoreLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }

            // The title is hidden only when expanded and titles are off; a collapsed column always
            // shows it.
            if (expanded && !titleVisible) {
                // 展开态并且title不显示的话
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
            }

            this.columnName = column.getColumnItemName();
            // An empty name leaves the title text as it was.
            if (!TextUtils.isEmpty(columnName)) {
                titleView.setText(columnName);
            }
        }
    }

    /**
     * Read only by the next bindColumn, which is why the adapter sets it before binding.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }
}
