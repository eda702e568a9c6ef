/*
 * Builds a horizontal strip of followed accounts: it inflates a layout holding a RecyclerView,
 * adds item spacing and a horizontal linear layout manager, and attaches a MyAttentionAdapter.
 * Callers pass entries to setData. It drops null entries and the shortcut entry this view added
 * earlier. Then, if anything is left, it puts the shortcut entry back at the front and hands the
 * list to the adapter. The view holder recognises the shortcut by its "total" id and shows a fixed
 * "my attention" item for it instead of a user.
 */
package com.mivefen.widget.myattentionlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.model.AttentionInfo;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.HorizontalSpaceDecoration;

import java.util.List;

/**
 * 我的关注Layout
 */
public class MyAttentionLayout extends FrameLayout {

    private Context context;

    private View contentView;

    private RecyclerView recyclerView;

    private MyAttentionAdapter adapter;

    private List<AttentionInfo.AttentionBriefListBean> attentionList;

    /**
     * One shortcut object is reused across setData calls, so a later call can find it by identity
     * and remove it before inserting it again at index 0. Without this, the shortcut would pile up
     * when the same list is passed twice.
     */
    private AttentionInfo.AttentionBriefListBean totalEntry;

    public MyAttentionLayout(@NonNull Context context) {
        super(context);
        this.initView(context, null);
    }

    public MyAttentionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    public MyAttentionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context, attrs);
    }

    /**
     * All three constructors end up here. The attrs argument is accepted but never read.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_my_attention, null);
        addView(contentView);

        recyclerView = contentView.findViewById(R.id.rv_my_attention);

        //水平间距
        int spacing = (int)context.getResources().getDimension(R.dimen.my_attention_item_space);
        //水平间隔
        recyclerView.addItemDecoration(new HorizontalSpaceDecoration(spacing));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new MyAttentionAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<AttentionInfo.AttentionBriefListBean> list) {
        if (list != null) {
            // Walks from the end so that removing index i only shifts entries already checked. For
            // [a, null, null], going forward would remove index 1, then jump to index 2 and skip
            // the null that moved into slot 1.
            for (int i = list.size()-1;i>-1;i--) {
                // Compares by reference, so only this view's own shortcut object is removed, not
                // an entry that merely has the same id. All removals change the caller's list in
                // place.
                if (list.get(i) == null || list.get(i) == totalEntry) {
                    list.remove(i);
                }
            }

            this.attentionList = list;
            // A list that is empty after filtering gets no shortcut and shows nothing.
            if (list.size() > 0) {
                //首位插入“我的关注”入口
                if (totalEntry == null) {
                    totalEntry = new AttentionInfo.AttentionBriefListBean();
                }
                AttentionInfo.AttentionBriefListBean total = totalEntry;
                // "total" equals MyAttentionViewHolder.TOTAL_ID, the value that bind and the click
                // handler test to tell the shortcut apart from a followed user.
                total.setNewUserId("total");
                this.attentionList.add(0, total);
            }
            adapter.updateData(this.attentionList);
        }
    }
}
