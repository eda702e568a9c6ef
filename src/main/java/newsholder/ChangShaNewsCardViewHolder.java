/*
 * Binds one card of the Changsha feed by filling its container with one inflated title row per
 * news item, and each row opens its own item through NewsNavigator when tapped. All the work
 * happens in onBindExtra, while bind does nothing.
 */
package newsholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemListDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;

/**
 * Card block of the Changsha feed: the block's news as one title row each; a tap opens the news.
 */
public class ChangShaNewsCardViewHolder extends BaseNewsHolder<ChangShaNewsItemResultBean> {
    private final LinearLayout cardContainer;

    public ChangShaNewsCardViewHolder(View itemView) {
        super(itemView);
        cardContainer = itemView.findViewById(R.id.card_container);
    }

    @Override
    public void onBindExtra(int position, ChangShaNewsItemResultBean item) {
        // Cleared before every bind, so a recycled holder never keeps the rows of its previous
        // item, and a non-list item or one with null data leaves an empty card.
        cardContainer.removeAllViews();
        if (!(item instanceof ChangShaNewsItemListDataBaseBean) || ((ChangShaNewsItemListDataBaseBean) item).getData() == null) {
            return;
        }
        for (final ChangShaNewsItem newsItem : ((ChangShaNewsItemListDataBaseBean) item).getData()) {
            // Inflated with attachToRoot false, so the row gets the container's layout params but
            // is only added by the addView call below.
            TextView row = (TextView) LayoutInflater.from(itemView.getContext())
                    .inflate(R.layout.item_changsha_news_card_row, cardContainer, false);
            row.setText(newsItem.getDocumentNewsTitle());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the tapped view's context and the item captured for this row.
                    NewsNavigator.openNewsItem(v.getContext(), newsItem);
                }
            });
            cardContainer.addView(row);
        }
    }

    @Override
    public void bind(ChangShaNewsItemResultBean item) {
    }
}
