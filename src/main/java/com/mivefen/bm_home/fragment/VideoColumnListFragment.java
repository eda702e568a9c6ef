/*
 * Shows the sub-items of one video column as a vertical list, built once when the view is created
 * and without any request of its own. The column comes from newInstance or, failing that, from the
 * static VideoSubjectFragment.column. The recommend rows come from
 * VideoSubjectFragment.recommendList, which loadSubject fills. initViews drops each child whose
 * type is not 0, then appends a type 1 ad row and a type 2 recommend row when there is data for
 * them, and hands the list to the adapter.
 */
package com.mivefen.bm_home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.model.databean.innerbean.VideoColumnItem;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.bm_home.adapter.VideoColumnAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoColumnListFragment extends LazyFragment {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private VideoColumnAdapter adapter;
    private NestedScrollView scrollView;

    private VideoColumnItem columnItem;

    private List<NewsItemBean> recommendList;

    public VideoColumnListFragment() {

    }

    public static VideoColumnListFragment newInstance(VideoColumnItem item) {
        VideoColumnListFragment fragment = new VideoColumnListFragment();
        fragment.columnItem = item;
        // the column is handed over through a static field of VideoSubjectFragment
        VideoSubjectFragment.column = item;
        return fragment;
    }

    private void initViews(View view) {
        scrollView = (NestedScrollView) view.findViewById(R.id.nsv);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext()));

        adapter = new VideoColumnAdapter();
        recyclerView.setAdapter(adapter);

        // Falls back to the static field when the instance was made without newInstance. Each
        // newInstance overwrites that field, so it holds the column of the fragment created last.
        if (columnItem == null) {
            columnItem = VideoSubjectFragment.column;
        }

        if (columnItem != null && columnItem.getChild() != null && columnItem.getChild().size() > 0) {
            // Walks backwards, so removing index i does not shift the indices still to be visited.
            // Example: types [0, 1, 0, 2] lose indices 3 and 1, which leaves the two type-0 items.
            // This changes the column's own child list in place.
            for (int i = columnItem.getChild().size() - 1; i > -1; i--) {
                if (columnItem.getChild().get(i).getType() != 0) {
                    columnItem.getChild().remove(i);
                }
            }
        }

        recommendList = VideoSubjectFragment.recommendList;

        if (columnItem != null) {
            // A column sent with a null child list still gets its ad and recommend rows.
            if (columnItem.getChild() == null) {
                columnItem.setChild(new ArrayList<VideoColumnItem>());
            }
            String adPic = columnItem.getAdPic();
            if (!TextUtils.isEmpty(adPic)) {
                // The ad row copies its picture, state and link from the column itself.
                VideoColumnItem item = new VideoColumnItem();
                item.setType(1);
                item.setAdPic(adPic);
                item.setAdState(columnItem.getAdState());
                item.setAdLink(columnItem.getAdLink());
                columnItem.getChild().add(item);
            }
            // This row is added after the ad row, so when both exist the list ends with the ad and
            // then the recommend row.
            if (recommendList != null && recommendList.size() > 0) {
                VideoColumnItem item = new VideoColumnItem();
                item.setType(2);
                item.setRecommendList(recommendList);
                columnItem.getChild().add(item);
            }
            adapter.setItems(columnItem.getChild());
        }
    }


    @Override
    public void onInvisible() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_subject_list, null);
        initViews(v);
        return v;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void loadLazyData() {

    }
}
