/*
 * Shows one media account's card built from a ChangShaMediaItem: a circular logo, name, intro, a
 * follow toggle and a horizontal strip of its news in ChangShaMediaInfoAdapter. The follow handler
 * reads the cached subscribed flag and calls requestUnsubscribe when it is set, or
 * requestSubscribe otherwise, both through InteractionApiHelper callbacks. On success,
 * updateSubscribeState adjusts the cached subscriber count and flag, updates the button and posts
 * a follow-changed event. The caller then tags the same event with this layout's hash and posts it
 * again. setData must run before any click, since the handlers read mediaItem.
 */
package com.mivefen.widget.mediainfo.changsha;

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
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.tool.LoadingDialog;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.HorizontalSpaceDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import callback.ResultCallback;
import router.ActivityNavigator;
import listener.SafeClickListener;
import org.greenrobot.eventbus.EventBus;

/**
 * 媒体信息布局
 */
public class ChangShaMediaInfoLayout extends FrameLayout {

    private Context context;
    private PreferenceStore preferences;
    /**
     * Created lazily by showLoading. The follow click opens it and each request callback closes
     * it.
     */
    private ProgressDialog loadingDialog;

    /**
     * Set by setData and changed in place by updateSubscribeState, so its subscriber count and
     * flag follow local toggles.
     */
    private ChangShaMediaItem mediaItem;

    private ImageView coverImage;
    private TextView nameView, introView, followButton;
    private RecyclerView recyclerView;
    /**
     * Empty until setData replaces it with the item's news list, which may be null.
     */
    private List<ChangShaNewsItem> newsList;
    private ChangShaMediaInfoAdapter adapter;
    private RequestOptions requestOptions;

    private View contentView;

    /**
     * A single event per layout, changed and reposted on every successful toggle.
     */
    private EventMessage refreshEvent = new EventMessage(EventMessage.TYPE_FOLLOW_CHANGED);

    public ChangShaMediaInfoLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ChangShaMediaInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChangShaMediaInfoLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The follow click has already shown the loading dialog, and both callbacks close it before
     * anything else.
     */
    private void requestSubscribe(String sourceHostId) {
        InteractionApiHelper.fetchSourceHostOperator(getContext(), sourceHostId, new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean result) {
                dismissLoading();
                ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean result) {
                dismissLoading();
                // A null success result counts as no change: the dialog closes, but the button and
                // counts stay as they were.
                if (result == null) {
                    return;
                }

                // Local state flips to subscribed on success alone, and the fields of the result
                // are not read.
                updateSubscribeState(sourceHostId, true);
                refreshEvent.setRefresh(true);
                // The tag is this layout's identity hash as text, set on the shared event before
                // this second post.
                refreshEvent.setSourceTag(String.valueOf(ChangShaMediaInfoLayout.this.hashCode()));
                EventBus.getDefault().post(refreshEvent);
            }
        });
    }

    private void updateSubscribeState(String sourceHostId, boolean isSubscribe) {
        // The count moves by one from its cached value, so 10 becomes 11 on subscribe and 9 on
        // unsubscribe.
        int subscribeNum = mediaItem.getSubscribeNum();
        if (isSubscribe) {
            mediaItem.setSubscribeNum(subscribeNum + 1);
            // Subscribed is stored as 1, and only this branch submits point task code 6 with the
            // source host id.
            mediaItem.setHasSubscribed(1);

            // 提交积分任务
            PointTaskManager.getInstance()
                    .doMemberPoint(getContext(),
                            6,
                            new TaskSubmitInfo(sourceHostId));

            followButton.setText(context.getString(R.string.followed));
            followButton.setSelected(true);
        } else {
            mediaItem.setSubscribeNum(subscribeNum - 1);
            mediaItem.setHasSubscribed(0);

            followButton.setText(context.getString(R.string.follow));
            followButton.setSelected(false);
        }

        // Posted with refresh set and a fresh empty params map. The caller posts the same event
        // again after setting its source tag.
        refreshEvent.setRefresh(true);
        HashMap params = new HashMap();
        refreshEvent.setParams(params);
        EventBus.getDefault().post(refreshEvent);
    }

    /**
     * Works like requestSubscribe through a different helper call, and on success the local state
     * flips to unsubscribed.
     */
    private void requestUnsubscribe(String sourceHostId) {
        InteractionApiHelper.queryOperatorBySourceHost(getContext(), sourceHostId, new ResultCallback<ChangShaUserNormalOperatorResultBean>() {
            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean result) {
                dismissLoading();
                ToastUtils2.showShortToastText(getContext(), getResources().getString(R.string.net_error));
            }

            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean result) {
                dismissLoading();
                if (result == null) {
                    return;
                }
                updateSubscribeState(sourceHostId, false);
                refreshEvent.setRefresh(true);
                refreshEvent.setSourceTag(String.valueOf(ChangShaMediaInfoLayout.this.hashCode()));
                EventBus.getDefault().post(refreshEvent);
            }
        });
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.preferences = PreferenceStore.getInstance(context);

        contentView = LayoutInflater.from(this.context)
                .inflate(R.layout.layout_media_info, null);

        this.addView(contentView);

        // Tapping the card opens the account detail screen by class name, passing the source host
        // id under the newUserId key.
        this.contentView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("newUserId", mediaItem.getSourceHostId());
                ActivityNavigator.startActivity(getContext(),
                        "com.mivefen.bm_attention.activity.changsha.ChangShaAttentionInformationActivity",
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
                // A missing login flag counts as logged out and leads to the login screen instead
                // of a request.
                if (preferences.getBoolean("isLogin", false)) {
                    // Loading is shown once here for both branches, and the chosen request's
                    // callbacks dismiss it.
                    showLoading();
                    // The cached subscribed state chooses the direction, so the button toggles
                    // without first asking the server.
                    if (mediaItem.isSubscribed()) {
                        requestUnsubscribe(mediaItem.getSourceHostId());
                    } else {
                        requestSubscribe(mediaItem.getSourceHostId());
                    }

                } else {
                    ToastUtils2.showShortToast(context, R.string.please_login);
                    ActivityNavigator.startActivity(context, "com.mivefen.main_activity.LoginActivity");
                }
            }
        });

        // Logos are cropped to a circle and fall back to ic_default_image when loading fails.
        this.requestOptions = (new RequestOptions()).error(R.drawable.ic_default_image).circleCrop();

        // Cards are separated by 4 dp gaps in a horizontal linear list.
        int spacing = ScreenUtils.dp2px(context, 4);
        RecyclerView recyclerView = this.recyclerView;
        HorizontalSpaceDecoration decoration = new HorizontalSpaceDecoration(spacing);
        recyclerView.addItemDecoration(decoration);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // An empty list is attached immediately so the RecyclerView has an adapter before setData
        // runs.
        adapter = new ChangShaMediaInfoAdapter();
        this.newsList = new ArrayList<>();
        adapter.setItems(newsList);
        recyclerView.setAdapter(adapter);
    }

    public void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * The first call creates the dialog. Later calls reuse it and do nothing while it is showing.
     */
    public void showLoading() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.getContext(), R.style.LoadingDialogStyle);
        }

        if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    public void setData(ChangShaMediaItem mediaItem) {
        // Hidden first so that a null item, or one with no news, never leaves an earlier strip
        // showing.
        this.recyclerView.setVisibility(GONE);

        if (mediaItem != null) {
            this.mediaItem = mediaItem;

            // The field is replaced by the item's list, and only a non-empty list makes the strip
            // visible.
            newsList = mediaItem.getDocumentNewsList();
            if (newsList != null && newsList.size() > 0) {
                this.recyclerView.setVisibility(VISIBLE);
            }
            ImageLoader2.load(context, mediaItem.getLogoUploadFilePath())
                    .apply(requestOptions)
                    .into(coverImage);
            // A null or empty list resets the adapter to zero rows.
            adapter.setItems(newsList);

            nameView.setText(mediaItem.getSourceHostName());
            introView.setText(mediaItem.getSourceHostIntro());
            // Both the selection and the text follow isSubscribed, so each bind shows the
            // server-provided state.
            followButton.setSelected(mediaItem.isSubscribed());
            if (mediaItem.isSubscribed()) {
                followButton.setText(context.getString(R.string.followed));
            } else {
                followButton.setText(context.getString(R.string.follow));
            }
        }
    }
}
