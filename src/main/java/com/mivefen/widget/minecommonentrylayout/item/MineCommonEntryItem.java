/*
 * Shows one common-entry cell as an icon above or beside a title. initViews finds both views and
 * builds shared image options. setData then fills them from a MineCommonEntryItemBean, so it needs
 * initViews to have run first.
 */
package com.mivefen.widget.minecommonentrylayout.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;
import com.mivefen.widget.minecommonentrylayout.MineCommonEntryItemBean;

/*
* 我的常用入口item
* */
public class MineCommonEntryItem extends BaseWidgetLayout {

    private ImageView iconView;
    private TextView titleView;

    private RequestOptions requestOptions;

    public MineCommonEntryItem(Context context) {
        super(context);
    }

    public MineCommonEntryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_mine_common_entry_item;
    }

    @Override
    protected void initViews() {
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        // One options object is built here and reused on every setData call.
        requestOptions = new RequestOptions();
        // Drawable shown when the icon fails to load.
        requestOptions.error(R.drawable.ic_default_image);
        // The theme transformation is applied to every icon loaded with these options.
        requestOptions.transform(AppConfig.themeTransformation());
    }

    public void setData(MineCommonEntryItemBean itemBean) {
        titleView.setText(itemBean.getTitle());
        // Loads the icon from the bean's resource id through the shared options.
        ImageLoader2.loadResource(getContext(), itemBean.getIconId()).apply(requestOptions).into(iconView);
    }
}
