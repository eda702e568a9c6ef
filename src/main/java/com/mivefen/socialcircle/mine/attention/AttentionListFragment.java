/*
 * Loads a paged list of users from getMyAttentions and shows it with AttentionAdapter. loadPage
 * sends the page number and a fixed size of 10 rows on an IO thread, then handles the reply on the
 * main thread. The reply handler adds each page to users, updates hasMore and the empty view, and
 * rolls pageNumber back when a later page fails. loadLazyData and request code 1 in
 * onActivityResult restart at page 1, while loadMore and refreshData request whatever pageNumber
 * holds. Each subscription goes into disposables, and onDestroy disposes them all.
 */
package com.mivefen.socialcircle.mine.attention;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BaseListFragment;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.mivefen.socialcircle.network.ApiClient;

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
 * <p><b>描述</b>：我的关注的列表~~
 */
public class AttentionListFragment extends BaseListFragment {

    /**
     * Assigned in createAdapter; onNext calls setItems on it, so createAdapter must have run
     * before a reply arrives.
     */
    private AttentionAdapter adapter;
    /**
     * Rows from all pages loaded so far; it is replaced with a new list whenever a page-1 reply
     * succeeds.
     */
    private List<WebUserDto> users;
    /**
     * Collects every request subscription so that onDestroy can dispose the ones still running and
     * their callbacks stop reaching this fragment.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Requests one page and merges the reply into users; for example, page 2 sends
     * {"page":2,"rows":10}.
     */
    private void loadPage(int page) {
        JSONObject map = new JSONObject();
        try {
            map.put("page", page);//page
            map.put("rows", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(okhttp3.MediaType.parse("application/json"), map.toString());

        // 调用接口
        ApiClient.getService(getContext()).getMyAttentions(requestBody)
                .subscribeOn(Schedulers.io())//给被观察者，在IO线程定义风骚操作
                .observeOn(AndroidSchedulers.mainThread())//给观察者，在主线程指定相应的变化
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<WebUserDto>>>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<WebUserDto>> response) {

                        // hasMore is cleared first and set again only when the page brought rows,
                        // so an empty or failed page stops further loading.
                        finishRefresh();
                        hasMore = false;

                        dismissProgress();

                        // A null response or null data leaves the list and the empty view
                        // unchanged; only refresh and progress are ended.
                        if (null != response && null != response.getData()) {
                            // A result of exactly 0 matches neither branch, so nothing is shown or
                            // changed.
                            if (response.getResult() > 0) {

                                // A new list on page 1 drops the old rows. A later page that comes
                                // while users is still null creates it.
                                if (AttentionListFragment.this.pageNumber == 1 || AttentionListFragment.this.users == null) {
                                    AttentionListFragment.this.users = new ArrayList<>();
                                }

                                // finishLoadMore(true) is called only when rows were added; an
                                // empty content list skips it and leaves hasMore false.
                                if (response.getData().getContent() != null && response.getData().getContent().size() > 0) {
                                    AttentionListFragment.this.users.addAll(response.getData().getContent());
                                    finishLoadMore(true);
                                    hasMore = true;
                                }
                                // The same users instance is handed over on every page, with the
                                // new rows appended at the end.
                                adapter.setItems(AttentionListFragment.this.users);

                                // The empty view shows only when page 1 returned no rows; an empty
                                // later page keeps the earlier rows visible.
                                if (AttentionListFragment.this.users.size() == 0 && AttentionListFragment.this.pageNumber == 1) {
                                    setEmptyViewVisible(true);
                                } else {
                                    setEmptyViewVisible(false);
                                }

                            } else if (response.getResult() < 0) {
                                //数据有异常
                                ToastUtils2.showCenterToast(getContext(), response.getMsg());
                                setEmptyViewVisible(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed later page steps pageNumber back, but only if no other load has
                        // changed it: page 3 failing while pageNumber is 3 leaves it at 2. A
                        // failure on page 1 never changes it.
                        if (page > 1 && pageNumber == page) {
                            pageNumber--;
                        }
                        dismissProgress();
                        finishRefresh();
                        ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The arguments bundle is empty, so nothing is read from it later.
     */
    public static AttentionListFragment newInstance() {
        AttentionListFragment fragment = new AttentionListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests the current pageNumber unchanged; this method never moves to the next page itself.
     */
    @Override
    protected void loadMore() {
        loadPage(pageNumber);
    }

    /**
     * Also requests the current pageNumber, so users is reset only when that number is 1.
     */
    @Override
    protected void refreshData() {
        loadPage(pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The empty-view text is set here, before any load can show the empty view.
        emptyView.setText("亲，您还没有关注好友哦");
        return adapter = new AttentionAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 reloads, and it starts again from page 1, which drops the rows shown
        // before.
        if (requestCode == 1) {
            pageNumber = 1;
            loadPage(pageNumber);
        }
    }

    /**
     * Left empty; the first load comes from loadLazyData.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    protected void loadLazyData() {
        // The page is reset to 1 so that onNext starts a new users list.
        pageNumber = 1;
        loadPage(pageNumber);
    }


    @Override
    public void onInvisible() {


    }

    @Override
    public void onDestroy() {
        // Disposing before super stops any reply from updating views during or after teardown.
        disposables.clear();
        super.onDestroy();
    }
}
