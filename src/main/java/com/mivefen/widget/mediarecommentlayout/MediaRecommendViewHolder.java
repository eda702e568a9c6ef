/*
 * Shows one recommended author card backed by an AttentionResultBean and toggles following with a
 * single JSON API call. A logged-in tap on the button posts the item id and platform to
 * followAttentionMore on an IO thread. The response, observed on the main thread, gives the new
 * follow status, which is written to the item and the button and then announced by a
 * TYPE_ATTENTION event. Points are recorded only when the returned status is true. Tapping the
 * card opens the author's information page, and onStringEvent copies follow state from events
 * carrying an AttentionResultBean with the same id.
 */
package com.mivefen.widget.mediarecommentlayout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.common.RoundedCornersTransformation;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.AddChanelInfo;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.model.databean.innerbean.AttentionResultBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.AppConfig;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.widget.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import router.ActivityNavigator;
import listener.SafeClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaRecommendViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by bind and read by the click listeners and the request callbacks when they run; it is
     * null before the first bind.
     */
    private AttentionResultBean item;

    private Context context;

    private ImageView avatarView;
    private TextView nameView;
    private TextView attentionButton;

    private RequestOptions requestOptions;

    /**
     * One instance is reused for every post, with its success flag set to true just before each
     * post.
     */
    private EventMessage attentionEvent = new EventMessage(EventMessage.TYPE_ATTENTION); //关注状态事件

    private PreferenceStore loginHelper;
    private MessageDialog loadingDialog;

    public MediaRecommendViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        // 登录信息存储类
        loginHelper = PreferenceStore.getInstance(context);
        // 订阅
        EventBus.getDefault().register(this); //订阅事件
        itemView.addOnAttachStateChangeListener(new BusWhileAttached(this));

        requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_default_logo);
        requestOptions.transform(AppConfig.themeTransformation(new RoundedCornersTransformation(itemView.getContext(), 100.0F)));
        loadingDialog = new MessageDialog(context);
        avatarView = (ImageView) itemView.findViewById(R.id.iv_logo);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        attentionButton = (TextView) itemView.findViewById(R.id.tv_attention);
        attentionButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                boolean islogin = loginHelper.getBoolean("isLogin", false);
                if (islogin) {
                    // There is no separate follow or unfollow branch here; the new state comes
                    // from the status field in the response, not from the button.
                    followAuthor(item.getId());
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
                bundle.putString("newUserId", item.getId());
                // The whole bean is passed to the information page alongside its id, which
                // putSerializable requires to be Serializable.
                bundle.putSerializable("attention_result_bean", item);
                ActivityNavigator.startActivity(context, "com.mivefen.bm_attention.activity.AttentionInformationActivity", bundle);
            }
        });

        // 特殊主题模式下调整颜色
        if (AppConfig.themeMode > 1) {
            attentionButton.setTextColor(context.getResources().getColor(R.color.theme_mode_attention_text));
            attentionButton.setBackgroundResource(R.drawable.bg_attention_theme_mode);

        }
    }

    private void followAuthor(String id) {
        // The dialog shown here is dismissed in onNext or onError; onComplete leaves it alone.
        loadingDialog.show();
        JSONObject obj = new JSONObject();
        try {
            obj.put("id", id);
            obj.put("platform", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the object's JSON text, for example {"id":"42","platform":"2"}, sent with
        // the application/json media type.
        RequestBody requestbody = RequestBody.create(MediaType.parse("application/json"), obj.toString());
        // The request runs on Schedulers.io and the results are delivered on the main thread, so
        // the callbacks can update views directly.
        ApiClient.getService(context).followAttentionMore(requestbody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<AddChanelInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<AddChanelInfo> addChanelInfoFSNewsResultBaseBean) {
                        loadingDialog.dismiss();
                        // A null response or null data skips everything except the dismiss: no
                        // toast appears and no state changes.
                        if (addChanelInfoFSNewsResultBaseBean != null && addChanelInfoFSNewsResultBaseBean.getData() != null) {
                            // A result above 0 counts as success; for example, a result of 0 shows
                            // the server's msg as a toast and changes nothing.
                            if (addChanelInfoFSNewsResultBaseBean.getResult() > 0) {
                                boolean status = addChanelInfoFSNewsResultBaseBean.getData().isStatus();
                                if (status == true) {
                                    // Points with task code 6 are requested only when the returned
                                    // status is true; a false status still updates the item and
                                    // the button below.
                                    PointTaskManager.getInstance().doMemberPoint(context, 6, new TaskSubmitInfo(item.getId()));
                                }
                                // The item keeps the new state, so a rebind shows it too.
                                item.setFollow(status);
                                updateFollowState(status);
                                attentionEvent.setSuccess(true);
                                // The event carries no params, so the cards' onStringEvent
                                // skips it.
                                EventBus.getDefault().post(attentionEvent);
                            } else {
                                ToastUtils2.showCenterToast(context, addChanelInfoFSNewsResultBaseBean.getMsg());
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing error leaves the item and button unchanged and
                        // shows a generic failure toast.
                        loadingDialog.dismiss();
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.operation_failed));

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void updateFollowState(boolean isFollow) {
        attentionButton.setSelected(isFollow);
        // Selected shows a check-mark label and unselected a plus label, the same labels the
        // ChangSha card uses.
        String text = isFollow ? "✓ 关注" : "+ 关注";
        attentionButton.setText(text);
    }

    public void bind(AttentionResultBean item) {
        this.item = item;
        String avatar = item.getAvatar();
        // When the avatar is null or empty, no load is started and avatarView is left as it is.
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader2.load(itemView.getContext(), avatar).apply(requestOptions).into(avatarView);
        }
        String name = item.getName();
        nameView.setText(name);

        // The follow state is taken from the item on every bind, so a recycled holder never shows
        // the previous card's state.
        updateFollowState(this.item.isFollow());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage eventMessage) {
        int type = eventMessage.getType();
        FsLog.logLong("---资讯主体页关注操作回调: " + eventMessage.getType());
        // Only attention events are handled; all other event types are logged and ignored.
        if (type == EventMessage.TYPE_ATTENTION) {
            if (eventMessage.isSuccess() && eventMessage.getParams() != null) {//状态 true
                // Events without params, like the cards' own, are skipped. Any non-ChangSha
                // successful attention event with params must carry an AttentionResultBean under
                // this key; anything else breaks the cast, and a missing key gives a null result
                // that fails getId.
                AttentionResultBean result = (AttentionResultBean) eventMessage.getParams().get("attention_result_bean");
                // TextUtils.equals is null-safe, so two null ids count as a match.
                if (android.text.TextUtils.equals(result.getId(), item.getId())) {
                    //同步item的关注状态
                    updateFollowState(result.isFollow());
                    item.setFollow(result.isFollow());
                }
            }
        }
    }
}
