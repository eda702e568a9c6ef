/*
 * Shows a paged list of comments for one item, whose id, type and news URL come from the starting
 * intent, and lets the user open dialogs to write a comment or a reply. loadComments fetches pages
 * of ten from the API service with RxJava and appends them to commentList, which the adapter holds
 * directly. The refresh layout's listener drives pageIndex and hasMore, and the response callbacks
 * update both. Comment and reply dialogs share one text watcher class that marks the send button
 * as selected while text is present. An EventBus registration, made in onCreate and removed in
 * onDestroy, lets other screens request a refresh.
 */
package com.mivefen.bm_home.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivefen.R;
import com.mivefen.base.ProgressActivity;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.databean.innerbean.AudioVisualCommentaryBeanList;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.DialogFactory;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.bm_home.weight.photoview.ShowWebImageActivity;
import com.mivefen.databinding.ActivityCommentListBinding;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for the views wired in initViews and for the dialogs built by
 * DialogFactory, which receive this activity as their listener.
 */
public class CommentHotNewActivity extends ProgressActivity implements View.OnClickListener {
    private int commentType;
    /**
     * Sent as the page size with every request; pageIndex starts at 1.
     */
    private final int pageSize = 10;
    private ActivityCommentListBinding binding;
    private String itemId;
    /**
     * Only cleared and read at index 0 here; opening the image viewer needs at least one entry,
     * since get(0) on an empty list throws IndexOutOfBoundsException.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    private com.mivefen.widget.dialog.CommentInputDialog commentInputDialog;
    private Dialog replyDialog, commentDialog, cancelDialog;
    private com.mivefen.widget.verticalvideoviewerlayout.comment.CommentaryAdapter commentAdapter;
    private EditText commentEditText, replyEditText;
    private View paddingView;
    private PopupWindow popupWindow;
    private TextView commentSendView, replySendView;
    private ImageView getPhotoView, deletePhotoView;
    private int pageIndex = 1;
    /**
     * The same list instance is handed to the adapter, so appending to it and then notifying the
     * adapter is what updates the screen.
     */
    private List<CommentaryDTOListBean> commentList;
    private String newsUrl = "";
    /**
     * Set from the tapped comment just before the reply dialog opens.
     */
    private String replyToId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Falls back to type 1 when the intent has no "type" extra.
        commentType = getIntent().getIntExtra("type", 1);
        newsUrl = getIntent().getStringExtra("newsUrl");
        itemId = getIntent().getStringExtra("itemId");
        // Must run before loadComments, because the response callbacks use binding and
        // commentAdapter.
        initViews();
        // 默认加载第一页怕评论
        loadComments(pageIndex);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On returning to this screen, for example from the image viewer, an open comment dialog
        // gets focus and the keyboard back.
        if (commentDialog != null && commentDialog.isShowing()) {
            commentEditText.setFocusable(true);
            commentEditText.setFocusableInTouchMode(true);
            commentEditText.requestFocus();
            showSoftKeyboard();
        }
    }

    /**
     * Called right after a dialog's show(), so isShowing() is true for the one just opened. The
     * comment dialog is checked first when both are showing.
     */
    private void addReplyTextWatcher() {
        CommentTextWatcher textWatcher = new CommentTextWatcher();
        if (commentDialog != null && commentDialog.isShowing()) {
            commentEditText.addTextChangedListener(textWatcher);
        } else {
            if (replyDialog != null && replyDialog.isShowing()) {
                replyEditText.addTextChangedListener(textWatcher);
            }
        }
    }

    /**
     * Read by onLoadMore. Each successful response first sets it to false and sets it back to true
     * only when the page returned rows.
     */
    private boolean hasMore = true;

    // 加载 评论列表
    private void loadComments(int index) {

        // The request runs on the io scheduler and results arrive on the main thread, so every
        // callback may touch views.
        ApiClient.getService(asContext())
                .getAudioVisualCommentaries(itemId, index, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<AudioVisualCommentaryBeanList>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull FSNewsResultBaseBean<AudioVisualCommentaryBeanList> fsNewsResultBaseBean) {
                        // Stops the spinners before anything else, so they stop even when the
                        // response holds no usable data.
                        finishRefresh();
                        hasMore = false;
                        if (fsNewsResultBaseBean != null && fsNewsResultBaseBean.getData() != null) {
                            // A result greater than zero is treated as success; any other value
                            // leaves the list unchanged, with hasMore already false.
                            if (fsNewsResultBaseBean.getResult() > 0) {
                                // An empty total shows the bodyText placeholder and turns off
                                // load-more.
                                if (fsNewsResultBaseBean.getData().getTotalCount() == 0) {
                                    binding.bodyText.setVisibility(View.VISIBLE);
                                    binding.refreshLayout.setEnableLoadMore(false);
                                } else {
                                    binding.bodyText.setVisibility(View.GONE);
                                }
                                // A first-page response, from the first load or a pull-to-refresh,
                                // gives the adapter a new empty list, so old rows are dropped
                                // instead of duplicated.
                                if (index == 1 || commentList == null) {
                                    commentList = new ArrayList<>();
                                    commentAdapter.setItems(commentList);
                                }
                                if (fsNewsResultBaseBean.getData().getResult().size() > 0) {
                                    // Marks where the new rows start: with 10 rows shown and a
                                    // page of 7, this notifies an insert at position 10 with a
                                    // count of 7.
                                    int oldSize = commentList.size();
                                    if (fsNewsResultBaseBean.getData().getResult().size() > 0) {
                                        hasMore = true;
                                        commentList.addAll(fsNewsResultBaseBean.getData().getResult());
                                        binding.refreshLayout.setEnableLoadMore(true);
                                    } else if (index != 0) {
                                        ToastUtils2.showCenterToast(asContext(), asContext().getString(R.string.string_no_more_content));
                                    }
                                    commentAdapter.notifyItemRangeInserted(oldSize, commentList.size() - oldSize);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        finishRefresh();
                        // Rolls the page back so the next load-more asks for the failed page
                        // again. For example, pageIndex 3 fails and becomes 2, and the next
                        // load-more requests 3 again. The index == pageIndex check keeps an older
                        // request's failure from moving the counter, and page 1 is never
                        // decremented.
                        if (index > 1 && pageIndex == index) {
                            pageIndex--;
                        }
                        ToastUtils2.showShortToastText(asContext(), asContext().getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initViews() {
        // Inflates the layout through data binding; the binding gives access to the other views
        // used below.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_comment_list);
        paddingView = findViewById(R.id.v_padding);
        // Pads a view by the status bar's height so the title bar sits below it.
        StatusBarUtils.setStatusBarPadding(asContext(), paddingView);
        binding.actionBarBinding.titleText.setText("评论");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this));
        commentAdapter = new com.mivefen.widget.verticalvideoviewerlayout.comment.CommentaryAdapter();
        binding.recyclerView.setAdapter(commentAdapter);
        binding.emptyText.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.actionBarBinding.imageViewStart.setOnClickListener(this);

        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            /**
             * 正在刷新
             */
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets paging so loadComments treats the response as the first page and replaces
                // the list.
                hasMore = true;
                pageIndex = 1;
                loadComments(pageIndex);
            }

            /**
             * 正在加载更多
             */
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page only if the last response returned rows; otherwise load-more
                // is turned off and its indicator is stopped.
                if (hasMore) {
                    pageIndex++;
                    loadComments(pageIndex);
                } else {
                    binding.refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showShortToast(asContext(), R.string.string_no_more_content);
                    finishRefresh();
                }
            }
        });

    }

    /**
     * Stops both the refresh and the load-more indicators, since callers do not track which one is
     * active.
     */
    private void finishRefresh() {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    // 回复和赞的弹窗
    private void showPopupWindow(View anchorView, View view) {
        // The last argument makes the popup focusable. A non-null background lets touches outside
        // it dismiss the window.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // For an anchor 300 px wide and 120 px tall, the offsets are x = 100 and y = 70. The popup
        // is then drawn 70 px up, so it overlaps the lower part of the anchor.
        int offsetX = anchorView.getWidth() / 3;
        int offsetY = anchorView.getHeight() - 50;
        popupWindow.showAsDropDown(anchorView, offsetX, -offsetY);
    }

    // 创建只有 回复的窗口
    private View createReplyOnlyView(String id, String name) {
        // Inflated with no parent because the view becomes the popup's content.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_comment_only_reply, null);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id and name are captured when the view is built, so the reply targets the
                // comment this popup was made for.
                if (v.getId() == R.id.tv_reply) {
                    replyToId = id;
                    showReplyDialog(name);
                }
                // Any click in the popup closes it.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        };
        TextView replyView = view.findViewById(R.id.tv_reply);
        replyView.setOnClickListener(onClickListener);
        return view;
    }

    // 回复
    private View createCommentReplyView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_comment_reply, null);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_reply) {
                    // Looks up commentList by position when the click happens. If a refresh
                    // replaced the list in the meantime, the position refers to the new list.
                    replyToId = commentList.get(position).getId();
                    showReplyDialog(commentList.get(position).getAuthorName());
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        };
        TextView goodView = view.findViewById(R.id.tv_good);
        TextView replyView = view.findViewById(R.id.tv_reply);
        // In this listener the like button only closes the popup.
        goodView.setOnClickListener(onClickListener);
        replyView.setOnClickListener(onClickListener);
        return view;
    }

    // 显示回复的弹窗
    private void showReplyDialog(String replyName) {
        // Builds a new reply dialog each time and replaces the field, so the watcher and focus
        // calls below apply to the new instance.
        replyDialog = new DialogFactory().createEditDialog(this, "", this);
        replyEditText = replyDialog.findViewById(R.id.et_content);
        replySendView = replyDialog.findViewById(R.id.tv_send);
        replyEditText.setHint("回复" + replyName + ":");
        replyEditText.setFocusable(true);
        replyEditText.setFocusableInTouchMode(true);
        replyEditText.requestFocus();
        replyDialog.show();
        showSoftKeyboard();
        // 添加监听
        addReplyTextWatcher();
    }

    /**
     * 显示软键盘
     */
    private void showSoftKeyboard() {
        // The 200 ms delay gives the dialog's window time to appear before the keyboard is
        // toggled. The task runs on the Timer's own thread. toggleSoftInput switches the
        // keyboard's state, so this expects it to be hidden when called.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                //开启软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);
    }

    // 显示发表评论弹窗
    private void showCommentDialog() {
        // The comment dialog is created once and reused, but its child views are looked up again
        // on every show.
        if (commentDialog == null) {
            commentDialog = new DialogFactory().createImageDialog(this, "", this);
        }
        commentEditText = commentDialog.findViewById(R.id.et_content);
        commentSendView = commentDialog.findViewById(R.id.tv_send);
        getPhotoView = commentDialog.findViewById(R.id.iv_get_photo);
        deletePhotoView = commentDialog.findViewById(R.id.iv_delete);
        commentEditText.setFocusable(true);
        commentEditText.setFocusableInTouchMode(true);
        commentEditText.requestFocus();
        commentDialog.show();
        showSoftKeyboard();
        // 添加监听
        addReplyTextWatcher();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view, covering views from the layout and from the
        // dialogs.
        switch (view.getId()) {
            case R.id.et_comment:
                if (commentInputDialog == null) {
                    commentInputDialog = new com.mivefen.widget.dialog.CommentInputDialog(asContext());
                    commentInputDialog.setType(1);
                }
                // Opens the input dialog for this item; it is created once, with type 1, and then
                // reused.
                commentInputDialog.showForItem(itemId, "");
                break;
            case R.id.tv_body:
            case R.id.image_start:
            case R.id.btn_return: {
                // The body text, the title bar's start image and the return button all close the
                // screen.
                finishWithAnimation();
                break;
            }
            case R.id.iv_get_photo: {
                Intent intent = new Intent(this, ShowWebImageActivity.class);
                // Passes the first selected image to the viewer.
                intent.putExtra("image", selectedImages.get(0));
                startActivity(intent);
                break;
            }
            case R.id.iv_delete: {
                // Clearing the selection also hides the preview and delete icons, so no preview is
                // left without an image.
                selectedImages.clear();
                deletePhotoView.setVisibility(View.GONE);
                getPhotoView.setVisibility(View.GONE);
                break;
            }

            case R.id.tv_cancel: {
                // Dismisses the cancel dialog only when it exists and is showing.
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread. autoRefresh makes the refresh layout call onRefresh, which
     * reloads page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage msg) {
        if (msg.getType() == EventMessage.TYPE_REFRESH_COMMENTS) {
            binding.refreshLayout.autoRefresh();
        }
    }

    // 监听
    class CommentTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The send button's selected state follows whether the showing dialog's field has
            // text. The comment dialog is checked first, and the field is read directly instead of
            // using s.
            if (commentDialog != null && commentDialog.isShowing()) {
                boolean isNotEmpty = commentEditText.getText().length() > 0;
                if (isNotEmpty) {
                    commentSendView.setSelected(true);
                } else {
                    commentSendView.setSelected(false);
                }
            } else if (replyDialog != null && replyDialog.isShowing()) {
                boolean isNotEmpty = replyEditText.getText().length() > 0;
                if (isNotEmpty) {
                    replySendView.setSelected(true);
                } else {
                    replySendView.setSelected(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
