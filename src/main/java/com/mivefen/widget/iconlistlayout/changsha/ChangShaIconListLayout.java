/*
 * Builds the same five-column icon grid as IconListLayout, but for ChangShaFoShanRedItem entries:
 * initViews sets up the RecyclerView with a grid manager, 10dp uniform spacing and a
 * ChangShaIconListAdapter, and setData passes the list on to that adapter.
 */
package com.mivefen.widget.iconlistlayout.changsha;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaFoShanRedItem;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.UniformSpaceDecoration;

import java.util.List;

public class ChangShaIconListLayout extends BaseWidgetLayout {
    private RecyclerView recyclerView;
    private ChangShaIconListAdapter adapter;
    private List<ChangShaFoShanRedItem> itemList;

    public ChangShaIconListLayout(Context context) {
        super(context);
    }

    public ChangShaIconListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_icon_list;
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.rv_icon_list);
        // Five columns match the divisor ChangShaIconListViewHolder uses for the icon size; change
        // both together or icons no longer fit a row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);
        // The spacing is converted from dp, so the gap keeps the same physical size across screen
        // densities.
        int pixelSpacing = ScreenUtils.dpToPx(getContext(),10);
        recyclerView.addItemDecoration(new UniformSpaceDecoration(pixelSpacing));
        adapter = new ChangShaIconListAdapter();
        recyclerView.setAdapter(adapter);
    }
    public void setData(List<ChangShaFoShanRedItem> itemList) {
        this.itemList = itemList;
        // adapter is assigned in initViews, so calling setData before that throws
        // NullPointerException.
        adapter.setItems(itemList);
    }
}
