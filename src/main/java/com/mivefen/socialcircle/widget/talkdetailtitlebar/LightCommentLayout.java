/*
 * Shows a talk's highlighted comments. The list itself comes from LightCommentListLayout, under a
 * fixed title with sorting turned off. A count link opens a TalkCommentPopup for the talk that
 * setData stored.
 */
package com.mivefen.socialcircle.widget.talkdetailtitlebar;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.widget.lightcomentlistlayout.LightCommentListLayout;
import com.mivefen.socialcircle.widget.talkcomment.TalkCommentPopup;
import com.mivefen.widget.BaseWidgetLayout;

import listener.SafeClickListener;

/**
 * 圈子详情-- 亮评
 */
public class LightCommentLayout extends BaseWidgetLayout {

    private LightCommentListLayout listLayout;
    private LightCommentTitleLayout titleLayout;
    private TextView countView;

    public LightCommentLayout(Context context) {
        super(context);
    }

    public LightCommentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.light_comment_layout;
    }

    @Override
    protected void initViews() {
        listLayout = (LightCommentListLayout) findViewById(R.id.light_comment_list);
        titleLayout = (LightCommentTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("这些评论亮了");
        // Sorting is hidden for this section's title.
        titleLayout.setSortEnable(false);
        countView = (TextView) findViewById(R.id.goodReviewCount);

        countView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {

                // The popup is created on the first tap and then reused; its background and count
                // text are set again on every show.
                if (popup == null) {
                    popup = new TalkCommentPopup(context);
                }

                popup.setBackgroundDrawable(new ColorDrawable(0xb0000000));
                popup.show(view, talk);
                popup.setCountText("亮评");
            }
        });
    }

    private TalkCommentPopup popup;


    /**
     * 设置话题数据字段
     */
    private CirTalkDto talk;

    public void setData(CirTalkDto talk) {
        this.talk = talk;
        listLayout.setData(talk);
        // talk must be non-null, since its count is read here. With a count of 12, for example,
        // the text reads 查看全部亮评(12)>.
        countView.setText("查看全部亮评(" + talk.getGoodReviewCount() + ")>");
    }
}
