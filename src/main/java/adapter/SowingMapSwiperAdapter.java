/*
 * Feeds a horizontal RecyclerView strip of news cards. setItems stores the list and redraws every
 * card. onCreateViewHolder builds one card view as wide as the screen. onBindViewHolder applies
 * the shared showNewsUser flag before handing the item at that position to the card.
 */
package adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemWrap;
import com.mivefen.widget.sowingmap.changsha.ChangShaNewsSowingMapItemLayout;

import java.util.List;

/**
 * Cards of the swiper strip: one ChangShaNewsSowingMapItemLayout per news item, sized to the
 * screen width.
 */
public class SowingMapSwiperAdapter extends RecyclerView.Adapter<SowingMapSwiperAdapter.CardHolder> {

    private List<ChangShaNewsItemWrap> items;
    /**
     * Read only at bind time. setItems redraws every card, but setShowNewsUser does not, so a
     * change shows on cards bound afterwards while already bound cards keep the old setting.
     */
    private boolean showNewsUser = true;

    @Override
    public int getItemCount() {
        // A null list, as before the first setItems, counts as empty, so onBindViewHolder is not
        // reached without items.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ChangShaNewsSowingMapItemLayout itemLayout = new ChangShaNewsSowingMapItemLayout(parent.getContext());
        // The width comes from the screen, not from the parent, so every card gets the full screen
        // width.
        itemLayout.resize(ScreenUtils.getScreenWidth(parent.getContext()), "");
        return new CardHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        holder.itemLayout.setShowNewsUser(showNewsUser);
        holder.itemLayout.setData(items.get(position));
    }

    public void setItems(List<ChangShaNewsItemWrap> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setShowNewsUser(boolean showNewsUser) {
        this.showNewsUser = showNewsUser;
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ChangShaNewsSowingMapItemLayout itemLayout;

        CardHolder(ChangShaNewsSowingMapItemLayout itemLayout) {
            super(itemLayout);
            this.itemLayout = itemLayout;
        }
    }
}
