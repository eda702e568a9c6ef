/*
 * Shows a full-width comment box at the bottom of the screen and posts the typed text as a comment
 * on the current news item. Callers open it through showWithComment, which records newsId, shows
 * the dialog and toggles the soft keyboard 200 ms later on a Timer thread. The send control checks
 * the "isLogin" preference and the text before calling InteractionApiHelper.postCommentReply. On
 * success the dialog clears the input, awards member points, tracks the comment when a
 * CommentAssistBean was set, posts a sticky event for newsId and closes. The nested
 * CommentAssistBean carries id, title, url and comment type, and can be packed into a Bundle.
 */
package com.mivefen.widget.dialog.changsha;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.base.dialog.BaseDialog;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsBaseBean;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.widget.R;

import callback.ResultCallback;
import router.ActivityNavigator;
import listener.SafeClickListener;

import java.util.Timer;
import java.util.TimerTask;

    /**
     * 基础评论框
     */
    public class ChangShaSimpleCommentDialog extends BaseDialog implements TextWatcher {

        private EditText commentInput;
        private TextView submitView;
        private ImageView emojiView;
        private ImageView attachView;
        private InputMethodManager inputMethodManager;
        private TimerTask timerTask;
        private Timer timer;
        /**
         * Optional; statistics are sent on a successful comment only when a caller has set it.
         */
        private CommentAssistBean assistBean;
        /**
         * Only showWithComment sets this, so a dialog shown any other way submits with a null
         * newsId.
         */
        private String newsId;
        private String subtitle = "";
        /**
         * 评论稿件的类型
         */
        private int contentType = 3;

        /**
         * Only "isLogin" is read from it, and only to decide whether sending is allowed.
         */
        private PreferenceStore preferences;

        public ChangShaSimpleCommentDialog(Context context) {
            super(context, R.style.common_dialog);
            // A tap outside closes the dialog, unlike BindPhoneDialog; the window is set
            // full-width and anchored to the bottom.
            this.setCanceledOnTouchOutside(true);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;

            preferences = PreferenceStore.getInstance(context.getApplicationContext());
        }

        @Override
        protected int getLayoutId() {
            return R.layout.dialog_simple_comment;
        }

        @Override
        protected void initView() {
            commentInput = (EditText) findViewById(R.id.et_comment);
            submitView = (TextView) findViewById(R.id.tv_send);
            emojiView = (ImageView) findViewById(R.id.iv_emoji);
            attachView = (ImageView) findViewById(R.id.iv_attach);

            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
            commentInput.requestFocus();

            commentInput.addTextChangedListener(this);
            // Sending takes one of three paths: not logged in, empty text, or post the comment.
            submitView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    // When the user is not logged in, nothing is posted; a toast asks them to log
                    // in and the login screen opens by its class name.
                    if (preferences.getBoolean("isLogin", false)) {
                        if (TextUtils.isEmpty(commentInput.getText().toString())) {
                            ToastUtils2.showShortToast(context, R.string.comment_empty);
                        } else {
                            showLoading();
                            submitComment(commentInput.getText().toString());
                        }
                    } else {
                        ToastUtils2.showCenterToastRes(context, R.string.please_login);
                        ActivityNavigator.openActivity(context, "com.mivefen.main_activity.LoginActivity");
                    }
                }
            });
        }

        /**
         * 提交评论
         *
         * @param text 评论内容
         */
        private void submitComment(final String text) {
            // The text is posted against newsId with an empty string as the fourth argument.
            InteractionApiHelper.postCommentReply(getContext(), text, newsId, "", new ResultCallback<ChangShaNewsCommentItem>() {
                @Override
                public void onSuccess(ChangShaNewsCommentItem submitCommentResultInfo) {
                    hideLoading();
                    // A null result hides the loading indicator but keeps the text and leaves the
                    // dialog open.
                    if (submitCommentResultInfo == null) {
                        return;
                    }
                    commentInput.setText("");

                    // Points, statistics and the event all run only after a non-null result, and
                    // the dialog closes last.
                    PointTaskManager.getInstance().doMemberPoint(context, 1, new TaskSubmitInfo(newsId));

                    if (assistBean != null) {
                        FSMediaStatisticHelper.trackCommentClick(getContext(), assistBean.getId(), assistBean.getTitle(), assistBean.getCommentType(), text);
                    }
                    // The sticky event carries newsId together with this dialog's hashCode as a
                    // string.
                    EventPoster.postStickyEvent(newsId, String.valueOf(ChangShaSimpleCommentDialog.this.hashCode()));
                    ChangShaSimpleCommentDialog.this.dismiss();
                }

                @Override
                public void onFailure(ChangShaNewsCommentItem ourReplyCommentInfo) {
                    // On failure only the loading indicator is hidden; the typed text stays so the
                    // user can send it again.
                    hideLoading();
                }
            });
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send control is marked selected whenever the input holds at least one character,
            // and cleared when it is empty.
            if (commentInput.getText().length() > 0) {
                submitView.setSelected(true);
            } else {
                submitView.setSelected(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

        public void setAssistBean(CommentAssistBean assistBean) {
            this.assistBean = assistBean;
        }

        /**
         * 设置该评论框相关的评论类型
         */
        public void setContentType(int contentType) {
            this.contentType = contentType;
        }

        /**
         * The second argument is stored in subtitle; submitComment does not use it.
         */
        public void showWithComment(String newsId, String replyToId) {
            this.newsId = newsId;
            this.subtitle = replyToId;

            this.show();

            //延时弹出输入法
            timer = new Timer();
            // The task runs on the Timer's own thread, not the UI thread, and looks up
            // InputMethodManager on first use.
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            };
            // The 200 ms delay lets the dialog show before the keyboard is toggled.
            timer.schedule(timerTask, 200);
        }

        /**
         * Carries statistics details for a comment; setCommentType(int) maps the int codes, and
         * the String overload stores its value as given.
         */
        public static class CommentAssistBean extends FSNewsBaseBean {
            private String id;
            private String title;
            /**
             * 评论关联的信息类型 参考{@link FSMediaStatisticHelper.CONTENT_TYPE}
             */
            private String commentType;

            private String url;

            public String getCommentType() {
                return commentType;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public void setCommentType(String commentType) {
                this.commentType = commentType;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * Codes 0 to 5 map to image-text, gallery, video, H5, topic and panorama in that
             * order; for example 2 gives VIDEO.value().
             */
            public void setCommentType(int type) {
                switch (type) {
                    case 0: {
                        commentType = FSMediaStatisticHelper.CONTENT_TYPE.IMAGE_TEXT.value();
                        break;
                    }
                    case 1: {
                        commentType = FSMediaStatisticHelper.CONTENT_TYPE.GALLERY.value();
                        break;
                    }
                    case 2: {
                        commentType = FSMediaStatisticHelper.CONTENT_TYPE.VIDEO.value();
                        break;
                    }
                    case 3: {
                        commentType = FSMediaStatisticHelper.CONTENT_TYPE.H5.value();
                        break;
                    }
                    case 4: {
                        commentType = FSMediaStatisticHelper.CONTENT_TYPE.TOPIC.value();
                        break;
                    }
                    case 5: {
                        commentType = FSMediaStatisticHelper.CONTENT_TYPE.QUANJING.value();
                        break;
                    }
                    // Any code outside 0 to 5 falls back to image-text, the same as 0; for example
                    // 7 gives IMAGE_TEXT.value().
                    default: {
                        commentType = FSMediaStatisticHelper.CONTENT_TYPE.IMAGE_TEXT.value();
                    }
                }
            }


            /**
             * 相关bundle
             *
             * @param id          稿件的主键id
             * @param title       稿件的标题
             * @param url         稿件的地址
             * @param commentType 评论功能关联的稿件子功能, 用于评论提交拿到具体的功能id
             */
            public static Bundle exchangeBundle(String id, String title, String url, String commentType) {
                // Builds a new bean and stores it under the key "comment_assist_bean"; here
                // commentType is stored unchanged.
                CommentAssistBean bean = new CommentAssistBean();
                bean.setId(id);
                bean.setTitle(title);
                bean.setUrl(url);
                bean.setCommentType(commentType);
                Bundle bundle = new Bundle();
                bundle.putSerializable("comment_assist_bean", bean);
                return bundle;
            }


            /**
             * 相关bundle
             *
             * @param id          稿件的主键id
             * @param title       稿件的标题
             * @param url         稿件的地址
             * @param commentType 评论功能关联的稿件子功能, 用于评论提交拿到具体的功能id
             */
            public static Bundle exchangeBundle(String id, String title, String url, int commentType) {
                // Same as the String overload, except that commentType goes through the int
                // mapping, so unknown codes become image-text.
                CommentAssistBean bean = new CommentAssistBean();
                bean.setId(id);
                bean.setTitle(title);
                bean.setUrl(url);
                bean.setCommentType(commentType);
                Bundle bundle = new Bundle();
                bundle.putSerializable("comment_assist_bean", bean);
                return bundle;
            }
        }
    }
