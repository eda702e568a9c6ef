/*
 * Shows the user's followed topics as a non-scrolling list, plus a button that opens
 * SocialCircleMyTopicActivity. loadTopics posts page 1 with up to 100 rows to getMyAttentionTags
 * on an io thread. On the main thread it then fills the adapter and shows the layout, or hides the
 * layout when the result is empty or the call fails. Two EventBus handlers run the same reload: a
 * MessageEvent of TYPE_FORWARD or TYPE_TOPIC, and a ResultEvent reporting RESULT_FAILED or
 * RESULT_ERROR. initViews starts no load, so the list appears only once loadTopics is called.
 */
package com.mivefen.socialcircle.widget.circlemytopiclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.SocialCircleMyTopicActivity;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.eventbus.ResultEvent;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.widget.BaseWidgetLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import router.ActivityNavigator;
import listener.SafeClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleMyTopicLayout extends BaseWidgetLayout {

    private RecyclerView topicList;
    private TextView moreButton;
    private CircleMyTopicAdapter adapter;

    public CircleMyTopicLayout(Context context) {
        super(context);
    }

    public CircleMyTopicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle_my_topic;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event) {
        int type = event.getCode();
        // Other codes are ignored, and each matching event sends a new request.
        if (type == MessageEvent.TYPE_FORWARD || type == MessageEvent.TYPE_TOPIC) {
            loadTopics();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoLoadMoreEvent(ResultEvent event) {
        int code = event.getCode();
        // Only the two failure codes reload; any other ResultEvent leaves the list as it is.
        if (code == ResultEvent.RESULT_FAILED || code == ResultEvent.RESULT_ERROR) {
            loadTopics();
        }
    }

    @Override
    protected void initViews() {
        // Registers here and on attach; unregisters on detach.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        addOnAttachStateChangeListener(new BusWhileAttached(this));
        topicList = (RecyclerView) findViewById(R.id.rv_topic);

        // Scrolling is disabled in both directions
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
        topicList.setLayoutManager(layoutManager);
        // 设置Adapter
        adapter = new CircleMyTopicAdapter();
        topicList.setAdapter(adapter);

        moreButton = (TextView) findViewById(R.id.tv_extra);
        // Opens the full topic screen with no extras.
        moreButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActivityNavigator.startActivity(
                        getContext(),
                        SocialCircleMyTopicActivity.class
                );
            }
        });
    }

    public void loadTopics() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Always asks for the first page of 100 rows, so this layout never fetches topics
            // beyond the first 100.
            jsonObject.put("page", 1);
            jsonObject.put("rows", 100);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON text becomes the request body, tagged with the application/json media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // The request runs on an io thread and results are observed on the main thread, so the
        // view changes in onNext and onError happen on the UI thread.
        ApiClient.getService(getContext())
                .getMyAttentionTags(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTag>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<CirDictResult<CirTag>> result) {
                        // Both result.getData() and its content list are null-checked.
                        if (result != null && result.getData() != null && result.getData().getContent() != null && result.getData().getContent().size() > 0) {
                            setVisibility(VISIBLE);
                            adapter.setItems(result.getData().getContent());
                        } else {
                            setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Any failure hides the whole layout and leaves the adapter's items
                        // unchanged.
                        setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
