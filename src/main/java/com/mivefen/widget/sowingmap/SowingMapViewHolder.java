/*
 * Holds one carousel card view and sizes it once at creation; bind hands the stored show-source
 * flag and then the news item to that card.
 */
package com.mivefen.widget.sowingmap;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.widget.R;

public class SowingMapViewHolder extends RecyclerView.ViewHolder {

    public FSNewsSowingMapItemLayout itemLayout;
    /**
     * 是否在该组件展示稿件来源用户昵称
     */
    public boolean showNewsUser = true;

    public SowingMapViewHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.sowing_map_item_layout);
        // Screen width minus the item margin on both sides, in pixels. For example, 1080 with a 24
        // px margin gives 1032, which is truncated to an int below.
        float width = ScreenUtils.getScreenWidth(itemView.getContext()) - itemView.getContext().getResources().getDimension(R.dimen.sowing_map_item_margin) * 2;
        itemLayout.updateLayoutSize((int) width, "");
    }

    /**
     * 获取是否在该组件展示稿件来源用户昵称
     */
    public boolean getShowNewsUser() {
        return showNewsUser;
    }

    public void bind(NewsItemBean data) {
        itemLayout.setShowNewsUser(showNewsUser);
        itemLayout.setData(data);
    }

    /**
     * 设置是否在该组件展示稿件来源用户昵称
     */
    public void setShowNewsUser(boolean showNewsUser) {
        // Only read at bind time, so it must be set before bind to affect the card.
        this.showNewsUser = showNewsUser;
    }
}
