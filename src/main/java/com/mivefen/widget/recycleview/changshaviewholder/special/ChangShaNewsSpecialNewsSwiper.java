/*
 * Lays out a topic title, a "more" label and a horizontal news list. initViews finds the views,
 * styles the label by AppConfig.styleMode, and sets up the RecyclerView with a horizontal
 * LinearLayoutManager, 4 dp spacing and a ChangShaNewsAdapter. setData fills that adapter from the
 * first column item's news list. It shows the list only when every level down to that list is
 * non-null, so it must run after initViews has created the adapter.
 */
package com.mivefen.widget.recycleview.changshaviewholder.special;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsTopicDataBaseBean;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.HorizontalSpaceDecoration;
import com.mivefen.widget.subjectswiper.ChangShaNewsAdapter;

public class ChangShaNewsSpecialNewsSwiper extends BaseWidgetLayout {

    // region 数据
    private ChangShaNewsTopicDataBaseBean topicData;
    // endregion

    // region 控件
    private TextView titleText;
    private TextView moreText;
    private RelativeLayout container;
    private RecyclerView newsList;
    // endregion

    private ChangShaNewsAdapter adapter;


    public ChangShaNewsSpecialNewsSwiper(Context context) {
        super(context);
    }

    public ChangShaNewsSpecialNewsSwiper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.h5;
    }

    @Override
    protected void initViews() {
        newsList = findViewById(R.id.Jg);
        titleText = findViewById(R.id.Fm);
        container = findViewById(R.id.mb);
        moreText = findViewById(R.id.Dm);
        // Style modes above 1 use a gray label on drawable fa; others use a white label on ea.
        if (AppConfig.styleMode > 1) {
            moreText.setBackgroundResource(R.drawable.fa);
            moreText.setTextColor(Color.GRAY); // 灰
        } else {
            moreText.setBackgroundResource(R.drawable.ea);
            moreText.setTextColor(Color.WHITE); // 白
        }

        // 添加分割线
        newsList.addItemDecoration(new HorizontalSpaceDecoration(ScreenUtils.dp2px(context, 4.0f)));

        // 布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        newsList.setLayoutManager(layoutManager);

        adapter = new ChangShaNewsAdapter();
        newsList.setAdapter(adapter);

        // This runs after the branch above, so for style modes above 1 the label's final
        // background is da; otherwise ea is set again.
        if (AppConfig.styleMode > 1) {
            moreText.setBackgroundResource(R.drawable.da);
        } else {
            moreText.setBackgroundResource(R.drawable.ea);
        }
    }

    public void setData(ChangShaNewsTopicDataBaseBean topicData) {
        this.topicData = topicData;
        // The list is hidden first, so a null at any level below leaves it hidden, and the title
        // keeps its old text when data is missing.
        newsList.setVisibility(View.GONE);
        if (topicData != null && topicData.getData() != null) {
            // 设置对应的标题
            titleText.setText(topicData.getData().getColumnName());
            // Only the first column item is used; any further items are ignored.
            if (topicData.getData().getColumnItem() != null && topicData.getData().getColumnItem().size() > 0) {
                if (topicData.getData().getColumnItem().get(0) != null && topicData.getData().getColumnItem().get(0).getDocumentNewsList() != null) {
                    // The news list is handed over as is; an empty list still makes the list
                    // visible, with no rows.
                    adapter.setItems(topicData.getData().getColumnItem().get(0).getDocumentNewsList());
                    newsList.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
