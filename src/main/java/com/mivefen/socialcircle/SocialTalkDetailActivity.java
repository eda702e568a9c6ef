/*
 * Shows one social-circle post with its paged comment list, and keeps both in step with server
 * responses and bus events. initViews gets the talk id, either from a push click (ACTION_VIEW) or
 * from the "talkId" extra, and calls loadTalkDetail. A successful detail response fills the header
 * views and then requests page 1 of comments, whose rows go into the shared reviews list behind
 * commentAdapter. Pull-to-refresh reloads the detail and so restarts comments at page 1, while
 * load-more and the sort popup change page or orderType before requesting again. EventBus messages
 * add new top-level reviews, raise the share count and mirror follow changes; the registration
 * made in initData is undone in onDestroy.
 */
package com.mivefen.socialcircle;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import callback.ResultCallback;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.IndexedValueCallback;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.AppBarScrollHelper;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.JPushMessageBean;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.TimeFormatter2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.push.PushHelper;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.socialcircle.share.SharePopup;
import com.mivefen.socialcircle.widget.socialtalkcontentlayout.SocialTalkContentLayoutNew;
import com.mivefen.socialcircle.widget.talkbottomtoolbar.TalkBottomToolBar;
import com.mivefen.socialcircle.widget.talkcomment.CommentAdapter;
import com.mivefen.socialcircle.widget.talkdetailtitlebar.LightCommentLayout;
import com.mivefen.socialcircle.widget.talkdetailtitlebar.LightCommentTitleLayout;
import com.mivefen.socialcircle.widget.talkdetailtitlebar.SortPopupWindow;
import com.mivefen.socialcircle.widget.talkdetailtitlebar.TalkDetailTitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import listener.SafeClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the follow label and the avatar go through titleBarListener, so the body and the title
 * bar trigger the same follow and profile actions.
 */
public class SocialTalkDetailActivity extends ButterKnifeActivity implements View.OnClickListener {

    @BindView(4205)
    AppBarLayout abl;
    private CommentAdapter commentAdapter;

    @BindView(4400)
    CollapsingToolbarLayout ctl;
    private ConfirmPopup deleteDialog;
    /**
     * Set from the talk's good review count after each detail load; it decides whether the
     * light-comment block lcl and the floating light-comment title are shown.
     */
    private boolean hasGoodReview;

    @BindView(4829)
    LightCommentLayout lcl;

    @BindView(4832)
    LightCommentTitleLayout lctl_light_comment;

    @BindView(4833)
    LightCommentTitleLayout lctl_normal_comment;

    @BindView(5187)
    RoundedImageView riv;

    @BindView(5199)
    RelativeLayout rl_circle_info;

    @BindView(5267)
    RecyclerView rv_comment;

    @BindView(5368)
    SmartRefreshLayout srl;

    @BindView(5383)
    SocialTalkContentLayoutNew stcl;
    /**
     * Created on the first more-click and reused after that; its delete handler is replaced on
     * every open.
     */
    private SharePopup shareDialog;
    /**
     * Null until the detail response arrives and replaced on every reload; most handlers that read
     * it check for null first.
     */
    private CirTalkDto talk;

    @BindView(5412)
    TalkBottomToolBar tbt;

    @BindView(5413)
    TalkDetailTitleBar tdtb;
    /**
     * Read once in initViews; it is sent in both requests and compared with event messages to pick
     * out events for this post.
     */
    private String talkId;

    @BindView(5517)
    TextView tv_date;

    @BindView(5531)
    TextView tv_follow;

    @BindView(5563)
    TextView tv_location;

    @BindView(5585)
    TextView tv_null;

    @BindView(5681)
    TextView tv_user_name;
    private int screenWidth = 0;
    /**
     * Decides in onLoadMore whether a request is sent; cleared when a detail load starts and
     * recomputed by each comments response.
     */
    private boolean hasMore = true;
    /**
     * One-based page for the next comment request; reset to 1 by a detail load or a sort change,
     * raised by load-more, and stepped back when a later page fails.
     */
    private int page = 1;
    /**
     * Sent as orderType; the sort popup sets it to "new", "old" or "like".
     */
    private String orderType = "new";
    private int commentCursor = 0;
    /**
     * Backs the adapter: a page-1 response replaces it, later pages append to it, and
     * addReviewAtTop inserts at index 0.
     */
    private List<CirTalkReview> reviews = new ArrayList();
    /**
     * Shared by the title bar and by the body's follow label and avatar, so every entry point has
     * the same guards.
     */
    private TalkDetailTitleBar.TitleBarListener titleBarListener = new TalkDetailTitleBar.TitleBarListener() {
        @Override
        public void onBackClick() {
            SocialTalkDetailActivity.this.finishWithAnimation();
        }

        @Override
        public void onFollowClick() {
            // The user may tap before the detail has loaded, when talk is still null, and then
            // nothing happens.
            if (SocialTalkDetailActivity.this.talk != null) {
                // Toggles on the current flag: a user not yet followed gets a follow call,
                // otherwise an unfollow call.
                if (!SocialTalkDetailActivity.this.talk.isMineAttention()) {
                    SocialCircleHelper.followUser(SocialTalkDetailActivity.this.asContext(), SocialTalkDetailActivity.this.talk.getUserId(), new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String message) {
                            // The local flag is set before refreshFollowState so the label shows
                            // the new state; the FOLLOW_USER event carries the user id for other
                            // subscribers.
                            SocialTalkDetailActivity.this.talk.setMineAttention(true);
                            EventPoster.postEvent(MessageEvent.FOLLOW_USER, SocialTalkDetailActivity.this.talk.getUserId());
                            SocialTalkDetailActivity.this.refreshFollowState();
                            try {
                                // The nickname is decoded before tracking; if decoding throws, the
                                // stack trace is printed and the tracking call is skipped, but the
                                // follow itself has already been applied.
                                FSMediaStatisticHelper.trackVppAttentionClick(SocialTalkDetailActivity.this.asContext(), SocialTalkDetailActivity.this.talk.getUserId(), StringUtils2.decodeText(SocialTalkDetailActivity.this.talk.getNickname()), FSMediaStatisticHelper.CONTENT_TYPE.CIRCLE_USER.value());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            ToastUtils2.showShortToastText(SocialTalkDetailActivity.this.asContext(), message);
                        }
                    });
                } else {
                    // Mirrors the follow branch: on success it clears the flag, posts
                    // UNFOLLOW_USER and refreshes the label.
                    SocialCircleHelper.unfollowUser(SocialTalkDetailActivity.this.asContext(), SocialTalkDetailActivity.this.talk.getUserId(), new ResultCallback<String>() {
                        @Override
                        public void onSuccess(String message) {
                            SocialTalkDetailActivity.this.talk.setMineAttention(false);
                            EventPoster.postEvent(MessageEvent.UNFOLLOW_USER, SocialTalkDetailActivity.this.talk.getUserId());
                            SocialTalkDetailActivity.this.refreshFollowState();
                            try {
                                FSMediaStatisticHelper.trackVppCancelAttentionClick(SocialTalkDetailActivity.this.asContext(), SocialTalkDetailActivity.this.talk.getUserId(), StringUtils2.decodeText(SocialTalkDetailActivity.this.talk.getNickname()), FSMediaStatisticHelper.CONTENT_TYPE.CIRCLE_USER.value());
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            ToastUtils2.showShortToastText(SocialTalkDetailActivity.this.asContext(), message);
                        }
                    });
                }
            }
        }

        @Override
        public void onMessageClick() {
        }

        @Override
        public void onMoreClick() {
            // A post with status 9 opens the share popup; any other status goes straight to the
            // delete confirmation.
            if (SocialTalkDetailActivity.this.talk.getStatus() == 9) {
                if (SocialTalkDetailActivity.this.shareDialog == null) {
                    SocialTalkDetailActivity.this.shareDialog = new SharePopup(SocialTalkDetailActivity.this.asContext());
                }
                String userId = SocialTalkDetailActivity.this.talk.getUserId();
                // The login id comes from preferences with an empty default, so the delete option
                // is offered only to a signed-in user whose id equals the poster's.
                String loginId = PreferenceStore.getInstance(SocialTalkDetailActivity.this.asContext()).getString("id", "");
                if (!TextUtils.isEmpty(loginId) && userId.equals(loginId)) {
                    // The callback ignores its arguments and only opens the delete confirmation.
                    SocialTalkDetailActivity.this.shareDialog.setResultListener(true, new IndexedValueCallback<CirTalkDto>() {
                        @Override
                        public void onValueChanged(int first, int second, CirTalkDto value) {
                            SocialTalkDetailActivity.this.showDeleteConfirm();
                        }
                    });
                } else {
                    // Other viewers get the share popup with no delete handler.
                    SocialTalkDetailActivity.this.shareDialog.setResultListener(false, null);
                }
                SocialTalkDetailActivity.this.shareDialog.showForTalk(SocialTalkDetailActivity.this.tdtb, SocialTalkDetailActivity.this.talk);
                return;
            }
            SocialTalkDetailActivity.this.showDeleteConfirm();
        }

        @Override
        public void onProfileClick() {
            // Skipped while talk is null, because the profile needs the poster's user id.
            if (SocialTalkDetailActivity.this.talk != null) {
                SocialCircleHelper.openUserHomePage(SocialTalkDetailActivity.this.asContext(), SocialTalkDetailActivity.this.talk.getUserId());
            }
        }
    };

    /**
     * Puts a newly posted review at index 0 and hands the whole list to the adapter again, rather
     * than notifying a single insert.
     */
    private void addReviewAtTop(CirTalkReview cirTalkReview) {
        // The list may have been replaced but is never expected to be null; this guard keeps add
        // from throwing if it is.
        if (this.reviews == null) {
            this.reviews = new ArrayList();
        }
        this.reviews.add(0, cirTalkReview);
        this.commentAdapter.setItems(this.reviews);
        if (this.reviews.size() > 0) {
            this.rv_comment.setVisibility(View.VISIBLE);
            this.tv_null.setVisibility(View.GONE);
            // A size of 1 means the list was empty before, so the "all comments" title that
            // updateCommentVisibility hid is shown again.
            if (this.reviews.size() == 1) {
                this.lctl_normal_comment.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        this.tv_null.setVisibility(View.VISIBLE);
        this.lctl_normal_comment.setVisibility(View.GONE);
        this.lctl_light_comment.setVisibility(View.GONE);
    }

    /**
     * Sets visibility for four cases. With reviews: toolbar scrolling is on, the list and the
     * normal title are shown, and lcl follows hasGoodReview. Without reviews: the empty text is
     * shown, and scrolling stays on only if there are good reviews. For example, 0 reviews with
     * hasGoodReview true gives scroll flags on, lcl visible and tv_null visible.
     */
    private void updateCommentVisibility() {
        if (this.reviews == null) {
            this.reviews = new ArrayList();
        }
        if (this.reviews.size() > 0) {
            AppBarScrollHelper.setToolbarScrollFlags(this.abl, true);
            this.rv_comment.setVisibility(View.VISIBLE);
            this.tv_null.setVisibility(View.GONE);
            this.lctl_normal_comment.setVisibility(View.VISIBLE);
            if (this.hasGoodReview) {
                this.lcl.setVisibility(View.VISIBLE);
                return;
            } else {
                this.lcl.setVisibility(View.GONE);
                return;
            }
        }
        if (this.hasGoodReview) {
            AppBarScrollHelper.setToolbarScrollFlags(this.abl, true);
            this.lcl.setVisibility(View.VISIBLE);
        } else {
            AppBarScrollHelper.setToolbarScrollFlags(this.abl, false);
            this.lcl.setVisibility(View.GONE);
        }
        this.rv_comment.setVisibility(View.GONE);
        this.tv_null.setVisibility(View.VISIBLE);
        this.lctl_normal_comment.setVisibility(View.GONE);
    }

    /**
     * Shows progress until the callback returns. On success it posts DELETE_TALK with refresh set
     * on EventBus, posts an empty event through EventPoster and closes the screen. On failure it
     * stays open and shows the message.
     */
    private void deleteTalk() {
        showProgress();
        SocialCircleHelper.deleteTalk(asContext(), this.talk.getId(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String message) {
                SocialTalkDetailActivity.this.dismissProgress();
                ToastUtils2.showShortToastText(SocialTalkDetailActivity.this.asContext(), message);
                EventMessage eventMessage = new EventMessage(EventMessage.DELETE_TALK);
                eventMessage.setRefresh(true);
                EventBus.getDefault().post(eventMessage);
                EventPoster.postEmpty();
                SocialTalkDetailActivity.this.finishWithAnimation();
            }

            @Override
            public void onFailure(String message) {
                SocialTalkDetailActivity.this.dismissProgress();
                ToastUtils2.showShortToastText(SocialTalkDetailActivity.this.asContext(), message);
            }
        });
    }

    /**
     * Single entry point used by the detail load, the sort options and load-more.
     */
    private void loadComments() {
        requestReviews();
    }

    private void requestReviews() {
        // Captured so that onError can tell whether page has moved on since this request was sent.
        final int requestedPage = this.page;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", this.page);
            // Pages hold 10 rows; isGood 0 and orderType choose which review set and order the
            // server returns.
            jsonObject.put("rows", 10);
            jsonObject.put("talkId", this.talkId);
            jsonObject.put("isGood", 0);
            jsonObject.put("orderType", this.orderType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiClient.getService(asContext()).getReviewByTalkId(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkReview>>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkReview>> result) {
                // Each response first closes the progress dialog and both refresh indicators, so a
                // failed parse below cannot leave them spinning.
                SocialTalkDetailActivity.this.dismissProgress();
                SocialTalkDetailActivity.this.finishRefresh();
                // Defaults to false, so a response with missing data leaves load-more off.
                SocialTalkDetailActivity.this.hasMore = false;
                if (result != null && result.getData() != null && result.getData().getContent() != null) {
                    // Load-more is allowed while pages remain. For example, totalPages 3 with page
                    // 2 enables it, and page 3 disables it.
                    if (result.getData().getTotalPages() > SocialTalkDetailActivity.this.page) {
                        SocialTalkDetailActivity.this.srl.setEnableLoadMore(true);
                        SocialTalkDetailActivity.this.hasMore = true;
                    } else {
                        SocialTalkDetailActivity.this.srl.setEnableLoadMore(false);
                        SocialTalkDetailActivity.this.hasMore = false;
                    }
                    // A zero total shows the empty text and turns load-more off, whatever
                    // totalPages said.
                    if (result.getData().getTotalCount() == 0) {
                        SocialTalkDetailActivity.this.tv_null.setVisibility(View.VISIBLE);
                        SocialTalkDetailActivity.this.rv_comment.setVisibility(View.GONE);
                        SocialTalkDetailActivity.this.srl.setEnableLoadMore(false);
                    } else {
                        SocialTalkDetailActivity.this.rv_comment.setVisibility(View.VISIBLE);
                        SocialTalkDetailActivity.this.tv_null.setVisibility(View.GONE);
                    }
                    // Page 1 starts a new list and hands it to the adapter, so a refresh or sort
                    // change drops the rows shown before.
                    if (SocialTalkDetailActivity.this.page == 1) {
                        SocialTalkDetailActivity.this.reviews = new ArrayList();
                        SocialTalkDetailActivity.this.commentAdapter.setItems(SocialTalkDetailActivity.this.reviews);
                    }
                    // A non-empty page sets hasMore back to true and leaves srl's load-more switch
                    // as it was set above.
                    if (result.getData().getContent().size() > 0) {
                        int size = SocialTalkDetailActivity.this.reviews.size();
                        if (result.getData().getContent().size() > 0) {
                            SocialTalkDetailActivity.this.hasMore = true;
                            SocialTalkDetailActivity.this.reviews.addAll(result.getData().getContent());
                        } else if (SocialTalkDetailActivity.this.page != 0) {
                            ToastUtils2.showCenterToast(SocialTalkDetailActivity.this.asContext(), SocialTalkDetailActivity.this.asContext().getString(R.string.no_more_data));
                        }
                        // Notifies an insert from the old size onward. For example, 10 old items
                        // plus 10 new gives notifyItemRangeInserted(10, 10).
                        SocialTalkDetailActivity.this.commentAdapter.notifyItemRangeInserted(size, SocialTalkDetailActivity.this.reviews.size() - size);
                    }
                    // Runs after every parsed response so the titles, lcl and scroll flags match
                    // the new list size.
                    SocialTalkDetailActivity.this.updateCommentVisibility();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Steps back only a failed later page that is still current. For example,
                // load-more raises page to 3 and the request fails, so page returns to 2 and the
                // next load-more asks for 3 again. If a sort change has reset page to 1 in the
                // meantime, page is left alone.
                if (requestedPage > 1 && SocialTalkDetailActivity.this.page == requestedPage) {
                    SocialTalkDetailActivity.this.page--;
                }
                SocialTalkDetailActivity.this.dismissProgress();
                ToastUtils2.showShortToastText(SocialTalkDetailActivity.this.asContext(), SocialTalkDetailActivity.this.getResources().getString(R.string.network_error));
                SocialTalkDetailActivity.this.finishRefresh();
            }
        });
    }

    /**
     * Resets paging to page 1 with load-more off, so comments start fresh once the detail arrives.
     * Progress stays open through the chained comments request.
     */
    private void loadTalkDetail() {
        showProgress();
        this.hasMore = false;
        this.srl.setEnableLoadMore(false);
        this.page = 1;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("talkId", this.talkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This page payload is built but never sent. Only jsonObject goes in the request.
        JSONObject pageParams = new JSONObject();
        try {
            pageParams.put("page", this.page);
            pageParams.put("rows", 10);
            pageParams.put("talkId", this.talkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        ApiClient.getService(asContext()).getTalkDetail(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkDto>>>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkDto>> result) {
                // Responses that arrive while the activity is finishing are dropped, so no views
                // are updated after close.
                if (!SocialTalkDetailActivity.this.isFinishing()) {
                    if (result != null && result.getData() != null && result.getData().getContent() != null && !result.getData().getContent().isEmpty()) {
                        // Takes the first item of the content list.
                        SocialTalkDetailActivity.this.talk = result.getData().getContent().get(0);
                        // Tag names are collected only for the page-view tracking call.
                        ArrayList tagNames = new ArrayList();
                        for (int i = 0; i < SocialTalkDetailActivity.this.talk.getTags().size(); i++) {
                            tagNames.add(SocialTalkDetailActivity.this.talk.getTags().get(i).getName());
                        }
                        int type = SocialTalkDetailActivity.this.talk.getType();
                        // Type 1 maps to IMAGE_TEXT, type 2 to VIDEO, and any other value to
                        // ONLY_TEXT.
                        FSMediaStatisticHelper.CONTENT_TYPE contentType = type != 1 ? type != 2 ? FSMediaStatisticHelper.CONTENT_TYPE.ONLY_TEXT : FSMediaStatisticHelper.CONTENT_TYPE.VIDEO : FSMediaStatisticHelper.CONTENT_TYPE.IMAGE_TEXT;
                        FSMediaStatisticHelper.trackPostDetailPageView(SocialTalkDetailActivity.this.asContext(), SocialTalkDetailActivity.this.talk.getId(), SocialTalkDetailActivity.this.talk.getTitle(), contentType.value(), SocialTalkDetailActivity.this.talk.getCircleName(), tagNames, SocialTalkDetailActivity.this.talk.getNickname());
                        // Stored so that updateCommentVisibility and the offset listener can
                        // decide whether the light-comment views appear.
                        if (SocialTalkDetailActivity.this.talk.getGoodReviewCount() > 0) {
                            SocialTalkDetailActivity.this.hasGoodReview = true;
                        } else {
                            SocialTalkDetailActivity.this.hasGoodReview = false;
                        }
                        // The title bar receives the shared listener, so its buttons use the same
                        // follow, more and profile logic.
                        SocialTalkDetailActivity.this.tdtb.setData(SocialTalkDetailActivity.this.talk, SocialTalkDetailActivity.this.titleBarListener);
                        try {
                            // If decoding fails, the stack trace is printed and the name view
                            // keeps its previous text.
                            SocialTalkDetailActivity.this.tv_user_name.setText(StringUtils2.decodeText(SocialTalkDetailActivity.this.talk.getNickname()));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        SocialTalkDetailActivity.this.tv_date.setText(TimeFormatter2.formatRelativeTime(SocialTalkDetailActivity.this.talk.getCreateDate()));
                        // The location line appears only when a region is present, as fixed prefix
                        // text followed by the region; otherwise it is removed from layout.
                        if (!TextUtils.isEmpty(SocialTalkDetailActivity.this.talk.getIpregion())) {
                            SocialTalkDetailActivity.this.tv_location.setVisibility(View.VISIBLE);
                            SocialTalkDetailActivity.this.tv_location.setText("发布于" + SocialTalkDetailActivity.this.talk.getIpregion());
                        } else {
                            SocialTalkDetailActivity.this.tv_location.setVisibility(View.GONE);
                        }
                        ImageLoader2.load(SocialTalkDetailActivity.this.asContext(), SocialTalkDetailActivity.this.talk.getHeaderImg()).into(SocialTalkDetailActivity.this.riv);
                        // Must run after talk is assigned, because refreshFollowState reads the
                        // poster id from it.
                        SocialTalkDetailActivity.this.refreshFollowState();
                        SocialTalkDetailActivity.this.lcl.setData(SocialTalkDetailActivity.this.talk);
                        SocialTalkDetailActivity.this.tbt.setData(SocialTalkDetailActivity.this.talk);
                        SocialTalkDetailActivity.this.stcl.setData(SocialTalkDetailActivity.this.talk);
                        SocialCircleHelper.recordReadTalk(SocialTalkDetailActivity.this.asContext(), SocialTalkDetailActivity.this.talk.getId());
                        // Progress is not dismissed on this path; the comments response or its
                        // error closes it.
                        SocialTalkDetailActivity.this.loadComments();
                        return;
                    }
                    // Reached when the content is missing or empty; the spinners close here
                    // because no comments request follows.
                    SocialTalkDetailActivity.this.dismissProgress();
                    SocialTalkDetailActivity.this.finishRefresh();
                    // A negative result code shows a message and closes the screen; any other code
                    // leaves the screen open with whatever it showed before.
                    if (result.getResult() < 0) {
                        ToastUtils2.showShortToastText(SocialTalkDetailActivity.this.asContext(), "帖子未审核通过");
                        SocialTalkDetailActivity.this.finish();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // On a network failure the screen stays open, and the user can pull to refresh to
                // retry.
                SocialTalkDetailActivity.this.dismissProgress();
                SocialTalkDetailActivity.this.finishRefresh();
                ToastUtils2.showShortToastText(SocialTalkDetailActivity.this.asContext(), SocialTalkDetailActivity.this.getResources().getString(R.string.network_error));
            }
        });
    }

    /**
     * Closes both indicators, since callers do not track whether a refresh or a load-more started
     * the request.
     */
    private void finishRefresh() {
        this.srl.finishRefresh();
        this.srl.finishLoadMore();
    }

    /**
     * The popup is created once and anchored to the title bar; confirm runs deleteTalk, and cancel
     * does nothing.
     */
    private void showDeleteConfirm() {
        if (this.deleteDialog == null) {
            this.deleteDialog = new ConfirmPopup(asContext());
        }
        this.deleteDialog.show(this.tdtb, "提示", "是否删除该贴", new ConfirmPopup.ConfirmListener() {
            @Override
            public void onConfirm() {
                SocialTalkDetailActivity.this.deleteTalk();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Requires talk to be set, because the poster id is read before the null check; every caller
     * runs it only after talk is assigned. The follow controls show only when the poster id is
     * non-empty and differs from the login id. Own posts use INVISIBLE, so the label keeps its
     * layout space.
     */
    private void refreshFollowState() {
        String loginId = this.preferences.getString("id", "");
        String userId = this.talk.getUserId();
        if (!TextUtils.isEmpty(userId) && !TextUtils.equals(userId, loginId)) {
            this.tv_follow.setVisibility(View.VISIBLE);
            this.tdtb.setFollowVisible(true);
        } else {
            this.tv_follow.setVisibility(View.INVISIBLE);
            this.tdtb.setFollowVisible(false);
        }
        CirTalkDto cirTalkDto = this.talk;
        if (cirTalkDto != null) {
            // The selected state and the label text both follow isMineAttention, so a follow made
            // on another screen shows here after the bus event.
            if (cirTalkDto.isMineAttention()) {
                this.tv_follow.setSelected(true);
                this.tv_follow.setText("已关注");
            } else {
                this.tv_follow.setSelected(false);
                this.tv_follow.setText("关注TA");
            }
        }
    }

    @Override
    protected void initData() {
        // Registered here and unregistered in onDestroy; the handler receives events only between
        // those calls.
        EventBus.getDefault().register(this);
        this.screenWidth = ScreenUtils.getScreenWidth(asContext());
        // The follow label and the avatar reuse the title bar's handlers, so they share its null
        // checks.
        this.tv_follow.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                SocialTalkDetailActivity.this.titleBarListener.onFollowClick();
            }
        });
        this.riv.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                SocialTalkDetailActivity.this.titleBarListener.onProfileClick();
            }
        });
        // Run once before any data, with an empty list and hasGoodReview false, so scrolling is
        // off, the empty text shows and the comment titles are hidden.
        updateCommentVisibility();
        this.lctl_light_comment.setTitle("这些评论亮了");
        // The light-comment title only labels its block and offers no sort popup.
        this.lctl_light_comment.setSortEnable(false);
        this.lctl_normal_comment.setTitle("全部评论");
        // Each option sets orderType, resets page to 1 and shows progress; the page-1 response
        // then replaces the list.
        this.lctl_normal_comment.setOnSortClickListener(new SortPopupWindow.SortListener() {
            @Override
            public void onFirstOptionSelected(String text) {
                SocialTalkDetailActivity.this.orderType = "new";
                SocialTalkDetailActivity.this.page = 1;
                SocialTalkDetailActivity.this.showProgress();
                SocialTalkDetailActivity.this.loadComments();
            }

            @Override
            public void onSecondOptionSelected(String text) {
                SocialTalkDetailActivity.this.orderType = "old";
                SocialTalkDetailActivity.this.page = 1;
                SocialTalkDetailActivity.this.showProgress();
                SocialTalkDetailActivity.this.loadComments();
            }

            @Override
            public void onThirdOptionSelected(String text) {
                SocialTalkDetailActivity.this.orderType = "like";
                SocialTalkDetailActivity.this.page = 1;
                SocialTalkDetailActivity.this.showProgress();
                SocialTalkDetailActivity.this.loadComments();
            }
        });
        this.abl.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero or negative while the bar collapses, so its absolute
                // value is the collapsed distance.
                int collapsedDistance = Math.abs(verticalOffset);
                // The title bar switches to its expanded form once the circle info row has
                // scrolled away. For example, with a row height of 120, an offset of -130 gives
                // 130, which is at least 120, so it expands; an offset of 0 gives the compact
                // form.
                if (collapsedDistance > 0 && collapsedDistance >= SocialTalkDetailActivity.this.rl_circle_info.getHeight()) {
                    SocialTalkDetailActivity.this.tdtb.showExpanded();
                } else {
                    SocialTalkDetailActivity.this.tdtb.showCompact();
                }
                // The floating light-comment title shows only when good reviews exist and the
                // scroll lies past the bottom of the content block but before the normal title's
                // top minus its height. Outside that band it is hidden; inside the band without
                // good reviews, its visibility is left unchanged.
                if (collapsedDistance <= 0 || collapsedDistance < SocialTalkDetailActivity.this.stcl.getBottom() || collapsedDistance >= SocialTalkDetailActivity.this.lctl_normal_comment.getTop() - SocialTalkDetailActivity.this.lctl_normal_comment.getHeight()) {
                    SocialTalkDetailActivity.this.lctl_light_comment.setVisibility(View.GONE);
                } else if (SocialTalkDetailActivity.this.hasGoodReview) {
                    SocialTalkDetailActivity.this.lctl_light_comment.setVisibility(View.VISIBLE);
                }
            }
        });
        // The adapter is created here; requestReviews and addReviewAtTop both depend on this field
        // being set.
        this.rv_comment.setLayoutManager(new LinearLayoutManager(asContext()));
        CommentAdapter commentAdapter = new CommentAdapter();
        this.commentAdapter = commentAdapter;
        this.rv_comment.setAdapter(commentAdapter);
        this.srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is raised before hasMore is checked, so it goes up even when no request is
                // sent.
                SocialTalkDetailActivity.this.page++;
                if (SocialTalkDetailActivity.this.hasMore) {
                    SocialTalkDetailActivity.this.loadComments();
                } else {
                    ToastUtils2.showShortToast(SocialTalkDetailActivity.this.asContext(), R.string.no_more_data);
                    SocialTalkDetailActivity.this.finishRefresh();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh reloads the whole detail, which then chains comments from page
                // 1.
                SocialTalkDetailActivity.this.loadTalkDetail();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_social_talk_detail;
    }

    @Override
    protected void initViews() {
        // A push click arrives as ACTION_VIEW. The helper is called by reflection as a static
        // method, with a null receiver, this activity and a URI prefix; on any failure the empty
        // bean remains and its talk id is used as is.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            JPushMessageBean pushBean = new JPushMessageBean();
            try {
                pushBean = (JPushMessageBean) PushHelper.class.getMethod("getJPushMessageBeanByClickPushMessage", Activity.class, String.class).invoke(null, this, "fsn://fstalkdetail?");
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.talkId = pushBean.getTalkId();
            this.toMainOnFinish = true;
        } else {
            // A normal launch passes the post id in the "talkId" extra.
            this.talkId = getIntent().getStringExtra("talkId");
            this.toMainOnFinish = false;
        }
        loadTalkDetail();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Runs on the main thread. The first block reacts to events whose message equals talkId; the
     * second reacts to follow events whose message equals the poster's user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent messageEvent) {
        int code = messageEvent.getCode();
        String message = messageEvent.getMessage();
        if (TextUtils.equals(this.talkId, message)) {
            if (code == MessageEvent.ADD_REVIEW) {
                CirTalkReview cirTalkReview = (CirTalkReview) messageEvent.getData();
                // Only reviews without a quote go to the top of the list; quoted replies are not
                // inserted here.
                if (cirTalkReview != null && TextUtils.isEmpty(cirTalkReview.getQuote())) {
                    addReviewAtTop(cirTalkReview);
                }
            } else if (code == MessageEvent.SHARE_TALK && this.talk != null) {
                // A share event that arrives before the detail response is ignored, because talk
                // is still null then.
                CirTalkDto cirTalkDto = this.talk;
                cirTalkDto.setShareCount(cirTalkDto.getShareCount() + 1L);
                this.tbt.setData(this.talk);
            }
        }
        // Follow events carry the user id as the message. They are ignored until the detail
        // loads and talk is set.
        if (this.talk != null && TextUtils.equals(this.talk.getUserId(), messageEvent.getMessage())) {
            if (code == MessageEvent.FOLLOW_USER) {
                this.talk.setMineAttention(true);
                refreshFollowState();
            } else if (code == MessageEvent.UNFOLLOW_USER) {
                this.talk.setMineAttention(false);
                refreshFollowState();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering prevents events from reaching this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tracking runs on every pause, including when the screen is covered by another, not only
        // when it closes.
        FSMediaStatisticHelper.trackPostDetailPage();
    }
}
