/*
 * Shows a browsing-history list in a RecyclerView, one row per ChangShaSwiperItemNewsItemWrap. The
 * owner hands in a list with setItems and an optional click callback; onCreateViewHolder inflates
 * a holder per view type and onBindViewHolder fills it. Because getItemViewType returns 1 for
 * every position, each row is inflated from item_history_operation and bound as a
 * HistoryViewHolder. Its title comes from parsing the item's raw payload according to its table
 * type. A click reports the item at the row's current adapter position.
 */
package com.mivefen.bm_me.footmark.changsha;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.tool.GsonUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveNoColumnList;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsTopic;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSwiperItemNewsItemWrap;
import com.mivefen.widget.recycleview.HiddenNewsHolder;

import java.util.List;

public class FootmarkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied; the adapter learns of changes only through setItems, which
     * calls notifyDataSetChanged.
     */
    private List<ChangShaSwiperItemNewsItemWrap> items;

    /**
     * Read each time a row is bound, so rows bound while it is null get no click handler.
     */
    private ResultCallback<ChangShaSwiperItemNewsItemWrap> itemClickListener;

    /**
     * Holder for history rows; the title, type label and time views are looked up by id once, when
     * the holder is created.
     */
    private class HistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView typeView;
        private TextView timeView;

        private HistoryViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            typeView = (TextView) v.findViewById(R.id.tv_type);
            timeView = (TextView) v.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holder for rows that also carry an image; it is built only for view type 2.
     */
    private class AttentionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView typeView;
        private TextView timeView;

        private ImageView imageView;

        private AttentionViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            timeView = (TextView) v.findViewById(R.id.tv_time);
            imageView = (ImageView) v.findViewById(R.id.iv_img);
            typeView = (TextView) v.findViewById(R.id.tv_type);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 1, so onCreateViewHolder always takes its first branch and the
        // type check in onBindViewHolder always passes.
        return 1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    public List<ChangShaSwiperItemNewsItemWrap> getItems() {
        return items;
    }

    public ResultCallback<ChangShaSwiperItemNewsItemWrap> getItemClickListener() {
        return itemClickListener;
    }

    public void setItems(List<ChangShaSwiperItemNewsItemWrap> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(ResultCallback<ChangShaSwiperItemNewsItemWrap> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The listener is set on every bind so that recycled views get it too. Reading
        // getAdapterPosition at click time, rather than the bound position, picks the item at the
        // row's current place; NO_POSITION (a row being removed or not yet laid out) is ignored.
        if (this.itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        itemClickListener.onResult(items.get(adapterPosition));
                    }
                }
            });
        }
        if (holder.getItemViewType() == 1) {
            HistoryViewHolder vh = (HistoryViewHolder) holder;
            try {
                // The raw payload is written back to JSON with Gson so it can be parsed into the
                // model the table type calls for: type 9 yields a live title, type 10 a topic
                // column name, and any other value a news title.
                String json=GsonUtils.getInstance().toJson(items.get(position).getRawData());
                int tableType=items.get(position).getTableType();
                String showText="";
                switch (tableType){
                    case 9:
                        ChangShaNewsLiveNoColumnList liveData=GsonUtils.getInstance().fromJson(json,ChangShaNewsLiveNoColumnList.class);
                        showText=liveData.getLiveTitle();
                        break;
                    case 10:
                        ChangShaNewsTopic topicData=GsonUtils.getInstance().fromJson(json,ChangShaNewsTopic.class);
                        showText=topicData.getColumnName();
                        break;
                    default:
                        ChangShaNewsItem newsItem=GsonUtils.getInstance().fromJson(json,ChangShaNewsItem.class);
                        showText=newsItem.getDocumentNewsTitle();
                        break;
                }
                // The title goes through StringUtils2.decodeText before display; the type label is
                // a fixed string.
                vh.titleView.setText(StringUtils2.decodeText(showText));
                vh.typeView.setText("阅读");
                vh.timeView.setText(TimeFormatter2.formatRelativeDateTimeHm(items.get(position).getLastVisitDate()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 2 gives the image layout, and any other value gives a hidden placeholder row
        // through HiddenNewsHolder; onBindViewHolder fills only type 1.
        if(viewType==1){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_operation, parent, false);
            return new HistoryViewHolder(view);
        }else if(viewType==2){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_attention_operation, parent, false);
            return new AttentionViewHolder(view);
        }else{
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gone_notype, parent, false);
            return new HiddenNewsHolder(view);
        }
    }
}
