/*
 * Header block with a title, a hint line and a horizontal list of followed circles. setData hides
 * the whole block for an empty list. Otherwise it picks the hint text from the login flag and from
 * whether any circle is joined, and when at least one is joined it strips the unjoined ones. The
 * result goes to SocialCircleAdapter, which appends its own "more" tile. A tap anywhere on the
 * root view opens the circle management screen.
 */
package com.mivefen.socialcircle.widget.socialcirclerectlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.SocialCircleManagerMyCircleActivity;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.recycleview.HorizontalEdgeSpaceDecoration;
import router.ActivityNavigator;

import java.util.List;

/**
 * 关注圈子内容布局
 */
public class SocialCircleRectLayout extends BaseWidgetLayout {
    private ImageView headerIcon;
    private TextView titleText;

    private RecyclerView recyclerView;
    private SocialCircleAdapter adapter;
    private View container;

    private List<CirCircle> circles;

    private TextView hintText;

    private PreferenceStore prefs;

    /**
     * 构造方法
     */
    public SocialCircleRectLayout(Context context) {
        super(context);
    }

    public SocialCircleRectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_social_circle_rect_layout;
    }

    @Override
    protected void initViews() {
        headerIcon = findViewById(R.id.img_social_circle_icon);
        titleText = findViewById(R.id.txt_title);
        hintText = findViewById(R.id.txt_title_hint);
        recyclerView = findViewById(R.id.recycle_view);
        container = findViewById(R.id.ll_left_container);

        // 设置列表外层样式
        int space = ScreenUtils.dpToPx(getContext(), 5);
        recyclerView.addItemDecoration(new HorizontalEdgeSpaceDecoration(space));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SocialCircleAdapter();
        recyclerView.setAdapter(adapter);

        int uiStyle = AppConfig.themeMode;
        // The whole block is a single click target that leads to the circle management screen.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.startActivity(getContext(), SocialCircleManagerMyCircleActivity.class);
            }
        });
    }

    /**
     * Accepts the circle list, can filter it in place, and hands the same list object to the
     * adapter.
     */
    public void setData(List<CirCircle> items) {
        this.circles = items;

        // 数据为空时不用显示了
        if (items == null || items.size() == 0) {
            // An empty or null list hides the block and skips the adapter update, so the adapter
            // keeps whatever it had before.
            this.setVisibility(GONE);
            return;
        } else {
            this.setVisibility(VISIBLE);
        }

        if (helper == null)
            helper = PreferenceStore.getInstance(getContext());

        // 是否登录
        if (helper.getBoolean("isLogin", false)) {
            // 是否一个圈子都没有加入
            boolean hasJoined = true;
            for (int i = items.size() - 1; i > -1; i--) {
                if (items.get(i).isMineJoined())
                    hasJoined = false;
            }

            //如果都没有加入
            if (hasJoined) {
                hintText.setText(context.getString(R.string.social_circle_post_share_find_more));
            }

            //如果只加入了一些，需要把没有加入的过滤掉
            else {
                // Iterating backwards keeps the indices still to be checked valid after each
                // remove. Example: [joined, not, joined] drops index 1 and leaves two items. This
                // modifies the caller's list, which the circles field also references.
                for (int i = items.size() - 1; i > -1; i--) {
                    if (!items.get(i).isMineJoined())
                        items.remove(i);
                }
                hintText.setText("");
            }
        }

        // 未登录提示登录
        else {
            // Logged-out users see the full unfiltered list together with the login hint.
            hintText.setText(context.getString(R.string.social_circle_no_login_hint));
        }

        adapter.setItems(items);
    }

    /**
     * Only the title text is set; the header icon keeps its inflated image.
     */
    public void setTitleAndIcon(String text) {
        titleText.setText(text);
    }

}
