/*
 * Adapts a list of point tasks to TaskViewHolder rows and shows at most the first three. Each row
 * is inflated from the task item layout and bound by casting the list entry to PointTask.
 */
package com.mivefen.widget.minetasklayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.model.databean.PointTask;
import com.mivefen.widget.R;

/*
 *  任务列表适配器
 * */
public class TaskAdapter extends SimpleListAdapter<TaskViewHolder> {

    @Override
    public int getItemCount() {
        if (items != null) {
            // Caps the count at three. Five tasks bind positions 0 to 2 only.
            if (items.size() > 3) {
                return 3;
            } else {
                items.size();
            }
        }
        // A null list or one of three or fewer items uses the base class count.
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(@NonNull TaskViewHolder holder, int position) {
        // Entries must be PointTask objects, or the cast throws.
        holder.bindData((PointTask) items.get(position));
    }

    @NonNull
    @Override
    public TaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the row layout's root layout params are not applied.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mine_task, null);
        return new TaskViewHolder(itemView);
    }
}
