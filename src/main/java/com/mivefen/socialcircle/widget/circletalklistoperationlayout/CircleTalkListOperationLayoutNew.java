/*
 * The newer action bar for a talk, with like, comment and share counts and a report entry. A
 * successful like or unlike does not touch the model directly: it posts a non-sticky MessageEvent.
 * The subscriber applies the change only when the event's id matches the talk and the talk's
 * currentVisibleId equals this view's hashCode, which setData stamps. So when one CirTalkDto is
 * bound to several views, only the most recently bound one changes the shared counts. Report types
 * are fetched once from a dictionary request and cached for the report popup.
 */
package com.mivefen.socialcircle.widget.circletalklistoperationlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.CountFormatter;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.CommentDialog;
import com.mivefen.socialcircle.dto.CirDictData;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirDictResultWrap;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.socialcircle.share.SharePopup;
import com.mivefen.socialcircle.widget.pop.TalkOptionsPopup;
import com.mivefen.widget.BaseWidgetLayout;

import callback.ResultCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleTalkListOperationLayoutNew extends BaseWidgetLayout implements View.OnClickListener {
    // 分享布局
    private LinearLayout shareLayout;
    // 点赞布局
    private LinearLayout likeLayout;
    // 评论布局
    private LinearLayout commentLayout;
    // 举报
    private LinearLayout reportLayout;

    // 点赞按钮
    private ImageView likeIcon;
    // 点赞数
    private TextView likeCountView;
    // 评论数
    private TextView commentCountView;
    // 分享数
    private TextView shareCountView;

    /**
     * Shared model object; setData stamps it with this view's hashCode so only this view applies
     * events to it.
     */
    private CirTalkDto talk;

    private CommentDialog commentDialog;

    private TalkOptionsPopup reportPopup;

    private ConfirmPopup deleteDialog;

    private SharePopup shareDialog;

    private MessageDialog loadingDialog;

    /**
     * Starts empty. It is filled by the first successful dictionary fetch, after which report
     * clicks skip the network.
     */
    private List<CirDictData> reportTypes = new ArrayList<>();

    public CircleTalkListOperationLayoutNew(Context context) {
        super(context);
    }

    public CircleTalkListOperationLayoutNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_x5;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event) {
        int code = event.getCode();
        // Events that arrive before setData has bound a talk are ignored, because talk is read here.
        if (talk != null && TextUtils.equals(event.getMessage(), talk.getId()) && talk.getCurrentVisibleId() == hashCode()) {
            if (code == MessageEvent.TYPE_LIKE) {
                addLike();
            } else if (code == MessageEvent.TYPE_CANCEL_LIKE) {
                cancelLike();
            } else if (code == MessageEvent.TYPE_COLLECT) {
                // Unlike the older layout, collect events are applied without checking the current
                // flag.
                setCollectState(true, talk.getCollectCount() + 1);
            } else if (code == MessageEvent.TYPE_CANCEL_COLLECT) {
                setCollectState(false, talk.getCollectCount() - 1);
            } else if (code == MessageEvent.TYPE_REVIEW) {
                // Comment and share events each add one to their count and redraw only that label.
                talk.setReviewCount(talk.getReviewCount() + 1);
                updateCommentCount();
            } else if (code == MessageEvent.TYPE_SHARE) {
                talk.setShareCount(talk.getShareCount() + 1);
                updateShareCount();
            }
        }
    }


    @Override
    protected void initViews() {
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        addOnAttachStateChangeListener(new BusWhileAttached(this));
        likeLayout = (LinearLayout) findViewById(R.id.Qb);
        commentLayout = (LinearLayout) findViewById(R.id.xb);
        shareLayout = (LinearLayout) findViewById(R.id.zc);
        reportLayout = (LinearLayout) findViewById(R.id.Zb);

        likeIcon = (ImageView) findViewById(R.id.d9);
        commentCountView = (TextView) findViewById(R.id.Tm);
        shareCountView = (TextView) findViewById(R.id.sp);
        likeCountView = (TextView) findViewById(R.id.Vn);

        likeLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
    }

    /**
     * 设置数据
     */
    public void setData(CirTalkDto talk) {
        this.talk = talk;
        // Claims the talk for this view; see the hashCode check in onCircleOperatorEvent.
        talk.setCurrentVisibleId(hashCode());
        updateCountText(likeCountView, talk.getLikeCount());
        likeIcon.setSelected(talk.isMineLike());

        updateCountText(commentCountView, talk.getReviewCount());
        updateCountText(shareCountView, talk.getShareCount());
    }

    @Override
    public void onClick(View v) {
        if (v == shareLayout) {
            // 审核通过
            if (talk.getStatus() == 9) {
                if (shareDialog == null) {
                    shareDialog = new SharePopup(getContext());
                    // Configured once when first created, then reused for every later share click.
                    shareDialog.setResultListener(false, null);
                    shareDialog.setReportVisible(false);
                }
                shareDialog.showForTalk(shareLayout, talk);
            } else {
                ToastUtils2.showShortToastText(getContext(), "帖子审核通过才能分享哦");
            }
        } else if (v == likeLayout) {
            // On success, the change comes back through onCircleOperatorEvent like any other
            // subscriber's, and a statistic is recorded afterwards.
            if (!talk.isMineLike()) {
                SocialCircleHelper.likeTalk(context, talk.getId(), new ResultCallback<String>() {
                    @Override
                    public void onFailure(String errMsg) {
                        ToastUtils2.showShortToastText(context, errMsg);
                    }

                    @Override
                    public void onSuccess(String res) {
                        EventPoster.postNonSticky(MessageEvent.TYPE_LIKE, talk.getId());
                        FSMediaStatisticHelper.trackThumbUpClick(getContext(), talk.getId(), talk.getIntroduction(), FSMediaStatisticHelper.CONTENT_TYPE.TALK_LIKE.value());
                    }
                });
            } else {
                SocialCircleHelper.cancelLikeTalk(context, talk.getId(), new ResultCallback<String>() {
                    @Override
                    public void onFailure(String errMsg) {
                        ToastUtils2.showShortToastText(context, errMsg);
                    }

                    @Override
                    public void onSuccess(String res) {
                        EventPoster.postNonSticky(MessageEvent.TYPE_CANCEL_LIKE, talk.getId());
                        FSMediaStatisticHelper.trackThumbUpCancelClick(getContext(), talk.getId(), talk.getIntroduction(), FSMediaStatisticHelper.CONTENT_TYPE.TALK_LIKE_CANCEL.value());
                    }
                });
            }
        } else if (v == commentLayout) {
            if (!LoginHelper.isLoggedIn(context)) {
                // 没登陆
                LoginHelper.openLoginActivity(context);
                return;
            }

            if (commentDialog == null) {
                commentDialog = new CommentDialog(context);
            }
            commentDialog.showReply(talk.getId(), "", "", "", talk);
        } else if (v == reportLayout) {
            // The null check is needed because onNext may replace the list with whatever
            // getDictDatas returns. An empty cache triggers a fetch, which shows the popup itself
            // on success.
            if (reportTypes == null || reportTypes.size() == 0) {
                getAndShowReportType();
            } else {
                if (reportPopup == null) {
                    reportPopup = new TalkOptionsPopup(context);
                }
                reportPopup.show(reportLayout, talk, reportTypes);
            }
        }
    }

    /**
     * On confirm, deleteTalk runs; the popup is closed by deleteTalk's success path, not here.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmPopup(getContext());
        }
        deleteDialog.show(shareLayout, "提示", "是否删除该贴",
                new ConfirmPopup.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        deleteTalk();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * Shows the shared loading dialog and deletes the talk on the server, toasting the server
     * message either way. On success it posts a TYPE_REFRESH_TALK EventMessage with refresh set,
     * calls EventPoster.postEmpty, and closes the confirm popup. That popup exists because this
     * method is reached only from showDeleteDialog.
     */
    private void deleteTalk() {
        if (loadingDialog == null) {
            // The same loading dialog serves both the delete and the report-type request.
            loadingDialog = new MessageDialog(getContext());
        }
        loadingDialog.show();
        SocialCircleHelper.deleteTalk(getContext(), talk.getId(), new ResultCallback<String>() {
            @Override
            public void onFailure(String s) {
                loadingDialog.dismiss();
                ToastUtils2.showShortToastText(getContext(), s);
            }

            @Override
            public void onSuccess(String s) {
                loadingDialog.dismiss();
                ToastUtils2.showShortToastText(getContext(), s);
                EventMessage message = new EventMessage(EventMessage.TYPE_REFRESH_TALK);
                message.setRefresh(true);
                EventBus.getDefault().post(message);

                EventPoster.postEmpty();
                deleteDialog.dismiss();
            }
        });
    }

    /*------------------更新控件------------------*/
    /**
     * 取消点赞
     */
    private void cancelLike() {
        // Reached only through a matching TYPE_CANCEL_LIKE event, so it runs in one view per talk.
        talk.setMineLike(false);
        talk.setLikeCount(talk.getLikeCount() - 1);
        updateLikeState();
    }

    /**
     * 点赞
     */
    private void addLike() {
        talk.setMineLike(true);
        talk.setLikeCount(talk.getLikeCount() + 1);
        updateLikeState();
    }

    /**
     * 设置收藏状态和收藏数
     */
    private void setCollectState(boolean isCollect, long count) {
        // This layout has no collect control, so only the model changes.
        talk.setMinecollect(isCollect);
        talk.setCollectCount(count);
    }

    /**
     * 用户每次有点赞的操作的时候就更新点赞信息
     */
    private void updateLikeState() {
        likeIcon.setSelected(talk.isMineLike());
        updateCountText(likeCountView, talk.getLikeCount());
    }

    /**
     * 更新评论数
     */
    private void updateCommentCount() {
        updateCountText(commentCountView, talk.getReviewCount());
    }

    /**
     * 更新分享数
     */
    private void updateShareCount() {
        updateCountText(shareCountView, talk.getShareCount());
    }

    /**
     * 更新数字
     */
    private void updateCountText(TextView textView, long count) {
        // Zero shows a per-view word label, chosen by comparing view references, and any other
        // view falls back to "0". Non-zero counts go through CountFormatter.formatLongCount. For
        // example, a share count of 0 shows the share label.
        if (count == 0) {
            if (textView == likeCountView) {
                textView.setText("点赞");
            } else if (textView == shareCountView) {
                textView.setText("分享");
            } else if (textView == commentCountView) {
                textView.setText("评论");
            } else {
                textView.setText("0");
            }
        } else {
            textView.setText(CountFormatter.formatLongCount(count));
        }
    }

    /**
     * 获取举报字典数据
     */
    private void getAndShowReportType() {
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(getContext());
        }
        loadingDialog.show();

        JSONObject json = new JSONObject();
        try {
            // The dictionary is requested by the code "sys_data_tipoff"; the request body is this
            // object as JSON.
            json.put("code", "sys_data_tipoff");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

        // The request runs on the io scheduler, and results are delivered on the main thread, so
        // the dialog and popup calls in the callbacks run on the UI thread.
        ApiClient.getService(context)
                .getDictByCode(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>> dictData) {
                        // The dialog closes first. A missing or empty response then shows nothing
                        // and leaves the cache as it was.
                        loadingDialog.dismiss();
                        if (dictData != null
                                && dictData.getData() != null
                                && dictData.getData().getContent() != null
                                && dictData.getData().getContent().size() != 0) {
                            // Only the first wrapper's dictDatas are used, and they are kept for
                            // later clicks.
                            reportTypes = dictData.getData().getContent().get(0).getDictDatas();

                            // 弹出举报的类型
                            if (reportPopup == null) {
                                reportPopup = new TalkOptionsPopup(context);
                            }
                            reportPopup.show(reportLayout, talk, reportTypes);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error, reportTypes stays unfilled, so the next report click retries
                        // the request.
                        loadingDialog.dismiss();
                        ToastUtils2.showShortToastText(context, context.getResources().getString(R.string.circle_h0));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
