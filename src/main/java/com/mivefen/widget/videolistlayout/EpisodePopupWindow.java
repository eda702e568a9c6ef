/*
 * Pop-up grid that lists all episodes, two per row, shown below an anchor view and filling the
 * screen beneath it. initData sets up the views and the GridEpisodeAdapter, and showAt and
 * scrollToSelected depend on that setup. A tap in the grid reaches onItemChanged, which records
 * the index and forwards it to episodeListener. The popup stays open after a tap, and the owner
 * calls scrollToSelected to redraw the highlight.
 */
package com.mivefen.widget.videolistlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.IndexedItemCallback;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;

import java.util.List;

//全X集弹框
public class EpisodePopupWindow extends BasePopupWindow implements IndexedItemCallback<NewsItemBean> {

    // 剧集列表
    private RecyclerView recyclerView;
    // 剧集数量
    private TextView countText;
    // 关闭
    private ImageView closeButton;
    // 剧集列表适配器
    private GridEpisodeAdapter adapter;
    // 剧集数据
    private List<NewsItemBean> episodes;
    // 列表布局管理器
    private GridLayoutManager layoutManager;
    // 当前选择的剧集
    private int selectedIndex = 0;
    // 剧集监听回调
    private IndexedItemCallback<NewsItemBean> episodeListener;

    public EpisodePopupWindow(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.episodeListPopup;
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        countText = rootView.findViewById(R.id.popupEpisodeCountText);
        closeButton = rootView.findViewById(R.id.closeButton);

        // The width spans the screen; showAt recomputes the height each time the popup is shown.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        adapter = new GridEpisodeAdapter();
        adapter.setItemClickListener(this);
        // Two columns; GridEpisodeViewHolder sizes each cell to half the usable width to match.
        layoutManager = new GridLayoutManager(context, 2);
        int space = ScreenUtils.dp2px(context, 5);
        // Puts 5dp around every cell, which GridEpisodeViewHolder subtracts when it computes the
        // cell width.
        recyclerView.addItemDecoration(new SpacingItemDecoration(space));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // 点击关闭按钮关闭弹框
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setAnimationStyle(R.style.popupAnimation);
    }


    /**
     * item点击事件
     */
    @Override
    public void onItemChanged(int position, NewsItemBean item) {
        // Does not dismiss the popup; the listener decides what happens next.
        selectedIndex = position;
        if (episodeListener != null) {
            episodeListener.onItemChanged(position, item);
        }
    }

    public void setEpisodeListener(IndexedItemCallback<NewsItemBean> listener) {
        this.episodeListener = listener;
    }

    /**
     * 显示弹框
     */
    public void showAt(View anchor, int position, List<NewsItemBean> episodes) {
        this.selectedIndex = position;
        this.episodes = episodes;
        // episodes must not be null; twelve episodes show as (12).
        String count = "(" + episodes.size() + ")";
        countText.setText(count);
        // Shares the caller's list, so selection flags the owner changes appear on the next
        // refresh.
        adapter.setItems(this.episodes);
        int bottom = anchor.getBottom();
        // Fills the space under the anchor: a 1920 px tall screen with the anchor bottom at 600
        // gives a 1320 px popup.
        setHeight(ScreenUtils.getScreenHeight(context) - bottom);
        showAsDropDown(anchor);

    }


    public void scrollToSelected(int position) {
        // Rebinds every cell so selection flags changed elsewhere are redrawn before scrolling.
        adapter.notifyDataSetChanged();
        // 滚动到指定位置
        layoutManager.scrollToPosition(position);
    }


}
