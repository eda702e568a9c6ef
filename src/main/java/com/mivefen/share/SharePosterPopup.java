/*
 * Poster popup that adds a source line and sizes the poster from a dimension resource, leaving the
 * rest of the binding to BaseSharePopup.
 */
package com.mivefen.share;

import com.mivefen.R;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mivefen.base.model.FSNewsShareParams;

/**
 * 分享海报
 */

public class SharePosterPopup extends BaseSharePopup {

    private TextView sourceText;

    public SharePosterPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.share_poster_popup;
    }

    @Override
    protected void initData() {
        super.initData();

        // sourceText is looked up here, so bindParams depends on initData having run first.
        sourceText = (TextView) rootView.findViewById(R.id.posterSourceText);
    }

    @Override
    protected int getPosterWidth() {
        float size = context.getResources().getDimension(R.dimen.posterWidth);
        return (int)size;
    }

    @Override
    public void bindParams(View rootView, FSNewsShareParams params) {
        String source = params.getPosterComeFrom();
        if(TextUtils.isEmpty(source)) {
            // An empty or null poster source falls back to a fixed label.
            source = "城市资讯台";
        }
        sourceText.setText(source);

        super.bindParams(rootView, params);

    }
}
