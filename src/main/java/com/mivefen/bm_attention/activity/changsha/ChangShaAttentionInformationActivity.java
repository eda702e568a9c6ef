/*
 * Shows one media source. It loads the source's detail using the id from the intent, fills the
 * header, and then pages the source's news into a pull-to-refresh list, ten items per page. The
 * detail request runs first, and only its success starts the first news request, so both the list
 * and the follow button wait on it. Following and unfollowing update two objects: the detail,
 * which decides what the next tap does, and the media item passed in by the caller. That item is
 * posted on the event bus and handed back as the activity result, under the same keys it arrived
 * with. Collapsing the app bar fades in a top bar that shows the title and a small logo.
 */
package com.mivefen.bm_attention.activity.changsha;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.ResultCallback;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.SpHelper;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaInfoDetail;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemObjectDataBaseBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.interfacetoolkit.share.NewsSharePopup;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.widget.recycleview.adapter.ChangShaNewsAdapter;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 媒体号详情页：展示媒体信息、关注状态及其新闻列表。
 */
public class ChangShaAttentionInformationActivity extends ButterKnifeActivity
        implements View.OnClickListener {

    private AppBarLayout appBarLayout;
    private RelativeLayout topBar;
    private View paddingView;
    private TextView titleText;
    private RecyclerView recyclerView;
    private ImageView backButton;
    private ImageView shareButton;
    private TextView descText;
    private TextView attentionButton;
    private ImageView headImage;
    private ChangShaNewsAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;
    private TextView titleName;
    private ImageView backgroundImage;
    private View dividerLine;
    private ImageView smallIcon;
    /**
     * Holds every page loaded since the last refresh; it is replaced by a new list when page 1
     * arrives.
     */
    private List<ChangShaNewsItemResultBean> newsList = new ArrayList<>();
    /**
     * Page last requested, starting at 1; raised before a load more and lowered again if that load
     * fails.
     */
    private int page = 1;
    /**
     * Set true by a refresh and by any non-empty page, false by a page that is null or empty;
     * onLoadMore reads it to decide whether to ask for another page.
     */
    private boolean hasMore = true;
    private String userId;
    private ChangShaMediaInfoDetail mediaInfoDetail;
    private NewsSharePopup shareHelper;
    private int mediaPosition = 0;// 媒体实体对象在列表中的索引位置
    private ChangShaMediaItem mediaItem;// 媒体实体对象
    /**
     * One message object is reused for every post; notifyAttentionChanged replaces its data each
     * time.
     */
    private EventMessage eventBusEvent = new EventMessage(EventMessage.TYPE_ATTENTION_CHANGED);// 订阅状态改变了
    /**
     * Keeps its initial value until the media detail arrives and builds it from the source's old
     * app id.
     */
    private String shareUrl = "";
    /**
     * Shared by the large head image and the small top-bar icon: the same placeholder is used
     * while loading and on error, and the image is cropped to a circle.
     */
    private RequestOptions placeholderOptions = new RequestOptions()
            .placeholder(R.mipmap.man_placeholder)
            .error(R.mipmap.man_placeholder)
            .circleCrop();

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_attention_information;
    }

    /**
     * 加载新闻列表
     */
    private void loadNewsList(int pageNum) {
        // Requests page pageNum, size 10, for this source id on an IO thread and handles the
        // result on the main thread. Whether the list is replaced or appended depends on the page
        // field, not on pageNum; every caller passes the page field itself.
        NewsApiClient.getApiService(asContext()).listNewsBySourceHost(userId, pageNum, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsItemResultBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsItemResultBean> result) {
                        dismissProgress();
                        // Load more is switched off first and switched back on below only when
                        // this page has items, so one empty page ends paging. Example: 25 items
                        // come back as pages of 10, 10 and 5, which all keep it on; page 4 comes
                        // back empty and turns it off.
                        hasMore = false;
                        refreshLayout.setEnableLoadMore(hasMore);
                        finishRefreshing();

                        if (result != null && result.getData() != null) {

                            // A first page, from the first load or a pull-to-refresh, starts a new
                            // list, so the old items are dropped rather than added to.
                            if (page == 1) {
                                newsList = new ArrayList<>();
                            }

                            if (result.getData() != null && result.getData().size() > 0) {
                                refreshLayout.setEnableLoadMore(true);
                                hasMore = true;
                            }
                            newsList.addAll(result.getData());
                            adapter.setItems(newsList);
                        }

                        // This check also runs when the result or its data is null, so a null
                        // first response still shows the empty view.
                        if (newsList.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failed later page moves the page counter back, so the next load more
                        // asks for the same page again.
                        dismissProgress();
                        if (page > 1) {
                            page--;
                        }
                        finishRefreshing();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 关注或者取消关注后，发送事件通知界面更新
     */
    private void notifyAttentionChanged() {
        // Marks the message so receivers refresh; the map uses the same two keys as the intent
        // extras and the activity result.
        eventBusEvent.setRefresh(true);
        Map<String, Object> data = new HashMap<>();
        data.put("attention_result_bean", mediaItem);// 媒体实体对象
        data.put("media_position", mediaPosition);// 媒体实体对象在列表中的索引位置
        eventBusEvent.setData(data);

        // Posts the same message object every time, with only its data map replaced by this call.
        EventBus.getDefault().post(eventBusEvent);
    }

    /**
     * Follows the source. On success it raises the item's subscriber count by one, marks both the
     * item and the detail as followed, submits a points task and posts the change. A null success
     * body leaves everything as it was, and a failure only shows an error toast.
     */
    private void subscribeMedia() {
        InteractionApiHelper.fetchSourceHostOperator(asContext(), userId, new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean userNormalOperatorResultBean) {
                dismissProgress();
                if (userNormalOperatorResultBean == null) {
                    return;
                }

                // The caller may not have passed an item; a new one starts from its default count
                // and is still posted and returned.
                if (mediaItem == null) {
                    mediaItem = new ChangShaMediaItem();
                }

                int count = mediaItem.getSubscribeNum();
                mediaItem.setSubscribeNum(count + 1);
                mediaItem.setHasSubscribed(1);

                // The button text and selected state change only after the server answers, not at
                // the moment the button is tapped.
                attentionButton.setText(getString(R.string.text_is_follow));
                attentionButton.setSelected(true);
                // 设置 mediaInfoDetail 初始化状态
                mediaInfoDetail.setHasSubscribed(1);

                // 提交积分任务
                PointTaskManager.getInstance().doMemberPoint(asContext(),
                        6,
                        new TaskSubmitInfo(mediaInfoDetail.getOldAppSourceHostId()));

                notifyAttentionChanged();
            }

            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean userNormalOperatorResultBean) {
                dismissProgress();
                ToastUtils2.showText(
                        ChangShaAttentionInformationActivity.this,
                        getResources().getString(R.string.erroe_data));
            }
        });
    }

    /**
     * Mirror of subscribeMedia for unfollowing: it lowers the count by one, clears the followed
     * flag on both objects and posts the change, with no points task.
     */
    private void unsubscribeMedia() {
        InteractionApiHelper.queryOperatorBySourceHost(asContext(), userId, new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean userNormalOperatorResultBean) {
                dismissProgress();
                if (userNormalOperatorResultBean == null) {
                    return;
                }

                if (mediaItem == null) {
                    mediaItem = new ChangShaMediaItem();
                }

                int count = mediaItem.getSubscribeNum();
                mediaItem.setHasSubscribed(0);
                mediaItem.setSubscribeNum(count - 1);

                attentionButton.setText(getString(R.string.text_follow));
                attentionButton.setSelected(false);
                // 设置 mediaInfoDetail 初始化状态
                mediaInfoDetail.setHasSubscribed(0);

                notifyAttentionChanged();
            }

            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean userNormalOperatorResultBean) {
                dismissProgress();
                ToastUtils2.showText(
                        ChangShaAttentionInformationActivity.this,
                        getResources().getString(R.string.erroe_data));
            }
        });
    }

    /**
     * Returns the position and, when present, the possibly updated media item to the caller, then
     * closes with the base class animation. The item key is absent if no item was passed in and no
     * follow action created one.
     */
    private void finishWithResult() {
        Bundle result = new Bundle();
        result.putInt("media_position", mediaPosition);
        if (mediaItem != null) {
            result.putSerializable("attention_result_bean", mediaItem);
        }
        setResult(RESULT_OK, new Intent().putExtras(result));

        finishWithAnimation();
    }

    /**
     * 分享媒体
     */
    private void shareMedia() {
        // The popup is normally built in initData already; this recreates it if it is missing.
        if (shareHelper == null) {
            shareHelper = new NewsSharePopup(asContext());
        }

        // Anchored to the follow button, using the detail and URL from the last detail load.
        shareHelper.showForMedia(
                attentionButton,
                mediaInfoDetail,
                shareUrl);
    }

    /**
     * 加载媒体详情
     */
    private void loadMediaDetail() {
        // Loads the detail for the source id. On success it fills the header, sets the follow
        // button and only then loads the first news page.
        NewsApiClient.getApiService(asContext())
                .getMediaSourceDetail(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonItemResultBean<ChangShaMediaInfoDetail>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonItemResultBean<ChangShaMediaInfoDetail> response) {
                        // A null response or null data dismisses the progress and stops here, so
                        // the news list is never requested and the follow button stays invisible.
                        if (response == null
                                || response.getData() == null) {
                            dismissProgress();
                            return;
                        }

                        mediaInfoDetail = response.getData();
                        // Built from the source's old app id, the same id sent with the points
                        // task on follow.
                        shareUrl = NewsUrlUtils.buildShareUrl(mediaInfoDetail.getOldAppSourceHostId());// 分享URL

                        titleName.setText(mediaInfoDetail.getSourceHostName());
                        titleText.setText(mediaInfoDetail.getSourceHostName());
                        descText.setText(mediaInfoDetail.getSourceHostIntro());

                        // The same logo is loaded twice: once into the header and once into the
                        // small top-bar icon shown when the bar is collapsed.
                        ImageLoader2.load(asContext(), mediaInfoDetail.getLogoUploadFilePath())
                                .apply(placeholderOptions)
                                .into(headImage);

                        ImageLoader2.load(asContext(), mediaInfoDetail.getLogoUploadFilePath())
                                .apply(placeholderOptions)
                                .into(smallIcon);

                        // The button is made visible only here, once the detail whose subscription
                        // flag onClick checks has been stored.
                        attentionButton.setVisibility(View.VISIBLE);
                        // Any positive subscription flag counts as followed.
                        if (mediaInfoDetail.getHasSubscribed() > 0) {
                            attentionButton.setSelected(true);
                            attentionButton.setText(getString(R.string.text_is_follow));
                        } else {
                            attentionButton.setSelected(false);
                            attentionButton.setText(getString(R.string.text_follow));
                        }

                        // Chains the first news page after the detail, passing the current page
                        // field.
                        loadNewsList(page);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgress();
                        ToastUtils2.showText(
                                ChangShaAttentionInformationActivity.this,
                                getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Ends both the refresh and the load-more indicators, whichever one was running.
     */
    protected void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initViews() {
        // Source id used by both requests; the item and position are only carried through to the
        // event and the result.
        userId = getIntent().getStringExtra("newUserId");
        mediaItem = (ChangShaMediaItem) getIntent().getSerializableExtra("attention_result_bean");
        // 媒体实体对象在列表中的索引位置
        mediaPosition = getIntent().getIntExtra("media_position", 0);

        // The progress shown here is dismissed when the detail fails, in the news list callbacks
        // or in the follow callbacks.
        showProgress();
        loadMediaDetail();
    }

    @Override
    protected void initData() {
        shareHelper = new NewsSharePopup(asContext());
        paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(asContext(), paddingView);

        titleName = findViewById(R.id.title_name);
        backgroundImage = findViewById(R.id.iv_bg_img);
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();// 得到屏幕的宽
        // The header image height is 0.5625 of the screen width, a 16:9 ratio; for example, a
        // width of 1080 gives 607.5, which the int cast cuts to 607.
        int height = (int) (width * 0.5625);// 注意转化为int类型
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        backgroundImage.setLayoutParams(layoutParams);// 通过设置控件属性来改变大小

        dividerLine = findViewById(R.id.v_line);
        topBar = findViewById(R.id.rl_top_bar);
        // An empty listener still makes the bar clickable, so taps on it are consumed instead of
        // reaching views beneath it.
        topBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        appBarLayout = findViewById(R.id.abl_top);

        backButton = findViewById(R.id.iv_back);
        smallIcon = findViewById(R.id.iv_small_icon);
        headImage = findViewById(R.id.iv_head);
        titleText = findViewById(R.id.tv_title);
        attentionButton = findViewById(R.id.tv_attention);
        // Hidden until the detail arrives and sets the button's text and state.
        attentionButton.setVisibility(View.INVISIBLE);
        shareButton = findViewById(R.id.iv_share);
        descText = findViewById(R.id.tv_desc);

        shareButton.setOnClickListener(this);
        attentionButton.setOnClickListener(this);

        findViewById(R.id.btn_return).setOnClickListener(this);

        emptyView = findViewById(R.id.tv_null);
        refreshLayout = findViewById(R.id.srl);
        recyclerView = findViewById(R.id.rv);
        recyclerView.addItemDecoration(new DividerItemDecoration(asContext()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(asContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new ChangShaNewsAdapter();
        adapter.setMainEnabled(false);
        // Only items of the object-data type open a page; null and other item types are ignored.
        adapter.setClickListener(new com.mivefen.base.ResultCallback<ChangShaNewsItemResultBean>() {
            @Override
            public void onResult(ChangShaNewsItemResultBean itemModelBaseBean) {
                if (itemModelBaseBean == null) {
                    return;
                }

                if (itemModelBaseBean instanceof ChangShaNewsItemObjectDataBaseBean) {
                    ChangShaNewsItemObjectDataBaseBean itemModel = (ChangShaNewsItemObjectDataBaseBean) itemModelBaseBean;
                    NewsNavigator.openNewsItem(asContext(), itemModel.getData());
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Refresh resets paging to page 1. Load more asks for the next page only while hasMore
        // holds; otherwise it shows a toast, stops the indicator and disables load more.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // 下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                hasMore = true;
                page = 1;
                loadNewsList(page);
            }

            // 上拉加载更多
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (hasMore) {
                    page = page + 1;
                    loadNewsList(page);
                } else {
                    ToastUtils2.showTextRes(
                            asContext(),
                            R.string.string_no_more_content);
                    finishRefreshing();
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });

        // The offset is 0 when the app bar is fully expanded and grows negative as it collapses.
        // Expanded shows white icons with no title; any collapse shows gray icons, the title and
        // the small logo on a white bar.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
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
                // Maps the scrolled distance to 0 to 255. Example: a scroll range of 300 and an
                // offset of -150 give 150 / 300 * 255 = 127.5, cast to 127; fully collapsed gives
                // 255.
                int alpha = (int) (-verticalOffset * 1.0 / appBarLayout.getTotalScrollRange() * 255);
                // mutate() gives each drawable its own state, so the alpha change does not spread
                // to other views that share the same drawable resource.
                paddingView.getBackground().mutate().setAlpha(alpha);
                dividerLine.getBackground().mutate().setAlpha(alpha);
                topBar.getBackground().mutate().setAlpha(alpha);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The result is set before the super call finishes the activity, so it reaches the caller.
        finishWithResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finishWithResult();
                break;
            case R.id.iv_share:
                shareMedia();
                break;
            case R.id.tv_attention:
                // Reads the login flag from shared preferences, defaulting to false. A logged-out
                // user gets a toast and the login screen, and the follow state does not change.
                if (SpHelper.getBoolean("isLogin",false)) {
                    // The branch follows the detail's flag, which the follow callbacks update on
                    // success, so repeated successful taps alternate between follow and unfollow.
                    if (mediaInfoDetail.getHasSubscribed() > 0) {
                        unsubscribeMedia();
                    } else {
                        subscribeMedia();
                    }
                } else {
                    ToastUtils2.showToast(this, R.string.string_please_login);
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }

    }


}
