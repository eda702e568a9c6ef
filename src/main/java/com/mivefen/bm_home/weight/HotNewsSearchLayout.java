/*
 * A home-page search panel that switches between an info area (search history and a hot-news
 * ranking list) and a results area. Queries come from the keyboard search bar and from history
 * item clicks, and both end in a call to the results layout's search method with an empty first
 * argument. Clicking a ranking row hides the keyboard and opens that news item using the id and
 * type held in newsItems. Back moves the enclosing ViewPager to its second page, but only after
 * setParentTank has been called.
 */
package com.mivefen.bm_home.weight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.KeyboardUtils;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.fixheightlistview.FixHeightListView;
import com.mivefen.widget.searchwithhistorylayout.NewsRankAdapter;
import com.mivefen.widget.searchwithhistorylayout.SearchHistoryLayout;
import com.mivefen.widget.searchwithhistorylayout.SearchNewsResultLayout;
import com.mivefen.widget.searchwithhistorylayout.SearchWithKeyBoardLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点搜索
 */
public class HotNewsSearchLayout extends BaseWidgetLayout {

    public HotNewsSearchLayout(Context context) {
        super(context);
    }

    public HotNewsSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SearchWithKeyBoardLayout searchKeyBoardLayout;
    private SearchHistoryLayout searchHistoryLayout;
    private RelativeLayout searchInfoLayout;
    private RelativeLayout searchResultList;
    private SearchNewsResultLayout searchNewsResultLayout;
    private ViewPager parentTank;
    private TextView hotNewsFlag;
    private FixHeightListView listView;
    private NewsRankAdapter adapter;
    private View paddingView;

    private String keyword = ""; // 搜索的关键字
    /**
     * Read by row clicks and by the empty-query fallback, by list position, so its order must
     * match the rows NewsRankAdapter shows.
     */
    private List<NewsItemBean> newsItems = new ArrayList<NewsItemBean>();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_main_page_left;
    }

    /**
     * Exactly one of the two areas is visible after each call: true shows history and the ranking,
     * false shows results.
     */
    private void setSearchInfoVisible(boolean visible) {
        if (visible) {
            searchInfoLayout.setVisibility(VISIBLE);
            searchResultList.setVisibility(GONE);
        } else {
            searchInfoLayout.setVisibility(GONE);
            searchResultList.setVisibility(VISIBLE);
        }
    }

    /**
     * An empty query is still searched but is not saved to history, so blank entries never appear
     * there.
     */
    private void doSearch(String content) {
        // 保存搜索关键字
        if (!TextUtils.isEmpty(content)) {
            searchHistoryLayout.addHistory(content);
        }

        // 显示结果列表
        setSearchInfoVisible(false);

        //  传给新闻列表获取结果
        searchNewsResultLayout.search("", content);


    }

    /**
     * Lets outside code return the panel to the history and ranking view.
     */
    public void showSearchInfo() {
        setSearchInfoVisible(true);
    }

    @Override
    protected void initViews() {

        // 设置透明 高度
        paddingView = this.findViewById(R.id.v_padding);
        // Gives the top spacer view the status bar's height so content starts below it.
        StatusBarUtils.setStatusBarPadding(getContext(), paddingView);

        hotNewsFlag = (TextView) this.findViewById(R.id.tv_hot_news_flag);
        searchResultList = (RelativeLayout) this.findViewById(R.id.rl_search_result_list);
        searchInfoLayout = (RelativeLayout) this.findViewById(R.id.rl_search_info);

        listView = (FixHeightListView) this.findViewById(R.id.fhlv);
        searchNewsResultLayout = (SearchNewsResultLayout) this.findViewById(R.id.snrl);

        adapter = new NewsRankAdapter();
        listView.setAdapter(adapter);

        // The panel starts in the info state, before any search has run.
        setSearchInfoVisible(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 收起软键盘
                KeyboardUtils.hideSoftInput(getContext(), listView);
                // Looks up the clicked row in newsItems, not in the adapter, so a position past
                // the list's end throws.
                NewsNavigator.openNewsById(getContext(), newsItems.get(position).getId(), newsItems.get(position).getType());
            }
        });

        searchKeyBoardLayout = (SearchWithKeyBoardLayout) this.findViewById(R.id.swhl);
        searchKeyBoardLayout.setOnSearchWithHistoryLayoutClickListener(new SearchWithKeyBoardLayout.SearchActionListener() {
            @Override
            public void onSearch(String content) {
                // 如果keyword为空，自动输入热点第一个
                if (TextUtils.isEmpty(content)) {
                    // For an empty query, the first hot item's name is used instead. With no hot
                    // items, the empty string goes on to doSearch unchanged.
                    if (newsItems != null && newsItems.size() > 0) {
                        content = newsItems.get(0).getName();
                    }
                }

                doSearch(content);

            }

            @Override
            public void onFocusChanged(boolean focus) {
                // Gaining focus shows history and the ranking. Losing it shows results.
                setSearchInfoVisible(focus);
            }

            @Override
            public void onBackClick() {

                // Does nothing until setParentTank is called, or when the pager has one page or
                // none.
                if (HotNewsSearchLayout.this.parentTank != null) {
                    if (HotNewsSearchLayout.this.parentTank.getChildCount() > 1) {

                        // 收起软键盘
                        KeyboardUtils.hideSoftInput(getContext(), paddingView);

                        HotNewsSearchLayout.this.parentTank.setCurrentItem(1);
                    }
                }


            }


            @Override
            public void onClearClick() {
                setSearchInfoVisible(true);
            }
        });

        searchHistoryLayout = (SearchHistoryLayout) this.findViewById(R.id.shl);
        searchHistoryLayout.setListener(new SearchHistoryLayout.HistoryItemListener() {
            @Override
            public void onItemRemove(int position) {

            }

            // Repeats the search steps with the clicked text, which is already in history, and
            // puts that text into the input box. It does not go through doSearch, so nothing is
            // added to history again.
            @Override
            public void onItemClick(int position, String text) {
                // 设置输入框
                searchKeyBoardLayout.setSearchKey(text);

                // 显示搜索结果
                setSearchInfoVisible(false);

                // 搜索新闻
                searchNewsResultLayout.search("", text);
            }
        });
    }


    /**
     * Needed for onBackClick to switch pages. Until it is set, back has no effect.
     */
    public void setParentTank(ViewPager parentTank) {
        this.parentTank = parentTank;
    }


}
