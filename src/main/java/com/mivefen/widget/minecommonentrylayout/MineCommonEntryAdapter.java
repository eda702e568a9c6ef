/*
 * Renders the entry grid on the "mine" page and turns a tap on an entry into navigation based on
 * the entry's type code. Most entries read the stored "isLogin" flag and either start a target
 * activity by its class name, sometimes with a Bundle carrying a "type" int or a "url", or send
 * the user to login. onCreateViewHolder captures the context and the preference store that every
 * click path later uses. The click handler writes selectedType, and showSharePopup and the shared
 * confirm listener read it afterwards to choose the prompt text and which external app to open.
 * Both popups are created on first use and reused.
 */
package com.mivefen.widget.minecommonentrylayout;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivefen.base.SimpleListAdapter;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.base.widget.pop.ShareImagePopup;
import com.mivefen.share.InviteSharePopup;
import com.mivefen.widget.R;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import router.ActivityNavigator;
import helper.NavigationHelper;
import listener.SafeClickListener;

/**
 * 我的页面常用入口列表 adapter
 */
public class MineCommonEntryAdapter extends SimpleListAdapter<MineCommonEntryViewHolder> {

    /**
     * Assigned from the parent in onCreateViewHolder. Every tracking call, navigation call and
     * popup uses it, and showSharePopup casts it to Activity to reach the window.
     */
    private Context context;
    /**
     * Filled in onCreateViewHolder. It is read only for the "isLogin" flag, which defaults to
     * false, so a missing key counts as logged out.
     */
    private PreferenceStore preferences;
    /**
     * Built on the first TYPE_WECHAT tap and reused on later taps.
     */
    private ShareImagePopup wechatPopup;
    /**
     * Written at the start of every click, before the switch. The confirm dialog's callback fires
     * later and reads whatever type was clicked last.
     */
    private int selectedType;//点击的入口类型
    /**
     * Built on the first Weibo or Tiktok tap. Later taps reuse it and only change its text.
     */
    private ConfirmPopup sharePopup;//打开第三方应用的确认对话框
    /**
     * One listener serves every confirm dialog, so it learns which app to open only from
     * selectedType at confirm time, not from the dialog itself.
     */
    private ConfirmPopup.ConfirmListener shareListener = new ConfirmPopup.ConfirmListener() {
        @Override
        public void onConfirm() {
            switch (selectedType) {
                case MineCommonEntryItemBean.TYPE_SINA_WEIBO:
                    NavigationHelper.openSinaWeibo(context);
                    break;
                case MineCommonEntryItemBean.TYPE_TIKTOK:
                    NavigationHelper.openTiktok(context);
                    break;
            }
        }

        // Cancelling starts nothing.
        @Override
        public void onCancel() {

        }
    };

    /**
     * Requests the user profile on the IO scheduler and handles the result on the main thread. On
     * success the invite popup is shown over parentView with the returned user. A server-side
     * failure shows the server's message, and a transport error shows the request_failed string.
     */
    private void loadUserInfo(InviteSharePopup popup, View parentView) {
        ApiClient.getService(context).getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<UserInfo>>() {
                    // The Disposable is not kept, so nothing here can stop the request once it has
                    // started.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<UserInfo> bean) {
                        // A null bean or null data is dropped with no feedback. Only when data is
                        // present does the result code decide: for example, result 1 shows the
                        // popup, while result 0 shows a toast with getMsg().
                        if (bean != null && bean.getData() != null) {
                            if (bean.getResult() > 0) {
                                popup.showForUser(parentView,bean.getData());
                            } else {
                                ToastUtils2.showCustomToast(context, bean.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Any error reaching the observer ends with a generic short toast; the
                        // throwable's details are not shown.
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.request_failed));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Opens the shared confirm dialog with a prompt that matches the entry just tapped. The
     * external app is opened later, and only if the user confirms through shareListener.
     */
    private void showSharePopup() {
        if (sharePopup == null) {
            sharePopup = new ConfirmPopup(context);
        }
        // The dialog is anchored to the activity's decor view so that it covers the whole window.
        // This cast requires the adapter's context to be an Activity.
        View parentView = ((Activity) context).getWindow().getDecorView();
        String text = "";
        switch (selectedType) {
            case MineCommonEntryItemBean.TYPE_WECHAT:
                text = "现在是否要打开微信";
                break;
            case MineCommonEntryItemBean.TYPE_SINA_WEIBO:
                text = "现在是否要打开微博";
                break;
            case MineCommonEntryItemBean.TYPE_TIKTOK:
                text = "现在是否要打开抖音";
                break;
        }
        // The same listener instance is passed on every show, so a confirm always acts on the
        // current selectedType.
        sharePopup.show(parentView, text, "", shareListener);
    }

    /**
     * Binds the bean at this position, then installs a fresh click listener on each bind,
     * replacing the one from the row's previous binding.
     */
    @Override
    public void onBindViewHolder(@NonNull MineCommonEntryViewHolder holder, int position) {
        holder.bindData((MineCommonEntryItemBean) items.get(position));
        holder.itemView.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View v) {
                // The item is fetched again from items when the click happens, using the position
                // captured at bind time.
                MineCommonEntryItemBean item = (MineCommonEntryItemBean) items.get(position);
                // Stored in the field so that showSharePopup and shareListener, which run outside
                // this switch, can see which entry was tapped.
                selectedType = item.getType();
                Bundle bundle;
                switch (selectedType) {
                    // Several entries open the same tabs activity and differ only in the "type"
                    // extra: 1 comments, 2 collection, 3 likes, 4 releases, 5 footmarks, 6
                    // attention, 7 fans. A tap on collection while logged in therefore sends type
                    // 2. While logged out it opens login instead.
                    case MineCommonEntryItemBean.TYPE_MY_COLLETION:
                        FSMediaStatisticHelper.trackMyButtonClick(context, FSMediaStatisticHelper.BUTTON_NAME.COLLECTION.value());
                        //我的收藏
                        if (preferences.getBoolean("isLogin", false)) {
                            bundle = new Bundle();
                            bundle.putInt("type", 2);
                            ActivityNavigator.startActivity(context, "com.mivefen.bm_me.FSNewsSimpleTabsActivity", bundle);
                        } else {
                            LoginHelper.openLoginActivity(context);
                        }
                        break;
                    case MineCommonEntryItemBean.TYPE_MY_COMMENT:
                        FSMediaStatisticHelper.trackMyButtonClick(context, FSMediaStatisticHelper.BUTTON_NAME.COMMENT.value());
                        //我的评论
                        if (preferences.getBoolean("isLogin", false)) {
                            bundle = new Bundle();
                            bundle.putInt("type", 1);
                            ActivityNavigator.startActivity(context, "com.mivefen.bm_me.FSNewsSimpleTabsActivity", bundle);
                        } else {
                            LoginHelper.openLoginActivity(context);
                        }
                        break;
                    // This entry has no tracking call. It opens a web page in the bind-phone web
                    // activity, passing the page address as the "url" extra.
                    case MineCommonEntryItemBean.TYPE_MY_ACTIVITIES:
                        //我的活动
                        if (preferences.getBoolean("isLogin", false)) {
                            bundle = new Bundle();
                            bundle.putString("url", "https://api.newsportal.example/shareweb/appaction/index.php");
                            ActivityNavigator.startActivity(context, "com.mivefen.main_activity.SimpleH5WithBindPhoneActivity", bundle);
                        } else {
                            LoginHelper.openLoginActivity(context);
                        }
                        break;
                    case MineCommonEntryItemBean.TYPE_MESSAGE:
                        FSMediaStatisticHelper.trackMyButtonClick(context, FSMediaStatisticHelper.BUTTON_NAME.MESSAGE.value());
                        //我的消息
                        if (preferences.getBoolean("isLogin", false)) {
                            ActivityNavigator.startActivity(context, "com.mivefen.bm_me.activity.SystemMessageActivity");
                        } else {
                            LoginHelper.openLoginActivity(context);
                        }
                        break;
                    case MineCommonEntryItemBean.TYPE_MY_INTEGRAL:
                        FSMediaStatisticHelper.trackMyButtonClick(context, FSMediaStatisticHelper.BUTTON_NAME.MY_POINT.value());
                        //我的积分
                        if (preferences.getBoolean("isLogin", false)) {
                            ActivityNavigator.startActivity(context, "com.mivefen.member.MemberPointActivity");
                        } else {
                            LoginHelper.openLoginActivity(context);
                        }
                        break;
                    case MineCommonEntryItemBean.TYPE_MY_ATTENTION_MEDIA:
                        //我关注的媒体
                        if (preferences.getBoolean("isLogin", false)) {
                            ActivityNavigator.startActivity(context, "com.mivefen.bm_me.activity.MyAttentionActivity");
                        } else {
                            LoginHelper.openLoginActivity(context);
                        }
                        break;
                    // This entry and the fans entry below skip click tracking, unlike most
                    // entries.
                    case MineCommonEntryItemBean.TYPE_MY_ATTENTION_NEW:
                        //我的关注
                        if (preferences.getBoolean("isLogin", false)) {
                            bundle = new Bundle();
                            bundle.putInt("type", 6);
                            ActivityNavigator.startActivity(context, "com.mivefen.bm_me.FSNewsSimpleTabsActivity", bundle);
                        } else {
                            LoginHelper.openLoginActivity(context);
                        }
                        break;
                    case MineCommonEntryItemBean.TYPE_MY_FANS:
                        //我的粉丝
                        if (preferences.getBoolean("isLogin", false)) {
                            bundle = new Bundle();
                            bundle.putInt("type", 7);
                            ActivityNavigator.startActivity(context, "com.mivefen.bm_me.FSNewsSimpleTabsActivity", bundle);
                        } else {
                            LoginHelper.openLoginActivity(context);
                        }
                        break;
                    case MineCommonEntryItemBean.TYPE_MY_COMMUNITY:
                        FSMediaStatisticHelper.trackMyButtonClick(context, FSMediaStatisticHelper.BUTTON_NAME.CIRCLE.value());
                        //我加入的圈子
                        if (preferences.getBoolean("isLogin", false)) {
                            ActivityNavigator.startActivity(context, "com.mivefen.socialcircle.SocialCircleManagerMyCircleOnlyAttentionActivity");
                        } else {
                            LoginHelper.openLoginActivity(context);
                        }
                        break;
                    case MineCommonEntryItemBean.TYPE_MY_FOOTMARK:
                        FSMediaStatisticHelper.trackMyButtonClick(context, FSMediaStatisticHelper.BUTTON_NAME.HISTORY.value());
                        //我的足迹
                        if (preferences.getBoolean("isLogin", false)) {
                            bundle = new Bundle();
                            bundle.putInt("type", 5);
                            ActivityNavigator.startActivity(context, "com.mivefen.bm_me.FSNewsSimpleTabsActivity", bundle);
                        } else {
                            LoginHelper.openLoginActivity(context);
                        }
                        break;
                    case MineCommonEntryItemBean.TYPE_MY_RELEASE:
                        //我的发布
                        if (preferences.getBoolean("isLogin", false)) {
                            bundle = new Bundle();
                            bundle.putInt("type", 4);
                            ActivityNavigator.startActivity(context, "com.mivefen.bm_me.FSNewsSimpleTabsActivity", bundle);
                        } else {
                            LoginHelper.openLoginActivity(context);
                        }
                        break;
                    case MineCommonEntryItemBean.TYPE_MY_LIKE:
                        FSMediaStatisticHelper.trackMyButtonClick(context, FSMediaStatisticHelper.BUTTON_NAME.LIKE.value());
                        //我的点赞
                        if (preferences.getBoolean("isLogin", false)) {
                            bundle = new Bundle();
                            bundle.putInt("type", 3);
                            ActivityNavigator.startActivity(context, "com.mivefen.bm_me.FSNewsSimpleTabsActivity", bundle);
                        } else {
                            LoginHelper.openLoginActivity(context);
                        }
                        break;
                    case MineCommonEntryItemBean.TYPE_FEEDBACK:
                        //反馈与投诉
                        if (preferences.getBoolean("isLogin", false)) {
                            ActivityNavigator.startActivity(context, "com.mivefen.bm_me.activity.OpinionActivity");
                        } else {
                            LoginHelper.openLoginActivity(context);
                        }
                        break;
                    case MineCommonEntryItemBean.TYPE_INVITE:
                        FSMediaStatisticHelper.trackMyButtonClick(context, FSMediaStatisticHelper.BUTTON_NAME.INVITE_CODE.value());
                        //邀请码绑定
                        if (preferences.getBoolean("isLogin", false)) {
                            ActivityNavigator.startActivity(context, "com.mivefen.bm_me.activity.InviteCodeBindActivity");
                        } else {
                            LoginHelper.openLoginActivity(context);
                        }
                        break;
                    // Settings needs no login, so the activity starts in every case.
                    case MineCommonEntryItemBean.TYPE_SYSTEM_SETTING:
                        //系统设置
                        FSMediaStatisticHelper.trackMyButtonClick(context, FSMediaStatisticHelper.BUTTON_NAME.SETTINGS.value());
                        ActivityNavigator.startActivity(context, "com.mivefen.bm_me.activity.SettingActivityNew");
                        break;
                    // The click is tracked under the BUSINESS button name, and a fixed account
                    // identifier string is handed to NavigationHelper with no login check.
                    case MineCommonEntryItemBean.TYPE_ABOUT_US:
                        //关于我们
                        FSMediaStatisticHelper.trackMyButtonClick(context, FSMediaStatisticHelper.BUTTON_NAME.BUSINESS.value());
                        NavigationHelper.openWechatAccount(context, "WECHAT_OFFICIAL_ACCOUNT_ID");
                        break;
                    // No login check. A web activity opens with a fixed "url" and isShowShare set
                    // to false.
                    case MineCommonEntryItemBean.TYPE_FSNEWS:
                        FSMediaStatisticHelper.trackMyButtonClick(context, FSMediaStatisticHelper.BUTTON_NAME.XWW.value());
                        bundle = new Bundle();
                        bundle.putString("url", "https://www.newsportal.example/");
                        bundle.putBoolean("isShowShare", false);
                        ActivityNavigator.startActivity(context, "com.mivefen.main_activity.SimpleH5Activity", bundle);
                        break;
                    // No confirm dialog here: the image popup is shown centred in the window,
                    // anchored on the tapped row's view.
                    case MineCommonEntryItemBean.TYPE_WECHAT:
                        FSMediaStatisticHelper.trackMyButtonClick(context, FSMediaStatisticHelper.BUTTON_NAME.WEIXIN.value());
                        //微信
                        if (wechatPopup == null) {
                            wechatPopup = new ShareImagePopup(context);
                        }
                        wechatPopup.showAtLocation(holder.itemView, Gravity.CENTER, 0, 0);
                        break;
                    // Weibo and Tiktok only raise the confirm dialog at this point. The app itself
                    // opens in shareListener.onConfirm.
                    case MineCommonEntryItemBean.TYPE_SINA_WEIBO:
                        FSMediaStatisticHelper.trackMyButtonClick(context, FSMediaStatisticHelper.BUTTON_NAME.WEIBO.value());
                        //新浪微博
                        showSharePopup();
                        break;
                    case MineCommonEntryItemBean.TYPE_TIKTOK:
                        //抖音
                        FSMediaStatisticHelper.trackMyButtonClick(context, FSMediaStatisticHelper.BUTTON_NAME.DOUYIN.value());
                        showSharePopup();
                        break;
                    // This entry and the next have neither login check nor tracking and open their
                    // activity directly.
                    case MineCommonEntryItemBean.TYPE_MY_TALK:
                        //我发出的帖子
                        ActivityNavigator.startActivity(context, "com.mivefen.socialcircle.mine.talk.SocialCircleMyTalkListActivity");
                        break;
                    case MineCommonEntryItemBean.TYPE_MY_CIRCLE_TALK_COMMENT:
                        //我发出的评论
                        ActivityNavigator.startActivity(context, "com.mivefen.socialcircle.mine.comment.SocialCircleMyCommentListActivity");
                        break;
                }
            }

        });
    }

    /**
     * Each call overwrites context and preferences, so they always hold values from the most
     * recently created holder. The click paths in onBindViewHolder depend on at least one holder
     * having been created first.
     */
    @NonNull
    @Override
    public MineCommonEntryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // The layout is inflated with a null parent, so its root layout params are not derived
        // from the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_common_entry, null);
        preferences = PreferenceStore.getInstance(context);
        return new MineCommonEntryViewHolder(view);
    }

}
