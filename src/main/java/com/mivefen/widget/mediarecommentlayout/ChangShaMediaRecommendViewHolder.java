/*
 * Shows one media-source card, with a round logo, a name and a follow toggle, and keeps its follow
 * state in step with other cards through EventBus. When a logged-in user taps the button, it calls
 * either the follow or the unfollow API for the item's source host. On success it updates the
 * item, then the button, then posts a shared TYPE_ATTENTION event, in that order. A logged-out tap
 * shows a toast and opens the login screen, and tapping the card opens the source's information
 * page. onStringEvent copies the subscribe flag from any ChangShaMediaItem event that carries the
 * same source host id.
 */
package com.mivefen.widget.mediarecommentlayout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;
import com.mivefen.interfacetoolkit.model.normal.ChangShaUserNormalOperatorResultBean;
import com.mivefen.widget.R;
import com.mivefen.widget.recycleview.BaseNewsHolder;

import java.util.Map;

import callback.ResultCallback;
import router.ActivityNavigator;
import listener.SafeClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangShaMediaRecommendViewHolder extends BaseNewsHolder<ChangShaMediaItem> {

    private Context context;

    private ImageView logoView;
    private TextView nameView;
    private TextView attentionButton;

    /**
     * Set by bind and read by the click listeners and API callbacks at the moment they run, so it
     * is null until the first bind.
     */
    private ChangShaMediaItem item;

    private RequestOptions requestOptions;

    /**
     * One instance is reused for every post from this holder, with its success flag set to true
     * just before each post.
     */
    private EventMessage attentionEvent = new EventMessage(EventMessage.TYPE_ATTENTION); //关注状态事件

    /**
     * The key isLogin is read on every tap, so a change in login state takes effect without a
     * rebind.
     */
    private PreferenceStore loginHelper;
    private MessageDialog loadingDialog;

    public ChangShaMediaRecommendViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // 登录信息存储类
        loginHelper = PreferenceStore.getInstance(context);
        // Every holder registers itself on creation, so each live card receives attention events;
        // it is unregistered on detach and registered again on attach.
        EventBus.getDefault().register(this); //订阅事件
        itemView.addOnAttachStateChangeListener(new BusWhileAttached(this));
        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_default_logo);
        // The rounded-corner transformation is wrapped by AppConfig.themeTransformation, and these
        // options, together with the placeholder, are applied to every logo load in bind.
        requestOptions.transform(AppConfig.themeTransformation(new RoundedCornersTransformation(itemView.getContext(), 100.0F)));
        loadingDialog = new MessageDialog(context);
        logoView = (ImageView) itemView.findViewById(R.id.iv_logo);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        attentionButton = (TextView) itemView.findViewById(R.id.tv_attention);
        attentionButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // A missing isLogin entry defaults to false, which sends the user down the login
                // branch.
                boolean islogin = loginHelper.getBoolean("isLogin", false);
                if (islogin) {
                    // 关注 、取消关注
                    if (attentionButton.isSelected()) {
                        // The button's selected flag, set only by updateAttentionState, decides
                        // the call: a selected button unfollows and an unselected one follows.
                        unattendHost(item.getSourceHostId());
                    } else {
                        attendHost(item.getSourceHostId());
                    }
                } else {
                    ToastUtils2.showCenterToastRes(context, R.string.login_first);
                    // 跳转到登录界面
                    ActivityNavigator.startActivity(context, "com.mivefen.main_activity.LoginActivity");
                }
            }
        });

        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Bundle bundle = new Bundle();
                // The source host id travels under the key newUserId, and the target activity is
                // started by its class name.
                bundle.putString("newUserId", item.getSourceHostId());
                ActivityNavigator.startActivity(itemView.getContext(), "com.mivefen.bm_attention.activity.changsha.ChangShaAttentionInformationActivity", bundle);
            }
        });

        // 特殊主题模式下调整颜色
        if (AppConfig.themeMode > 1) {
            // Theme modes above 1 swap both the text colour and the background of the follow
            // button.
            attentionButton.setTextColor(context.getResources().getColor(R.color.theme_mode_attention_text));
            attentionButton.setBackgroundResource(R.drawable.bg_attention_theme_mode);

        }
    }

    private void attendHost(String id) {
        InteractionApiHelper.fetchSourceHostOperator(context, id, new ResultCallback<ChangShaUserNormalOperatorResultBean>() {

            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean resultBean) {
                // Member points are requested with task code 6 for this source host, and only
                // after a follow succeeds.
                PointTaskManager.getInstance().doMemberPoint(context, 6, new TaskSubmitInfo(item.getSourceHostId()));
                // The item keeps the new state, so a rebind shows it too.
                item.setHasSubscribed(1);
                updateAttentionState(true);
                attentionEvent.setSuccess(true);
                EventBus.getDefault().post(attentionEvent);
            }

            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean resultBean) {
                // On failure the item and button stay unchanged; the only visible result is a
                // short toast.
                loadingDialog.dismiss();
                ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.operation_failed));

            }
        });
    }

    /**
     * Unfollow path; no points are recorded and only the follow state changes.
     */
    private void unattendHost(String id) {
        InteractionApiHelper.queryOperatorBySourceHost(context, id, new ResultCallback<ChangShaUserNormalOperatorResultBean>() {

            @Override
            public void onSuccess(ChangShaUserNormalOperatorResultBean resultBean) {
                // The item is marked not subscribed before the button is redrawn, so a later
                // rebind also shows the unfollowed state.
                item.setHasSubscribed(0);
                updateAttentionState(false);
                attentionEvent.setSuccess(true);
                EventBus.getDefault().post(attentionEvent);
            }

            @Override
            public void onFailure(ChangShaUserNormalOperatorResultBean resultBean) {
                loadingDialog.dismiss();
                ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.operation_failed));
            }
        });
    }

    private void updateAttentionState(boolean isAttention) {
        attentionButton.setSelected(isAttention);
        // Selected shows a check-mark label and unselected a plus label; the click handler reads
        // the same selected flag.
        String text = isAttention ? "✓ 关注" : "+ 关注";
        attentionButton.setText(text);
    }

    @Override
    public void bind(ChangShaMediaItem item) {
        this.item = item;
        String logoUploadFilePath = item.getLogoUploadFilePath();
        // When the path is null or empty, no load is started and logoView is left as it is.
        if (!TextUtils.isEmpty(logoUploadFilePath)) {
            ImageLoader2.load(itemView.getContext(), logoUploadFilePath).apply(requestOptions).into(logoView);
        }
        String sourceHostName = item.getSourceHostName();
        nameView.setText(sourceHostName);

        // The follow state is taken from the item on every bind, so a recycled holder never shows
        // the previous card's state.
        updateAttentionState(this.item.isSubscribed());


    }


    /**
     * 监听方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage eventMessage) {

        int type = eventMessage.getType();
        FsLog.logLong("---资讯主体页关注操作回调: " + eventMessage.getType());
        // Only attention events are handled; all other event types are logged and ignored.
        if (type == eventMessage.TYPE_ATTENTION) {
            if (eventMessage.isSuccess()) {//状态 true
                Map<String, Object> data = eventMessage.getParams();
                if (data != null) {
                    Object value = data.get("attention_result_bean");
                    // Only a ChangShaMediaItem stored under attention_result_bean is used; events
                    // without params or with another bean type fall through untouched.
                    if (value instanceof ChangShaMediaItem) {
                        ChangShaMediaItem result = (ChangShaMediaItem) value;
                        // TextUtils.equals is null-safe, so two null ids count as a match; every
                        // registered card for the same source host takes the new flag.
                        if (android.text.TextUtils.equals(result.getSourceHostId(), item.getSourceHostId())) {
                            //同步item的关注状态
                            item.setHasSubscribed(result.getHasSubscribed());
                            // The flag is copied into the item first, so the button is redrawn
                            // from the item's updated state.
                            updateAttentionState(item.isSubscribed());
                        }
                    }
                }

            }
        }
    }
}
