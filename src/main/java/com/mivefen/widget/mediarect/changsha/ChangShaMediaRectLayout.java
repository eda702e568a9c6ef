/*
 * Builds a titled horizontal strip of media items from a ChangShaFoShanMediaMatrixResultBean.
 * initViews sets up the RecyclerView with edge spacing, horizontal scrolling, snapping and a
 * ChangShaMediaRectAdapter that starts without a list. It also makes a tap on the layout itself
 * open the add-attention screen. setData shows the result's title and passes its item list to the
 * adapter, and it relies on the views and adapter that initViews created.
 */
package com.mivefen.widget.mediarect.changsha;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.mivefen.base.tool.AppConfig;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaFoShanMediaMatrixResultBean;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.HorizontalEdgeSpaceDecoration;

import router.ActivityNavigator;
import listener.SafeClickListener;

public class ChangShaMediaRectLayout extends BaseWidgetLayout {

    private TextView titleView;
    private RecyclerView recyclerView;

    private ChangShaMediaRectAdapter adapter;

    private ChangShaFoShanMediaMatrixResultBean matrixResult;

    private View dividerView;

    public ChangShaMediaRectLayout(Context context) {
        super(context);
    }

    public ChangShaMediaRectLayout(Context context, AttributeSet attrs) {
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

        this.recyclerView.addItemDecoration(new HorizontalEdgeSpaceDecoration((int)context.getResources().getDimension(R.dimen.media_rect_item_space )));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);

        new LinearSnapHelper().attachToRecyclerView(recyclerView);

        // No list is set here, so the adapter reports zero items until setData supplies one.
        this.adapter = new ChangShaMediaRectAdapter();
        this.recyclerView.setAdapter(this.adapter);

        if (AppConfig.themeMode > 1) {
            dividerView.setBackgroundColor(context.getResources().getColor(R.color.media_rect_divider_bg));
        }

        // Row taps go to each ChangShaMediaRectViewHolder's own listener, which opens a different
        // screen with item extras. This listener starts the add-attention screen with no extras.
        this.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActivityNavigator.startActivity(context, "com.mivefen.bm_attention.activity.AddAttentionActivity");
            }
        });
    }

    /**
     * 设置数据
     * @param data
     */
    public void setData(ChangShaFoShanMediaMatrixResultBean data) {
        this.matrixResult = data;

        this.titleView.setText(matrixResult.getObjectTitle());

        // A null item list leaves the adapter's current rows in place instead of clearing them.
        if (data.getData() != null) {
            this.adapter.setItems(data.getData());
        }
    }

}
