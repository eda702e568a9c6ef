/*
 * A horizontally scrolling RecyclerView carousel of news items. OverlapSpaceDecoration sets the
 * spacing between items, and PagerSnapHelper settles the list on one item after each swipe. Item
 * data and the show-author flag are handed to SowingMapAdapter, which builds the items.
 */
package com.mivefen.widget.sowingmap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.OverlapSpaceDecoration;

import java.util.List;

public class FSNewsSwiperLayout extends FrameLayout {

    private Context context;

    private RecyclerView recyclerView;

    // 适配器
    private SowingMapAdapter adapter;

    // 是否显示作者
    private boolean showNewsUser = true;

    public FSNewsSwiperLayout(Context context) {
        super(context);
        initView(context);
    }

    public FSNewsSwiperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FSNewsSwiperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent and added with the FrameLayout's default params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_news_swiper, null);
        addView(rootView);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // 设置列表项之间的间隔
        recyclerView.addItemDecoration(new OverlapSpaceDecoration((int) context.getResources().getDimension(R.dimen.swiper_item_space)));
        // 设置列表的排列方式
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Horizontal scrolling is needed for the sideways swipe that PagerSnapHelper snaps.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // 添加滑动吸附
        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        adapter = new SowingMapAdapter();
        // showNewsUser is already true here, because field initializers run before the constructor
        // body calls initView.
        adapter.setShowNewsUser(showNewsUser);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置数据
     * @param itemList
     */
    public void setData(List<NewsItemBean> itemList) {
        // Delegates entirely to the adapter.
        adapter.setItems(itemList);
    }

    public boolean isShowNewsUser() {
        return showNewsUser;
    }

    /**
     * 设置是否显示新闻作者
     * @param showNewsUser
     */
    public void setShowNewsUser(boolean showNewsUser) {
        // Stores the flag and passes it on to the adapter.
        this.showNewsUser = showNewsUser;
        adapter.setShowNewsUser(showNewsUser);
        // Rebinds every item so views already on screen pick up the new flag.
        adapter.notifyDataSetChanged();
    }
}
