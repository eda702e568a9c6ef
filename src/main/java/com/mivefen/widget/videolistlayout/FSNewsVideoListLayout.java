/*
 * Episode picker widget: a horizontal strip of episodes plus an "all episodes" entry that opens
 * EpisodePopupWindow as a two-column grid below anchorView. Both lists show the same episodes list
 * and read each NewsItemBean's select flag. Taps in either list go to onItemChanged, which clears
 * all flags, sets the tapped one and refreshes both lists. bindEpisodes must run before the "all"
 * entry is tapped, since it supplies the episodes and the anchor. It selects the first episode and
 * reports it to onEpisodeSelectListener, and every later change is reported the same way.
 */
package com.mivefen.widget.videolistlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.IndexedItemCallback;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.HorizontalSpaceDecoration;

import java.util.List;

public class FSNewsVideoListLayout extends BaseWidgetLayout implements IndexedItemCallback<NewsItemBean> {

    private RecyclerView recyclerView;
    private EpisodeListAdapter adapter;
    private LinearLayout allEpisodesLayout;
    private TextView episodeCountText;
    /**
     * The popup drops down below this view; set by bindEpisodes.
     */
    private View anchorView;
    private EpisodePopupWindow popupWindow;
    /**
     * Shared with both adapters, not copied.
     */
    private List<NewsItemBean> episodes;
    private LinearLayoutManager layoutManager;//LinearLayout管理器
    //选中的位置
    private int selectedPosition;
    private OnEpisodeSelectListener onEpisodeSelectListener;

    public FSNewsVideoListLayout(Context context) {
        super(context);
    }

    public FSNewsVideoListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取资源id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fsNewsVideoListLayout;
    }

    /**
     * 初始化视图
     */
    @Override
    protected void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new EpisodeListAdapter();

        layoutManager = new LinearLayoutManager(getContext());

        // Horizontal strip; HorizontalSpaceDecoration adds the 5dp gaps.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        int space = ScreenUtils.dp2px(getContext(), 5);
        recyclerView.addItemDecoration(new HorizontalSpaceDecoration(space));
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);
        allEpisodesLayout = rootView.findViewById(R.id.allEpisodesLayout);
        episodeCountText = rootView.findViewById(R.id.episodeCountText);

        // 点击全X集显示弹框
        popupWindow = new EpisodePopupWindow(getContext());
        popupWindow.setEpisodeListener(this);
        allEpisodesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens with the current selection and list; episodes is null until bindEpisodes
                // runs.
                popupWindow.showAt(anchorView, selectedPosition, episodes);
            }
        });
    }


    /**
     * Must be set before bindEpisodes for the first episode's callback to be delivered.
     */
    public void setOnVideoListClickListener(OnEpisodeSelectListener listener) {
        onEpisodeSelectListener = listener;
    }

    /**
     * item点击事件
     */
    @Override
    public void onItemChanged(int position, NewsItemBean item) {
        // 重复点击同一项不处理
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        // Clears every flag so only the tapped item stays highlighted; moving from 0 to 3 unsets 0
        // and sets 3.
        for (int i = 0; i < episodes.size(); i++) {
            episodes.get(i).setSelect(false);
        }

        item.setSelect(true);
        // Rebinds the whole strip, since at least two rows change.
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(selectedPosition);
        if (popupWindow != null) {
            // The popup grid is refreshed and scrolled too, even while closed, so it opens on the
            // new selection.
            popupWindow.scrollToSelected(position);
        }

        if (onEpisodeSelectListener != null) {
            // Only real changes are reported, never a repeat tap on the current episode.
            onEpisodeSelectListener.onEpisodeSelected(position, item);
        }
    }

    /**
     * 绑定剧集
     *
     * @param anchor   锚点
     * @param episodes 剧集
     */
    public void bindEpisodes(View anchor, final List<NewsItemBean> episodes) {
        // Selection restarts at the first episode. For an empty list no item is flagged, no
        // callback fires and the label reads 全0集.
        selectedPosition = 0;
        this.episodes = episodes;
        if (episodes.size() > 0) {
            episodes.get(0).setSelect(true);

            if (onEpisodeSelectListener != null) {
                onEpisodeSelectListener.onEpisodeSelected(0, episodes.get(0));
            }
        }
        episodeCountText.setText("全" + episodes.size() + "集");
        anchorView = anchor;
        adapter.setItems(this.episodes);
        // Set on every bind; taps in the strip and in the popup both end up in onItemChanged.
        adapter.setItemClickListener(this);


    }


    /**
     * 选择剧集监听回调
     */
    public interface OnEpisodeSelectListener {
        void onEpisodeSelected(int pos, NewsItemBean item);
    }

}
