/*
 * Shows one followed account's profile header and a paged list of its news items, and lets the
 * user follow or unfollow that account and share it. initViews reads the account id, a result bean
 * and a list position from the intent, then calls loadUserInfo to fetch the header. Only after
 * that request succeeds does loadUserInfo call loadFrequencyList, which fills the adapter page by
 * page as the refresh layout asks. followAttention applies the server's follow state to the shared
 * attentionResult and posts it on EventBus. finishWithResult returns that same bean and position
 * to the caller when the screen closes.
 */
package com.mivefen.bm_attention.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.mivefen.R;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.AddChanelInfo;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.InformationInfo;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.innerbean.AttentionResultBean;
import com.mivefen.base.model.databean.innerbean.NewUserBean;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.ResultCallback;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.NewsNavigator;
import com.mivefen.base.tool.SpHelper;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.widget.recycleview.adapter.NewsAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the follow, share and return views wired in initData.
 */
public class AttentionInformationActivity extends ButterKnifeActivity implements View.OnClickListener {

    private AppBarLayout appBar;
    private ImageView bgImage;
    private ImageView smallIcon;
    private View lineView;
    private ImageView headImage;
    private TextView titleText;
    private TextView descText;
    private TextView followButton;
    private ImageView shareButton;
    private ImageView backButton;
    private RelativeLayout topBar;
    private TextView titleName;
    private View paddingView;

    private TextView emptyView;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Header data from the last successful loadUserInfo; it stays null until then, so share passes
     * null and the follow point task is skipped.
     */
    private NewUserBean newUser;
    private String newUserId;
    private List<NewsItemBean> newsList;
    private NewsAdapter adapter;
    /**
     * One-based page of the list last requested: onRefresh resets it to 1, onLoadMore increments
     * it, and a failed load above page 1 steps it back.
     */
    private int page = 1;
    /**
     * Cleared on every list response and set again only when that page returned items, so one
     * empty page makes the next load-more stop without sending a request.
     */
    private boolean hasMore = true;
    private com.mivefen.share.ShareDetailPopup shareDialog;
    /**
     * Position handed in by the caller (0 if absent), sent back unchanged in the result bundle and
     * the EventBus payload so the receiver can find the row to update.
     */
    private int mediaPosition = 0;
    /**
     * May arrive null from the intent; followAttention creates it on the first successful toggle,
     * and finishWithResult leaves it out of the result while it is still null.
     */
    private AttentionResultBean attentionResult;
    /**
     * One instance is reused for every follow toggle; its data map is replaced before each post.
     */
    private EventMessage eventMessage = new EventMessage(EventMessage.TYPE_ATTENTION);
    /**
     * Empty until loadUserInfo succeeds, so sharing before then passes an empty link.
     */
    private String shareLink = "";

    /**
     * Circle-cropped avatar options that show the same placeholder while loading and on failure;
     * applied to both the header image and the small toolbar icon.
     */
    private RequestOptions avatarOptions = new RequestOptions()
            .placeholder(R.mipmap.man_placeholder).error(R.mipmap.man_placeholder).circleCrop();


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_attention_information;
    }

    /**
     * Requests one page of ten items for newUserId from the same endpoint loadUserInfo uses; the
     * argument picks the page sent, while the page field decides whether the list is replaced or
     * appended to.
     */
    private void loadFrequencyList(int page) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("newUserId", newUserId);
            obj.put("type", "0");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), obj.toString());
        ApiClient.getService(asContext().getApplicationContext()).getAttentionMoreDetail(page, 10, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<InformationInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<InformationInfo> FSNewsResultBaseBean) {
                        // Hides the progress indicator that loadUserInfo or a refresh left on;
                        // hasMore drops to false here and is set back only below, when items
                        // arrived.
                        dismissProgress();
                        hasMore = false;
                        finishRefreshing();
                        // A result of exactly 0 matches neither branch, so the list and the
                        // load-more state stay as they were.
                        if (FSNewsResultBaseBean.getResult() > 0) {
                            // The empty view follows the server's total page count rather than
                            // this page's items; with zero pages load-more is also switched off.
                            if (FSNewsResultBaseBean.getData().getFrequencyPage().getTotalPages() > 0) {
                                emptyView.setVisibility(View.GONE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                refreshLayout.setEnableLoadMore(false);
                            }
                            // Page 1 starts a fresh list so a pull-to-refresh replaces items
                            // instead of duplicating them; the null check covers a later page
                            // arriving before any list exists.
                            if (AttentionInformationActivity.this.page == 1 || newsList == null) {
                                newsList = new ArrayList<>();
                            }
                            // Example: on page 2 with 10 items shown and 10 more returned, the
                            // list grows to 20 and load-more stays on; if 0 come back, hasMore
                            // stays false and the next pull shows the no-more toast.
                            if (FSNewsResultBaseBean.getData().getFrequencyPage().getFrequencyDTOList().size() > 0) {
                                newsList.addAll(FSNewsResultBaseBean.getData().getFrequencyPage().getFrequencyDTOList());
                                refreshLayout.setEnableLoadMore(true);
                                hasMore = true;
                            }
                            adapter.setItems(newsList);
                        } else if (FSNewsResultBaseBean.getResult() < 0) {
                            ToastUtils2.showCenterToast(asContext(), FSNewsResultBaseBean.getMsg());
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        FsLog.logLong("attention information: " + e.toString());
                        // Undoes the increment from onLoadMore so the next pull retries the same
                        // page, e.g. a failed page 3 leaves the field at 2; page 1 is never
                        // lowered to 0.
                        if (AttentionInformationActivity.this.page > 1) {
                            AttentionInformationActivity.this.page--;
                        }
                        finishRefreshing();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * 关注/取消关注
     */
    private void followAttention() {

        // The request carries only the id and platform, so the server's reply through isStatus
        // decides which branch runs below, not the button's current state.
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", newUserId);
            obj.put("platform", "2");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), obj.toString());
        ApiClient.getService(getApplicationContext()).followAttentionMore(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<AddChanelInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<AddChanelInfo> addChanelInfoFSNewsResultBaseBean) {
                        dismissProgress();
                        // A response with no data is dropped after the progress dismissal, with no
                        // toast.
                        if (addChanelInfoFSNewsResultBaseBean != null && addChanelInfoFSNewsResultBaseBean.getData() != null) {
                            if (addChanelInfoFSNewsResultBaseBean.getResult() > 0) {
                                if (attentionResult == null) {
                                    attentionResult = new AttentionResultBean();
                                }
                                // The count is adjusted locally from the last known value rather
                                // than fetched again: e.g. 41 becomes 42 after a follow and 40
                                // after an unfollow.
                                int follow = attentionResult.getSubscriptionCount();
                                if (addChanelInfoFSNewsResultBaseBean.getData().isStatus()) {
                                    // true  关注成功
                                    attentionResult.setSubscriptionCount(follow + 1);
                                    attentionResult.setFollow(true);
                                    followButton.setText(getString(R.string.text_is_follow));
                                    followButton.setSelected(true);
                                    ToastUtils2.showCenterToast(AttentionInformationActivity.this, addChanelInfoFSNewsResultBaseBean.getData().getMessage());
                                    if (newUser != null) {
                                        // Points are requested only for a follow, and only once
                                        // the header user has loaded.
                                        PointTaskManager.getInstance().doMemberPoint(asContext(), 6,
                                                new TaskSubmitInfo(newUser.getId()));
                                    }
                                } else {
                                    // false 取消关注成功
                                    attentionResult.setFollow(false);
                                    attentionResult.setSubscriptionCount(follow - 1);
                                    followButton.setText(getString(R.string.text_follow));
                                    followButton.setSelected(false);
                                    ToastUtils2.showCenterToast(AttentionInformationActivity.this, addChanelInfoFSNewsResultBaseBean.getData().getMessage());

                                }
                                // 发送请求改变关注按钮状态
                                eventMessage.setSuccess(true);
                                // The map uses the same keys and values that finishWithResult puts
                                // in the result bundle, so EventBus listeners and the returning
                                // caller see the same data.
                                Map<String, Object> map = new HashMap<>();
                                map.put("attention_result_bean", attentionResult);
                                map.put("media_position", mediaPosition);
                                eventMessage.setData(map);
                                org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage);

                            } else if (addChanelInfoFSNewsResultBaseBean.getResult() < 0) {
                                ToastUtils2.showCenterToast(AttentionInformationActivity.this, addChanelInfoFSNewsResultBaseBean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(AttentionInformationActivity.this, getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    @Override
    public void onBackPressed() {
        // The result is set before the super call finishes the activity, so it reaches the caller.
        finishWithResult();
        super.onBackPressed();
    }


    /**
     * Always reports RESULT_OK, even if nothing changed; both the back key and the return button
     * go through here, so both paths deliver the same bundle.
     */
    private void finishWithResult() {
        Bundle bundle = new Bundle();
        bundle.putInt("media_position", mediaPosition);
        if (attentionResult != null) {
            bundle.putSerializable("attention_result_bean", attentionResult);
        }
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finishWithAnimation();
    }

    /**
     * Reuses one popup anchored to the follow button, building it here only if initData has not;
     * newUser and shareLink are whatever loadUserInfo last stored.
     */
    private void share() {
        if (shareDialog == null) {
            shareDialog = new com.mivefen.share.ShareDetailPopup(asContext());
        }
        shareDialog.showForUser(followButton, newUser, shareLink);
    }

    /**
     * Calls the list endpoint with null page and size and uses the reply only for the header
     * fields and the share link; a success chains into loadFrequencyList for the current page.
     */
    private void loadUserInfo() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("newUserId", newUserId);
            obj.put("type", "0");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), obj.toString());
        ApiClient.getService(getApplicationContext()).getAttentionMoreDetail(null, null, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<InformationInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<InformationInfo> FSNewsResultBaseBean) {
                        // On success the progress indicator stays visible because the chained list
                        // load dismisses it; only a zero or negative result dismisses it here.
                        if (FSNewsResultBaseBean.getResult() <= 0) {
                            dismissProgress();
                        }
                        if (FSNewsResultBaseBean.getResult() > 0) {
                            shareLink = FSNewsResultBaseBean.getData().getShareLink();
                            newUser = FSNewsResultBaseBean.getData().getNewUser();
                            titleName.setText(newUser.getName());
                            titleText.setText(newUser.getName());
                            descText.setText(newUser.getContent());
                            ImageLoader2.load(asContext(), newUser.getAvatar())
                                    .apply(avatarOptions).into(headImage);
                            ImageLoader2.load(asContext(), newUser.getAvatar())
                                    .apply(avatarOptions).into(smallIcon);
                            // The follow button starts from the server's isFollow flag; the
                            // attentionResult taken from the intent does not affect it.
                            if (newUser.isFollow()) {
                                followButton.setSelected(true);
                                followButton.setText(getString(R.string.text_is_follow));
                            } else {
                                followButton.setSelected(false);
                                followButton.setText(getString(R.string.text_follow));
                            }
                            // Starting the list here means it loads only after the header
                            // succeeded; with a result of 0 or less, the list is never requested.
                            loadFrequencyList(page);
                        } else if (FSNewsResultBaseBean.getResult() < 0) {
                            ToastUtils2.showCenterToast(AttentionInformationActivity.this, FSNewsResultBaseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(AttentionInformationActivity.this, getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Runs after every list response or failure so neither the refresh spinner nor the load-more
     * spinner stays visible.
     */
    protected void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initViews() {
        // The response callbacks started below touch views that initData binds, so those views
        // must be bound by the time the reply arrives.
        newUserId = getIntent().getStringExtra("newUserId");
        attentionResult = (AttentionResultBean) getIntent().getSerializableExtra("attention_result_bean");
        mediaPosition = getIntent().getIntExtra("media_position", 0);
        // The indicator stays up across both chained requests until the list response or an error
        // dismisses it.
        showProgress();
        loadUserInfo();
    }

    @Override
    protected void initData() {
        shareDialog = new com.mivefen.share.ShareDetailPopup(asContext());
        paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.setupStatusBarView(asContext(), paddingView);
        titleName = findViewById(R.id.title_name);
        bgImage = findViewById(R.id.iv_bg_img);

        // Banner height is width times 0.5625 (9:16): e.g. 1080 px wide gives 607 px.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = (int) (width * 0.5625);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        bgImage.setLayoutParams(layoutParams);

        lineView = findViewById(R.id.v_line);
        topBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
        // Registering a listener makes the bar clickable, so taps on it are consumed instead of
        // reaching the content beneath.
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        appBar = (AppBarLayout) findViewById(R.id.abl_top);
        backButton = (ImageView) findViewById(R.id.iv_back);
        smallIcon = (ImageView) findViewById(R.id.iv_small_icon);
        headImage = (ImageView) findViewById(R.id.iv_head);
        titleText = (TextView) findViewById(R.id.tv_title);
        followButton = (TextView) findViewById(R.id.tv_attention);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        descText = (TextView) findViewById(R.id.tv_desc);
        // Stays hidden even though loadUserInfo fills its text.
        descText.setVisibility(View.GONE);
        shareButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        findViewById(R.id.btn_return).setOnClickListener(this);

        emptyView = (TextView) findViewById(R.id.tv_null);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl);
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        recyclerView.addItemDecoration(new DividerItemDecoration(asContext()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(asContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsAdapter();
        adapter.setMainEnabled(false);
        adapter.setClickListener(new ResultCallback<NewsItemBean>() {
            @Override
            public void onResult(NewsItemBean result) {
                NewsNavigator.openNewsItemByType(asContext(), result);
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {

                // Pull-to-refresh restarts at page 1 so the response replaces the list.
                hasMore = true;
                page = 1;
                loadFrequencyList(page);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // When the last page returned nothing, this shows the toast and disables load-more
                // without sending a request.
                if (hasMore) {
                    AttentionInformationActivity.this.page++;
                    loadFrequencyList(page);
                } else {
                    ToastUtils2.showShortToast(asContext(), R.string.string_no_more_content);
                    finishRefreshing();
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means fully expanded: white icons over the banner, with the toolbar
                // title and icon hidden; any scroll switches to the collapsed look.
                if (verticalOffset == 0) {
                    backButton.setColorFilter(Color.WHITE);
                    shareButton.setColorFilter(Color.WHITE);
                    titleName.setVisibility(View.GONE);
                    smallIcon.setVisibility(View.GONE);
                } else {
                    topBar.setBackgroundColor(Color.WHITE);
                    backButton.setColorFilter(Color.GRAY);
                    shareButton.setColorFilter(Color.GRAY);
                    titleName.setVisibility(View.VISIBLE);
                    smallIcon.setVisibility(View.VISIBLE);
                }

                // verticalOffset runs from 0 down to minus the total scroll range, so this maps
                // scrolling onto alpha 0 to 255: e.g. range 300 and offset -150 give 127.
                int offset = (int) (-verticalOffset * 1.0 / appBarLayout.getTotalScrollRange() * 255);
                // mutate() gives each view its own drawable state, so the alpha change does not
                // spread to other places that share the same drawable.
                paddingView.getBackground().mutate().setAlpha(offset);
                lineView.getBackground().mutate().setAlpha(offset);
                topBar.getBackground().mutate().setAlpha(offset);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finishWithResult();
                break;
            case R.id.tv_attention:
                // 判断登录
                if (SpHelper.getBoolean("isLogin", false)) {
                    followAttention();
                } else {
                    ToastUtils2.showCenterToastRes(this, R.string.string_please_login);
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.iv_share:
                share();
                break;
        }
    }
}
