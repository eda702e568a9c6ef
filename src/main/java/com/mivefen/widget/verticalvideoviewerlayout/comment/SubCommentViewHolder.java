/*
 * Shows one reply as a single text line: the author name and a full-width colon in the author
 * color, followed by the reply text.
 */
package com.mivefen.widget.verticalvideoviewerlayout.comment;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.widget.R;

/**
 * 评论
 */
public class SubCommentViewHolder extends BaseViewHolder<CommentaryDTOListBean> {

    /// ///////////////////////////////////////////////////////////////////////////
    // 视图相关
    /// ///////////////////////////////////////////////////////////////////////////

    /**
     * 评论内容
     */
    private TextView contentView;
    /**
     * 姓名颜色
     */
    private ForegroundColorSpan nameColorSpan;
    /**
     * spanStringBuilder
     */
    private SpannableStringBuilder builder;
    /**
     * 姓名
     */
    private SpannableString nameSpan;

    public SubCommentViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /// ///////////////////////////////////////////////////////////////////////////
    // 实现父类方法
    /// ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void initView(View view) {
        contentView = view.findViewById(R.id.tv_sub_comment);
        // One color span is made per holder and attached again to each new name string.
        nameColorSpan = new ForegroundColorSpan(this.context.getColor(R.color.sub_comment_author));
    }

    @Override
    public void onItemBound(int viewType, CommentaryDTOListBean item) {
        // The builder and name string are rebuilt on every bind, so no text from a previous item
        // stays in the row.
        builder = new SpannableStringBuilder();
        // A null name gives just "：" and null text adds nothing. For example, name "Li" and text
        // "ok" give "Li：ok", with the first three characters colored.
        nameSpan = new SpannableString((item.getAuthorName() == null ? "" : item.getAuthorName()) + "：");
        // SPAN_INCLUSIVE_EXCLUSIVE does not extend the span over text added at its end, so the
        // reply text appended next keeps the default color.
        nameSpan.setSpan(nameColorSpan, 0, nameSpan.length(), android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(nameSpan);
        builder.append(item.getTextContent() == null ? "" : item.getTextContent());
        contentView.setText(builder);
    }

    @Override
    public void bindData(CommentaryDTOListBean bean) {
    }

}
