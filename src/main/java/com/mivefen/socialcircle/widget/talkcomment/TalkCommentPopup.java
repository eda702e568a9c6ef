/*
 * Shows a bottom popup that lists the good-rated comments on one talk, sorted by likes, with
 * pull-to-refresh and load-more, and lets a signed-in user post a new first-level comment. show
 * sets the talk and resets to page 1; this must come before requestComments, which reads the
 * talk's id. initData builds the views, the adapter and the refresh listeners. page,
 * hasMoreComment and datas are shared by the refresh and load-more listeners and the network
 * callback, which replaces datas on page 1 and appends on later pages.
 */
package com.mivefen.socialcircle.widget.talkcomment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.dialog.TextInputDialog;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.socialcircle.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import listener.SafeClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TalkCommentPopup extends BasePopupWindow {

    private Animation slideInAnimation;
    private RelativeLayout rootLayout;
    private LinearLayout emptyLayout;
    private LinearLayout commentInputLayout;
    private ImageView closeButton;
    private ColorDrawable backgroundDrawable;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView countView;

    /**
     * List handed to the adapter; page 1 makes a new list, so it is passed to the adapter again
     * each time.
     */
    private List<CirTalkReview> datas;
    private CommentAdapter commentAdapter;
    private TextInputDialog replyDialog; // 评论对话框
    private MessageDialog progressDialog;
    private CirTalkDto talk;
    private PreferenceStore userPrefs;
    /**
     * 评论数量
     */
    private long commentCount = 0;
    private final int pageSize = 10;
    /**
     * Set by each response from totalPages and read by onLoadMore to decide whether to request the
     * next page.
     */
    private boolean hasMoreComment = true;
    /**
     * 1-based page to request; onLoadMore increments it before the request, refresh and show reset
     * it to 1, and onError may roll it back.
     */
    private int page = 1;

    public TalkCommentPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_talk_comment;
    }

    /**
     * 发送评论
     *
     * @param content 评论内容
     */
    private void sendComment(final String content) {
        // Made on first use and shown until a callback dismisses it.
        if (progressDialog == null) {
            progressDialog = new MessageDialog(context);
        }
        progressDialog.show();
        // Captured so the callback uses the talk the comment was sent for.
        final String talkId = talk.getId();
        // An empty quote id marks a first-level comment; the item holder passes the parent's id
        // for a reply.
        SocialCircleHelper.replyTalk(context, talkId, "", content, new ResultCallback<Pair<String, List>>() {
            @Override
            public void onFailure(Pair<String, List> data) {
                progressDialog.dismiss();
                ToastUtils2.showCenterToast(context, data.first);
            }

            @Override
            public void onSuccess(Pair<String, List> data) {
                progressDialog.dismiss();
                ToastUtils2.showCenterToast(context, data.first);

                // A local copy is built from the callback's message and list of strings, with
                // empty quote fields for a top-level comment.
                CirTalkReview review = new CirTalkReview();
                String nickname = userPrefs.getString("nickname", "");
                String headImg = userPrefs.getString("headImg", "");
                review.setUserNickname(nickname);
                review.setUserHeaderImg(headImg);
                review.setTalkId(talkId);
                review.setQuote("");
                review.setQuoteUserNickname("");
                review.setContent(content);
                review.setQuoteContent("");
                review.setCreateDate(System.currentTimeMillis());
                // Index 0 is the id, 1 the IP and 2 the IP region; missing entries leave those
                // fields unset.
                if (data.second != null && data.second.size() > 0) {
                    review.setId((String) data.second.get(0));
                    if (data.second.size() > 1) {
                        review.setIp((String) data.second.get(1));
                        if (data.second.size() > 2) {
                            review.setIpregion((String) data.second.get(2));
                        }

                    }
                }
                review.setUserId(userPrefs.getString("id",""));
                // 发送到EventBus
                EventPoster.postTalkReview(review);

                // replyDialog exists here, since sendComment is reached only through its listener.
                replyDialog.reset();
                // The new comment goes in at index 0 and the whole list is redrawn, since every
                // position shifts.
                TalkCommentPopup.this.datas.add(0, review);
                commentAdapter.notifyDataSetChanged();
                // A second, sticky event carries the talk id and this popup's hashCode as a
                // string.
                com.mivefen.base.tool.EventPoster.postStickyEvent(TalkCommentPopup.this.talk.getId(), String.valueOf(TalkCommentPopup.this.hashCode()));
            }
        });
    }

    /**
     * Both the show path and the refresh and load-more listeners go through this wrapper.
     */
    private void refreshComments() {
        requestComments();
    }

    private void requestComments() {
        // Remembered so onError can tell whether page still holds this request's value before
        // rolling it back.
        final int requestedPage = page;

        JSONObject jsonObject = new JSONObject();
        try {
            // The page number goes in the body, while the row count sent is fixed at 100.
            jsonObject.put("page", page);
            jsonObject.put("rows", 100);
            jsonObject.put("talkId", this.talk.getId());
            // 好评
            jsonObject.put("isGood", 1);
            // 按点赞排序
            jsonObject.put("orderType", "like");
        } catch (JSONException e) {
            // A JSONException is only printed; the body is then sent with the keys added before
            // it.
            e.printStackTrace();

        }

        // The request runs on the IO scheduler and results arrive on the main thread, where the
        // views are touched.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"),
                jsonObject.toString());
        ApiClient.getService(context)
                .getReviewByTalkId(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTalkReview>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTalkReview>> result) {
                        // Both indicators are closed first, so a null or empty result still ends
                        // the spinner.
                        finishRefresh();
                        hasMoreComment = false;
                        // A null result or missing content leaves the list untouched, with
                        // hasMoreComment already false.
                        if (result == null || result.getData() == null || result.getData().getContent() == null) {
                            return;
                        }
                        //是否有分页
                        if (result.getData().getTotalPages() > page) {
                            // More pages exist when totalPages is above the page just requested,
                            // e.g. totalPages 3 with page 2 keeps load-more on, and page 3 turns
                            // it off.
                            refreshLayout.setEnableLoadMore(true);
                            hasMoreComment = true;
                        } else {
                            refreshLayout.setEnableLoadMore(false);
                            hasMoreComment = false;
                        }
                        // A zero total shows the empty layout and hides the list; otherwise the
                        // header shows the total with its label.
                        if (result.getData().getTotalCount() == 0) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            setCommentCountWithLabel(String.valueOf(result.getData().getTotalCount()), "亮评");
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        }
                        // Page 1 starts a fresh list, dropping earlier pages; later pages append
                        // to the existing one.
                        if (page == 1 || datas == null) {
                            datas = new ArrayList<>();
                            commentAdapter.setItems(datas);
                        }
                        if (result.getData().getContent().size() > 0) {
                            // pos is the size before appending, so only the new rows are
                            // announced, e.g. 100 existing plus 100 new inserts 100 rows from
                            // position 100.
                            int pos = datas.size();
                            if (result.getData().getContent().size() > 0) {
                                hasMoreComment = true;
                                datas.addAll(result.getData().getContent());
                            } else {

                                if (page != 0) {
                                    ToastUtils2.showCenterToast(context, context.getString(R.string.no_more_data));
                                }

                            }
                            commentAdapter.notifyItemRangeInserted(pos, datas.size() - pos);
                        }

                    }


                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more rolls page back only if no newer request has changed
                        // it, so the next load-more asks for the same page; a failed page 1 keeps
                        // page at 1.
                        if (requestedPage > 1 && page == requestedPage) {
                            page--;
                        }
                        ToastUtils2.showShortToastText(context, context.getString(R.string.request_failed));
                        // The indicators are closed on error too.
                        finishRefresh();


                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Ends both the refresh and load-more animations, since callers do not track which one started
     * the request.
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Counts from the commentCount field, which starts at 0; setCommentCount and
     * setCommentCountWithLabel change only the text, not this field.
     */
    public void increaseCommentCount() {
        commentCount++;
        countView.setText(commentCount + "条评论");
    }

    public void setCommentCount(String commentCount) {
        countView.setText(commentCount + "条评论");
    }

    /**
     * Used by the response handler with the server total and a label.
     */
    public void setCommentCountWithLabel(String commentCount, String label) {
        countView.setText(commentCount + "条" + label);
    }

    public void setCountText(String countText) {
        countView.setText(countText);
    }

    @SuppressLint("ResourceType")
    public void show(View parentView, CirTalkDto talk) {
        // talk is set before refreshComments reads its id, and page is reset so the first response
        // replaces the list.
        this.talk = talk;
        page = 1;
        refreshComments();
        rootLayout.startAnimation(slideInAnimation);

        // When a navigation bar exists the popup is lifted by its height from the bottom edge;
        // otherwise the offset stays 0.
        int yOffset = 0;
        if (ScreenUtils.hasNavigationBar(context)) {
            yOffset = ScreenUtils.getNavigationBarHeight(context);
        }
        //在底部的位置显示
        showAtLocation(parentView, Gravity.BOTTOM, 0, yOffset);
    }

    @Override
    protected boolean shouldDismissOnTouch() {
        // Returning false keeps outside touches from dismissing the popup.
        return false;
    }

    @SuppressLint("ResourceType")
    @Override
    protected void initData() {
        userPrefs = PreferenceStore.getInstance(context);
        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.popup_enter);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        commentInputLayout = (LinearLayout) rootView.findViewById(R.id.ll_comment_input);
        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_comment);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        countView = (TextView) rootView.findViewById(R.id.tv_comment_count);
        commentAdapter = new CommentAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(commentAdapter);
        // A transparent drawable is set as the popup window's background.
        backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(backgroundDrawable);
        setAnimationStyle(R.style.popup_anim);

        closeButton.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {

                TalkCommentPopup.this.dismiss();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh turns load-more back on and returns to page 1 before requesting.
                hasMoreComment =  true;
                TalkCommentPopup.this.refreshLayout.setEnableLoadMore(true);
                page = 1;
                refreshComments();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With no more pages, load-more is switched off and the indicator closed without a
                // request.
                if (hasMoreComment) {
                    page++;
                    refreshComments();

                } else {
                    //停止加载
                    TalkCommentPopup.this.refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(context, R.string.no_more_data);
                    finishRefresh();


                }
            }
        });
        // The input row starts hidden; its click handler opens the comment dialog once it is
        // shown.
        commentInputLayout.setVisibility(View.GONE);
        commentInputLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!LoginHelper.isLoggedIn(context)) {
                    LoginHelper.openLoginActivity(context);
                    return;
                }
                // The dialog and its listener are made once and reused on later taps.
                if (replyDialog == null) {
                    replyDialog = new TextInputDialog(context);
                    replyDialog.setListener(new TextInputDialog.InputListener() {
                        @Override
                        public void onInput(String text) {
                            // Login is checked again when text is submitted, not only when the
                            // dialog is opened.
                            if (!LoginHelper.isLoggedIn(context)) {
                                LoginHelper.openLoginActivity(context);
                                return;
                            }
                            sendComment(text);
                        }
                    });
                }
                replyDialog.show();
            }
        });
    }

}
