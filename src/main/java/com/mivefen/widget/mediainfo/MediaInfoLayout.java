/*
 * Shows one media account's card: a circular avatar, name, intro, a follow toggle and a horizontal
 * strip of recommended news fed to MediaInfoAdapter. init wires the views and listeners once at
 * construction. setData must then supply a NewsItemBean, since both the card click and the follow
 * request read newsItem. Tapping follow checks the stored login flag. requestFollow then sends the
 * account id to the follow endpoint on the io scheduler and updates the button, toast, point task
 * and follow-changed EventBus event on the main thread. One shared ProgressDialog covers the
 * request from showLoading until dismissLoading in either callback.
 */
package com.mivefen.widget.mediainfo;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.AddChanelInfo;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.HorizontalSpaceDecoration;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import router.ActivityNavigator;
import listener.SafeClickListener;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 媒体号信息布局：头像、名称、简介、关注按钮以及推荐新闻列表
 */
public class MediaInfoLayout extends FrameLayout {

    private Context context;
    private PreferenceStore preferences;
    /**
     * Created lazily by showLoading and reused for every later request.
     */
    private ProgressDialog loadingDialog;

    /**
     * Set only by setData with a non-null item, and read by the card click and follow handlers.
     */
    private NewsItemBean newsItem;

    private ImageView coverImage;
    private TextView nameView, introView, followButton;
    private RecyclerView recyclerView;
    /**
     * Starts as an empty list in init and is replaced in setData by the item's own recommend list,
     * which may be null.
     */
    private List<NewsItemBean> recommendList;
    private MediaInfoAdapter adapter;
    private RequestOptions requestOptions;

    private View contentView;

    /**
     * One event object per layout, modified and reposted on each successful toggle.
     */
    private EventMessage refreshEvent = new EventMessage(EventMessage.TYPE_FOLLOW_CHANGED);

    public MediaInfoLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public MediaInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MediaInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The same endpoint both follows and unfollows. The status in the response tells which state
     * now holds, so the button is set from the response rather than from its previous state.
     */
    private void requestFollow() {
        showLoading();
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is only printed, and the request is still sent with whatever
            // fields were put.
            jsonObject.put("id", newsItem.getNewUserId())
                    .put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // Network work runs on the io scheduler and results arrive on the main thread, which the
        // view updates in onNext require.
        Observable mObservable = ApiClient.getApiService(context)
                .followAttentionMore(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        mObservable.subscribe(new Observer<FSNewsResultBaseBean<AddChanelInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(FSNewsResultBaseBean<AddChanelInfo> fsNewsResultBaseBean) {
                // The dialog closes before any checks, so a null response or null data still
                // clears it.
                dismissLoading();
                if (fsNewsResultBaseBean != null) {
                    if (fsNewsResultBaseBean.getData() != null) {
                        // A result above zero means the toggle took effect and a result below zero
                        // shows the server message. Zero, or null data, changes nothing and shows
                        // nothing.
                        if (fsNewsResultBaseBean.getResult() > 0) {
                            // If status is true the account is now followed, so the button is
                            // selected and task code 6 is submitted with the account id. If false,
                            // it is now unfollowed and the selection is cleared.
                            if (fsNewsResultBaseBean.getData().isStatus()) {
                                // 关注成功
                                followButton.setText(context.getString(R.string.followed));
                                followButton.setSelected(true);
                                // 显示吐司
                                ToastUtils2.showShortToastText(context, fsNewsResultBaseBean.getData().getMessage());

                                // 提交积分任务
                                PointTaskManager.getInstance()
                                        .doMemberPoint(getContext(),
                                                6,
                                                new TaskSubmitInfo(newsItem.getNewUserId()));
                            } else {
                                // 取消关注成功
                                followButton.setText(context.getString(R.string.follow));
                                followButton.setSelected(false);
                                // 显示吐司
                                ToastUtils2.showShortToastText(context, fsNewsResultBaseBean.getData().getMessage());
                            }
                            // Posted for both directions, with refresh set and a fresh empty
                            // params map each time.
                            refreshEvent.setRefresh(true);
                            HashMap params = new HashMap();
                            refreshEvent.setParams(params);
                            EventBus.getDefault().post(refreshEvent);
                        }
                        else if (fsNewsResultBaseBean.getResult() < 0) {
                            // 显示吐司
                            ToastUtils2.showShortToastText(context, fsNewsResultBaseBean.getMsg());
                        }
                    }
                }
            }

            // Any stream error ends the loading state and shows a generic network-error toast, and
            // the button keeps its old text.
            @Override
            public void onError(Throwable e) {
                dismissLoading();
                ToastUtils2.showShortToastText(context, getResources().getString(R.string.net_error));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.preferences = PreferenceStore.getInstance(context);

        // Inflated without a parent and then added as the only child of this FrameLayout.
        contentView = LayoutInflater.from(this.context)
                .inflate(R.layout.layout_media_info, null);

        this.addView(contentView);

        // Tapping anywhere on the card opens the account detail screen by class name, passing the
        // account id under the newUserId key.
        this.contentView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("newUserId", newsItem.getNewUserId());
                ActivityNavigator.startActivity(getContext(),
                        "com.mivefen.bm_attention.activity.AttentionInformationActivity",
                        bundle);
            }
        });

        this.coverImage = (ImageView) this.contentView.findViewById(R.id.iv_avatar);
        this.nameView = (TextView) this.contentView.findViewById(R.id.tv_name);
        this.introView = (TextView) this.contentView.findViewById(R.id.tv_intro);
        this.followButton = (TextView) this.contentView.findViewById(R.id.tv_follow);
        this.recyclerView = (RecyclerView) this.contentView.findViewById(R.id.rv_news);

        this.followButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The login flag defaults to false when absent, which sends the user to the login
                // screen instead of calling the endpoint.
                if (preferences.getBoolean("isLogin", false)) {
                    requestFollow();
                } else {
                    ToastUtils2.showShortToast(context, R.string.please_login);
                    ActivityNavigator.startActivity(context, "com.mivefen.main_activity.LoginActivity");
                }
            }
        });

        // Avatars are cropped to a circle and fall back to ic_default_image when loading fails.
        this.requestOptions = (new RequestOptions()).error(R.drawable.ic_default_image).circleCrop();

        // Cards are separated by 4 dp gaps, and the list scrolls horizontally.
        int spacing = ScreenUtils.dp2px(context, 4);
        RecyclerView recyclerView = this.recyclerView;
        HorizontalSpaceDecoration decoration = new HorizontalSpaceDecoration(spacing);
        recyclerView.addItemDecoration(decoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // An empty list is attached at once so the RecyclerView has an adapter before any data
        // arrives.
        adapter = new MediaInfoAdapter();
        this.recommendList = new ArrayList<>();
        adapter.setItems(recommendList);
        recyclerView.setAdapter(adapter);
    }

    public void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Creates the dialog on first use, and repeated calls while it is showing do nothing.
     */
    public void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.getContext(), R.style.LoadingDialogStyle);
        }

        if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    public void setData(NewsItemBean newsItem) {
        // Hidden first so that a null item, or one without recommendations, never leaves a
        // previous strip visible.
        this.recyclerView.setVisibility(GONE);

        // A null item changes nothing else: the name, avatar and button keep what the last item
        // set.
        if (newsItem != null) {
            this.newsItem = newsItem;

            recommendList = newsItem.getRecommendList();
            if (recommendList != null && recommendList.size() > 0) {
                this.recyclerView.setVisibility(VISIBLE);
            }
            ImageLoader2.load(context, newsItem.getCoverImage())
                    .apply(requestOptions)
                    .into(coverImage);
            // Passing the item's list resets the adapter even when it is null or empty, and the
            // adapter treats null as zero rows.
            adapter.setItems(recommendList);

            nameView.setText(newsItem.getName());
            introView.setText(newsItem.getContent());
            // Both the selected state and the text come from isFollow, so each bind shows the
            // server-provided state.
            followButton.setSelected(newsItem.isFollow());
            if (newsItem.isFollow()) {
                followButton.setText(context.getString(R.string.followed));
            } else {
                followButton.setText(context.getString(R.string.follow));
            }
        }
    }
}
