/*
 * The action bar under a talk, with share, collect, like and comment controls and a separate
 * liked-users strip. Collect and like clicks call SocialCircleHelper. Only on server success does
 * the code change the shared CirTalkDto and refresh the icons, count text and strip. A successful
 * collect also posts a MessageEvent with the talk id. The EventBus subscriber applies like,
 * unlike, collect and uncollect events that carry this talk's id. setData must run before any
 * click or event touches talk or likePeopleLayout.
 */
package com.mivefen.socialcircle.widget.circletalklistoperationlayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mivefen.base.eventbus.BusWhileAttached;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.CommentDialog;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import com.mivefen.socialcircle.share.SharePopup;
import com.mivefen.socialcircle.widget.circletalklikelayout.CircleTalkLikeLayout;
import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.topiconandbottomtextlayout.TopIconAndBottomTextLayout;

import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CircleTalkListOperationLayout extends BaseWidgetLayout implements View.OnClickListener {
    // 分享布局
    private TopIconAndBottomTextLayout shareLayout;
    // 收藏布局
    private TopIconAndBottomTextLayout collectLayout;
    // 点赞布局
    private TopIconAndBottomTextLayout likeLayout;
    // 点赞用户列表
    private CircleTalkLikeLayout likePeopleLayout;
    // 评论布局
    private TextView commentCountView;

    /**
     * Mutated in place by every state change, so any other holder of the same object sees the new
     * counts and flags.
     */
    private CirTalkDto talk;

    private CommentDialog commentDialog;

    private SharePopup shareDialog;

    public CircleTalkListOperationLayout(Context context) {
        super(context);
    }

    public CircleTalkListOperationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.circle_w5;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCircleOperatorEvent(MessageEvent event) {
        if (talk == null){
            return;
        }

        int code = event.getCode();
        // The event message carries a talk id; events for other talks are ignored.
        if (TextUtils.equals(event.getMessage(), talk.getId())) {
            if (code == MessageEvent.TYPE_LIKE) {
                // Without a login there is no current user to add to the likers list.
                if (!LoginHelper.isLoggedIn(getContext())) {
                    return;
                }

                // The current user's id comes from helper under the key "id" and defaults to an
                // empty string.
                String userId = helper.getString("id", "");
                boolean contain = false;
                // Scans the whole list; a null list counts as not containing the user. This keeps
                // a repeated like event from inserting the same avatar twice.
                for (int j = 0; talk.getLikePeoples() != null && j < talk.getLikePeoples().size(); j++) {
                    if (TextUtils.equals(talk.getLikePeoples().get(j).getId(), userId)) {
                        contain = true;
                    }
                }
                if (!contain) {
                    addLike();
                }
            } else if (code == MessageEvent.TYPE_CANCEL_LIKE) {
                removeLike();
            } else if (code == MessageEvent.TYPE_COLLECT && !talk.isMinecollect()) {
                setCollectState(true, talk.getCollectCount() + 1);
            } else if (code == MessageEvent.TYPE_CANCEL_COLLECT && talk.isMinecollect()) {
                setCollectState(false, talk.getCollectCount() - 1);
            }
        }
    }

    /**
     * Builds a WebUserDto from the stored id and head image, adds it to the talk's likers, sets
     * the liked flag, adds one to the count, and then redraws everything through updateLikeState.
     */
    private void addLike() {
        String id = helper.getString("id", "");
        String image = helper.getString("headImg", "");
        List<WebUserDto> peopleList = talk.getLikePeoples();
        // Creates the list and stores it on the talk so later removals and the strip all use the
        // same instance.
        if (peopleList == null) {
            peopleList = new ArrayList<>();
            talk.setLikePeoples(peopleList);
        }
        WebUserDto one = new WebUserDto();
        one.setId(id);
        one.setHeaderImg(image);
        // Inserting at index 0 puts the newest liker first, within the seven avatars the strip
        // shows.
        peopleList.add(0, one);

        talk.setMineLike(true);
        talk.setLikeCount(talk.getLikeCount() + 1);
        updateLikeState();
    }

    private void removeLike() {
        String id = helper.getString("id", "");
        // Runs backwards so remove(i) only shifts entries already visited, and removes every entry
        // with the user's id. A null list starts the index at -1, so the loop body is skipped.
        for (int i = talk.getLikePeoples() == null ? -1 : talk.getLikePeoples().size() - 1; i > -1; i--) {
            if (TextUtils.equals(talk.getLikePeoples().get(i).getId(), id)) {
                talk.getLikePeoples().remove(i);
            }
        }
        talk.setMineLike(false);
        talk.setLikeCount(talk.getLikeCount() - 1);
        updateLikeState();
    }

    /**
     * 设置收藏状态和收藏数
     */
    private void setCollectState(boolean isCollect, long count) {
        talk.setMinecollect(isCollect);
        collectLayout.setIconSelect(isCollect);
        talk.setCollectCount(count);
    }

    @Override
    protected void initViews() {
        // Registered as soon as the views are built, so events can arrive before setData; the null
        // check at the top of the subscriber covers that case.
        EventBus.getDefault().register(this);
        addOnAttachStateChangeListener(new BusWhileAttached(this));

        shareLayout = (TopIconAndBottomTextLayout) findViewById(R.id.A7);
        collectLayout = (TopIconAndBottomTextLayout) findViewById(R.id.s7);
        likeLayout = (TopIconAndBottomTextLayout) findViewById(R.id.w7);
        commentCountView = (TextView) findViewById(R.id.Nm);

        shareLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        commentCountView.setOnClickListener(this);
    }

    /**
     * 设置数据
     */
    public void setData(CirTalkDto talk, CircleTalkLikeLayout likePeopleLayout) {
        this.talk = talk;
        // Supplied by the caller rather than found in this layout. updateLikeState writes to it,
        // so it must be non-null before any like change.
        this.likePeopleLayout = likePeopleLayout;

        updateLikeCount(talk.getLikeCount());
        collectLayout.setIconSelect(talk.isMinecollect());
        likeLayout.setIconSelect(talk.getMineLike());

        // A value of 0 hides the comment entry with INVISIBLE, which keeps its space so the other
        // controls do not move.
        if (talk.getReviewEnable() == 0) {
            commentCountView.setVisibility(View.INVISIBLE);
        }else {
            commentCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 用户每次有点赞的操作的时候就更新点赞信息
     */
    private void updateLikeState() {
        likeLayout.setIconSelect(talk.isMineLike());
        updateLikeCount(talk.getLikeCount());
        likePeopleLayout.setData(talk.getLikePeoples());
    }

    /*-----------------工具------------------*/
    private void updateLikeCount(long count) {
        // Zero shows the plain like label, anything above 999 is capped, and other values are
        // printed. For example, 1000 shows "999+" and 42 shows "42".
        if (count == 0) {
            likeLayout.setText("点赞");
        } else if (count > 999) {
            likeLayout.setText("999+");
        } else {
            likeLayout.setText(count + "");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == shareLayout) {
            // Created on first use and reused on later clicks; the same applies to the comment
            // dialog below.
            if (shareDialog == null) {
                shareDialog = new SharePopup(context);
            }
            // The share popup is anchored on likeLayout.
            shareDialog.showForTalk(likeLayout, talk);
        } else if (v == collectLayout) {
            // The request direction follows the current flag. The model changes only in onSuccess,
            // so a failure leaves the state as it was and shows the server message.
            if (!talk.isMinecollect()) {
                SocialCircleHelper.collectTalk(context, talk.getId(), new ResultCallback<String>() {
                    @Override
                    public void onFailure(String errMsg) {
                        ToastUtils2.showShortToastText(context, errMsg);
                    }

                    @Override
                    public void onSuccess(String res) {
                        setCollectState(true, talk.getCollectCount() + 1);
                        EventPoster.postNotice(MessageEvent.TYPE_COLLECT, talk.getId());
                    }
                });
            } else {
                SocialCircleHelper.cancelCollectTalk(context, talk.getId(), new ResultCallback<String>() {
                    @Override
                    public void onFailure(String errMsg) {
                        ToastUtils2.showShortToastText(context, errMsg);
                    }

                    @Override
                    public void onSuccess(String res) {
                        setCollectState(false, talk.getCollectCount() - 1);
                        EventPoster.postNotice(MessageEvent.TYPE_CANCEL_COLLECT, talk.getId());
                    }
                });
            }
        } else if (v == likeLayout) {
            if (!talk.isMineLike()) {
                SocialCircleHelper.likeTalk(context, talk.getId(), new ResultCallback<String>() {
                    @Override
                    public void onFailure(String errMsg) {
                        ToastUtils2.showShortToastText(context, errMsg);
                    }

                    @Override
                    public void onSuccess(String res) {
                        // A successful like updates this view directly; no event is posted here.
                        addLike();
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
                        removeLike();
                    }
                });
            }
        } else if (v == commentCountView) {
            // Commenting requires a login. Otherwise the login screen opens and the click ends.
            if (!LoginHelper.isLoggedIn(context)) {
                // 没登陆
                LoginHelper.openLoginActivity(context);
                return;
            }

            if (commentDialog == null) {
                commentDialog = new CommentDialog(context);
            }
            commentDialog.showReply(talk.getId(), "", "", "", talk);
        }
    }
}
