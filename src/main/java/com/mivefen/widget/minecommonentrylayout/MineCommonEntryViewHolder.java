/*
 * Binds one entry bean to its item view and fixes the view's width so that four items fit across
 * the screen.
 */
package com.mivefen.widget.minecommonentrylayout;

import android.view.View;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;
import com.mivefen.widget.minecommonentrylayout.item.MineCommonEntryItem;

/**
 * 我的页面入口 holder
 */
public class MineCommonEntryViewHolder extends BaseViewHolder<MineCommonEntryItemBean> {

    private MineCommonEntryItem entryItem;

    public MineCommonEntryViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {
        entryItem = view.findViewById(R.id.entry_item);
        // Page margin counted twice, once for each side. For example, with a 45 px margin and a
        // 1080 px screen, and 10 dp becoming 30 px, the width is (1080 − 90 − 3 × 30) / 4 = 225
        // px; integer division drops any remainder.
        int spacing = (int) (context.getResources().getDimension(R.dimen.page_horizontal_margin) * 2);
        // 屏幕宽度减去两侧边距和三个间隔后四等分
        int itemWidth = (ScreenUtils.getScreenWidth(context) - spacing - ScreenUtils.dp2px(context, 10) * 3) / 4;
        // The width is written into the existing layout params in place, so the inflated item
        // layout must already supply params for entry_item.
        entryItem.getLayoutParams().width = itemWidth;
    }

    @Override
    public void bindData(MineCommonEntryItemBean data) {

        // All drawing of icon and title is delegated to the item view.
        entryItem.setData(data);
    }
}
