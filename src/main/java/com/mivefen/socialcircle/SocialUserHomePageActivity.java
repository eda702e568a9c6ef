/*
 * Shows one social-circle user's profile and the talks that user has posted. It first picks the
 * user id from the launch extras, or else from the stored login id. It then fetches the profile,
 * renders the header, and on success fetches talks page by page into a list with pull-to-refresh
 * and load-more. The collapsing app bar swaps a full header for a compact bar, and both carry the
 * same follow and edit buttons, kept in step by updateFollowState. Follow changes go to the server
 * through SocialCircleHelper and are broadcast with EventPoster, while EventBus events from
 * elsewhere reload the profile or flip the follow state.
 */
package com.mivefen.socialcircle;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.AppBarScrollHelper;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.listener.AppBarStateChangeListener;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.BlurTransformation;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.socialcircle.share.SharePopup;
import com.mivefen.widget.recycleview.DividerDecoration;
import com.mivefen.widget.verticalvideoviewerlayout.RefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import router.ActivityNavigator;
import listener.SafeClickListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.social.adapter.TalkListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SocialUserHomePageActivity extends ButterKnifeActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView iv_back;

    @BindView(R.id.iv_head_img)
    ImageView iv_head_img;

    @BindView(R.id.tv_edit)
    TextView tv_edit;

    @BindView(R.id.tv_edit_mini)
    TextView tv_edit_mini;

    @BindView(R.id.tv_follow)
    TextView tv_follow;

    @BindView(R.id.tv_follow_mini)
    TextView tv_follow_mini;

    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.tv_user_name_mini)
    TextView tv_user_name_mini;

    @BindView(R.id.tv_user_desc)
    TextView tv_user_desc;

    @BindView(R.id.iv_sex_flag)
    ImageView iv_sex_flag;

    @BindView(R.id.tv_location)
    TextView tv_location;

    @BindView(R.id.tv_like_count)
    TextView tv_like_count;

    @BindView(R.id.tv_follow_count)
    TextView tv_follow_count;

    @BindView(R.id.tv_fans_count)
    TextView tv_fans_count;

    @BindView(R.id.abl_top)
    AppBarLayout abl_top;

    @BindView(R.id.rl_circle_info)
    RelativeLayout rl_circle_info;

    @BindView(R.id.rl_user_info_mini)
    RelativeLayout rl_user_info_mini;

    @BindView(R.id.iv_user_info_bg)
    ImageView iv_user_info_bg;

    @BindView(R.id.rv_talk)
    RecyclerView rv_talk;

    @BindView(R.id.srl)
    SmartRefreshLayout srl;

    @BindView(R.id.v_padding)
    View v_padding;

    @BindView(R.id.tv_null)
    TextView tv_null;

    /**
     * Profile of the displayed user, null until a getUserInfo response succeeds; the edit, follow
     * and avatar handlers and the event handler return early while it is null.
     */
    private WebUserDto webUser;
    /**
     * Id sent in both the profile and talk requests; left empty when no id is found, which hides
     * the follow buttons in updateFollowState.
     */
    private String userId = "";
    private TalkListAdapter adapter;
    private RequestOptions requestOptions;
    /**
     * Whether another talk page may exist; onLoadMore requests the next page only while it is
     * true.
     */
    private boolean hasMore = true;
    /**
     * 1-based page of the latest talk request; onLoadMore increments it before requesting,
     * onRefresh resets it to 1, and onError steps it back when that request fails.
     */
    private int page = 1;
    /**
     * Talks accumulated across pages and handed to the adapter; replaced with a new list whenever
     * page 1 arrives.
     */
    private List<CirTalkDto> talkList;

    /**
     * Requests one page of talks posted by userId and merges it into talkList, so page 1 replaces
     * the old items and later pages append; tv_null shows the empty text whenever the list ends up
     * empty.
     */
    private void loadTalks(int loadPage){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("page", loadPage);
            // Fixed page size of ten sent with every request.
            jsonObject.put("rows", 10); //每次加载10条
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parameters are posted as a JSON body rather than as query fields.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        // The call runs on the io scheduler and delivers results on the main thread, so the
        // callbacks below can touch views directly.
        ApiClient.getService(asContext()).getVisitedUserSentTalks(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> data) {
                        // hasMore is cleared before any check, so the early return below leaves
                        // load-more marked as exhausted; finishRefresh stops whichever spinner is
                        // running for every response.
                        hasMore = false;
                        finishRefresh();
                        // With no data or no content the server message is shown and the current
                        // list is kept untouched; only the empty text is updated.
                        if (data.getData() == null || data.getData().getContent() == null){
                            ToastUtils2.showShortToastText(asContext(), data.getMsg());
                            if (talkList == null || talkList.size() == 0) {
                                tv_null.setVisibility(View.VISIBLE);
                            } else {
                                tv_null.setVisibility(View.GONE);
                            }
                            return;
                        }
                        if (loadPage == 1) {
                            talkList = new ArrayList<>();
                        }
                        // Covers a later page arriving before any page-1 list was created.
                        if (talkList == null) {
                            talkList = new ArrayList<>();
                        }
                        // A non-empty page appends and re-enables load-more; an empty page means
                        // the end was reached, so load-more is switched off.
                        if (data.getData().getContent().size() > 0) {
                            talkList.addAll(data.getData().getContent());
                            hasMore = true;
                            srl.setEnableLoadMore(true);
                            adapter.setItems(talkList);
                        } else {
                            hasMore = false;
                            srl.setEnableLoadMore(false);
                        }

                        if (talkList == null || talkList.size() == 0) {
                            tv_null.setVisibility(View.VISIBLE);
                        } else {
                            tv_null.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        finishRefresh();
                        // The page is stepped back only if no newer request has moved it since;
                        // for example, page 3 failing while page is still 3 makes it 2, so the
                        // next load-more asks for 3 again, and page 1 is never decremented.
                        if (loadPage > 1 && page == loadPage) {
                            page--;
                        }
                        String err = getResources().getString(R.string.network_error);
                        ToastUtils2.showShortToastText(asContext(), err);
                        // On failure the empty text is only ever shown, never hidden, so an
                        // existing list stays visible.
                        if (talkList == null || talkList.size() == 0) {
                            tv_null.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Created on the first onClick and reused after that.
     */
    private SharePopup shareHelper;

    /**
     * Both calls are made because the same helper ends pull-to-refresh and load-more.
     */
    private void finishRefresh() {
        srl.finishRefresh();
        srl.finishLoadMore();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_social_user_page;
    }

    @Override
    protected void initViews() {
        toMainOnFinish = false;
        // An explicit "userId" extra wins; otherwise the logged-in id stored under "id" is used,
        // and an empty string results when neither exists.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("userId")) {
            userId = getIntent().getExtras().getString("userId");
        } else {
            userId = preferences.getString("id", "");
        }
        // webUser is still null here, so only button visibility is set until the profile arrives.
        updateFollowState();
        loadUserInfo();
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy; both @Subscribe handlers below depend on
        // it.
        EventBus.getDefault().register(this);
        StatusBarUtils.setStatusBarPadding(asContext(), v_padding);
        iv_back.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                exitToMain();
            }
        });
        // Shared by the full and mini edit buttons, and it acts only when the loaded profile's id
        // equals the logged-in id.
        View.OnClickListener clickEdit = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (webUser != null && TextUtils.equals(preferences.getString("id", ""), webUser.getId())) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", webUser.toUserInfo());
                    // Opens the settings screen by class name through ActivityNavigator, passing
                    // the profile converted by toUserInfo under the "userInfo" key.
                    ActivityNavigator.startActivity(asContext(), "com.mivefen.bm_me.activity.PersonSettingActivity", bundle);
                }
            }
        };
        tv_edit.setOnClickListener(clickEdit);
        tv_edit_mini.setOnClickListener(clickEdit);
        // Shared by both follow buttons: a mine-attention value of 0 sends a follow request, and
        // any other value sends an unfollow.
        View.OnClickListener clickFollow = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (webUser != null) {
                    if (webUser.getMineAttention() == 0) {
                        SocialCircleHelper.followUser(asContext(), webUser.getId(), new ResultCallback<String>() {
                            @Override
                            public void onFailure(String error) {
                                ToastUtils2.showShortToastText(asContext(), error);
                            }

                            @Override
                            public void onSuccess(String s) {
                                // Local state changes only after the server reports success, and
                                // both buttons are then redrawn from it.
                                webUser.setMineAttention(1);
                                updateFollowState();
                                //发送事件
                                EventPoster.postKeywordA(webUser.getId());
                                // The statistics call uses the decoded nickname; a decode failure
                                // is only printed, after the follow state has already changed.
                                try {
                                    FSMediaStatisticHelper.trackVppAttentionClick(asContext(), webUser.getId(), StringUtils2.decodeText(webUser.getNickname()), FSMediaStatisticHelper.CONTENT_TYPE.CIRCLE_USER.value());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        //取消关注
                        SocialCircleHelper.unfollowUser(asContext(), webUser.getId(), new ResultCallback<String>() {
                            @Override
                            public void onFailure(String error) {
                                ToastUtils2.showShortToastText(asContext(), error);
                            }

                            @Override
                            public void onSuccess(String s) {
                                // Mirrors the follow branch with the value reset to 0 and the
                                // cancel event and statistic.
                                webUser.setMineAttention(0);
                                updateFollowState();
                                EventPoster.postKeywordC(webUser.getId());
                                try {
                                    FSMediaStatisticHelper.trackVppCancelAttentionClick(asContext(), webUser.getId(), StringUtils2.decodeText(webUser.getNickname()), FSMediaStatisticHelper.CONTENT_TYPE.CIRCLE_USER.value());
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        };
        tv_follow.setOnClickListener(clickFollow);
        tv_follow_mini.setOnClickListener(clickFollow);

        // Avatar options: default_head on error, and the image sized to a 65dp square.
        requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.default_head);
        int imgWidth = ScreenUtils.dpToPx(asContext(), 65.0F);
        requestOptions.override(imgWidth, imgWidth);
        // Expanded and in-between states show the full header and clear the status-bar padding
        // background; only the collapsed state shows the compact bar. INVISIBLE keeps each
        // layout's space, so the header does not jump.
        abl_top.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    // 展开状态
                    rl_circle_info.setVisibility(View.VISIBLE);
                    rl_user_info_mini.setVisibility(View.INVISIBLE);
                    v_padding.setBackgroundColor(Color.TRANSPARENT);
                } else if (state == State.COLLAPSED) {
                    // 折叠状态
                    rl_circle_info.setVisibility(View.INVISIBLE);
                    rl_user_info_mini.setVisibility(View.VISIBLE);
                } else {
                    // 中间状态
                    rl_circle_info.setVisibility(View.VISIBLE);
                    rl_user_info_mini.setVisibility(View.INVISIBLE);
                    v_padding.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        iv_head_img.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Nothing to preview until the profile has loaded.
                if (webUser == null) {
                    return;
                }
                List<String> list = new ArrayList<>();
                list.add(webUser.getHeaderImg());
                // Previews the single avatar URL, starting at index 0.
                LoginHelper.showImagePreview(asContext(),
                        list,
                        0);
            }
        });
        AppBarScrollHelper.setToolbarScrollFlags(abl_top, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(asContext());
        rv_talk.setLayoutManager(layoutManager);
        // Separates talk items with a 2dp divider in the ThemeGrayBG1 color.
        DividerDecoration divider = new DividerDecoration(asContext(), RecyclerView.VERTICAL);
        divider.setDivider(getResources().getColor(R.color.ThemeGrayBG1), ScreenUtils.dpToPx(asContext(), 2f));
        rv_talk.addItemDecoration(divider);
        adapter = new TalkListAdapter();
        rv_talk.setAdapter(adapter);

        RefreshHeader refreshHeader = new RefreshHeader(asContext());
        refreshHeader.setBackgroundColor(Color.TRANSPARENT);
        srl.setRefreshHeader(refreshHeader);

        // Load-more stays off until the first non-empty page turns it on in loadTalks.
        srl.setEnableLoadMore(false);
        // l: 下拉刷新，p: 上拉加载更多
        srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts the talks from page 1 and clears the end-of-list flag; it does
                // not re-fetch the profile.
                hasMore = true;
                page = 1;
                loadTalks(page);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When the end was already reached, load-more is switched off and the spinner is
                // stopped without a request.
                if (hasMore) {
                    page++;
                    loadTalks(page);
                } else {
                    srl.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(asContext(), R.string.label_load_no_more);
                    finishRefresh();
                }
            }
        });
    }

    /**
     * Sets follow-button visibility from userId against the logged-in id, and the button text and
     * selected state from webUser's mine-attention value.
     */
    private void updateFollowState() {
        String mId = preferences.getString("id", "");
        // An empty userId or the user's own id hides both follow buttons. Because showUserInfo
        // calls this method last, this check decides the final visibility.
        if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, mId)) {
            tv_follow.setVisibility(View.INVISIBLE);
            tv_follow_mini.setVisibility(View.INVISIBLE);
        } else {
            tv_follow.setVisibility(View.VISIBLE);
            tv_follow_mini.setVisibility(View.VISIBLE);
        }
        // Text and selection are left as they are until the profile has loaded.
        if (webUser != null) {
            // Any positive value counts as followed; setSelected lets the button's state drawables
            // reflect it.
            if (webUser.getMineAttention() > 0) {
                tv_follow.setSelected(true);
                tv_follow.setText("已关注");
                tv_follow_mini.setSelected(true);
                tv_follow_mini.setText("已关注");
            } else {
                tv_follow.setSelected(false);
                tv_follow.setText("关注TA");
                tv_follow_mini.setSelected(false);
                tv_follow_mini.setText("关注TA");
            }
        }
    }

    /**
     * Fetches the profile with a progress indicator and, on success, renders it and reloads the
     * talks from page 1.
     */
    public void loadUserInfo() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiClient.getService(asContext()).getUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<WebUserDto>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<CirDictResult<WebUserDto>> value) {
                        // The progress indicator is dismissed here on success, and in onError on
                        // failure.
                        dismissProgress();
                        // A null response or missing data only dismisses the progress; a positive
                        // result code means success, and anything else shows the server message.
                        if (value != null && value.getData() != null) {
                            if (value.getResult() > 0) {
                                showUserInfo(value);
                                page = 1;
                                loadTalks(page);
                            } else {
                                ToastUtils2.showCustomToast(asContext(), value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same request as loadUserInfo, but success only re-renders the header and leaves the talk
     * list and page untouched.
     */
    public void reloadUserInfo() {
        showProgress();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiClient.getService(asContext()).getUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<WebUserDto>>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<CirDictResult<WebUserDto>> value) {
                        dismissProgress();
                        if (value != null && value.getData() != null) {
                            if (value.getResult() > 0) {
                                showUserInfo(value);
                            } else {
                                ToastUtils2.showCustomToast(asContext(), value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgress();
                        ToastUtils2.showShortToastText(asContext(), getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Formats each count through CountFormatter and its string resource, then enlarges all but the
     * last three characters by 1.3.
     */
    public void showUserCounts(String likeCounts, String followCounts, String fansCounts) {
        String likeStr = getString(R.string.like_count_format, CountFormatter.formatNumericString(likeCounts));
        String followStr = getString(R.string.follow_count_format, CountFormatter.formatNumericString(followCounts));
        String fansCountStr = getString(R.string.fans_count_format, CountFormatter.formatNumericString(fansCounts));
        SpannableString likeSpanStr = new SpannableString(likeStr);
        SpannableString followSpanStr = new SpannableString(followStr);
        SpannableString fansCountStrSpan = new SpannableString(fansCountStr);
        // For a formatted string of length 8, the span covers indices 0 to 4. Each string needs at
        // least three characters, because a negative end index makes setSpan throw.
        likeSpanStr.setSpan(new RelativeSizeSpan(1.3F), 0, likeSpanStr.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        followSpanStr.setSpan(new RelativeSizeSpan(1.3F), 0, followSpanStr.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        fansCountStrSpan.setSpan(new RelativeSizeSpan(1.3F), 0, fansCountStrSpan.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_like_count.setText(likeSpanStr);
        tv_follow_count.setText(followSpanStr);
        tv_fans_count.setText(fansCountStrSpan);
    }

    /**
     * 显示用户信息
     */
    private void showUserInfo(@NonNull FSNewsResultBaseBean<CirDictResult<WebUserDto>> result) {
        // The response content must hold at least one user; the first entry becomes webUser before
        // any view is touched.
        webUser = result.getData().getContent().get(0);
        String nick = webUser.getNickname();
        try {
            // decodeText can throw UnsupportedEncodingException. Everything below sits in the same
            // try, so a decode failure leaves all header views unchanged even though webUser was
            // already replaced.
            nick = StringUtils2.decodeText(nick);
            tv_user_name.setText(nick);
            // The numeric counts are turned into strings by concatenation before formatting.
            showUserCounts(webUser.getTalkLikeCount() + "", webUser.getAttentionCount() + "", webUser.getFansCount() + "");
            ImageLoader2.load(asContext(), webUser.getHeaderImg()).into(iv_head_img);
            tv_user_name_mini.setText(nick);
            // The same avatar URL is loaded twice: plain into the round head view and blurred into
            // the header background.
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.transform(new BlurTransformation(asContext()));
            ImageLoader2.load(asContext(), webUser.getHeaderImg()).apply(options).into(iv_user_info_bg);
            iv_sex_flag.setVisibility(View.VISIBLE);
            // A value of 1 shows the male icon, 2 the female icon, and any other value hides the
            // flag.
            switch (webUser.getSex()) {
                case 1:
                    iv_sex_flag.setImageResource(R.mipmap.ic_sex_male);
                    break;
                case 2:
                    iv_sex_flag.setImageResource(R.mipmap.ic_sex_female);
                    break;
                default:
                    iv_sex_flag.setVisibility(View.INVISIBLE);
            }
            // An empty introduction shows the default text only for other users; on the user's own
            // profile the existing text is left as it was.
            if (!TextUtils.isEmpty(webUser.getIntroduce())) {
                tv_user_desc.setText(webUser.getIntroduce());
            } else if (!TextUtils.equals(preferences.getString("id", ""), webUser.getId())) {
                tv_user_desc.setText(getString(R.string.default_user_desc));
            }
            String id = webUser.getId();
            // An empty profile id is treated like the user's own profile, which shows edit instead
            // of follow.
            if (TextUtils.isEmpty(id) || TextUtils.equals(preferences.getString("id", ""), id)) {
                //本人
                tv_edit.setVisibility(View.VISIBLE);
                tv_follow.setVisibility(View.GONE);
                tv_edit_mini.setVisibility(View.VISIBLE);
                tv_follow_mini.setVisibility(View.GONE);
            } else {
                tv_edit.setVisibility(View.GONE);
                tv_follow.setVisibility(View.VISIBLE);
                tv_edit_mini.setVisibility(View.GONE);
                tv_follow_mini.setVisibility(View.VISIBLE);
            }
            updateFollowState();
            // The IP region line shows only when the server sends a non-empty region.
            if (!TextUtils.isEmpty(webUser.getIpregion())) {
                tv_location.setText("账号ip归属地：" + webUser.getIpregion());
                tv_location.setVisibility(View.VISIBLE);
            } else {
                tv_location.setVisibility(View.GONE);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Builds the share popup on the first click only.
        if (shareHelper == null) {
            shareHelper = new SharePopup(asContext());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent messageEvent) {
        // Login, logout, keyword and search events re-fetch just the header, while the circle
        // refresh event also reloads the talks.
        int type = messageEvent.getCode();
        if (type == MessageEvent.OnLogoutEvent || type == MessageEvent.OnLoginEvent
                || type == MessageEvent.OnKeywordEvent || type == MessageEvent.SearchEvent) {
            if (!isFinishing()) {
                reloadUserInfo();
            }
        } else if (type == MessageEvent.OnCircleWordRefreshEvent) {
            loadUserInfo();
        }
        // The event message is compared with the displayed user's id so that only events about
        // this user change the follow state.
        String id = messageEvent.getMessage();
        if (webUser == null) {
            return;
        }
        // This local userId shadows the field and holds the loaded profile's id, which can differ
        // from the requested one.
        String userId = webUser.getId();
        if (TextUtils.equals(userId, id)) {
            // The follow state flips at once from the current webUser, ahead of the reload started
            // above, whose response later replaces webUser.
            if (type == MessageEvent.OnKeywordEvent) {
                webUser.setMineAttention(1);
                updateFollowState();
            } else if (type == MessageEvent.SearchEvent) {
                webUser.setMineAttention(0);
                updateFollowState();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage message) {
        // Profile update and refresh events run the full reload, including talks from page 1,
        // unless the activity is finishing.
        if (message.getCode() == EventMessage.TYPE_PERSON_UPDATE ||
                message.getCode() == EventMessage.TYPE_PERSON_REFRESH) {
            if (!isFinishing()) {
                loadUserInfo();
            }
        }
    }
}
