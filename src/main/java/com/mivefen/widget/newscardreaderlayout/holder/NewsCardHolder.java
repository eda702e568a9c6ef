/*
 * Base for every news card holder. initView sizes the root to the screen card dimensions, inflates
 * the subclass content into the content frame, and then calls initContent. That order lets
 * subclasses find their views in contentContainer and read cardWidth. The class also holds an
 * optional retry listener and playback hooks that do nothing unless a subclass overrides them.
 */
package com.mivefen.widget.newscardreaderlayout.holder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.tool.ScreenSize;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;

public abstract class NewsCardHolder extends BaseViewHolder<ChangShaNewsItem> {
    public LinearLayout rootLayout;

    protected FrameLayout contentContainer;
    protected int cardWidth, cardHeight;

    public NewsCardHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        rootLayout = itemView.findViewById(R.id.ll_root);

        cardWidth = ScreenSize.cardWidth;
        cardHeight = ScreenSize.cardHeight;
        rootLayout.getLayoutParams().width = cardWidth;
        rootLayout.getLayoutParams().height = cardHeight;

        // The content view must be added before initContent runs, because subclasses look up their
        // views inside contentContainer.
        contentContainer = (FrameLayout) itemView.findViewById(R.id.fl_content);
        contentContainer.addView(createContentView());
        initContent();
    }

    protected void initContent() {

    }

    protected abstract View createContentView();

    /**
     * Null until setListener is called; callers such as FlyCardHolder check it before calling
     * onRetry.
     */
    protected ActionListener listener;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onRetry();
    }

    public void onPlay(int position) {

    }

    public void onDetached(int position) {

    }

    public void onHidden(int position) {

    }

    public void onAttach(int position){

    }

    public void onRecycle(){

    }

    public void onReset(){

    }
}
