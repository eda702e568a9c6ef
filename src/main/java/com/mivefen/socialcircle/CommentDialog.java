/*
 * A bottom-anchored dialog for writing a comment or reply on a talk. showReply stores which talk
 * and which quoted reply to answer, shows the dialog, and opens the keyboard from a timer 200 ms
 * later. The send button checks the stored login flag and rejects empty text, then sendComment
 * posts the text through SocialCircleHelper.replyTalk. On success the dialog clears the input and
 * dismisses itself. It then builds a CirTalkReview from stored user fields and the returned id
 * list, hands it to EventPoster, and records a comment statistic. Call showReply before sending,
 * because talkId and the quote fields are read only from what it stored.
 */
package com.mivefen.socialcircle;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.mivefen.base.dialog.BaseDialog;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.dto.CirTalkReview;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.helper.SocialCircleHelper;
import router.ActivityNavigator;
import listener.SafeClickListener;
import callback.ResultCallback;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CommentDialog extends BaseDialog implements TextWatcher {
    private String talkId;
    /**
     * Stays empty until showReply sets it. It is sent as the quoted reply id and, when talkDto is
     * null, also used as the statistic id.
     */
    private String quoteId = "";
    private String quoteUserNickname = "";
    private String quoteContent = "";
    /**
     * A null value selects the second-level comment statistic in sendComment; a non-null value
     * selects the talk comment statistic.
     */
    private CirTalkDto talkDto;
    //用户信息存储工具类
    private PreferenceStore userStore;

    //底部编辑控件-输入框
    private EditText inputEdit;
    //底部编辑控件-发送按钮
    private TextView sendButton;
    //底部编辑控件-图标
    private ImageView emojiButton;
    //底部编辑控件-发图片图标
    private ImageView pictureButton;
    /**
     * Both timer and task are replaced with new objects on every showReply call.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Fetched lazily on the timer thread the first time the keyboard is toggled.
     */
    private InputMethodManager imm;

    /**
     * Makes the dialog span the full width, sized to its content and pinned to the bottom, and
     * closes it on a touch outside.
     */
    public CommentDialog(Context context) {
        super(context, R.style.comment_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        // The store supplies the login flag, nickname, head image and user id read when sending.
        userStore = PreferenceStore.getInstance(this.context.getApplicationContext());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment;

    }


    @Override
    protected void initView() {
        inputEdit = (EditText) findViewById(R.id.et_comment);
        sendButton = (TextView) findViewById(R.id.tv_send);
        emojiButton = (ImageView) findViewById(R.id.iv_emoji);
        pictureButton = (ImageView) findViewById(R.id.iv_picture);
        inputEdit.setHint("说点什么...");

        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        inputEdit.addTextChangedListener(this);

        //点击发送回复
        sendButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // 调用发送内容接口

                if (userStore.getBoolean("isLogin", false)) {
                    // TextUtils.isEmpty only checks length, so text of spaces alone passes and is
                    // sent.
                    if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                        ToastUtils2.showShortToast(context, R.string.comment_empty_tip);
                    } else {
                        // Loading is hidden again in both replyTalk callbacks.
                        showLoading();
                        sendComment(inputEdit.getText().toString());
                    }
                } else {
                    ToastUtils2.showCustomToastRes(context, R.string.login_first_tip);
                    ActivityNavigator.startActivity(context, "com.mivefen.main_activity.LoginActivity");
                }
            }
        });

    }

    /**
     * 发送内容接口
     */
    private void sendComment(final String content) {
        // talkId and quoteId are whatever the last showReply stored, or their initial values if it
        // was never called.
        SocialCircleHelper.replyTalk(getContext(), talkId, quoteId, content,
                new ResultCallback<Pair<String, List>>() {
                    @Override
                    public void onFailure(Pair<String, List> errorMsg) {
                        hideLoading();
                        // The first element of the pair carries the message shown to the user.
                        ToastUtils2.showCenterToast(context, errorMsg.first);
                    }

                    @Override
                    public void onSuccess(Pair<String, List> result) {
                        // Cleared before dismissing, so the next time the dialog opens it starts
                        // with empty text and a deselected send button.
                        inputEdit.setText("");
                        hideLoading();
                        //提示回复或发表信息成功
                        ToastUtils2.showCenterToast(context, result.first);
                        dismiss();
                        String nickname = userStore.getString("nickname", "");
                        String headImg = userStore.getString("headImg", "");
                        // The review is filled locally from the sent text, the stored user fields
                        // and the current time, rather than fetched again.
                        CirTalkReview review = new CirTalkReview();
                        review.setUserNickname(nickname);
                        review.setUserHeaderImg(headImg);
                        review.setTalkId(talkId);
                        review.setQuote(quoteId);
                        review.setQuoteUserNickname(quoteUserNickname);
                        review.setContent(content);
                        review.setQuoteContent(quoteContent);
                        review.setCreateDate(System.currentTimeMillis());
                        // 返回列表依次为：评论id、ip、ip归属地
                        List historyList = result.second;
                        // The list is read by position: size 1 sets only the id, size 2 adds the
                        // ip, size 3 adds the region. A null or empty list leaves all three unset.
                        if (historyList != null && historyList.size() > 0) {
                            review.setId((String) historyList.get(0));
                            if (historyList.size() > 1) {
                                review.setIp((String) historyList.get(1));
                                if (historyList.size() > 2) {
                                    review.setIpregion((String) historyList.get(2));
                                }
                            }
                        }
                        review.setUserId(userStore.getString("id", ""));
                        EventPoster.post(review);

                        String id_type;
                        String id;
                        String title;
                        // Without talkDto the statistic uses quoteId and quoteContent; with it,
                        // talkId and the talk's introduction.
                        if (null == talkDto) {
                            id_type = FSMediaStatisticHelper.CONTENT_TYPE.TALK_SECOND_COMMENT.value();
                            id = quoteId;
                            title = quoteContent;
                        } else {
                            id = talkId;
                            id_type = FSMediaStatisticHelper.CONTENT_TYPE.TALK_COMMENT.value();
                            title = talkDto.getIntroduction();
                        }
                        FSMediaStatisticHelper.trackCommentClick(getContext(), id, title
                                , id_type
                                , content);

                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The selected state marks the send button active while any text is present, including
        // spaces alone.
        if (inputEdit.getText().length() > 0) {
            sendButton.setSelected(true);
        } else {
            sendButton.setSelected(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * @param hint 输入框的提示语
     */
    public void setInputHint(String hint) {
        // inputEdit is assigned only in initView, so this must be called after initView has run.
        inputEdit.setHint(hint);
    }

    //显示并弹出键盘

    public void showReply(String talkId, String quoteId, String quoteUserNickname
            , String quoteContent, CirTalkDto talkDto) {
        // The fields are stored before show so the send handler reads this reply's target.
        this.talkId = talkId;
        this.quoteId = quoteId;
        this.quoteUserNickname = quoteUserNickname;
        this.quoteContent = quoteContent;
        this.talkDto = talkDto;
        show();
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // run executes on the Timer's background thread, not the main thread.
                if (null == imm) {
                    imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                // Toggles the soft keyboard. With the input focused in initView, this opens it for
                // typing.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        };
        //延时弹出键盘
        timer.schedule(task, 200);
    }
}
