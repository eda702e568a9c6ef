/*
 * Screen listing the user's sent posts with pull-to-refresh and load-more. initData shows a
 * progress indicator and loads page 1; later refreshes and load-mores reuse the base class's
 * pageNumber. Each reply, handled on the main thread, closes the refresh, load-more and progress
 * states. It then either rebuilds or extends talkList and passes it to TalkListAdapter, or shows
 * the action view and the server message.
 */
package com.mivefen.socialcircle.mine.talk;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BaseRefreshActivity;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.network.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import app.social.adapter.TalkListAdapter;

/**
 * 我的帖子列表
 *
 */
public class SocialCircleMyTalkListActivity extends BaseRefreshActivity {

    /**
     * Posts from every page loaded so far; the adapter always receives this same list after an
     * append.
     */
    private List<CirTalkDto> talkList;
    private TalkListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_social_circle_my_talk_list;
    }

    /*
     * 栏目标题
     * */
    @Override
    protected String getTitleText() {
        return "我的帖子";
    }

    @Override
    protected void refreshData() {
        // This class assigns pageNumber only in initData; refresh and load-more use whatever value
        // the base class holds.
        loadTalks(pageNumber);
    }

    @Override
    protected void loadMore() {
        loadTalks(pageNumber);
    }

    @Override
    protected void initData() {
        // The progress shown here is dismissed by either onNext or onError.
        showProgress();
        pageNumber = 1;
        loadTalks(pageNumber);
    }

    //设置列表的adapter
    @Override
    protected RecyclerView.Adapter createAdapter() {
        return adapter = new TalkListAdapter();
    }

    /**
     * Each request asks for 10 rows of the given page; page 1 also resets the list.
     */
    private void loadTalks(int page) {
        JSONObject dataJson = new JSONObject();
        try {
            // The body carries a fixed code of sys_circle_type alongside page and rows, unlike the
            // fragment's request.
            dataJson.put("code", "sys_circle_type");
            dataJson.put("page", page);
            dataJson.put("rows", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), dataJson.toString());
        ApiClient.getService(this.asContext()).getMineSentTalks(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> tpResultBaseBean) {
                        finishRefresh();
                        // Load-more is marked successful before the body is checked, so a reply
                        // with no data still ends the load-more as a success.
                        finishLoadMore(true);
                        hasMore = false;
                        dismissProgress();
                        if (tpResultBaseBean != null && tpResultBaseBean.getData() != null && tpResultBaseBean.getData().getContent() != null) {
                            setActionVisible(false);

                            // Page 1 starts a fresh list; any other page appends, or creates
                            // talkList when no page-1 load has.
                            if (page == 1 || talkList == null) {
                                talkList = new ArrayList<>();
                            }
                            // hasMore follows the server's page count: with getTotalPages()
                            // returning 3, page 2 sets it true and page 3 leaves it false.
                            if (page < tpResultBaseBean.getData().getTotalPages()) {
                                hasMore = true;
                            }
                            // Content is appended even when empty, so the adapter is refreshed on
                            // every successful reply.
                            talkList.addAll(tpResultBaseBean.getData().getContent());
                            adapter.setItems(talkList);
                        } else {
                            // The action view is shown and the server's message toasted when data
                            // or content is null.
                            setActionVisible(true);
                            ToastUtils2.showShortToastText(asContext(), tpResultBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The progress shown by initData is dismissed here as well; a failed page
                        // is asked for again by the next load-more.
                        pageFailed(page);
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.request_failed));
                        finishRefresh();
                        finishLoadMore(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
