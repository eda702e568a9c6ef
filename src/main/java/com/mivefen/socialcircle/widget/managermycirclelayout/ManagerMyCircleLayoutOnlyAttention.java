/*
 * Lists the circles returned for the current user, 10 per page, with pull-to-refresh, load-more, a
 * local search on name only and an empty-state label. initViews wires the views, the back button
 * that finishes the host Activity, the tap handler and the search watcher, then loads page 1.
 * Refresh resets page and hasMore before reloading, while load-more advances page. Each response
 * on the main thread replaces circles on page 1 or appends to it otherwise, and shows tv_empty
 * when nothing is loaded. Login, logout and some create or update events trigger an automatic
 * refresh.
 */
package com.mivefen.socialcircle.widget.managermycirclelayout;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.socialcircle.R;
import com.mivefen.base.IndexedItemCallback;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.widget.BaseWidgetLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import callback.ResultCallback;
import listener.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 只显示关注的圈子列表
 */
public class ManagerMyCircleLayoutOnlyAttention extends BaseWidgetLayout {

    // title
    private TextView titleView;
    // 搜索输入框
    private EditText searchEdit;
    // 刷新控件
    private SmartRefreshLayout refreshLayout;
    // 列表
    private RecyclerView recyclerView;
    private ImageView backButton;
    /**
     * Decides whether load-more asks for another page. Each response sets it false first, and only
     * a page with at least one circle sets it true again.
     */
    private boolean hasMore = true;
    /**
     * The page number, starting at 1. onLoadMore raises it before requesting, and a failed request
     * for the current page lowers it again.
     */
    private int page = 1;

    // 适配器
    private MyCircleAdapter adapter;
    /**
     * Holds every circle loaded so far, in server order. Search results are rebuilt from it into
     * filteredCircles on each non-empty query.
     */
    private List<CirCircle> circles = new ArrayList<>();

    private List<CirCircle> filteredCircles = new ArrayList<>();

    /**
     * The empty-state label. It is shown whenever circles is null or empty after a response, and
     * after a failure that leaves nothing loaded.
     */
    private TextView emptyView;


    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            searchEdit.setText("");
        }
    };

    /**
     * Refreshes on create or update events unless their data is a non-empty String. Null data, an
     * empty String or data of another type all reach autoRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event) {
        int code = event.getCode();
        if (code == MessageEvent.TYPE_CREATE || code == MessageEvent.TYPE_UPDATE) {
            if (event.getData() instanceof String) {
                String circleId = (String) event.getData();
                if (!TextUtils.isEmpty(circleId)) {
                    return;
                }
            }
            refreshLayout.autoRefresh();
        }
    }

    /**
     * A login or logout event reloads the list from the first page through the refresh listener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(com.mivefen.base.eventbus.EventMessage event) {
        if (event.getCode() == com.mivefen.base.eventbus.EventMessage.TYPE_LOGIN
                || event.getCode() == com.mivefen.base.eventbus.EventMessage.TYPE_LOGOUT) {
            refreshLayout.autoRefresh();
        }
    }

    public ManagerMyCircleLayoutOnlyAttention(Context context) {
        super(context);
    }

    public ManagerMyCircleLayoutOnlyAttention(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_manager_my_circle;
    }

    @Override
    protected void initViews() {
        // Registers with the default EventBus as soon as the views are built, so the @Subscribe
        // methods can receive events. BusWhileAttached is added alongside as an attach-state
        // listener.
        EventBus.getDefault().register(this);
        addOnAttachStateChangeListener(new BusWhileAttached(this));
        refreshLayout = findViewById(R.id.refresh_layout);
        titleView = findViewById(R.id.tv_title);
        emptyView = findViewById(R.id.tv_empty);
        searchEdit = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recycler_view);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Only an Activity context can be finished; in any other context the back button
                // does nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh starts over at page 1, which makes loadCircles replace circles instead
                // of appending.
                hasMore = true;
                page = 1;
                loadCircles(page);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // With no more pages, no request is made. Both indicators are stopped and
                // load-more is switched off, so the footer stops asking.
                if (hasMore) {
                    page++;
                    loadCircles(page);
                } else {
                    ToastUtils2.showShortToast(getContext(), R.string.no_more_data);
                    finishRefresh();
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });


        adapter = new MyCircleAdapter();

        adapter.setListener(new IndexedItemCallback<CirCircle>() {
            @Override
            public void onItemChanged(int position, CirCircle circle) {
                // If a callback is set, it receives the tapped circle first, even when null. The
                // detail screen opens only for a non-null circle.
                if (okClickListener != null) {
                    okClickListener.onSuccess(circle);
                }
                if (circle != null) {
                    SocialCircleHelper.openSocialCircleDetail(getContext(), circle.getId());
                }
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();

                // A non-empty query keeps only circles whose name contains it, case-sensitively.
                // For example, "run" keeps "Running" but drops "Chess" and any circle without a
                // name. An empty query shows the full list.
                if (!TextUtils.isEmpty(name)) {
                    filteredCircles.clear();
                    for (int i = 0; i < circles.size(); i++) {
                        CirCircle circle = circles.get(i);
                        String circleName = circle.getName();
                        if (!TextUtils.isEmpty(circleName) && circleName.contains(name)) {
                            filteredCircles.add(circle);
                        }
                    }
                    adapter.setItems(filteredCircles);
                } else {
                    adapter.setItems(circles);
                }
            }
        });

        LinearLayoutManager commentListLayoutManager = new LinearLayoutManager(getContext());
        commentListLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(commentListLayoutManager);
        recyclerView.setAdapter(adapter);

        page = 1;

        // Requests the first page as soon as the views exist, without running the refresh
        // animation.
        loadCircles(1);

    }

    /**
     * The parameter page hides the field, so the callbacks read the requested page and must use
     * the outer this to change the field.
     */
    private void loadCircles(int page) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("rows", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiClient.getService(getContext()).getCircleByUserId(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirCircle>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirCircle>> result) {
                        // The indicators are stopped before the body is checked, so a bad response
                        // cannot leave the list spinning.
                        hasMore = false;
                        finishRefresh();
                        // Missing data or content shows the server's message and keeps the loaded
                        // list. The label then reflects whether anything was loaded earlier.
                        // result must not be null, because getData is called on it directly.
                        if (!(result.getData() != null && result.getData().getContent() != null)) {
                            ToastUtils2.showShortToastText(getContext(), result.getMsg());
                            if (circles == null || circles.size() == 0) {
                                emptyView.setVisibility(VISIBLE);
                            } else {
                                emptyView.setVisibility(GONE);
                            }
                            return;
                        }
                        // Page 1 starts a new list, so a refresh drops old circles; later pages
                        // append.
                        if (page == 1) {
                            circles = new ArrayList<>();
                        }

                        if (circles == null) {
                            circles = new ArrayList<>();
                        }

                        // A non-empty page turns load-more back on and shows the whole list so
                        // far. An empty page turns load-more off and, if circles were already
                        // loaded, says there is no more data.
                        if (result.getData().getContent().size() > 0) {

                            circles.addAll(result.getData().getContent());
                            hasMore = true;
                            refreshLayout.setEnableLoadMore(true);
                            adapter.setItems(circles);

                        } else {
                            hasMore = false;
                            refreshLayout.setEnableLoadMore(false);
                            if (circles.size() > 0) {
                                ToastUtils2.showShortToast(getContext(),
                                        R.string.no_more_data);
                            }
                        }

                        // Runs after both branches. For example, an empty first page leaves
                        // circles empty, so the label appears, while an empty later page after 10
                        // loaded circles keeps it hidden.
                        if (circles == null || circles.size() == 0) {
                            emptyView.setVisibility(VISIBLE);
                        } else {
                            emptyView.setVisibility(GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failed load-more for the page currently recorded steps page back,
                        // so the next attempt retries it; for example, a failed request for page 3
                        // sets the field to 2. A failed page 1 stays at 1.
                        if (page > 1 && page == ManagerMyCircleLayoutOnlyAttention.this.page) {
                            ManagerMyCircleLayoutOnlyAttention.this.page--;
                        }
                        finishRefresh();
                        ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.request_failed));
                        // A failure only ever shows the label, never hides it, so the circles
                        // loaded earlier keep their current label state.
                        if (circles == null || circles.size() == 0) {
                            emptyView.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Clearing the search box fires afterTextChanged with an empty query,
                        // which puts the full circles list back in the adapter.
                        searchEdit.setText("");
                    }
                });
    }

    private ResultCallback<CirCircle> okClickListener;

    public void setOnOkClickListener(ResultCallback<CirCircle> callback) {
        this.okClickListener = callback;
    }


    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Stops both the pull-down refresh and the load-more footer, because either one may have
     * started the request.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
