/*
 * RecyclerView adapter for PointTask rows, inflating item_point_task for each holder and
 * delegating field filling to the holder's bind. The task list stays null until setTasks runs,
 * which getItemCount reports as zero rows.
 */
package app.member.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.databean.PointTask;
import com.mivefen.R;
import com.mivefen.member.viewholder.PointTaskViewHolder;

import java.util.List;

public class PointTaskAdapter extends RecyclerView.Adapter<PointTaskViewHolder> {

    private List<PointTask> tasks;

    @Override
    public int getItemCount() {
        return tasks == null ? 0 : tasks.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PointTaskViewHolder holder, int position) {
        holder.bind(tasks.get(position));
    }

    @NonNull
    @Override
    public PointTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A null root means the row's root layout_ attributes are not applied against the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_point_task, null);
        return new PointTaskViewHolder(view);
    }

    /**
     * Stores the given list itself and triggers a full rebind; a null argument shows no rows.
     */
    public void setTasks(List<PointTask> tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }
}
