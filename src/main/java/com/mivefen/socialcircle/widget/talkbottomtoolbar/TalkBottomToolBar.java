/*
 * Renders the like, collect, comment and more controls under a talk and turns taps into server
 * calls through SocialCircleHelper. initViews must run before setData, and setData before any tap,
 * because onClick reads the talk's id and flags. The like and collect toggles change the talk, the
 * selected state and the count text only inside the success callback. They then post an
 * EventPoster event and a statistics event, while failures only show a toast. The more control
 * either opens a share popup, which can lead to deletion for the author, or goes straight to a
 * delete confirmation; a confirmed delete runs deleteTalk.
 */
package com.mivefen.socialcircle.widget.talkbottomtoolbar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.ResultCallback;

import com.mivefen.base.IndexedValueCallback;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.socialcircle.CommentDialog;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.share.SharePopup;
import com.mivefen.widget.BaseWidgetLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * onClick matches the tapped view by identity against the fields filled in initViews, so views
 * that are not matched do nothing.
 */
public class TalkBottomToolBar extends BaseWidgetLayout implements View.OnClickListener {

    private TextView commentView;
    private TextView likeCountView;
    private TextView collectCountView;
    private TextView shareCountView;
    private RelativeLayout likeLayout;
    private RelativeLayout collectLayout;
    private RelativeLayout moreLayout;
    /**
     * The object passed to setData; the success callbacks change its flags and counts in place
     * through its setters.
     */
    private CirTalkDto talk;

    /**
     * Created on the first tap of the more control and then reused. Its result listener is
     * replaced on every tap because the ownership check depends on the current talk.
     */
    private SharePopup shareHelper;

    /**
     * Created lazily and shared by both delete paths in onClick.
     */
    private ConfirmPopup deleteDialog;

    public TalkBottomToolBar(Context context) {
        super(context);
    }

    public TalkBottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_talk_bottom_tool_bar;
    }

    @Override
    public void onClick(final View v) {
        if (v == likeLayout) {
            // The flag read here only flips inside onSuccess, so the request sent depends on the
            // last confirmed state. Example: isMineLike false with likeCount 4 sends likeTalk, and
            // on success the flag becomes true and the text shows 5.
            if (!talk.isMineLike()) {
                SocialCircleHelper
                        .likeTalk(context,
                                talk.getId(),
                                new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        talk.setMineLike(true);
                                        likeLayout.setSelected(true);
                                        talk.setLikeCount(talk.getLikeCount() + 1);
                                        likeCountView.setText(talk.getLikeCount() + "");
                                        EventPoster.post(MessageEvent.TYPE_LOGIN, talk.getId());
                                        FSMediaStatisticHelper.trackThumbUpClick(getContext(),
                                                talk.getId(),
                                                talk.getIntroduction(),
                                                FSMediaStatisticHelper.CONTENT_TYPE.TALK_LIKE.value());
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        // On failure nothing local changes, so the flag, selection
                                        // and count keep their previous values and only the
                                        // message is shown.
                                        ToastUtils2.show(context, msg);
                                    }
                                });
            } else {
                SocialCircleHelper
                        .cancelLikeTalk(context,
                                talk.getId(),
                                new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        talk.setMineLike(false);
                                        likeLayout.setSelected(false);
                                        // Mirror of the like path: the flag, selection, count
                                        // minus one and displayed text are updated together.
                                        talk.setLikeCount(talk.getLikeCount() - 1);
                                        likeCountView.setText(talk.getLikeCount() + "");
                                        EventPoster.post(MessageEvent.TYPE_LOGOUT, talk.getId());
                                        FSMediaStatisticHelper.trackThumbUpCancelClick(getContext(),
                                                talk.getId(),
                                                talk.getIntroduction(),
                                                FSMediaStatisticHelper.CONTENT_TYPE.TALK_LIKE_CANCEL.value());
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        ToastUtils2.show(context, msg);
                                    }
                                });
            }
        } else if (v == collectLayout) {
            // Same pattern as liking, driven by isMinecollect and collectCount, with its own event
            // type and statistics call.
            if (!talk.isMinecollect()) {
                SocialCircleHelper
                        .collectTalk(context,
                                talk.getId(),
                                new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        talk.setMinecollect(true);
                                        collectLayout.setSelected(true);
                                        talk.setCollectCount(talk.getCollectCount() + 1);
                                        collectCountView.setText(talk.getCollectCount() + "");
                                        EventPoster.post(MessageEvent.TYPE_NOTIFY, talk.getId());
                                        FSMediaStatisticHelper.trackCollectionClick(context,
                                                talk.getId(),
                                                talk.getIntroduction(),
                                                FSMediaStatisticHelper.CONTENT_TYPE.TALK.value());
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        ToastUtils2.show(context, msg);
                                    }
                                });
            } else {
                SocialCircleHelper
                        .cancelCollectTalk(context,
                                talk.getId(),
                                new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String data) {
                                        talk.setMinecollect(false);
                                        collectLayout.setSelected(false);
                                        talk.setCollectCount(talk.getCollectCount() - 1);
                                        collectCountView.setText(talk.getCollectCount() + "");
                                        EventPoster.post(MessageEvent.TYPE_JOIN, talk.getId());
                                        FSMediaStatisticHelper.trackCancelCollectionClick(context,
                                                talk.getId(),
                                                talk.getIntroduction(),
                                                FSMediaStatisticHelper.CONTENT_TYPE.TALK.value());
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        ToastUtils2.show(context, msg);
                                    }
                                });
            }
        } else if (v == moreLayout) {
            // 状态为9时弹出分享菜单，否则直接确认删除
            if (talk.getStatus() == 9) {
                if (shareHelper == null) {
                    shareHelper = new SharePopup(getContext());
                }
                // The logged-in id comes from the stored preference "id" and defaults to empty.
                // When it is empty the ownership check fails and the listener is set with false
                // and null.
                String userId = talk.getUserId();
                String loginId = PreferenceStore.getInstance(getContext()).getString("id", "");
                // 自己发的帖子在分享菜单中可以删除
                if (!TextUtils.isEmpty(loginId) && userId.equals(loginId)) {
                    // For the author's own talk, any result reported by the share popup leads to
                    // the delete confirmation; the index, offset and value passed in are ignored.
                    shareHelper.setResultListener(true, new IndexedValueCallback<CirTalkDto>() {
                        @Override
                        public void onValueChanged(int dataIndex, int offset, CirTalkDto talkApiBean) {
                            showDeleteConfirm();
                        }
                    });
                } else {
                    shareHelper.setResultListener(false, null);
                }
                // The popup is anchored to collectCountView.
                shareHelper.showForTalk(collectCountView, talk);
            } else {
                showDeleteConfirm();
            }
        } else if (v == commentView) {
            // Commenting requires login; without it the login flow opens and no dialog is created.
            if (!LoginHelper.isLoggedIn(context)) {
                LoginHelper.toLogin(context);
                return;
            }
            if (commentHelper == null) {
                commentHelper = new CommentDialog(context);
            }
            // Opens the reply dialog for the talk itself, passing empty strings for the three
            // middle arguments.
            commentHelper.showReply(talk.getId(),
                    "",
                    "",
                    "",
                    talk
            );
        }
    }

    /**
     * Progress dialog shown while a delete request is in flight; created on first use.
     */
    private MessageDialog loadingDialog;

    /**
     * Only reached from the confirm popup. On success it dismisses the progress dialog, shows the
     * returned text and posts a refresh-marked EventMessage on the default EventBus. It also calls
     * EventPoster.postRefresh and finishes the host activity. On failure it dismisses the dialog
     * and shows the returned text.
     */
    private void deleteTalk() {
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(context);
        }
        loadingDialog.show();
        SocialCircleHelper
                .deleteTalk(getContext(),
                        talk.getId(),
                        new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                loadingDialog.dismiss();
                                ToastUtils2.show(getContext(), data);
                                EventMessage eventMessage = new EventMessage(EventMessage.TYPE_DELETE);
                                eventMessage.setRefresh(true);
                                EventBus.getDefault().post(eventMessage);
                                EventPoster.postRefresh();
                                // When the view's context is not an Activity, the screen stays
                                // open after deletion.
                                if (context instanceof Activity) {
                                    ((Activity) context).finish();
                                }
                            }

                            @Override
                            public void onFailure(String errorCode) {
                                loadingDialog.dismiss();
                                ToastUtils2.show(getContext(), errorCode);
                            }
                        });
    }

    /**
     * Both delete paths go through this popup, anchored to shareCountView; cancelling does nothing
     * and only confirming calls deleteTalk.
     */
    private void showDeleteConfirm() {
        if (deleteDialog == null) {
            deleteDialog = new ConfirmPopup(getContext());
        }
        deleteDialog.show(
                shareCountView,
                "提示",
                "是否删除该贴",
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
     * Reply dialog, created on the first comment tap made while logged in.
     */
    private CommentDialog commentHelper;

    /**
     * Binds the child views and registers this widget as the click listener for the comment, like,
     * collect and more views. shareCountView gets no listener.
     */
    @Override
    protected void initViews() {
        commentView = (TextView) findViewById(R.id.tv_comment);
        likeCountView = (TextView) findViewById(R.id.tv_like_count);
        collectCountView = (TextView) findViewById(R.id.tv_collect_count);
        shareCountView = (TextView) findViewById(R.id.tv_share_count);
        likeLayout = (RelativeLayout) findViewById(R.id.rl_like);
        collectLayout = (RelativeLayout) findViewById(R.id.rl_collect);
        moreLayout = (RelativeLayout) findViewById(R.id.rl_more);

        commentView.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    /**
     * Stores the talk and renders its counts and selected flags. It relies on initViews having
     * filled the views, and must run before any tap.
     */
    public void setData(CirTalkDto data) {
        talk = data;
        likeCountView.setText(talk.getLikeCount() + "");
        collectCountView.setText(talk.getCollectCount() + "");
        likeLayout.setSelected(talk.isMineLike());
        collectLayout.setSelected(talk.isMinecollect());
        shareCountView.setText(talk.getShareCount() + "");
    }

}
