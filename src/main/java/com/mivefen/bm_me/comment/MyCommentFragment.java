/*
 * Lists the user's own comment history from getHistoryMessages in pages of ten, and opens the
 * related news item when a row is tapped. A long press on a NewsItemBean stores its id in
 * frequencyId and shows a delete dialog. Tapping tv_sure there calls deleteComment, which posts
 * the id and, on a positive result, reloads page 1. disposables is created in loadLazyData and
 * disposed in onDestroy, so loadPage and deleteComment expect loadLazyData to have run first.
 */
package com.mivefen.bm_me.comment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.base.BaseListFragment;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.model.HistoryMessageInfo;
import com.mivefen.base.model.OnlyInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.DialogFactory;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.bm_me.adapter.HistoryMessageAdapter;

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

/*
 *
 *
 * 我的评论
 *
 */
public class MyCommentFragment extends BaseListFragment implements View.OnClickListener {

    /**
     * Receives messageList after every positive page result; its item click opens news by item id
     * and type.
     */
    private HistoryMessageAdapter adapter;
    /**
     * Rows gathered across pages; rebuilt when pageNumber is 1 or nothing has loaded yet.
     */
    private List<HistoryMessageInfo.DataBean.HistoryMessageListBean> messageList;
    /**
     * Built once by DialogFactory with this fragment as its click listener, then reused.
     */
    private Dialog deleteDialog;
    /**
     * Created in loadLazyData rather than at declaration, which is why onDestroy checks it for
     * null.
     */
    private CompositeDisposable disposables;
    /**
     * Id from the last long-pressed item; deleteComment sends it.
     */
    private String frequencyId;

    public static MyCommentFragment newInstance() {
        MyCommentFragment fragment = new MyCommentFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * 删除评论
     */
    private void deleteComment() {
        // The request carries frequencyId and the string "2" as platform.
        JSONObject json = new JSONObject();
        try {
            json.put("frequencyId", frequencyId);
            json.put("platform", "2");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        ApiClient.getService(getContext()).deleteMessage(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OnlyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Adds to disposables, which must already have been created by
                        // loadLazyData.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(OnlyInfo onlyInfo) {
                        finishRefresh();
                        dismissProgress();
                        // A null reply or null data ends after stopping the spinners, with no
                        // message.
                        if (onlyInfo == null || onlyInfo.getData() == null) {
                            return;
                        }
                        // A positive result resets to page 1, reloads and toasts the data message;
                        // a negative one toasts msg; zero does nothing further.
                        if (onlyInfo.getResult() > 0) {
                            pageNumber = 1;
                            loadPage(pageNumber);
                            ToastUtils2.showCenterToast(getContext(), onlyInfo.getData().getMessage());
                        } else if (onlyInfo.getResult() < 0) {
                            ToastUtils2.showCenterToast(getContext(), onlyInfo.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        finishRefresh();
                        ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 删除弹窗
     */
    private void showDeleteDialog() {
        // Created on the first long press only; onClick handles its tv_cancel and tv_sure clicks.
        if (deleteDialog == null) {
            DialogFactory factory = new DialogFactory();
            deleteDialog = factory.createTitleDialog(getContext(), getString(R.string.string_notice_delete_collect), this);
        }
        deleteDialog.show();
    }


    private void loadPage(final int page) {
        // Requests `page` with ten rows. Whether a new list is started depends on pageNumber when
        // the reply arrives, while pageFailed receives the requested page.
        ApiClient.getService(getContext()).getHistoryMessages(page, 10).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HistoryMessageInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(HistoryMessageInfo historyMessageInfo) {
                        dismissProgress();
                        finishRefresh();
                        // Cleared first, so only a page that returns rows turns paging back on.
                        hasMore = false;
                        if (historyMessageInfo == null || historyMessageInfo.getData() == null) {
                            return;
                        }
                        if (historyMessageInfo.getResult() > 0) {
                            // The empty view follows the total count, not this page: a count of 0
                            // shows it, and any positive count hides it.
                            if (historyMessageInfo.getData().getCount() > 0) {
                                setEmptyViewVisible(false);
                            } else {
                                setEmptyViewVisible(true);
                            }
                            // For example, pageNumber 1 with 10 rows gives 10, and a later page
                            // with 3 rows appends to give 13.
                            if (pageNumber == 1 || messageList == null) {
                                messageList = new ArrayList<>();
                            }
                            if (historyMessageInfo.getData().getHistoryMessageList().size() > 0) {
                                messageList.addAll(historyMessageInfo.getData().getHistoryMessageList());
                                finishLoadMore(true);
                                hasMore = true;
                            }
                            // Runs for every positive result, even when nothing was added.
                            adapter.setMessages(messageList);
                        } else if (historyMessageInfo.getResult() < 0) {
                            // A negative result toasts msg and shows the empty view without
                            // touching messageList.
                            ToastUtils2.showCenterToast(getContext(), historyMessageInfo.getMsg());
                            setEmptyViewVisible(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failed page goes to pageFailed, and both spinners are stopped.
                        pageFailed(page);
                        dismissProgress();
                        finishRefresh();
                        ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    protected void loadMore() {
        loadPage(pageNumber);
    }

    @Override
    protected void refreshData() {
        loadPage(pageNumber);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Sets the empty text; a row click opens news using the row's item id and type.
        emptyView.setText("亲，您还没有评论哦");
        adapter = new HistoryMessageAdapter();
        adapter.setItemClickListener(new ResultCallback<HistoryMessageInfo.DataBean.HistoryMessageListBean>() {
            @Override
            public void onResult(HistoryMessageInfo.DataBean.HistoryMessageListBean result) {
                NewsNavigator.openNewsById(getContext(), result.getItemId(), result.getType());
            }
        });
        return adapter;
    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 restarts paging at page 1; other codes only reach the superclass.
        if (requestCode == 1) {
            pageNumber = 1;
            loadPage(pageNumber);
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel only closes the dialog; sure closes it and deletes the item whose id is in
        // frequencyId.
        switch (view.getId()) {
            case R.id.tv_cancel:
                deleteDialog.dismiss();
                break;
            case R.id.tv_sure:
                deleteDialog.dismiss();
                deleteComment();
                break;
            default:
                break;
        }
    }

    public void onItemClick(NewsItemBean newsItem) {
        // Opens the tapped news item according to its type.
        NewsNavigator.openNewsItemByType(getContext(), newsItem);
    }

    public boolean onItemLongClick(NewsItemBean newsItem) {
        // The id must be stored before the dialog opens, because deleteComment reads it after
        // confirm; the method returns false.
        frequencyId = newsItem.getId();
        showDeleteDialog();
        return false;

    }

    @Override
    protected void loadLazyData() {
        // disposables is created before the first loadPage because every request adds its
        // subscription to it.
        disposables = new CompositeDisposable();
        pageNumber = 1;
        loadPage(pageNumber);
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        if (disposables != null) {
            // After dispose, any later add disposes the new subscription at once, so no callback
            // outlives the fragment.
            disposables.dispose();
        }
        super.onDestroy();
    }
}
