/*
 * Shows a news item's title and intro in a vertical video viewer, and opens that item's detail
 * page when the whole layout is tapped. The base class calls getLayoutId and initViews. setData
 * must come after initViews because it writes into the views found there. The click handler reads
 * whatever item setData stored last.
 */
package com.mivefen.widget.verticalvideoviewerlayout.videodesclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;

import listener.SafeClickListener;

public class VideoDescLayout extends BaseWidgetLayout {

    private TextView titleView;

    private TextView introView;

    private TextView extraView;

    /**
     * Set by setData and read only when a tap happens, so the detail page always opens the most
     * recently bound item.
     */
    private ChangShaNewsItem newsItem;/**新闻数据**/

    public VideoDescLayout(Context context) {
        super(context);
    }

    public VideoDescLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_desc_layout;
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        introView = (TextView) findViewById(R.id.tv_intro);
        extraView = (TextView) findViewById(R.id.tv_extra);
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                NewsNavigator.openNewsItemAsDetail(getContext(), newsItem);/**打开新闻详情**/
            }
        });
    }

    public void setData(ChangShaNewsItem newsItem) {
        this.newsItem = newsItem;
        titleView.setText(newsItem.getDocumentNewsTitle());/**文章列中的新闻标题**/
        // A TextView with marquee ellipsizing scrolls only while it is selected, so this is what
        // starts a long title moving.
        titleView.setSelected(true);
        introView.setText(newsItem.getDocumentNewsIntro());/**文章列中的新闻简介**/
    }
}
