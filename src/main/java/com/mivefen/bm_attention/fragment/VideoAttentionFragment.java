/*
 * Lists one user's type-3 attention items as a vertical, divided list loaded ten rows per page,
 * and opens the video screen for a tapped row. onCreateView reads the user id from the arguments
 * and builds the list with its empty view hidden. onViewCreated then creates the subscription
 * holder and requests the current page, and the base class triggers later pages and refreshes
 * through loadData and loadMore. Each response starts the list afresh on page 1 or appends to it
 * on later pages, setting the empty view, hasMore and the base class's loading and refresh states
 * from the result code.
 */
package com.mivefen.bm_attention.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.PagedRefreshFragment;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.InformationInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.bm_attention.adapter.SubjectVideoAdapter;
import com.mivefen.base.network.ApiClient;
import com.mivefen.bm_home.activity.VideoActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged list of a user's attention items of type 3; a tap opens the video page.
 */
@SuppressLint("ValidFragment")
public class VideoAttentionFragment extends PagedRefreshFragment {

    /**
     * Keeps the user id in the arguments, so a fragment that the system recreates through the
     * no-argument constructor gets it back; the lint suppression covers this constructor.
     */
    public VideoAttentionFragment(String userId) {
        // Stores the user id in the arguments, which onCreateView reads.
        Bundle args = new Bundle();
        args.putString("userId", userId);
        setArguments(args);
    }

    /**
     * Works only when "userId" is in the arguments by the time onCreateView runs, because
     * getArguments is used without a null check.
     */
    public VideoAttentionFragment() {
    }

    /**
     * Taken from the arguments in onCreateView; every request sends it as "newUserId".
     */
    private String userId;
    /**
     * Collects the subscription of each request; it is created in onViewCreated and cleared in
     * onDestroy.
     */
    private CompositeDisposable disposables;
    private SubjectVideoAdapter adapter;
    /**
     * Holds all loaded rows across pages; it stays null until a response succeeds.
     */
    private List<NewsItemBean> items;
    private TextView emptyView;

    private void initView(View view) {
        emptyView = (TextView) view.findViewById(R.id.tv_null);
        // Starts hidden; only a successful response with zero total pages shows it.
        emptyView.setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyc_view);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity());
        recyclerView.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SubjectVideoAdapter();
        // A tap opens the video screen, carrying the row's id as the "id" extra.
        adapter.setListener(new ResultCallback<NewsItemBean>() {
            @Override
            public void onResult(NewsItemBean bean) {
                Intent intent = new Intent(getActivity(), VideoActivity.class);
                intent.putExtra("id", bean.getId());
                startActivity(intent);

            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Requests page pageIndex with 10 rows per page using the JSON body {"newUserId": userId,
     * "type": 3}. The network call runs on the IO scheduler and the responses are handled on the
     * main thread.
     */
    private void loadData(int pageIndex) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("newUserId", userId);
            jsonObject.put("type", 3);
        } catch (JSONException e) {
            // A failed put is only printed, and the request still goes out with the keys already
            // added.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json"),
                jsonObject.toString());
        ApiClient.getService(getActivity().getApplicationContext()).getAttentionMoreDetail(pageIndex, 10, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<InformationInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so that onDestroy can stop this request while it is still pending.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<InformationInfo> bean) {
                        // Set false before anything else; it becomes true again only when a
                        // successful page carries rows.
                        hasMore = false;
                        finishLoading();
                        // A positive result fills the list, a negative result shows the server's
                        // message and fails the refresh, and a zero result does nothing further.
                        if (bean.getResult() > 0) {
                            if (bean.getData().getFrequencyPage().getTotalPages() > 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                finishRefresh(false);
                            }
                            // Page 1 starts a fresh list; later pages append, and a later page
                            // with no list before it (page 1 failed) creates one.
                            if (VideoAttentionFragment.this.pageIndex == 1 || items == null) {
                                items = new ArrayList<>();
                            }

                            // Example: page 1 with 10 videos leaves 10 rows and hasMore true; page
                            // 2 with 2 gives 12; an empty page 3 keeps 12 with hasMore false.
                            if (bean.getData().getFrequencyPage().getFrequencyDTOList().size() > 0) {
                                items.addAll(bean.getData().getFrequencyPage().getFrequencyDTOList());
                                finishRefresh(true);
                                hasMore = true;
                            }
                            // Runs on every successful result, even an empty page, so the adapter
                            // gets the current list.
                            adapter.setItems(items);
                        } else if (bean.getResult() < 0) {
                            ToastUtils2.showCenterToast(getActivity(), bean.getMsg());
                            finishRefresh(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passes the page this request fetched, which is the method parameter and
                        // not the field.
                        pageFailed(pageIndex);
                        FsLog.logLong("VideoFragment: " + e.toString());
                        finishLoading();
                        ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be read before onViewCreated fires the first request, which puts userId into its
        // body.
        userId = getArguments().getString("userId");
        View view = inflater.inflate(R.layout.fragment_attention_photo_font, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every pending request, so no callback runs against this destroyed fragment.
        disposables.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created ahead of loadData, because onSubscribe adds the subscription immediately.
        disposables = new CompositeDisposable();
        loadData(pageIndex);
    }

    @Override
    protected void loadMore() {
        // Issues the same request as loadData; the pageIndex field alone decides the page.
        loadData(pageIndex);
    }

    @Override
    protected void loadData() {
        loadData(pageIndex);
    }

    @Override
    protected int getRefreshLayoutId() {
        // Swipe layout id in the inflated fragment_attention_photo_font layout, passed to the base
        // class.
        return R.id.swipe_view;
    }
}
