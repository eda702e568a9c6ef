/*
 * Row holder for one CirTalkDto, with fields for content, time and like-count text views; initView
 * and bindData have empty bodies, so binding leaves the inflated row unchanged.
 */
package com.mivefen.socialcircle.mine.talk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.socialcircle.dto.CirTalkDto;

/**
 * 我的帖子viewHolder
 */
public class MyTalkViewHolder extends BaseViewHolder<CirTalkDto> {

    private TextView contentView;
    private TextView timeView;
    private TextView likeCountView;

    public MyTalkViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {

    }

    @Override
    public void bindData(CirTalkDto data) {

    }
}
