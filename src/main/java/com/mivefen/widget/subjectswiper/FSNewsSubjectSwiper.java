/*
 * Custom widget that shows a subject title, a horizontal list of its news cards and a "more" area.
 * initViews wires the list with NewsItemAdapter and a spacing decoration; setData then shows a
 * NewsItemBean's name and hands its swiper item list to that adapter. The stored bean is what the
 * "more" click later opens by id and type, so setData relies on initViews having created the views
 * and adapter first.
 */
package com.mivefen.widget.subjectswiper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.HorizontalSpaceDecoration;

import listener.SafeClickListener;

public class FSNewsSubjectSwiper extends BaseWidgetLayout {

    private TextView titleText;
    private RecyclerView recyclerView;
    private RelativeLayout moreLayout;

    private NewsItemBean newsItem;

    private NewsItemAdapter newsAdapter;

    public FSNewsSubjectSwiper(Context context) {
        super(context);
    }

    public FSNewsSubjectSwiper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.subjectSwiper;
    }

    @Override
    protected void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
        titleText = findViewById(R.id.subjectTitle);
        moreLayout = findViewById(R.id.moreLayout);
        moreLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View widget) {
                // Taps before setData has supplied a bean do nothing.
                if (newsItem != null) {
                    NewsNavigator.openNewsById(getContext(), newsItem.getId(), newsItem.getType());
                }
            }
        });
        // Cards are separated by 4 dp, converted to pixels, through HorizontalSpaceDecoration.
        int space = ScreenUtils.dp2px(context, 4);
        HorizontalSpaceDecoration decoration = new HorizontalSpaceDecoration(space);
        recyclerView.addItemDecoration(decoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        newsAdapter = new NewsItemAdapter();
        recyclerView.setAdapter(newsAdapter);
    }

    public void setData(NewsItemBean newsItem) {

        this.newsItem = newsItem;

        // newsItem must not be null here; it is dereferenced without a check.
        titleText.setText(newsItem.getName());

        newsAdapter.setItems(newsItem.getSwiperItemBeans());
    }
}
