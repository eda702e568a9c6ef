/*
 * Confirmation dialog for the service's unsubscribe request, gated by an agreement check. onClick
 * routes four clickable views: the agreement row toggles the check, the link opens an H5 page,
 * cancel dismisses, and confirm runs logout only when checked. logout sends the request. On a
 * positive result it clears the stored login and session values, posts logout events on the
 * default EventBus and opens a screen by route name.
 */
package com.mivefen.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.dialog.BaseDialog;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.network.AppSettings;
import com.mivefen.base.network.SessionCookies;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.widget.R;
import router.ActivityNavigator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class LogoutDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout container;
    private ImageView checkBox;
    private TextView privacyLink;
    private TextView confirmButton;
    private TextView cancelButton;

    public LogoutDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_logout;
    }

    @Override
    protected void initView() {
        WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
        // Same three-quarter width as ChangePwdDialog, for example 810 px on a 1080 px screen.
        attributes.width = ScreenUtils.getScreenWidth(this.getContext()) / 4 * 3;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        // The back key does not close this dialog.
        this.setCancelable(false);

        container = (LinearLayout) rootView.findViewById(R.id.ll_agreement);
        checkBox = (ImageView) rootView.findViewById(R.id.iv_agreement_check);
        privacyLink = (TextView) rootView.findViewById(R.id.tv_agreement);
        confirmButton = (TextView) rootView.findViewById(R.id.tv_logout_confirm);
        cancelButton = (TextView) rootView.findViewById(R.id.tv_logout_cancel);

        // All four views share this dialog as their listener, and onClick tells them apart by
        // identity.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        privacyLink.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    private void logout() {
        // Paired with hideLoading in both onNext and onError.
        showLoading();
        ApiClient.getService(this.getContext()).unsubscribe().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<Object>>() {
            public void onSubscribe(@NonNull Disposable disposable) {
            }

            public void onNext(@NonNull FSNewsResultBaseBean<Object> result) {
                hideLoading();
                // The server message is shown whether or not the result succeeded.
                ToastUtils2.showShortToastText(getContext(), result.getMsg());
                // Only a positive result clears local state. Otherwise nothing else changes.
                if (result.getResult() > 0) {
                    // Clear the stored login state and session
                    PreferenceStore preferences = PreferenceStore.getInstance(LogoutDialog.this.getContext());
                    // These are the preference keys the app reads for login state. For example,
                    // CommentInputDialog checks "isLogin".
                    preferences.putBoolean("isLogin", false);
                    preferences.putBoolean("isOtherLogin", false);
                    preferences.putString("id", "");
                    preferences.putString("headImg", "");
                    AppSettings.putString(LogoutDialog.this.getContext(), "JSESSIONID", "");
                    AppSettings.putString(LogoutDialog.this.getContext(), "rememberMe", "");
                    // The in-memory session fields are cleared as well as the stored ones.
                    SessionCookies.rememberMe = "";
                    SessionCookies.jsessionId = "";
                    EventMessage event = new EventMessage(EventMessage.TYPE_LOGOUT);
                    event.setSuccess(true);
                    // Two logout events are posted, one of each event class, so listeners of
                    // either type are notified.
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.TYPE_LOGOUT, ""));
                    ActivityNavigator.startActivity(LogoutDialog.this.getContext(), "com.mivefen.bm_me.MineActivity");
                }
            }

            public void onError(@NonNull Throwable throwable) {
                hideLoading();
                ToastUtils2.showShortToastText(getContext(), getContext().getString(R.string.network_error));
            }

            public void onComplete() {
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view == confirmButton) {
            // The check state is the ImageView's selected flag, which only a tap on the agreement
            // row toggles.
            if(!checkBox.isSelected()) {
                // A toast asks the user to agree first, and no request is sent.
                ToastUtils2.showShortToastText(getContext(), "请先同意星河资讯APP账号注销协议");
                return;
            }
            logout();
        } else if(view == cancelButton) {
            dismiss();
        } else if(view == privacyLink) {
            Bundle bundle = new Bundle();
            // The agreement page URL is passed to the H5 activity under the key "url".
            bundle.putString("url", "https://portal.example/h/3904/20220413/439408.html");
            ActivityNavigator.startActivity(getContext(), "com.mivefen.main_activity.SimpleH5Activity", bundle);
        } else if(view == container) {
            // Each tap flips the flag, so two taps return it to unchecked.
            checkBox.setSelected(!checkBox.isSelected());
        }
    }
}
