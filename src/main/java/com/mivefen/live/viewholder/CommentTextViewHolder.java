/*
 * Renders a live comment as author plus text in one TextView. There are two binding paths.
 * onItemBound gets the adapter position and colors the author prefix from a five-color palette.
 * bindData sets the same text plainly with an ASCII colon. On a decoding failure either path
 * prints the exception and leaves the view's text unchanged.
 */
package com.mivefen.live.viewholder;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.live.R;

import java.io.UnsupportedEncodingException;

/**
 * 直播评论标记内容
 */
public class CommentTextViewHolder extends BaseViewHolder<CommentaryDTOListBean> {

    /**
     * Author colors are cycled by position. The modulus in onItemBound is hard-coded to 5, so it
     * must match this array's length.
     */
    private static final String[] COLORS = {"#FF4BA3", "#FF964B", "#7CFFC2", "#4BA1FF", "#FFCA3E"};

    public CommentTextViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    private TextView contentView;

    @Override
    protected void initView(View itemView) {
        contentView = itemView.findViewById(R.id.tv_content);
    }

    @Override
    public void onItemBound(int pos, CommentaryDTOListBean data) {
        try {
            // The full-width colon is appended before the length is taken, so the colored span
            // covers both the name and the colon.
            String author = StringUtils2.decodeText(data.getAuthorName()) + "：";
            String text = StringUtils2.decodeText(data.getTextContent());
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(author);
            // The position picks the color, for example pos 7 → 7 % 5 = 2 → "#7CFFC2". The span
            // runs from 0 to author.length(). Because it is EXCLUSIVE_EXCLUSIVE, the text appended
            // next does not take the color.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor(COLORS[pos % 5])), 0, author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(text);
            contentView.setText(builder);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindData(CommentaryDTOListBean data) {
        try {
            String author = StringUtils2.decodeText(data.getAuthorName());
            String text = StringUtils2.decodeText(data.getTextContent());
            // Plain variant with an ASCII colon and no span.
            contentView.setText(author + ":" + text);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
