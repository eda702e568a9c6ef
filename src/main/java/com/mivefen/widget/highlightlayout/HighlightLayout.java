/*
 * Shows a fixed-titled horizontal row of clip titles for a news video and drives the player when
 * one is tapped. setData splits the comma-separated block and title strings from the news extra
 * config into arrays, sets player flags by videoPlayMode, and shows the row only when titles
 * exist. A tap plays the block at the tapped index as a URL in mode 2, or seeks to the position
 * parsed from it in mode 1. Each time, the player is fetched from PlayerManager by the context's
 * hash code.
 */
package com.mivefen.widget.highlightlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.TimeFormatter;
import com.mivefen.player.PlayerManager;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.HorizontalEdgeSpaceDecoration;

import java.util.Arrays;

public class HighlightLayout extends BaseWidgetLayout {
    private TextView titleView;
    private RecyclerView recyclerView;
    private NewsItemBean news;
    private HighlightAdapter adapter;
    private String[] videoPlayModeBlocks;
    private String[] videoPlayModeTitles;
    /**
     * Used only to turn a block string into the argument passed to seekTo.
     */
    private TimeFormatter urlResolver = new TimeFormatter();

    public HighlightLayout(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_highlight;
    }

    @Override
    protected void initViews() {
        titleView = rootView.findViewById(R.id.tv_title);
        titleView.setText("看点");
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new HorizontalEdgeSpaceDecoration((int) context.getResources().getDimension(R.dimen.item_spacing)));
        adapter = new HighlightAdapter();
        // The tapped index is used on videoPlayModeBlocks, so when blocks exist they must have at
        // least as many entries as the titles, or a tap throws.
        adapter.setListener(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer integer) {
                // These three flags are set on every tap before the mode is checked, even when
                // there are no blocks and the handler returns early.
                PlayerManager.getInstance().getPlayer(HighlightLayout.this.getContext().hashCode()).setLiveMode(false);
                PlayerManager.getInstance().getPlayer(HighlightLayout.this.getContext().hashCode()).setControlsVisible(true);
                PlayerManager.getInstance().getPlayer(HighlightLayout.this.getContext().hashCode()).setAutoPlay(true);
                // news is read at tap time, so setData must have run before any tap, and the
                // latest news item decides the mode.
                int mode = news.getNewsExtraConfigure().getVideoPlayMode();
                if (videoPlayModeBlocks == null) {
                    return;
                }
                // In mode 2, blocks "x,y" and a tap on index 1 play "y". In mode 1 the same tap
                // seeks to urlResolver.parse("y"). Any other mode does nothing further.
                if (mode == 2) {
                    PlayerManager.getInstance().getPlayer(HighlightLayout.this.getContext().hashCode()).playUrl(videoPlayModeBlocks[integer]);
                } else if (mode == 1) {
                    PlayerManager.getInstance().getPlayer(HighlightLayout.this.getContext().hashCode()).seekTo(urlResolver.parse(videoPlayModeBlocks[integer]));
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setData(NewsItemBean news) {
        this.news  = news;
        // Both arrays are cleared first so that an item with no blocks or titles does not keep the
        // previous item's arrays, which also makes the null checks below always pass.
        videoPlayModeBlocks = null;
        videoPlayModeTitles = null;
        // 拆分播放块列表
        if (videoPlayModeBlocks == null && !TextUtils.isEmpty(news.getNewsExtraConfigure().getVideoPlayModeBlock())) {
            // split drops trailing empty strings, so "x,y," yields two entries, while "x,,y"
            // yields three including an empty one.
            videoPlayModeBlocks = news.getNewsExtraConfigure().getVideoPlayModeBlock().split(",");
        }
        // 拆分播放块标题列表
        if (videoPlayModeTitles == null && !TextUtils.isEmpty(news.getNewsExtraConfigure().getVideoPlayModeBlockTitle())) {
            videoPlayModeTitles = news.getNewsExtraConfigure().getVideoPlayModeBlockTitle().split(",");
        }

        // Live mode starts on. Mode 1 turns it off and shows progress, controls and autoplay, mode
        // 2 only hides progress, and other modes leave live mode on.
        PlayerManager.getInstance().getPlayer(this.getContext().hashCode()).setLiveMode(true);
        if (news.getNewsExtraConfigure().getVideoPlayMode() == 2) {
            PlayerManager.getInstance().getPlayer(this.getContext().hashCode()).setProgressVisible(false);
        }
        if (news.getNewsExtraConfigure().getVideoPlayMode() == 1) {
            PlayerManager.getInstance().getPlayer(this.getContext().hashCode()).setLiveMode(false);
            PlayerManager.getInstance().getPlayer(this.getContext().hashCode()).setProgressVisible(true);
            PlayerManager.getInstance().getPlayer(this.getContext().hashCode()).setControlsVisible(true);
            PlayerManager.getInstance().getPlayer(this.getContext().hashCode()).setAutoPlay(true);
        }
        // Visibility depends only on titles, and the number of titles sets the number of cells,
        // whether or not blocks were given.
        if (videoPlayModeTitles != null) {
            this.setVisibility(VISIBLE);
            // Arrays.asList wraps the array in a fixed-size list view.
            adapter.setItems(Arrays.asList(videoPlayModeTitles));
        } else {
            this.setVisibility(GONE);
        }
    }

    public HighlightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
