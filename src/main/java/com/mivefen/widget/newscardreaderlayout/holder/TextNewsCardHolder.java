/*
 * Renders a text-only news card: a title, an intro that falls back to the article content when it
 * is empty, and a corner strip of two icons. The icons are tinted when themeMode is above 1, and
 * the strip is shaken once at setup. initContent finds the views once; onItemBound only sets text,
 * so it can run again each time the holder is reused for a new item.
 */
package com.mivefen.widget.newscardreaderlayout.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ViewShakeAnimator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;

public class TextNewsCardHolder extends NewsCardHolder {

    private TextView titleText;
    private TextView introText;
    private LinearLayout cornerLayout;
    private ImageView iconLeft;
    private ImageView iconRight;

    public TextNewsCardHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initContent() {
        titleText = contentContainer.findViewById(R.id.tv_title);
        introText = contentContainer.findViewById(R.id.tv_intro);

        cornerLayout = contentContainer.findViewById(R.id.ll_corner);
        iconLeft = contentContainer.findViewById(R.id.iv_icon_left);
        iconRight = contentContainer.findViewById(R.id.iv_icon_right);
        if (AppConfig.themeMode > 1) {
            iconRight.setColorFilter(context.getColor(R.color.icon_tint));
            iconLeft.setColorFilter(context.getColor(R.color.icon_tint));
        }
        // Started once here, with 2 dp converted to pixels, rather than on each bind.
        ViewShakeAnimator.shakeView(cornerLayout, ScreenUtils.dp2px(context, 2.0F));
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.layout_text_news_card, null);
    }

    @Override
    public void onItemBound(int position, ChangShaNewsItem newsItem) {
        titleText.setText(newsItem.getDocumentNewsTitle());
        String intro = newsItem.getDocumentNewsIntro();
        // A null intro and an empty intro both fall back to the content; if the content is also
        // null, the intro view shows no text.
        if (TextUtils.isEmpty(intro)) {
            intro = newsItem.getDocumentNewsContent();
        }
        introText.setText(intro);
    }

    @Override
    public void bindData(ChangShaNewsItem t) {

    }

}
