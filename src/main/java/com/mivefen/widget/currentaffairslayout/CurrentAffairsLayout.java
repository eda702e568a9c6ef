/*
 * Shows one current-affairs column: its title, a vertical list of its news items through
 * NewsAdapter, and a "more" area that opens the full list for the column. The view hides itself
 * when built. It becomes visible only once setData receives a column with a non-null news list.
 * The more click reads the column stored by setData, so setData must run before that area is
 * tapped.
 */
package com.mivefen.widget.currentaffairslayout;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.CurrentAffairsColumn;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.DrawableDividerDecoration;

import router.ActivityNavigator;
import listener.SafeClickListener;

/**
 * 每日时政的单个频道的布局
 *
 */
public class CurrentAffairsLayout extends BaseWidgetLayout {

    private TextView titleView;// 频道名称
    private RelativeLayout moreLayout;
    private TextView moreTextView;
    private RecyclerView recyclerView;

    private NewsAdapter newsAdapter;

    private CurrentAffairsColumn column;// 频道对象

    public CurrentAffairsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CurrentAffairsLayout(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_current_affairs;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_column_title);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);
        recyclerView = (RecyclerView) findViewById(R.id.rv_news);
        moreTextView = (TextView) findViewById(R.id.tv_more);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        // Divider spacing of 15 dp, converted to pixels for the current screen.
        recyclerView.addItemDecoration(new DrawableDividerDecoration(getContext(), ScreenUtils.dpToPx(getContext(), 15.0F)));

        newsAdapter = new NewsAdapter();
        recyclerView.setAdapter(newsAdapter);

        moreLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The target activity is named by its class string and receives the column's title
                // and categoryId under the keys "title" and "categoryId".
                Bundle bundle = new Bundle();
                bundle.putString("title", column.getTitle());
                bundle.putString("categoryId", column.getCategoryId());
                ActivityNavigator.startActivity(getContext(), "com.mivefen.bm_home.activity.CurrentAffairsListActivity", bundle);
            }
        });
        // Hidden until setData supplies news, so an unbound column takes no space.
        setVisibility(GONE);
    }

    /**
     * 打开新闻
     *
     * @param news 需要打开的新闻对象
     */
    public void openNews(NewsItemBean news) {
        NewsNavigator.openNewsItemByType(getContext(), news);
    }

    /**
     * 设置数据
     *
     * @param column 每日时政频道对象
     */
    public void setData(CurrentAffairsColumn column) {
        // column must not be null. The title is set even when the view stays hidden. A non-null
        // but empty list still makes the view visible with no news rows. A null list hides it, and
        // the adapter keeps whatever items it had before.
        this.column = column;
        titleView.setText(column.getTitle());
        if (this.column.getFrequencys() != null) {
            setVisibility(VISIBLE);
            newsAdapter.setItems(column.getFrequencys());
        } else {
            setVisibility(GONE);
        }
    }
}
