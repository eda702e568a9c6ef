/*
 * Shows which sign-in methods are linked to the current user and lets the user link or unlink
 * them: the phone, plus the WEIXIN, QQ, SINA and app-id accounts. loadBindInfo fetches the binding
 * state from ApiClient, keeps it in userBindInfo and fills the labels. onClick then picks one of
 * two paths for each row. A linked row leads to an unlink confirmation that ends in unbindAccount;
 * an unlinked row starts a UMShareAPI authorization whose authListener callback feeds
 * bindThirdParty. All three requests run on the io scheduler and report on the main thread. A
 * successful bind or unbind, like a CODE_REFRESH_BIND_INFO event on EventBus, calls loadBindInfo
 * again so the screen follows the server.
 */
package com.mivefen.bm_me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.UserBindInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.main_activity.ChangePwdActivity;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import router.ActivityNavigator;
import listener.SafeClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 账号安全
 */
public class UserSafeActivity extends ButterKnifeActivity implements View.OnClickListener {

    /**
     * Empty view passed to StatusBarUtils.adaptStatusBar in initData to adapt the top of the
     * layout to the status bar.
     */
    @BindView(R.id.v_padding)
    View v_padding;

    @BindView(R.id.btn_return)
    Button btn_return;

    @BindView(R.id.title_name)
    TextView tv_title;

    /**
     * Clickable row; the phone row and the four account rows all go through onClick, which decides
     * between binding and unbinding.
     */
    @BindView(R.id.rl_phone)
    RelativeLayout rl_phone;

    @BindView(R.id.rl_wechat_bind)
    RelativeLayout rl_wechat_bind;

    @BindView(R.id.rl_sina_weibo_bind)
    RelativeLayout rl_sina_weibo_bind;

    @BindView(R.id.rl_qq_bind)
    RelativeLayout rl_qq_bind;

    @BindView(R.id.rl_app_id_bind)
    RelativeLayout rl_app_id_bind;

    @BindView(R.id.rl_destroy)
    RelativeLayout rl_destroy;

    @BindView(R.id.rl_change_pwd)
    RelativeLayout rl_change_pwd;

    /**
     * Shows the phone value written by loadBindInfo, and also serves as the anchor view for the
     * unbind confirmation popup.
     */
    @BindView(R.id.tv_phone)
    TextView tv_phone;

    /**
     * Each status label holds the linked account's nickname or UNBOUND_TEXT, and only
     * setBindStatus writes these labels.
     */
    @BindView(R.id.tv_wechat_status)
    TextView tv_wechat_status;

    @BindView(R.id.tv_sina_weibo_status)
    TextView tv_sina_weibo_status;

    @BindView(R.id.tv_qq_status)
    TextView tv_qq_status;

    @BindView(R.id.tv_app_id_status)
    TextView tv_app_id_status;

    /**
     * Created on the first unbind prompt and reused for every later one, so the activity holds at
     * most one popup instance.
     */
    private ConfirmPopup confirmDialog;

    /**
     * Stays null until the first loadBindInfo response carries data. onClick ignores every row tap
     * while it is null, and each successful load replaces it.
     */
    private UserBindInfo userBindInfo;

    /**
     * 解绑平台type 1手机号码，微信2,新浪微博4,qq3
     */
    private static final int TYPE_PHONE = 1;
    private static final  int TYPE_WECHAT = 2;
    private static final  int TYPE_QQ = 3;
    private static final  int TYPE_SINA = 4;
    private static final  int TYPE_APPID = 5;
    /**
     * Used both as the label for an unlinked account and as the marker that onClick compares
     * server fields against to decide whether a row is already linked.
     */
    private static final String UNBOUND_TEXT = "未绑定";



    /**
     * Receives the result of the UMShareAPI.getPlatformInfo call started from onClick;
     * onActivityResult forwards activity results to UMShareAPI for these callbacks.
     */
    private UMAuthListener authListener = new UMAuthListener() {


        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The platform's user id and display name come from the "uid" and "name" keys of the
            // returned map and become the username and nickname sent to the server.
            String uid = map.get("uid");
            String totalName = map.get("name");
            FsLog.log("===========total" + share_media.name() + "---" + uid + "----" + totalName);
            String source = "";
            // Platforms are matched by enum name, and only WEIXIN, QQ and SINA get a source tag,
            // matching the three rows that start authorization.
            if( TextUtils.equals(share_media.name(),SHARE_MEDIA.WEIXIN.name())){
                source = "wechat";
            }else if (TextUtils.equals(share_media.name(),SHARE_MEDIA.QQ.name())){
                source = "qq";
            }else if (TextUtils.equals(share_media.name(),SHARE_MEDIA.SINA.name())){
                source = "sina";
            }
            bindThirdParty(source,uid,totalName);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // An authorization failure or cancellation only shows a toast; no request is sent and
            // the labels stay as they were.
            ToastUtils2.showStringRes(asContext(), R.string.string_login_fail);


            FsLog.log("t======" + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils2.showStringRes(asContext(), R.string.string_login_cancel);
        }

    };



    /**
     * Posts the newly authorized account to bindAccount; the showProgress here is paired with
     * dismissProgress in both onNext and onError.
     */
    private void bindThirdParty(String source, String username, String nickName) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", source); // 登录第三方的标志
            jsonObject.put("username", username); // 获取的第三方id
            jsonObject.put("nickname", nickName); // 获取的第三方用户名
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: a WEIXIN login with uid "u1" and name "Ann" sends
        // {"source":"wechat","username":"u1","nickname":"Ann"} as application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // toasts and the label updates that follow happen on the UI thread.
        ApiClient.getService(asContext()).bindAccount(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<Object>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<Object>
                                               fsNewsResultBaseBean) {
                        dismissProgress();
                        ToastUtils2.showText(asContext(),fsNewsResultBaseBean.getMsg());
                        // A result above zero counts as success and triggers a reload of the
                        // binding state; otherwise only the server message is shown.
                        if (fsNewsResultBaseBean.getResult() > 0) {
                            loadBindInfo();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgress();
                        ToastUtils2.showText(asContext(),getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }



    /**
     * 解绑第三方
     * @param type
     * 解绑平台type 1手机 2微信 3qq 4新浪微博 5苹果账号
     */
    private void unbindAccount(int type) {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            // Example: unlinking QQ sends {"cancelBindType":3}, because type is one of the TYPE_
            // constants chosen in onClick.
            jsonObject.put("cancelBindType", type); // 解绑第三方的标志
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiClient.getService(asContext()).unbindAccount(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<Object>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<Object>
                                               fsNewsResultBaseBean) {
                        dismissProgress();
                        ToastUtils2.showNotice(asContext(),fsNewsResultBaseBean.getMsg());
                        // Uses the same success rule as binding: a result greater than zero
                        // reloads the binding info, which also refreshes the labels.
                        if (fsNewsResultBaseBean.getResult() > 0) {
                            loadBindInfo();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgress();
                        ToastUtils2.showNotice(asContext(),getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }




    /**
     * Fetches the current bindings, keeps them in userBindInfo, and writes the phone text and the
     * four status labels. It runs on start, after a successful bind or unbind, and on a refresh
     * event.
     */
    private void loadBindInfo() {
        showProgress();

        ApiClient.getService(asContext()).getBindingAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<UserBindInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<UserBindInfo> fsNewsListBaseBean) {
                        dismissProgress();
                        // A response without data dismisses the progress but leaves userBindInfo
                        // and the labels unchanged.
                        if (fsNewsListBaseBean != null && fsNewsListBaseBean.getData() != null) {
                            userBindInfo = fsNewsListBaseBean.getData();
                            try {
                                // decodeMaskedText can throw UnsupportedEncodingException. Because
                                // the status labels are set inside the same try, such a failure
                                // skips all four of them.
                                tv_phone.setText(StringUtils2.decodeMaskedText(userBindInfo.getPhone(),true));

                                // Each label gets the linked account's nickname, or UNBOUND_TEXT
                                // when the server sent no object for that account.
                                String qq = userBindInfo !=null && userBindInfo.getQqAccount()!=null?userBindInfo.getQqAccount().getNickName(): UNBOUND_TEXT;
                                // setBindStatus uses its own numbering (1 WEIXIN, 2 QQ, 3 SINA, 4
                                // app-id), not the TYPE_ constants, so QQ goes in as 2 here while
                                // unbinding QQ uses TYPE_QQ = 3.
                                setBindStatus(2,qq);

                                String sina = userBindInfo !=null && userBindInfo.getSinaAccount()!=null?userBindInfo.getSinaAccount().getNickName(): UNBOUND_TEXT;
                                setBindStatus(3,sina);

                                String wechat = userBindInfo !=null && userBindInfo.getWechatAccount()!=null?userBindInfo.getWechatAccount().getNickName(): UNBOUND_TEXT;
                                setBindStatus(1,wechat);

                                String appID = userBindInfo !=null && userBindInfo.getAppIDAccount()!=null?userBindInfo.getAppIDAccount().getNickName(): UNBOUND_TEXT;
                                setBindStatus(4,appID);

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.showText(asContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }


    /**
     * Asks for confirmation before unlinking, and calls unbindAccount with the same type only when
     * the user confirms; cancelling does nothing.
     */
    private void showUnbindDialog(int type) {

        if (confirmDialog == null) {
            confirmDialog = new ConfirmPopup(asContext());
        }
        String title = "";
        // The platform label is spliced into the prompt; for example, TYPE_QQ gives "确定要解绑QQ?".
        switch (type){
            case TYPE_PHONE:
                title = "手机";
                break;
            case TYPE_WECHAT:
                title = "微信";
                break;
            case TYPE_QQ:
                title = "QQ";
                break;
            case TYPE_SINA:
                title = "新浪";
                break;
            case TYPE_APPID:
                title = "苹果账号";
                break;
        }

        confirmDialog.show(tv_phone, "提示", "确定要解绑"+title+"?", new ConfirmPopup.ConfirmListener() {
            @Override
            public void onConfirm() {

                unbindAccount(type);

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_safe;
    }

    @Override
    protected void initViews() {
        tv_title.setText("账户安全");
        btn_return.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                finishWithAnimation();
            }
        });

        // Loads the bindings as soon as the views are set up, so the rows start reacting once
        // userBindInfo arrives.
        loadBindInfo();
    }

    @Override
    protected void initData() {
        // This registration is undone in onDestroy; without that pairing EventBus would keep a
        // reference to the finished activity.
        EventBus.getDefault().register(this);
        StatusBarUtils.adaptStatusBar(asContext(), v_padding);
        rl_phone.setOnClickListener(this);
        rl_wechat_bind.setOnClickListener(this);
        rl_sina_weibo_bind.setOnClickListener(this);
        rl_qq_bind.setOnClickListener(this);
        rl_app_id_bind.setOnClickListener(this);
        // Account destruction and password change open other screens directly and do not need
        // userBindInfo, unlike the rows handled by onClick.
        rl_destroy.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ActivityNavigator.startActivity(asContext(), RequestDestroyUserActivity.class);

            }
        });
        rl_change_pwd.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("pre_page_flag", 1); //页面来源标志

                ActivityNavigator.startActivity(asContext(), ChangePwdActivity.class, bundle);

            }
        });
    }


    /**
     * Writes one status label chosen by type; a type outside 1 to 4 changes nothing.
     */
    public void setBindStatus(int type, String nickName) {
        // With no binding info yet, all four labels are reset to UNBOUND_TEXT and the nickName
        // argument is ignored.
        if(userBindInfo == null){
            tv_wechat_status.setText(UNBOUND_TEXT);
            tv_qq_status.setText(UNBOUND_TEXT);
            tv_sina_weibo_status.setText(UNBOUND_TEXT);
            tv_app_id_status.setText(UNBOUND_TEXT);
            return;
        }
        switch (type) {
            case 1:
                tv_wechat_status.setText(nickName);
                break;
            case 2:
                tv_qq_status.setText(nickName);
                break;
            case 3:
                tv_sina_weibo_status.setText(nickName);
                break;
            case 4:
                tv_app_id_status.setText(nickName);
                break;
        }
    }

    @Override
    protected void onActivityResult( int requestCode,  int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the platform authorization started in onClick
        // can report to authListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        // 绑定信息尚未加载成功时不处理点击
        if (userBindInfo == null) {
            return;
        }
        if (v == rl_phone) {
            // The phone row counts as linked when the phone value is present and is not
            // UNBOUND_TEXT. A linked phone leads to unbinding; otherwise BindPhoneActivity opens.
            if (userBindInfo.getPhone()!=null && !TextUtils.equals(userBindInfo.getPhone(),UNBOUND_TEXT)) {
                showUnbindDialog(TYPE_PHONE);
            } else {
                //绑定
                ActivityNavigator.startActivity(asContext(), BindPhoneActivity.class);
            }
        } else if (v == rl_wechat_bind) {
            // Account rows test the account object's type field against UNBOUND_TEXT, not the
            // nickname shown in the label. A linked row asks to unbind, while any other row starts
            // platform authorization.
            if (userBindInfo.getWechatAccount()!=null && !TextUtils.equals(userBindInfo.getWechatAccount().getType(),UNBOUND_TEXT)) {
                showUnbindDialog(TYPE_WECHAT);
            } else {
                //绑定
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
            }
        } else if (v == rl_qq_bind) {
            if (userBindInfo.getQqAccount()!=null && !TextUtils.equals(userBindInfo.getQqAccount().getType(),UNBOUND_TEXT)) {
                showUnbindDialog(TYPE_QQ);
            } else {
                //绑定
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
            }
        } else if (v == rl_sina_weibo_bind) {
            if (userBindInfo.getSinaAccount()!=null && !TextUtils.equals(userBindInfo.getSinaAccount().getType(),UNBOUND_TEXT)) {
                showUnbindDialog(TYPE_SINA);//新浪微博4,qq3
            } else {
                //绑定
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
            }
        } else if (v == rl_app_id_bind) {
            // An app-id account can be unlinked here, but a request to link one is refused with a
            // toast.
            if (userBindInfo.getAppIDAccount()!=null && !TextUtils.equals(userBindInfo.getAppIDAccount().getType(),UNBOUND_TEXT)) {
                showUnbindDialog(TYPE_APPID);
            } else {
                //绑定
                ToastUtils2.showText(asContext(),"安卓设备不支持appId绑定操作");
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; only CODE_REFRESH_BIND_INFO triggers a reload, and other codes
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage eventMessage) {
        if (eventMessage.getCode() == EventMessage.CODE_REFRESH_BIND_INFO) {
            loadBindInfo();
        }
    }
}
