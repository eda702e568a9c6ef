/*
 * Hosts a five-column grid of icon entries: initViews wires a RecyclerView with a grid manager,
 * uniform item spacing and an IconListAdapter, and setData later pushes a list of IconListNews
 * into that adapter.
 */
package com.mivefen.widget.iconlistlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.databean.innerbean.IconListNews;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.UniformSpaceDecoration;

import java.util.List;

public class IconListLayout extends BaseWidgetLayout {
    private RecyclerView recyclerView;
    private IconListAdapter adapter;
    private List<IconListNews> newsList;

    public IconListLayout(Context context) {
        super(context);
    }

    public IconListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_icon_list;
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.rv_icon_list);
        // The span count of 5 matches the divisor IconListViewHolder uses to size each icon, so
        // changing one without the other misfits the icons.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);
        // The gap is given in dp and converted, so the spacing scales with screen density.
        int pixelSpacing = ScreenUtils.dpToPx(getContext(),10);
        recyclerView.addItemDecoration(new UniformSpaceDecoration(pixelSpacing));
        adapter = new IconListAdapter();
        recyclerView.setAdapter(adapter);
    }
    public void setData(List<IconListNews> newsList) {
        // The adapter only exists once initViews has run, so calling setData before that throws
        // NullPointerException.
        this.newsList = newsList;
        adapter.setItems(newsList);
    }
}
