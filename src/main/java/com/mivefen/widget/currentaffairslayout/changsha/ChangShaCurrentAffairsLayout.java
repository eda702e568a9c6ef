/*
 * A widget that shows one news column: the column title, up to three news rows in a vertical list,
 * and a "more" row that opens the column's full list screen. It stays hidden until setData
 * receives a column with a non-null news list. ChangShaSubjectViewHolder embeds one of these
 * widgets per row and feeds it through setData.
 */
package com.mivefen.widget.currentaffairslayout.changsha;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.model.subject.ChangShaSubjectDetailColumnBean;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.DrawableDividerDecoration;
import router.ActivityNavigator;
import listener.SafeClickListener;

public class ChangShaCurrentAffairsLayout extends BaseWidgetLayout {
    private TextView titleView;
    private RelativeLayout moreLayout;
    private RecyclerView recyclerView;
    private TextView subtitleView;

    private ChangShaNewsAdapter adapter;

    /**
     * Set by setData and read by the more-row click handler, which dereferences it, so setData has
     * to run before that row is tapped.
     */
    private ChangShaSubjectDetailColumnBean column;

    public ChangShaCurrentAffairsLayout(Context context) {
        super(context);
    }

    public ChangShaCurrentAffairsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_changsha_current_affairs;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_column_title);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        recyclerView = (RecyclerView) findViewById(R.id.rv_news);
        subtitleView = (TextView) findViewById(R.id.tv_column_subtitle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DrawableDividerDecoration(getContext(), ScreenUtils.dp2px(getContext(), 15)));
        adapter = new ChangShaNewsAdapter();
        recyclerView.setAdapter(adapter);

        // Opens the full list by activity class-name string through the router, passing the column
        // name as "title" and its load-data channel id as "categoryId".
        moreLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", column.getColumnItemName());
                bundle.putString("categoryId", ChangShaCurrentAffairsLayout.this.column.getLoadDataChannelId());
                ActivityNavigator.startActivity(ChangShaCurrentAffairsLayout.this.getContext(), "com.mivefen.bm_home.activity.changsha.ChangShaCurrentAffairsListActivity", bundle);
            }
        });

        // Starts hidden. Only setData with a non-null news list makes the widget visible.
        setVisibility(GONE);
    }


    /**
     * Delegates to the base.tool NewsNavigator with this view's context.
     */
    public void openNews(NewsItemBean newsItemBean) {
        NewsNavigator.openNewsItemByType(this.getContext(), newsItemBean);
    }

    /**
     * column must not be null, since its name is read before any check. A non-null but empty list
     * still makes the widget visible, with no rows.
     */
    public void setData(ChangShaSubjectDetailColumnBean column) {
        this.column = column;
        titleView.setText(column.getColumnItemName());
        if (this.column.getDocumentNewsList() != null) {
            setVisibility(VISIBLE);
            // Show at most the first three news items
            if (column.getDocumentNewsList().size() > 3) {
                // For example, five items give subList(0, 3), so rows 0 to 2 are shown. subList is
                // a view onto the column's list, not a copy.
                adapter.setItems(column.getDocumentNewsList().subList(0, 3));
            } else {
                adapter.setItems(column.getDocumentNewsList());
            }
        } else {
            setVisibility(GONE);
        }
    }
}
