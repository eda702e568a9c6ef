/*
 * Custom widget whose getLayoutId hands BaseWidgetLayout the mixed course layout, and whose
 * initViews keeps that layout's course image view in coverView.
 */
package com.mivefen.widget.verticalvideoviewerlayout.pop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;

public class VideoMixCourseLayout extends BaseWidgetLayout {

    private ImageView coverView;

    public VideoMixCourseLayout(Context context) {
        super(context);
    }

    public VideoMixCourseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_video_mix_course;
    }

    @Override
    protected void initViews() {
        coverView = findViewById(R.id.iv_mix_course);
    }

}
