/*
 * RecyclerView adapter that shows PointIllustrateItem entries: each row is inflated from
 * item_point_illustrate and filled by the holder's bind method. The list starts out null, so the
 * item count is zero until setItems is called; setItems swaps in a new list and redraws every row.
 */
package app.member.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.databean.PointIllustrateItem;
import com.mivefen.R;
import com.mivefen.member.viewholder.PointIllustrateViewHolder;

import java.util.List;

public class PointIllustrateAdapter extends RecyclerView.Adapter<PointIllustrateViewHolder> {

    private List<PointIllustrateItem> illustrateItems;

    @NonNull
    @Override
    public PointIllustrateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing null as the root means layout_ attributes on the row's root view are not
        // resolved against the RecyclerView parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_illustrate, null);
        return new PointIllustrateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PointIllustrateViewHolder holder, int position) {
        holder.bind(illustrateItems.get(position));
    }

    @Override
    public int getItemCount() {
        return illustrateItems == null ? 0 : illustrateItems.size();
    }

    /**
     * The caller's list is kept by reference, so later edits to it show only after another notify
     * call; passing null empties the view.
     */
    public void setItems(List<PointIllustrateItem> items) {
        this.illustrateItems = items;
        notifyDataSetChanged();
    }
}
