/*
 * Builds a horizontal strip of followed media sources with the same layout, spacing and horizontal
 * layout manager as the other attention strip, backed by a ChangShaMyAttentionAdapter. setData
 * drops null items and removes a leading shortcut item if one is there. Then, if anything is left,
 * it puts a fresh shortcut item with sourceHostId "total" at the front and hands the list to the
 * adapter. The view holder turns that id into a fixed "my attention" item.
 */
package com.mivefen.widget.myattentionlayout.changsha;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.HorizontalSpaceDecoration;

import java.util.List;

/**
 * 我的关注Layout
 */
public class ChangShaMyAttentionLayout extends FrameLayout {

    private Context context;

    private View contentView;

    private RecyclerView recyclerView;

    private ChangShaMyAttentionAdapter adapter;

    private List<ChangShaMediaItem> mediaList;

    public ChangShaMyAttentionLayout(@NonNull Context context) {
        super(context);
        this.initView(context, null);
    }

    public ChangShaMyAttentionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    public ChangShaMyAttentionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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

        adapter = new ChangShaMyAttentionAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setData(List<ChangShaMediaItem> list) {
        if (list != null) {
            // Walks from the end so that removing index i only shifts items already checked. For
            // [a, null, null], going forward would skip the second null after the first removal.
            for (int i = list.size()-1;i>-1;i--) {
                if (list.get(i) == null) {
                    list.remove(i);
                }
            }

            this.mediaList = list;
            // A list that is empty after filtering gets no shortcut and shows nothing.
            if (list.size() > 0) {
                //去掉已有的“我的关注”入口，避免重复
                if (TextUtils.equals(mediaList.get(0).getSourceHostId(),ChangShaMyAttentionViewHolder.TOTAL_ID)){
                    mediaList.remove(0);
                }

                // A new shortcut object is made on every call. Removal above therefore works by id
                // rather than by identity.
                ChangShaMediaItem total = new ChangShaMediaItem();
                // "total" equals ChangShaMyAttentionViewHolder.TOTAL_ID, the value that bind and
                // the click handler test.
                total.setSourceHostId("total");
                this.mediaList.add(0, total);
            }
            adapter.updateData(this.mediaList);
        }
    }
}
