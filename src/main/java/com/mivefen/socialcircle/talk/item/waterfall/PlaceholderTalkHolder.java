/*
 * Empty card holder: it finds no views and ignores the bound talk, so the item shows only its
 * inflated layout.
 */
package com.mivefen.socialcircle.talk.item.waterfall;

import android.view.View;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.socialcircle.dto.CirTalkDto;

public class PlaceholderTalkHolder extends BaseViewHolder<CirTalkDto> {

    public PlaceholderTalkHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void bindData(CirTalkDto item) { }
}
