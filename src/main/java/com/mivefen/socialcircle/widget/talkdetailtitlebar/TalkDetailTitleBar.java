/*
 * Title bar for a talk's detail screen. It shows the author's avatar and decoded nickname, a
 * follow button, and message and more buttons. Every click is passed to the TitleBarListener given
 * in setData, and clicks before that do nothing. showCompact and showExpanded swap which controls
 * are visible. followEnabled, set through setFollowVisible, keeps the follow button hidden in the
 * expanded state when it was turned off.
 */
package com.mivefen.socialcircle.widget.talkdetailtitlebar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.widget.BaseWidgetLayout;

import java.io.UnsupportedEncodingException;

import listener.SafeClickListener;

/**
 * 圈子-- 详情-- titlebar
 */
public class TalkDetailTitleBar extends BaseWidgetLayout {

    private View topView;
    private ImageView backButton;
    private RoundedImageView avatar;
    private TextView nicknameView, followView, messageView;
    private ImageView moreView;

    /**
     * Null until setData runs; each click handler checks it before calling.
     */
    private TalkDetailTitleBar.TitleBarListener listener;

    private CirTalkDto talk;
    /**
     * Starts true; showExpanded reveals the follow button only while this is true.
     */
    private boolean followEnabled = true;

    public interface TitleBarListener {
        void onBackClick();

        void onMessageClick();

        void onMoreClick();

        void onFollowClick();

        void onProfileClick();
    }

    public TalkDetailTitleBar(Context context) {
        super(context);
    }

    public TalkDetailTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.talk_detail_title_bar;
    }

    @Override
    protected void initViews() {

        topView = findViewById(R.id.top_view);
        StatusBarUtils.setupStatusBarView(context, topView);

        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onBackClick();
                }
            }
        });

        avatar = (RoundedImageView) findViewById(R.id.avatar);
        nicknameView = (TextView) findViewById(R.id.nickname);
        followView = (TextView) findViewById(R.id.follow);
        messageView = (TextView) findViewById(R.id.message);
        moreView = (ImageView) findViewById(R.id.more);
        moreView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onMoreClick();
                }
            }
        });

        messageView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {

                if (listener != null) {
                    listener.onMessageClick();
                }
            }
        });

        followView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onFollowClick();
                }
            }
        });

        // One listener serves both the avatar and the nickname, so tapping either one reports a
        // profile click.
        SafeClickListener profileClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onProfileClick();
                }
            }
        };

        avatar.setOnClickListener(profileClickListener);
        nicknameView.setOnClickListener(profileClickListener);

    }

    public void setData(CirTalkDto talk, TalkDetailTitleBar.TitleBarListener listener) {
        this.talk = talk;
        this.listener = listener;
        // If decoding the nickname throws, the avatar load after it in the same try block is
        // skipped too.
        try {
            nicknameView.setText(StringUtils2.decodeText(talk.getNickname()));
            ImageLoader2.load(context, talk.getHeaderImg()).into(avatar);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The stored "id" is compared with the talk's author id. The follow button shows only when
        // the author id is non-empty and differs from the stored id, so an empty author id or a
        // matching one hides it.
        String myId = PreferenceStore.getInstance(context).getString("id", "");
        String talkUserId = talk.getUserId();
        if (!TextUtils.isEmpty(talkUserId) && !TextUtils.equals(talkUserId, myId)) {
            setFollowVisible(true);
        } else {
            setFollowVisible(false);
        }
    }

    /**
     * Uses INVISIBLE, so the hidden views keep their space; followEnabled is not changed here.
     */
    public void showCompact() {
        avatar.setVisibility(INVISIBLE);
        followView.setVisibility(INVISIBLE);
        nicknameView.setVisibility(INVISIBLE);
        messageView.setVisibility(VISIBLE);
        moreView.setVisibility(VISIBLE);

    }

    /**
     * The message and more buttons are hidden while the author's details are shown.
     */
    public void showExpanded() {

        avatar.setVisibility(VISIBLE);
        if (followEnabled) {
            followView.setVisibility(VISIBLE);
        }
        nicknameView.setVisibility(VISIBLE);
        messageView.setVisibility(INVISIBLE);
        moreView.setVisibility(INVISIBLE);
    }

    /**
     * When a talk is set, the button's selected state and text are first updated from
     * isMineAttention. Then true shows the button and false hides it with GONE.
     */
    public void setFollowVisible(boolean que) {
        this.followEnabled = que;
        if (talk != null) {
            if (talk.isMineAttention()) {
                followView.setSelected(true);
                followView.setText("已关注");
            } else {
                followView.setSelected(false);
                followView.setText("关注TA");
            }
        }

        if (que) {
            followView.setVisibility(VISIBLE);
        } else {
            followView.setVisibility(GONE);
        }
    }

}
