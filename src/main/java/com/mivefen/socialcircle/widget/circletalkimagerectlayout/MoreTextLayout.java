/*
 * Displays a talk's text collapsed to six lines, with an expand label when the text is long.
 * setText(CirTalkDto) prefixes each tag as a coloured, clickable "#name# " span, then appends the
 * introduction. setRichText takes prepared spans instead, and setText(String) takes plain text.
 * Each setter posts a check that runs after layout. When the text reaches six lines, the first two
 * setters cut it at the end of the sixth line and add "...", and all three show or hide
 * expandButton. A tap on the text opens the stored talk's detail page. A long press copies the
 * visible text to the clipboard.
 */
package com.mivefen.socialcircle.widget.circletalkimagerectlayout;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ClipboardUtils;
import com.mivefen.base.tool.StringUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import listener.SafeClickListener;

public class MoreTextLayout extends LinearLayout implements View.OnClickListener {
    private TextView contentText;
    private TextView expandButton;
    private View inflatedView;
    private CirTalkDto dto;
    private Context context;
    private boolean isExpanded;
    /**
     * The same limit drives setMaxLines and the post-layout truncation checks.
     */
    private static final int MAX_LINES = 6;

    public MoreTextLayout(Context context) {
        super(context);
        initView(context);
    }

    public MoreTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MoreTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        // The view is inflated with no parent and then added with addView, so it joins this
        // vertical LinearLayout as a child.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.layout_more_text, null);
        contentText = inflatedView.findViewById(R.id.tv_content);
        // LinkMovementMethod is needed for taps on the tag ClickableSpans to be delivered. The
        // transparent highlight keeps a tapped tag from being tinted.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        contentText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardUtils.copyToClipboardAndToast(context, contentText.getText().toString(), "内容复制成功");
                // Returning true consumes the long press so no click follows the copy.
                return true;
            }
        });
        expandButton = inflatedView.findViewById(R.id.tv_more);
        if (AppConfig.mode > 1) {
            expandButton.setTextColor(context.getColor(R.color.more_text_dark));
        }
        // Line limit and end ellipsis cap the display before the posted check runs, and they stay
        // in force for setText(String), which never truncates.
        contentText.setMaxLines(MAX_LINES);
        contentText.setEllipsize(TextUtils.TruncateAt.END);
        addView(inflatedView);
        contentText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (dto != null) {
                    SocialCircleHelper.openTalkDetail(context, dto.getId());
                }
            }
        });

    }

    private void appendTags(CirTalkDto data, SpannableStringBuilder spannableStringBuilder) {
        if (data.getTags() != null && data.getTags().size() > 0) {
            for (int i = 0; i < data.getTags().size(); i++) {
                // For tags "a" and "b", the loop appends "#a# #b# ". Each tag's span covers its
                // whole piece, including the trailing space.
                String tagName = "#" + data.getTags().get(i).getName() + "# ";
                SpannableString dirTag = new SpannableString(tagName);
                // The anonymous span needs an effectively final copy of the index to look up the
                // tag's id when clicked.
                int finalI = i;
                dirTag.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // 点击话题标签，进入话题主页
                        SocialCircleHelper.openTopicDetail(MoreTextLayout.this.context, data.getTags().get(finalI).getId());
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // 设置标签颜色
                        int mode = AppConfig.mode;
                        // mode is reused to hold a colour resource id: the dark highlight when
                        // mode is above 1, otherwise the normal tag colour.
                        mode = mode > 1 ? R.color.highlight_dark : R.color.tag_text;
                        ds.setColor(MoreTextLayout.this.context.getResources().getColor(mode));
                        // 去掉下划线
                        ds.setUnderlineText(false);
                    }
                }, 0, dirTag.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(dirTag);
            }
        }
    }

    public String getText() {
        // The returned text is the displayed text, after any truncation and ellipsis, with outer
        // whitespace trimmed.
        return contentText.getText().toString().trim();
    }

    /**
     * 设置带有富文本的内容
     */
    public void setRichText(SpannableStringBuilder richString, CirTalkDto dto) {
        this.dto=dto;
        this.contentText.setText(richString);
        // Posting defers the check until after layout, when getLineCount and getLayout reflect the
        // new text.
        this.contentText.post(new Runnable() {
            @Override
            public void run() {
                // The check uses >=, so text of exactly six lines is also cut and shows the expand
                // label.
                if (MoreTextLayout.this.contentText.getLineCount() >= MAX_LINES) {
                    // getLineEnd(5) is the offset just past the sixth line. Dropping three
                    // characters before it leaves room for "...". For example, an offset of 120
                    // keeps characters 0–116 and then appends the dots.
                    int lineEndIndex = MoreTextLayout.this.contentText.getLayout().getLineEnd(MAX_LINES - 1);
                    // Rebuilding the text with a SpannableStringBuilder keeps the spans of the rich text.
                    SpannableStringBuilder text = new SpannableStringBuilder(MoreTextLayout.this.contentText.getText().subSequence(0, lineEndIndex - 3)).append("...");
                    MoreTextLayout.this.contentText.setText(text);
                    MoreTextLayout.this.expandButton.setVisibility(VISIBLE);
                } else {
                    MoreTextLayout.this.expandButton.setVisibility(GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        ToastUtils2.showShortToastText(getContext(), "跳转到详情弹窗");
    }

    public void setText(CirTalkDto dto) {
        this.dto=dto;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        appendTags(dto, spannableStringBuilder);
        String content = StringUtils.nullToEmpty(dto.getIntroduction());
        spannableStringBuilder.append(content);
        this.contentText.setText(spannableStringBuilder);
        this.contentText.post(new Runnable() {
            @Override
            public void run() {
                if (MoreTextLayout.this.contentText.getLineCount() >= MAX_LINES) {
                    int lineEndIndex = MoreTextLayout.this.contentText.getLayout().getLineEnd(MAX_LINES - 1);
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    // The tags are rebuilt fresh so their clickable spans survive.
                    // stringBuilder.length() then equals the tag prefix length, which is where the
                    // introduction starts.
                    appendTags(dto, stringBuilder);
                    // String concatenation turns the introduction slice into plain text. For
                    // example, with prefix "#a# " (length 4) and a line end of 100, characters
                    // 4–98 are kept before "...".
                    stringBuilder.append(MoreTextLayout.this.contentText.getText().subSequence(stringBuilder.length(), lineEndIndex - 1) + "...");
                    MoreTextLayout.this.contentText.setText(stringBuilder);
                    MoreTextLayout.this.expandButton.setVisibility(VISIBLE);
                } else {
                    MoreTextLayout.this.expandButton.setVisibility(GONE);
                }
            }
        });
    }


    public void setText(String text) {
        // A null or empty argument becomes an empty string before display.
        text = TextUtils.isEmpty(text) ? "" : text;
        this.contentText.setText(text);
        this.contentText.post(new Runnable() {
            @Override
            public void run() {
                // This setter only toggles the expand label. It never truncates, so the display
                // relies on the six-line limit and the ellipsis.
                if (MoreTextLayout.this.contentText.getLineCount() >= MAX_LINES) {
                    MoreTextLayout.this.expandButton.setVisibility(VISIBLE);
                } else {
                    MoreTextLayout.this.expandButton.setVisibility(GONE);
                }
            }
        });
    }
}
