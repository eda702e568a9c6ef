/*
 * Builds a horizontal, snapping strip of media-source cards on top of BaseWidgetLayout. initViews
 * finds the title, list and divider views, spaces the cards with a HorizontalSpaceDecoration and
 * attaches a ChangShaMediaRecommendAdapter that starts with an empty list. It also recolours the
 * divider in special theme modes. setData later replaces the adapter's list with the bean's data,
 * so it depends on initViews having created the adapter first.
 */
package com.mivefen.widget.mediarecommentlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.mivefen.base.tool.AppConfig;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItemListDataBaseBean;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.HorizontalSpaceDecoration;

import java.util.ArrayList;
import java.util.List;

public class ChangShaMediaRecommendLayout extends BaseWidgetLayout {

    public ChangShaMediaRecommendLayout(Context context) {
        super(context);
    }

    public ChangShaMediaRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView titleView;
    private RecyclerView recyclerView;
    private View dividerView;
    private List<ChangShaMediaItem> items;
    private ChangShaMediaRecommendAdapter adapter;

    private ChangShaMediaItemListDataBaseBean dataBean;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_media_recommend;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_media_list);
        dividerView = findViewById(R.id.v_divider);
        // getDimension returns pixels as a float and the cast truncates, so for example 12.6px
        // becomes a 12px gap between cards.
        HorizontalSpaceDecoration itemDecoration = new HorizontalSpaceDecoration((int) context.getResources().getDimension(R.dimen.media_item_spacing));
        recyclerView.addItemDecoration(itemDecoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // 0：横向排列
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // 列表滑动吸附
        new LinearSnapHelper().attachToRecyclerView(recyclerView);

        adapter = new ChangShaMediaRecommendAdapter();
        // Starting with an empty list means the strip shows zero cards until setData supplies real
        // data.
        items = new ArrayList<>();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        // 特殊主题模式下调整颜色
        if (AppConfig.themeMode > 1) {
            // Only theme modes above 1 get this divider colour; modes 0 and 1 keep the colour
            // defined in the layout.
            dividerView.setBackgroundColor(context.getResources().getColor(R.color.theme_mode_divider));
        }
    }

    public void setData(ChangShaMediaItemListDataBaseBean dataBean) {
        this.dataBean = dataBean;
        // The bean's list is handed to the adapter as is, and dataBean must not be null. A null
        // data list shows as an empty strip, because the adapter counts null as zero rows.
        items = dataBean.getData();
        adapter.setItems(items);
    }
}
