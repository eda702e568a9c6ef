/*
 * Hosts a horizontal carousel of news items. init inflates the swiper layout, adds an overlap
 * spacing decoration, sets a horizontal LinearLayoutManager and attaches a PagerSnapHelper so each
 * fling settles on one page. It then connects a SowingMapSwiperAdapter, which receives the list
 * through setData. The show-source flag is kept here and passed on to the adapter.
 */
package com.mivefen.widget.sowingmap.changsha;

import adapter.SowingMapSwiperAdapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemWrap;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.OverlapSpaceDecoration;

import java.util.List;

public class ChangShaNewsSwiperLayout extends FrameLayout {

    private Context context;
    private RecyclerView recyclerView;

    private SowingMapSwiperAdapter adapter;

    /**
     * Already true when init runs, since field initializers run right after the super constructor
     * call, so the adapter starts with the source shown.
     */
    private boolean showNewsUser = true;

    public ChangShaNewsSwiperLayout(Context context) {
        super(context);

        init(context);
    }

    public ChangShaNewsSwiperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ChangShaNewsSwiperLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_chang_sha_swiper, null);
        // Inflated without a parent, so the layout root's layout_ sizes are dropped and
        // FrameLayout's default match-parent params apply.
        this.addView(view);
        recyclerView = view.findViewById(R.id.rv_swiper);
        // The spacing is read in pixels and truncated to an int.
        OverlapSpaceDecoration space = new OverlapSpaceDecoration((int) context.getResources().getDimension(R.dimen.swiper_item_space));
        recyclerView.addItemDecoration(space);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(llm);

        new PagerSnapHelper().attachToRecyclerView(recyclerView);

        adapter = new SowingMapSwiperAdapter();
        // 是否在该组件展示稿件来源用户昵称
        adapter.setShowNewsUser(this.showNewsUser);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 是否在该组件展示稿件来源用户昵称
     */
    public boolean getShowNewsUser() {
        return showNewsUser;
    }

    public void setData(List<ChangShaNewsItemWrap> list) {
        adapter.setItems(list);
    }

    /**
     * 设置是否在该组件展示稿件来源用户昵称
     */
    public void setShowNewsUser(boolean showNewsUser) {
        // The adapter is told as well, and bound cards are refreshed with the new value.
        this.showNewsUser = showNewsUser;
        adapter.setShowNewsUser(showNewsUser);
        adapter.notifyDataSetChanged();
    }

}
