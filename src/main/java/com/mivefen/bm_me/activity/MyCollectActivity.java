/*
 * Lists the user's collected news items page by page and lets the user remove one. initData
 * creates the disposable set and loads page 1, while loadMore and refreshData load whatever page
 * the inherited pageNumber field holds. A long press stores the item's id in frequencyId and shows
 * a confirm dialog whose buttons come back to onClick. Confirming sends the delete request, and a
 * positive result reloads page 1. Every request subscription is added to disposables, which
 * onDestroy clears.
 */
package com.mivefen.bm_me.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.BaseRefreshActivity;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.OnlyInfo;
import com.mivefen.base.model.databean.CollectInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.DialogFactory;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.bm_me.adapter.NewsListAdapter;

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
 * 我的收藏界面
 */

public class MyCollectActivity extends BaseRefreshActivity implements View.OnClickListener {
    /**
     * Rows handed to the adapter: a fresh list is started when page 1 arrives, and later pages are
     * appended to it.
     */
    private List<NewsItemBean> newsList;
    private NewsListAdapter adapter;
    //删除所用到的id数据
    private String frequencyId;
    //alertDialog
    private Dialog dialog;
    /**
     * Holds every request subscription so onDestroy can dispose them; it is created in initData,
     * so no request may start before that.
     */
    private CompositeDisposable disposables;

    //删除收藏数据请求
    private void deleteCollect() {
        //拼接请求数据
        JSONObject object = new JSONObject();
        // The body is {"frequencyId": id of the long-pressed item, "platform": "2"}, so
        // frequencyId must already have been set by prepareDelete.
        try {
            object.put("frequencyId", frequencyId);
            object.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        // The request runs on the IO scheduler and its callbacks on the main thread, so the
        // handlers below may touch views and start another load.
        ApiClient.getService(getApplicationContext()).deleteCollection(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OnlyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(OnlyInfo value) {
                        finishRefresh();
                        dismissProgress();
                        //处理数据
                        if (value != null && value.getData() != null) {
                            // A positive result reloads from page 1 so the list is fetched again
                            // without the removed item, and a negative one shows the server
                            // message. A zero result only closes the refresh and progress
                            // indicators.
                            if (value.getResult() > 0) {
                                pageNumber = 1;
                                loadCollects(pageNumber);
                                ToastUtils2.showMessage(asContext(), value.getData().getMessage());
                            } else if (value.getResult() < 0) {
                                ToastUtils2.showMessage(asContext(), value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        finishRefresh();
                        ToastUtils2.showToast(asContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //显示删除收藏的弹出框
    private void showDeleteDialog() {
        // The dialog is built once and then reused; this activity is its click listener, so its
        // cancel and confirm buttons land in onClick.
        if (dialog == null) {
            dialog = new DialogFactory().createTitleDialog(
                    asContext(), getString(R.string.string_notice_delete_collect), this);
        }
        dialog.show();
    }

    /**
     * Requests one page of 10 collected items. The parameter is the page to fetch, while the outer
     * pageNumber field decides whether the result replaces the list or extends it.
     */
    private void loadCollects(int pageNumber) {
        ApiClient.getService(getApplicationContext()).getCollectionList(pageNumber, 10)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CollectInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CollectInfo> value) {
                        finishRefresh();
                        finishLoadMore(true);
                        // hasMore is cleared first and set again only when this page returned
                        // items, so an empty page leaves it false.
                        hasMore = false;
                        dismissProgress();
                        if (value != null && value.getData() != null) {
                            // The empty view follows the server's total count, not the size of
                            // this page; a total of 0 shows it.
                            if (value.getResult() > 0) {
                                //处理 emptyView
                                if (value.getData().getTotalCount() == 0) {
                                    setActionVisible(true);
                                } else {
                                    setActionVisible(false);
                                }
                                // Example: page 1 with 10 items builds a new list of 10, and page
                                // 2 with 3 items is appended to it, giving 13.
                                if (MyCollectActivity.this.pageNumber == 1 || newsList == null) {
                                    newsList = new ArrayList<>();
                                }
                                if (value.getData().getResult().size() > 0) {
                                    newsList.addAll(value.getData().getResult());
                                    hasMore = true;
                                }
                                // The whole accumulated list is handed to the adapter after every
                                // page, not just the new items.
                                adapter.setNewsItems(newsList);
                            } else if (value.getResult() < 0) {
                                ToastUtils2.showMessage(asContext(), value.getMsg());
                                setActionVisible(true);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Inside this callback pageNumber is the captured method parameter, so the
                        // page that failed is reported rather than the field's current value.
                        pageFailed(pageNumber);
                        dismissProgress();
                        finishRefresh();
                        finishLoadMore(false);
                        ToastUtils2.showToast(asContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initData() {
        showProgress();
        // Created before the first load because onSubscribe adds each subscription to it.
        disposables = new CompositeDisposable();
        pageNumber = 1;
        loadCollects(pageNumber);
    }

    @Override
    protected void loadMore() {
        loadCollects(pageNumber);
    }

    @Override
    protected void refreshData() {
        loadCollects(pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter = new NewsListAdapter(asContext());
        adapter.setOnItemClickListener(new NewsListAdapter.OnNewsItemClickListener() {
            @Override
            public void onItemClick(NewsItemBean data) {
                openNews(data);
            }

            @Override
            public void onItemLongClick(NewsItemBean data, int style) {
                prepareDelete(data);
            }
        });
        return adapter;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.string_title_my_collect);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1 reloads the list from page 1.
        if (requestCode == 1) {
            pageNumber = 1;
            loadCollects(pageNumber);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_return) {//返回
            finish();
        } else if (id == R.id.tv_cancel) {//取消
            dialog.dismiss();
        } else if (id == R.id.tv_sure) {//删除收藏
            // Confirm closes the dialog before sending the delete request for the stored
            // frequencyId.
            dialog.dismiss();
            deleteCollect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes every pending subscription so that no callback reaches this activity after it
        // is destroyed.
        disposables.clear();
    }

    //打开详情界面
    public void openNews(NewsItemBean item) {
        NewsNavigator.openNewsItemByType(asContext(), item);
    }

    //准备删除
    public boolean prepareDelete(NewsItemBean item) {
        // Stores the id for deleteCollect and opens the confirm dialog; the false return is
        // ignored by the long-click callback in createAdapter.
        this.frequencyId = item.getId();
        this.showDeleteDialog();
        return false;
    }
}
