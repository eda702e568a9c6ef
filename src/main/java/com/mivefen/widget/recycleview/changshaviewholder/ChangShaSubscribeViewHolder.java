/*
 * Shows the user's subscribed sources and their news inside one list row, with a fold control that
 * limits the inner list to five items until expanded. onBindExtra checks login first, and a
 * logged-out user sees only the add-subscription prompt. bindSubscribeData then shows the source
 * strip, fills allNews, and chooses between the short list and the folded first five. The fold
 * callbacks swap the adapter between those lists, and both prompt views open the same
 * add-subscription screen.
 */
package com.mivefen.widget.recycleview.changshaviewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.ResultCallback;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSubscribesAndNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSubscribesAndNewsItemResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.folditemlayout.FoldItemLayout;
import com.mivefen.widget.myattentionlayout.changsha.ChangShaMyAttentionLayout;
import com.mivefen.widget.recycleview.BaseNewsHolder;
import com.mivefen.widget.recycleview.adapter.NewsAdapter;
import com.mivefen.widget.recycleview.adapter.ChangShaNewsAdapter;
import router.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class ChangShaSubscribeViewHolder extends BaseNewsHolder<ChangShaSubscribesAndNewsItemResultBean> implements View.OnClickListener{

    /**
     * allNews holds every news item of the last bind. visibleNews is a subList view of its first
     * five, so it reads through to allNews rather than copying. shortNews is a copy used when
     * there are five or fewer items.
     */
    private List<ChangShaNewsItemResultBean> allNews = new ArrayList<>();
    private List<ChangShaNewsItemResultBean> visibleNews = new ArrayList<>();
    private List<ChangShaNewsItemResultBean> shortNews = new ArrayList<>();

    private ChangShaMyAttentionLayout attentionLayout;
    private LinearLayout addAttentionButton;
    private LinearLayout subscribeContainer;
    private RelativeLayout addAttentionContainer;
    private RecyclerView recyclerView;
    private TextView moreText;
    private FoldItemLayout foldLayout;
    private View emptyView;
    private ChangShaNewsAdapter adapter;

    private Context context;

    /**
     * Optional outside callback, run on each collapse before the inner list shrinks back.
     */
    private NewsAdapter.NewsAdapterCallback foldListener;

    public ChangShaSubscribeViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        addAttentionContainer = itemView.findViewById(R.id.bm_home_subscribe_null_container);
        foldLayout = itemView.findViewById(R.id.bm_home_fold_layout);
        foldLayout.setFoldCallback(new FoldItemLayout.FoldListener() {
            @Override
            public void onCollapse() {
                if (foldListener != null) {
                    foldListener.onAction();
                }
                adapter.setItems(visibleNews);
            }

            @Override
            public void onExpand() {
                adapter.setItems(allNews);
            }
        });
        subscribeContainer = itemView.findViewById(R.id.bm_home_subscribe_container);
        addAttentionButton = itemView.findViewById(R.id.bm_home_add_subscribe_button);
        addAttentionButton.setOnClickListener(this);
        emptyView = itemView.findViewById(R.id.bm_home_set_attention_null);
        recyclerView = itemView.findViewById(R.id.bm_home_news_list);
        moreText = itemView.findViewById(R.id.bm_home_text_more);
        addAttentionContainer.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(itemView.getContext()));
        adapter = new ChangShaNewsAdapter();
        adapter.setSpecialEnabled(false);
        recyclerView.setAdapter(adapter);
        // Every clicked item is cast to ChangShaNewsItem, so the inner adapter must hold only that
        // type; any other bean would throw here.
        adapter.setClickListener(new ResultCallback<ChangShaNewsItemResultBean>() {
            @Override
            public void onResult(ChangShaNewsItemResultBean changShaNewsItemResultBean) {
                ChangShaNewsItem newsItem = (ChangShaNewsItem) changShaNewsItemResultBean;
                NewsNavigator.openNewsItem(context, newsItem);
            }
        });
        attentionLayout = (ChangShaMyAttentionLayout) itemView.findViewById(R.id.my_attention_layout);


        // The row starts in the prompt state until a logged-in bind with sources switches the
        // containers.
        addAttentionContainer.setVisibility(View.VISIBLE);
        subscribeContainer.setVisibility(View.GONE);
    }

    @Override
    public void bind(ChangShaSubscribesAndNewsItemResultBean subscribeData) {

    }

    private void bindSubscribeData(ChangShaSubscribesAndNewsItem subscribeData) {
        // No data or an empty source list shows the prompt and hides the source strip, the fold
        // control and the inner list; allNews is left as it was.
        if (subscribeData == null || subscribeData.getSourceHostList() == null || subscribeData.getSourceHostList().size() <= 0) {
            attentionLayout.setVisibility(View.GONE);
            addAttentionContainer.setVisibility(View.VISIBLE);
            subscribeContainer.setVisibility(View.GONE);
            foldLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            return;
        }

        // Cleared before refilling so a recycled row does not mix in items from an earlier bind.
        allNews.clear();
        shortNews.clear();

        attentionLayout.setVisibility(View.VISIBLE);
        addAttentionContainer.setVisibility(View.GONE);
        subscribeContainer.setVisibility(View.VISIBLE);
        attentionLayout.setData(subscribeData.getSourceHostList());
        recyclerView.setVisibility(View.VISIBLE);

        if (subscribeData != null && subscribeData.getDocumentNewsList() != null) {
            allNews.addAll(subscribeData.getDocumentNewsList());
        }
        // The fold control gets the full list even when it ends up hidden.
        foldLayout.setData(allNews);
        // Example: 3 items go into shortNews and the fold control is hidden, while 8 items make
        // visibleNews items 0 to 4 and show the fold control.
        if (allNews.size() <= 5 ) {
            shortNews.addAll(allNews);
            adapter.setItems(shortNews);
            foldLayout.setVisibility(View.GONE);
        } else {
            visibleNews = allNews.subList(0, 5);
            foldLayout.setVisibility(View.VISIBLE);
            adapter.setItems(visibleNews);
            // With more than 5 items, the adapter shows the first 5 and the fold layout is set
            // collapsed, offering to expand.
            foldLayout.collapse();
        }
    }

    @Override
    public void onBindExtra(int position, ChangShaSubscribesAndNewsItemResultBean bean) {
        // A logged-in user with a null bean leaves the row unchanged.
        if (LoginHelper.isLoggedIn(context)) {
            // 站点订阅信息
            if (bean != null) {
                ChangShaSubscribesAndNewsItem data = bean.getData();
                bindSubscribeData(data);
            }
        } else {
            addAttentionContainer.setVisibility(View.VISIBLE);
            subscribeContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Register before the first collapse to be notified; null turns the notification off.
     */
    public void setFoldListener(NewsAdapter.NewsAdapterCallback callback) {
        this.foldListener = callback;
    }

    @Override
    public void onClick(View v) {
        // The button and the empty-state container both open the same screen by class name.
        if (v == addAttentionButton) {
            ActivityNavigator.openActivity(context, "com.mivefen.bm_attention.activity.AddAttentionActivity");
        } else if (v == addAttentionContainer) {
            ActivityNavigator.openActivity(context, "com.mivefen.bm_attention.activity.AddAttentionActivity");
        }
    }
}
