/*
 * Shows a view-count badge: an icon and a formatted number, inflated from a layout and wrapped in
 * this frame. init builds the views and a Glide RequestOptions carrying the theme transformation.
 * setData picks the icon by count, loads it with those shared options and sets the text, and it
 * hides the whole widget when the count is not positive.
 */
package com.mivefen.widget.pageviewslayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.widget.R;

/**
 * Describe:点击次数控件
 */
public class PageViewsLayout extends FrameLayout {

    private ImageView imageView;
    private TextView countText;
    private LinearLayout layout;
    private Context context;
    private RequestOptions requestOptions;

    public PageViewsLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public PageViewsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PageViewsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        // Inflated with a null parent and then attached with addView, so layout_ attributes on the
        // inflated root are ignored and this frame supplies default params.
        layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_page_views, null);
        countText = layout.findViewById(R.id.view_page_text);
        imageView = layout.findViewById(R.id.view_page_image);
        addView(layout);
        // The icon stays hidden until setData has loaded one, so no empty image shows before data
        // arrives.
        imageView.setVisibility(View.GONE);

        // Only colorMode values above 1 tint the icon, and the tint color is multiplied into the
        // drawable's own colors.
        if(AppConfig.colorMode > 1){
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.page_views_icon_tint), PorterDuff.Mode.MULTIPLY);
        }

        //图片设置
        requestOptions = new RequestOptions();
        // Every icon load in setData reuses these options, so the theme transformation applies to
        // both icon variants.
        requestOptions.transform(AppConfig.themeTransformation());
    }

    public void setData(int count) {
        String formatCount = CountFormatter.formatCount(count,"万"); //格式化后的数值
        int imageID = R.drawable.ic_page_views; //未到1w时图标
        // The threshold is inclusive: 9999 keeps the normal icon and 10000 switches to the high
        // one.
        if (count >= 10000) { //到达1w时图标
            imageID = R.drawable.ic_page_views_high;
        }
        ImageLoader2.load(getContext(), imageID).apply(requestOptions).into(imageView);
        countText.setText(formatCount);
        imageView.setVisibility(VISIBLE);
        // Zero or negative counts hide the whole widget even though the text and icon were already
        // set, so setData(0) ends in GONE.
        if (count > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
