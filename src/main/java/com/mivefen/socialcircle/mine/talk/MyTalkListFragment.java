/*
 * Loads the signed-in user's sent posts ten at a time into a MyTalkAdapter list. Each trigger from
 * the list base class (first lazy load, refresh or load-more) calls loadPage with the base class's
 * current pageNumber. The reply is handled on the main thread: it rebuilds talkList on page 1,
 * appends otherwise, and pushes the whole list to the adapter. It also sets hasMore, the empty
 * view and refresh or load-more completion.
 */
package com.mivefen.socialcircle.mine.talk;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BaseListFragment;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.network.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的贴子
 */
public class MyTalkListFragment extends BaseListFragment {

    /**
     * Accumulated posts across pages; created on page 1 and handed whole to the adapter after each
     * append.
     */
    private List<CirTalkDto> talkList;
    private MyTalkAdapter adapter;

    @Override
    protected void loadLazyData() {
        loadPage(pageNumber);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void loadMore() {
        loadPage(pageNumber);
    }

    @Override
    protected void refreshData() {
        loadPage(pageNumber);
    }

    //设置列表的adapter
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return adapter = new MyTalkAdapter();
    }

    @Override
    public void onInvisible() {

    }

    /**
     * Posts {page, rows: 10} as a JSON body to getMineSentTalks on an IO thread and handles the
     * reply on the main thread.
     */
    private void loadPage(int page) {
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("page", page);
            dataJson.put("rows", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), dataJson.toString());
        ApiClient.getService(getContext()).getMineSentTalks(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<CirDictResult<CirTalkDto>> result) {
                        finishRefresh();
                        // hasMore is reset for each reply, so it stays false when the page comes
                        // back empty, ending load-more.
                        hasMore = false;
                        if (result != null && result.getData() != null && result.getData().getContent() != null) {
                            setEmptyViewVisible(false);
                            if (page == 1) {
                                talkList = new ArrayList<>();
                            }

                            // An empty page adds nothing and leaves finishLoadMore uncalled; for
                            // example, a third page with zero rows leaves the adapter holding the
                            // first two pages.
                            if (result.getData().getContent().size() > 0) {
                                hasMore = true;
                                finishLoadMore(true);

                                talkList.addAll(result.getData().getContent());
                                adapter.setItems(talkList);
                            }

                        } else {
                            setEmptyViewVisible(true);
                            ToastUtils2.showShortToastText(getContext(), result.getMsg());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        finishRefresh();
                        ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.request_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
