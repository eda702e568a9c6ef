/*
 * Shows the history list inside the shared refresh screen. The title comes from string_history and
 * the rows from HistoryTypeAdapter; the refresh and load-more hooks do no work.
 */
package com.mivefen.bm_me.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.BaseRefreshActivity;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.bm_me.adapter.HistoryTypeAdapter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class HistoryActivity extends BaseRefreshActivity {

    private HistoryTypeAdapter adapter;

    @Override
    protected String getTitleText() {
        return getString(R.string.string_history);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void loadMore() {

    }

    @Override
    protected void initRecyclerView() {
        // The same 15dp value, converted to pixels, pads the top and bottom of the list and sets
        // each divider's thickness. Colour 0 is fully transparent, so the dividers appear as blank
        // gaps.
        int padding = ScreenUtils.dp2px(asContext(), 15.0F);
        // 列表上下留白，并添加分割线
        getRecyclerView().setPadding(0, padding, 0, padding);
        getRecyclerView().addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(0).size(padding).build());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new HistoryTypeAdapter();
        return adapter;
    }

}
