/*
 * Builds a titled, horizontally scrolling strip of category items inside a BaseWidgetLayout.
 * initViews sets up the RecyclerView with edge spacing, a horizontal LinearLayoutManager, snapping
 * and a MediaRectAdapter bound to an empty list. setData then shows the NewsItemBean's name as the
 * title and gives the adapter that bean's categories. setData uses the title view and adapter
 * created in initViews, so initViews must have run first.
 */
package com.mivefen.widget.mediarect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.mivefen.base.model.databean.innerbean.CategoriesBean;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.HorizontalEdgeSpaceDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：多栏目热点滑动布局
 */

public class MediaRectLayout extends BaseWidgetLayout {

    private TextView titleView;
    private RecyclerView recyclerView;

    private MediaRectAdapter adapter;

    private NewsItemBean newsItem;

    private List<CategoriesBean> categories;

    private View dividerView;

    public MediaRectLayout(Context context) {
        super(context);
    }

    public MediaRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_media_rect;
    }

    @Override
    protected void initViews() {

        this.titleView = (TextView) findViewById(R.id.tv_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.rv_media);
        this.dividerView = findViewById(R.id.v_divider);

        // The spacing dimension is read in pixels and truncated to an int before it reaches the
        // decoration.
        this.recyclerView.addItemDecoration(new HorizontalEdgeSpaceDecoration((int)context.getResources().getDimension(R.dimen.media_rect_item_space )));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);

        // After a fling, the snap helper brings the item nearest the centre to rest there.
        new LinearSnapHelper().attachToRecyclerView(recyclerView);

        this.adapter = new MediaRectAdapter();
        // Starting with an empty list instead of null lets the strip render with zero rows until
        // setData supplies categories.
        this.categories = new ArrayList<>();
        this.adapter.setItems(this.categories);
        this.recyclerView.setAdapter(this.adapter);

        // Only theme modes above 1 recolour the divider; lower modes keep the colour set in the
        // layout.
        if (AppConfig.themeMode > 1) {
            dividerView.setBackgroundColor(context.getResources().getColor(R.color.media_rect_divider_bg));
        }
    }

    public void setData(NewsItemBean newsItem) {
        this.newsItem = newsItem;

        this.titleView.setText(newsItem.getName());
        // The field now refers to the bean's own list, and the adapter receives that same list.
        this.categories = newsItem.getNewsUserCat();
        this.adapter.setItems(this.categories);
    }

}
