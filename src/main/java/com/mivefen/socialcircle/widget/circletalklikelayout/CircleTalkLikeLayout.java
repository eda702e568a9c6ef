/*
 * A horizontal strip of liked-user avatars that hides itself when nobody has liked. initViews
 * builds the RecyclerView with a horizontal LinearLayoutManager, an edge-spacing decoration and a
 * CircleTalkLikeAdapter. setData then switches rootView's visibility and passes the list to that
 * adapter, so it relies on initViews having created the adapter first. The operation layout calls
 * setData again after each local like change.
 */
package com.mivefen.socialcircle.widget.circletalklikelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.recycleview.HorizontalEdgeSpaceDecoration;

import java.util.List;

public class CircleTalkLikeLayout extends BaseWidgetLayout {

    private RecyclerView recyclerView;

    private TextView titleView;

    private CircleTalkLikeAdapter adapter;

    private List<WebUserDto> users;

    public CircleTalkLikeLayout(Context context) {
        super(context);
    }

    public CircleTalkLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_v5;

    }

    @Override
    protected void initViews() {
        // Both ids must exist in the circle_v5 layout returned by getLayoutId, or the casts and
        // later calls fail.
        recyclerView = (RecyclerView) findViewById(R.id.zi);
        titleView = (TextView) findViewById(R.id.Wn);

        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);

        // 5 dp, converted by ScreenUtils.dp2px, is the gap handed to
        // HorizontalEdgeSpaceDecoration.
        int space = ScreenUtils.dp2px(getContext(), 5.0F);
        recyclerView.addItemDecoration(new HorizontalEdgeSpaceDecoration(space));

        adapter = new CircleTalkLikeAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置点赞用户列表，为空时隐藏
     */
    public void setData(List<WebUserDto> users) {
        this.users = users;
        // GONE removes the strip from the layout entirely, so a talk with no likes takes no space.
        // The list is still passed on, and the adapter counts null as zero rows.
        if (users == null || users.size() == 0) {
            rootView.setVisibility(GONE);
        } else {
            rootView.setVisibility(VISIBLE);
        }
        // The adapter shows at most the first seven users, so whoever is at index 0 is always
        // visible.
        adapter.setItems(users);
    }

}
