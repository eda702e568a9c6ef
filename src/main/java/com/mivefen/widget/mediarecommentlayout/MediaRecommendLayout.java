/*
 * Builds a horizontal, snapping strip of recommended authors on top of BaseWidgetLayout. initViews
 * wires the title, list and divider views, spaces the cards, attaches a MediaRecommendAdapter
 * holding an empty list and recolours the divider in special theme modes. setData then shows the
 * recommendation media list taken from a NewsItemBean, so it depends on initViews having created
 * the adapter first.
 */
package com.mivefen.widget.mediarecommentlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.mivefen.base.model.databean.innerbean.AttentionResultBean;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.HorizontalSpaceDecoration;

import java.util.ArrayList;
import java.util.List;

public class MediaRecommendLayout extends BaseWidgetLayout {

    public MediaRecommendLayout(Context context) {
        super(context);
    }

    public MediaRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView titleView;
    private RecyclerView recyclerView;
    private View dividerView;
    private List<AttentionResultBean> items;
    private MediaRecommendAdapter adapter;

    private NewsItemBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_media_recommend;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_media_list);
        dividerView = findViewById(R.id.v_divider);
        // getDimension returns pixels as a float and the int cast truncates it, so for example
        // 12.6px becomes a 12px gap.
        HorizontalSpaceDecoration itemDecoration = new HorizontalSpaceDecoration((int) context.getResources().getDimension(R.dimen.media_item_spacing));
        recyclerView.addItemDecoration(itemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 0：横向排列
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // 列表滑动吸附
        new LinearSnapHelper().attachToRecyclerView(recyclerView);

        adapter = new MediaRecommendAdapter();
        // Starting with an empty list means the strip shows zero cards until setData supplies real
        // data.
        items = new ArrayList<>();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        // 特殊主题模式下调整颜色
        if (AppConfig.themeMode > 1) {
            // Only theme modes above 1 change the divider colour; lower modes keep the colour from
            // the layout.
            dividerView.setBackgroundColor(context.getResources().getColor(R.color.theme_mode_divider));
        }
    }

    public void setData(NewsItemBean dataBean) {
        this.dataBean = dataBean;
        // dataBean must not be null. A null recommendation list leaves an empty strip, because the
        // adapter counts null as zero rows.
        items = dataBean.getRecommendationMediaList();
        adapter.setItems(items);
    }
}
