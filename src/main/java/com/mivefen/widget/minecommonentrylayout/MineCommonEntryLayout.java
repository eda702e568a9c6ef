/*
 * A page widget made of a title line above a four-column grid of entries. initViews finds the
 * views, attaches a spacing decoration and a grid manager with matching column counts, and
 * installs the adapter. setEntries then updates the title's text and visibility and hands the list
 * to the adapter, using fields that only initViews assigns.
 */
package com.mivefen.widget.minecommonentrylayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.minecommonentrylayout.item.GridSpacingItemDecoration;

import java.util.List;

/**
 * 我的页面常用入口
 */
public class MineCommonEntryLayout extends BaseWidgetLayout {

    private RecyclerView entryList;
    private MineCommonEntryAdapter adapter;
    private TextView titleView;

    public MineCommonEntryLayout(Context context) {
        super(context);
    }

    public MineCommonEntryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_mine_common_entry;
    }

    @Override
    protected void initViews() {
        titleView = findViewById(R.id.tv_title);
        entryList = findViewById(R.id.rv_entries);
        // The grid manager and the decoration below both use 4, so the decoration's spacing
        // follows the real column count; changing one means changing the other.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        // The gap is given as 5 dp and converted to pixels for the current screen.
        int spacing = ScreenUtils.dp2px(getContext(), 5);
        entryList.addItemDecoration(new GridSpacingItemDecoration(spacing, 4));
        entryList.setLayoutManager(manager);
        adapter = new MineCommonEntryAdapter();
        entryList.setAdapter(adapter);
    }

    /**
     * A null or empty title hides the title row, and any other text shows it. The list is handed
     * to the adapter as is.
     */
    public void setEntries(String title, List<MineCommonEntryItemBean> list) {
        titleView.setText(title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
        }
        adapter.setItems(list);
    }
}
