/*
 * Feeds comment rows to the list. It inflates item_talk_comment, binds each CirTalkReview from the
 * inherited items list, and caps the reported row count at three.
 */
package com.mivefen.socialcircle.widget.circletalkcommentlistlayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkReview;

import java.util.List;

public class CommentListAdapter extends SimpleListAdapter<CommentViewHolder> {

    private  static  final int MAX_DISPLAY_COUNT = 3;

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_talk_comment,parent,false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        holder.bindData((CirTalkReview) items.get(position));
    }

    @Override
    public int getItemCount() {
        List<?> list = items;
        if (list == null){
            return  0;
        }
        // Capping the count keeps the recycler from asking for positions past the third. For
        // example, 5 items give 3 rows, 2 give 2, and a null list gives 0.
        return list.size() <= MAX_DISPLAY_COUNT ? items.size() : MAX_DISPLAY_COUNT;
    }

}
