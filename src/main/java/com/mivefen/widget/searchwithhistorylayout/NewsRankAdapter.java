/*
 * Fills a ListView-style list with ranked news titles and reuses row views through a holder kept
 * in each view's tag. setItems swaps the backing list and asks the list to redraw. getView then
 * binds each row by its position, which sets both the rank number shown and whether a top-three
 * icon replaces that number.
 */
package com.mivefen.widget.searchwithhistorylayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.widget.R;

import java.util.ArrayList;
import java.util.List;

public class NewsRankAdapter extends BaseAdapter {
    private List<ChangShaNewsItem> items = new ArrayList<>();

    public void setItems(List<ChangShaNewsItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list passed to setItems counts as empty here instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsRankViewHolder viewHolder = null;
        // Only a freshly inflated row gets a new holder. A recycled row brings back the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news_rank, null);
            viewHolder = new NewsRankViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NewsRankViewHolder) convertView.getTag();
        }
        viewHolder.bind(position, items.get(position));
        return convertView;
    }

   private static class NewsRankViewHolder {

        public TextView rankText;
        public TextView titleText;
        public ImageView rankIcon;

        private View itemView;

        public NewsRankViewHolder(View convertView) {
            itemView = convertView;
            rankText = (TextView) itemView.findViewById(R.id.tv_rank);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            rankIcon = (ImageView) itemView.findViewById(R.id.iv_rank);
        }

        public void bind(int index, ChangShaNewsItem item) {
            // Ranks are one-based: position 0 shows "1", and position 4 shows "5".
            rankText.setText("" + (index + 1));
            titleText.setText(item.getDocumentNewsTitle());
            // Positions 0 to 2 swap the number for an icon. For example, position 1 is rank 2, so
            // it gets the second-place icon and its number is hidden.
            if (index < 3) {
                int drawableId = R.mipmap.ic_rank_default;
                switch ((index + 1)) {
                    case 1:
                        drawableId = R.mipmap.ic_rank_first;
                        break;
                    case 2:
                        drawableId = R.mipmap.ic_rank_second;
                        break;
                    case 3:
                        drawableId = R.mipmap.ic_rank_third;
                        break;
                }
                rankIcon.setImageResource(drawableId);
                // INVISIBLE rather than GONE keeps the number's space reserved in the row.
                rankText.setVisibility(View.INVISIBLE);
                rankIcon.setVisibility(View.VISIBLE);
            } else {
                // Both visibilities are set in each branch because a recycled row may come from a
                // top-three position with the number hidden.
                rankText.setVisibility(View.VISIBLE);
                rankIcon.setVisibility(View.INVISIBLE);
            }
        }

    }
}
