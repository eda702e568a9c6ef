/*
 * Shows recommended topics as a list that does not scroll, with an entry to the topic square, and
 * loads them page by page from getHomeTags. requestTopics posts page and rows as a JSON body and
 * appends the results to the shared topics list, clearing it first for page 1. It hands that list
 * to the adapter and hides the widget while the list is empty. ResultEvents on EventBus drive
 * paging: one code asks for the next page and another restarts from page 1. canLoadMore gates
 * paging, so a new page is requested only after the previous one arrived with content.
 */
package com.mivefen.socialcircle.widget.circlerecommendtopiclayout;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.SocialCircleTopicSquareActivity;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.eventbus.ResultEvent;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.widget.BaseWidgetLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import router.ActivityNavigator;
import listener.SafeClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleRecommendTopicLayout extends BaseWidgetLayout {

    /**
     * Sent as rows in every request made by loadNextPage and reloadTopics.
     */
    private static final int ROWS_PER_PAGE = 3;

    private List<CirTag> topics;
    private RecommendTopicAdapter adapter;

    private RecyclerView recyclerView;
    private TextView squareEntry;

    /**
     * Set false when a request starts and true only when a non-empty page arrives, so an error or
     * an empty page stops loadNextPage until reloadTopics runs.
     */
    private boolean canLoadMore = true;
    /**
     * Last requested page; loadNextPage pre-increments it, so the first call after setup requests
     * page 2.
     */
    private int currentPage = 1;

    private final int DELAY_MS = 3000;
    private final int MSG_HIDE = 0;
    private final int MSG_SHOW = 1;

    private void postShowLoadingEvent() {
        ResultEvent resultEvent = new ResultEvent();
        resultEvent.setCode(ResultEvent.RESULT_PENDING);
        EventBus.getDefault().post(resultEvent);
    }

    private void postHideLoadingEvent() {
        ResultEvent resultEvent = new ResultEvent();
        resultEvent.setCode(ResultEvent.RESULT_SUCCESS);
        EventBus.getDefault().post(resultEvent);
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    /**
     * With currentPage at 1 this sends page 2 with 3 rows. While a request is outstanding
     * canLoadMore is false, so repeated calls are ignored.
     */
    public void loadNextPage() {
        if (canLoadMore) {
            requestTopics(++currentPage, ROWS_PER_PAGE);
        }
    }

    public CircleRecommendTopicLayout(Context context) {
        super(context);
    }

    public CircleRecommendTopicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle_recommend_topic;
    }

    //------------------------------------------eventbus------------------------------------------
    /**
     * 响应加载更多事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoLoadMoreEvent(ResultEvent resultEvent) {
        // RESULT_CANCELLED requests the next page and RESULT_FAILED restarts from page 1; other
        // codes are ignored.
        int code = resultEvent.getCode();
        if (code == ResultEvent.RESULT_CANCELLED) {
            loadNextPage();
        } else if (code == ResultEvent.RESULT_FAILED) {
            reloadTopics();
        }
    }
    //--------------------------------------------------------------------------------------------

    @Override
    protected void initViews() {
        // Registers for EventBus events here; unregistered on detach and registered again on attach.
        EventBus.getDefault().register(this);
        addOnAttachStateChangeListener(new BusWhileAttached(this));
        topics = new ArrayList<>();

        recyclerView = findViewById(R.id.rv_topic);
        // Disables scrolling in both directions, so the RecyclerView never scrolls by itself and
        // its rows are shown as laid out.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RecommendTopicAdapter();
        recyclerView.setAdapter(adapter);
        // The adapter gets the same list object that requestTopics later appends to and passes in
        // again.
        adapter.setItems(topics);
        squareEntry = findViewById(R.id.tv_topic_square);
        squareEntry.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActivityNavigator.startActivity(getContext(), SocialCircleTopicSquareActivity.class);
            }
        });

    }

    /**
     * 获取话题列表
     */
    public void requestTopics(final int page, final int rows) {
        // Cleared before the request goes out, so events arriving in the meantime don't start a
        // second request.
        canLoadMore = false;

        // For page 2 and 3 rows the body is {"page":2,"rows":3}.
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("page", page);
            requestBody.put("rows", rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody sendBody = RequestBody
                .create(
                        MediaType.parse("application/json")
                        , requestBody.toString());

        // Runs the call on the io scheduler and delivers the result on the main thread, where the
        // views and topics are touched.
        ApiClient
                .getService(getContext())
                .getHomeTags(sendBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTag>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<CirDictResult<CirTag>> cirDictResultFSNewsResultBaseBean) {
                        // The loading indicator is dismissed first for any response, then the
                        // content is checked.
                        postHideLoadingEvent();
                        // Checks getData() and the content list for null, and the list for empty.
                        if (cirDictResultFSNewsResultBaseBean != null && cirDictResultFSNewsResultBaseBean.getData() != null && cirDictResultFSNewsResultBaseBean.getData().getContent() != null && cirDictResultFSNewsResultBaseBean.getData().getContent().size() > 0) {
                            setVisibility(View.VISIBLE);
                            canLoadMore = true;
                            if (topics == null) {
                                topics = new ArrayList<>();
                            }
                            // Page 1 replaces the list, as after reloadTopics; later pages append
                            // after what is already shown.
                            if (page == 1) {
                                topics.clear();
                            }
                            topics.addAll(cirDictResultFSNewsResultBaseBean.getData().getContent());
                            adapter.setItems(topics);
                        }else {
                            // Missing or empty content posts RESULT_PENDING right after the
                            // RESULT_SUCCESS above, and canLoadMore stays false.
                            postShowLoadingEvent();
                        }

                        // Hides the whole widget when nothing has been loaded across all pages; a
                        // non-empty list keeps it visible after a later empty page.
                        if (topics.size() == 0) {
                            setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure the topics already shown stay; the widget hides only if the
                        // list is empty, and canLoadMore stays false.
                        postHideLoadingEvent();
                        if (topics.size() == 0) {
                            setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 重新加载已加载的话题
     */
    public void reloadTopics() {
        // Resets paging and empties the list before asking for page 1 again, so onNext replaces
        // the contents rather than appending to them.
        currentPage = 1;
        canLoadMore = false;
        topics.clear();
        requestTopics(currentPage, ROWS_PER_PAGE);
    }

    /**
     * Maps a message to a loading event: MSG_SHOW posts RESULT_PENDING, and any other what value
     * posts RESULT_SUCCESS.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what != MSG_SHOW) {
                postHideLoadingEvent();
            } else {
                postShowLoadingEvent();
            }
        }
    };


}
