/*
 * Shows one talk row: decoded nickname and title, a relative creation time, a round-cornered
 * avatar and an optional close view. The adapter sets the close view's visibility and callback
 * before calling bindData, which stores the bound talk so a later close tap can report it.
 */
package com.mivefen.socialcircle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.IndexedValueCallback;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.tool.StringUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkDto;

import listener.SafeClickListener;

import java.io.UnsupportedEncodingException;

public class CirTalkViewHolder extends BaseViewHolder<CirTalkDto> {

    private ImageView headerImageView;
    private ImageView closeView;
    private TextView nicknameView;
    private TextView titleView;
    private TextView timeView;
    private CirTalkDto talk;
    private IndexedValueCallback<CirTalkDto> itemListener;

    /**
     * Shared by every avatar load of this holder: corners are rounded with radius 100, and
     * image_replace is shown while loading and on error.
     */
    private RequestOptions requestOptions = new RequestOptions();

    public CirTalkViewHolder(@NonNull View itemView) {
        super(itemView);
        requestOptions.transform(new RoundedCornersTransformation(itemView.getContext(), 100));
        requestOptions.placeholder(R.drawable.image_replace).error(R.drawable.image_replace);
    }

    @Override
    protected void initView(View contentView) {
        headerImageView = contentView.findViewById(R.id.img_header);
        nicknameView = contentView.findViewById(R.id.txt_nickname);
        timeView = contentView.findViewById(R.id.txt_time);
        titleView = contentView.findViewById(R.id.txt_title);
        closeView = contentView.findViewById(R.id.img_close);
        closeView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (talk != null && itemListener != null) {
                    // Both index arguments are 0, so the receiver has only the talk object to tell
                    // which row was closed.
                    itemListener.onValueChanged(0, 0, talk);
                }
            }
        });
    }


    @Override
    public void bindData(CirTalkDto item) {
        try {
            talk = item;
            // If decoding throws, the rest of this block is skipped and those text views keep the
            // text from the row this holder showed before; the time and avatar below are still
            // set.
            nicknameView.setText(StringUtils2.decodeText(item.getNickname()));
            // A null title is turned into an empty string before decoding, while the nickname is
            // passed unchanged.
            titleView.setText(StringUtils2.decodeText(StringUtils.nullToEmpty(item.getTitle())));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        timeView.setText(TimeFormatter2.formatRelativeFull(item.getCreateDate()));
        ImageLoader2.load(context, item.getHeaderImg())
                .apply(requestOptions)
                .into(headerImageView);
    }

    public void setCloseVisible(boolean visible) {
        if (visible) {
            closeView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the close view's space, so the row layout does not
            // shift.
            closeView.setVisibility(View.INVISIBLE);
        }
    }

    public void setItemListener(IndexedValueCallback<CirTalkDto> itemListener) {
        this.itemListener = itemListener;
    }
}
