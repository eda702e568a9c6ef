/*
 * Binds the sticky letter header that StickyFriendAdapter draws above a group of friend rows. The
 * header text comes from the nickname of the row at the position the adapter passes in, converted
 * with PinyinUtils.getPinyin.
 */
package com.mivefen.socialcircle.widget.friendlistlayout;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.tool.PinyinUtils;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.WebUserDto;

public class LetterHeaderViewHolder extends BaseViewHolder<WebUserDto> {

    private TextView headerText;

    public LetterHeaderViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        this.headerText = itemView.findViewById(R.id.tv_letter);
    }

    @Override
    public void bindData(WebUserDto data) {
        // Shows only the first char of the pinyin, the letter that getHeaderId uses to group rows.
        this.headerText.setText(PinyinUtils.getPinyin(data.getNickname()).substring(0, 1));
    }
}
