/*
 * Shows a paged list of comments for one news item, ten per page, with pull-to-refresh and
 * load-more, and lets the user open a comment dialog for that item. onCreate reads the item id and
 * helper bean from the intent, builds the views, then requests page 1. Each response is appended
 * to hotCommentData, whose list the adapter shares, and the adapter is told which range was
 * inserted. The pageNumber and hasMore fields are shared by the refresh listener, load-more and
 * the request callbacks. An EventBus subscription lets other screens trigger a refresh, so the
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.mivefen.bm_home.activity.changsha;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.mivefen.R;
import com.mivefen.base.ProgressActivity;
import com.mivefen.base.eventbus.EventMessage;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.bm_home.weight.photoview.ShowWebImageActivity;
import com.mivefen.databinding.ActivityCommentListBinding;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.dialog.changsha.ChangShaSimpleCommentDialog;
import com.mivefen.widget.verticalvideoviewerlayout.comment.CommentaryAdapter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import comment.CommentDataManager;

/**
 * 评论更多列表
 */

public class ChangShaCommentHotNewActivity extends ProgressActivity implements View.OnClickListener {
    /**
     * Set in initViews; the request callbacks and the event handler reach the refresh layout and
     * the empty-state text through it.
     */
    private ActivityCommentListBinding binding;
    private CommentaryAdapter commentAdapter;
    /**
     * Landscape and portrait input dialogs with their fields; the watcher, bindCommentWatcher and
     * onResume check whichever of the two is showing, trying landscape first.
     */
    private Dialog landscapeDialog;
    private EditText landscapeEditText;
    private TextView landscapeSendText;
    private Dialog portraitDialog;
    private EditText portraitEditText;
    private TextView portraitSendText;
    /**
     * Photo preview and its delete button; an iv_delete click hides both and clears photoList.
     */
    private ImageView photoPreview;
    private ImageView deletePhotoView;

    /**
     * Created lazily on the first et_comment click and reused afterwards.
     */
    private ChangShaSimpleCommentDialog commentDialog;


    private Dialog cancelDialog;
    /**
     * Gives the adapter the news title and is handed to the comment dialog on every open.
     */
    private ChangShaSimpleCommentDialog.CommentAssistBean commentAssistBean;
    /**
     * 热门评论数据
     */
    private CommentDataManager hotCommentData;


    private View paddingView;
    //请求参数
    private final int pageSize = 10;
    /**
     * Image paths for the comment; the iv_get_photo click opens index 0, so that path needs at
     * least one entry.
     */
    private ArrayList<String> photoList = new ArrayList<>();
    /**
     * Page being requested, starting at 1; load-more increments it, refresh resets it to 1 and a
     * failed later page steps it back.
     */
    private int pageNumber = 1;
    private String newsUrl = "";
    private String itemId = "";
    /**
     * Read from the intent extra type, defaulting to 1.
     */
    private int commentType;

    /**
     * Whether another page may exist; each successful response clears it first and sets it again
     * only if that page had items.
     */
    private boolean hasMore = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data manager must exist before the first response arrives, because onNext writes
        // into it.
        hotCommentData = new CommentDataManager();
        EventBus.getDefault().register(this);
        commentType = getIntent().getIntExtra("type", 1);
        newsUrl = getIntent().getStringExtra("newsUrl");
        itemId = getIntent().getStringExtra("itemId");
        commentAssistBean = (ChangShaSimpleCommentDialog.CommentAssistBean) getIntent().getExtras().getSerializable("comment_assist_bean");
        // Views and the adapter are built before the first request, since its callbacks use
        // binding and commentAdapter.
        initViews();

        requestComments(pageNumber);
    }

    /**
     * Attaches a new CommentTextWatcher to the edit text of the dialog that is showing, with
     * landscape taking precedence; if neither dialog is showing, nothing is attached. Each call
     * adds another watcher instance.
     */
    private void bindCommentWatcher() {
        ChangShaCommentHotNewActivity.CommentTextWatcher commentTextWatcher = new ChangShaCommentHotNewActivity.CommentTextWatcher();
        if (landscapeDialog != null && landscapeDialog.isShowing()) {
            landscapeEditText.addTextChangedListener(commentTextWatcher);
        } else if (portraitDialog != null && portraitDialog.isShowing()) {
            portraitEditText.addTextChangedListener(commentTextWatcher);
        }
    }

    /**
     * Fetches one page of comments for itemId on the IO scheduler and handles the result on the
     * main thread. The query sends the pageNumber field with pageSize 10. The page argument
     * decides whether the list is reset and whether a failure rolls pageNumber back, and every
     * caller passes pageNumber.
     */
    private void requestComments(int page) {
        NewsApiClient.getApiService(ChangShaCommentHotNewActivity.this.asContext()).listNewsComments(itemId, pageNumber, pageSize)
                .subscribeOn(Schedulers.io())//
                .observeOn(AndroidSchedulers.mainThread())//
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaNewsCommentItem>>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }


                    @Override
                    public void onError(@NonNull Throwable e) {
                        // On failure hasMore is left unchanged, and a failed later page steps
                        // pageNumber back so the next load-more asks for it again.
                        finishRefresh();
                        if (page > 1 && pageNumber == page) {
                            pageNumber--;
                        }
                        //弹出错误提示
                        ToastUtils2.showError(ChangShaCommentHotNewActivity.this.asContext(),
                                ChangShaCommentHotNewActivity.this.asContext().getResources().getString(R.string.erroe_data));
                    }


                    @Override
                    public void onComplete() {
                    }


                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaNewsCommentItem> result) {
                        // Ends any running refresh or load-more animation, whatever the data
                        // holds.
                        finishRefresh();
                        // Assume there is no further page until this one proves to have items; a
                        // null result or null data leaves hasMore false and the list untouched.
                        hasMore = false;
                        if (result != null && result.getData() != null) {
                            if (result.getData().size() == 0) {
                                // An empty page stops load-more without clearing the comments
                                // already shown.
                                binding.refreshLayout.setEnableLoadMore(false);
                            } else {
                                if (page == 1) {
                                    // Page 1 replaces the list: the manager is cleared and the
                                    // adapter is handed the manager's list again before the new
                                    // items are appended.
                                    hotCommentData.clear();
                                    commentAdapter.setItems(hotCommentData.getComments());
                                }
                                // Worked example: page 1 with 10 comments gives startIndex 0 and
                                // inserts range (0, 10). Page 2 with 4 comments then gives
                                // startIndex 10 and inserts (10, 4).
                                int startIndex = hotCommentData.getComments().size();
                                if (result.getData().size() > 0) {
                                    hasMore = true;
                                    hotCommentData.addComments(result.getData());
                                    binding.refreshLayout.setEnableLoadMore(true);
                                } else if (page != 0) {
                                    ToastUtils2.showText(ChangShaCommentHotNewActivity.this.asContext(), ChangShaCommentHotNewActivity.this.asContext().getString(R.string.string_no_more_content));

                                }
                                // Only the appended range is announced, so rows already on screen
                                // are not rebound.
                                commentAdapter.notifyItemRangeInserted(startIndex, hotCommentData.getComments().size() - startIndex);
                            }
                            // The body text serves as an empty-state message while the manager
                            // holds no comments.
                            if (hotCommentData.getComments().size() == 0) {
                                binding.bodyText.setVisibility(View.VISIBLE);
                            } else {
                                binding.bodyText.setVisibility(View.GONE);
                            }
                        }
                    }

                });
    }

    /**
     * Sets the send text of whichever dialog is showing to selected while its edit text is
     * non-empty, and unselected once it is cleared; only onTextChanged does any work.
     */
    class CommentTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (landscapeDialog != null && landscapeDialog.isShowing()) {

                if (landscapeEditText.getText().length() > 0) {
                    landscapeSendText.setSelected(true);
                } else {
                    landscapeSendText.setSelected(false);
                }

            } else if (portraitDialog != null && portraitDialog.isShowing()) {
                if (portraitEditText.getText().length() > 0) {
                    portraitSendText.setSelected(true);
                } else {
                    portraitSendText.setSelected(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Toggles the soft keyboard after 200 ms on a Timer thread, so the toggle follows the focus
     * request made just before it in onResume; each call creates a new Timer.
     */
    private void showSoftInputDelayed() {
        Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        };
        timer.schedule(timerTask, 200L);
    }

    /**
     * Inflates the layout through data binding, pads the header for the status bar, wires the list
     * and its adapter, and sets the refresh and load-more listeners.
     */
    private void initViews() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_comment_list);

        paddingView = findViewById(R.id.v_padding);
        StatusBarUtils.setStatusBarPadding(asContext(), paddingView);
        binding.actionBarBinding.titleText.setText("评论");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(linearLayoutManager);//设置管理器
        binding.recyclerView.addItemDecoration(new DividerItemDecoration(this));
        commentAdapter = new CommentaryAdapter();
        // commentAssistBean comes from the intent in onCreate; callers add it only once their
        // detail has loaded, so it may be absent.
        if (commentAssistBean != null) {
            commentAdapter.setDocumentNewsTitle(commentAssistBean.getTitle());
        }
        binding.recyclerView.setAdapter(commentAdapter);//设置适配器
        binding.emptyText.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
        binding.actionBarBinding.imageViewStart.setOnClickListener(this);
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances the page only while the last response had items; otherwise it
                // disables load-more, shows the no-more toast and stops the animation.
                if (hasMore) {
                    pageNumber++;
                    requestComments(pageNumber);
                } else {
                    binding.refreshLayout.setEnableLoadMore(false);
                    ToastUtils2.showRes(ChangShaCommentHotNewActivity.this.asContext(), R.string.string_no_more_content);
                    finishRefresh();//结束刷新
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh starts again at page 1 and allows paging again; the page-1 response then
                // clears the old list.
                hasMore = true;
                pageNumber = 1;//默认为1即可
                requestComments(pageNumber);//刷新之后调用请求数据
            }
        });


    }

    /**
     * Ends both the refresh and the load-more animation, because a callback cannot tell which of
     * the two started the request.
     */
    private void finishRefresh() {
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onClick(View v) {
        // Return, the header start image and tv_body all go back; tv_cancel only closes
        // cancelDialog if it is showing.
        switch (v.getId()) {
            case R.id.image_start:
            case R.id.btn_return:
            case R.id.tv_body:
                goBack();
                break;
            case R.id.tv_cancel:
                if (cancelDialog != null && cancelDialog.isShowing()) {
                    cancelDialog.dismiss();
                }
                break;
            case R.id.et_comment:
                // The dialog is created once and reused; it gets the current assist bean before
                // every show, and showWithComment receives an empty second argument.
                if (null == commentDialog) {
                    commentDialog = new ChangShaSimpleCommentDialog(asContext());
                }
                commentDialog.setAssistBean(commentAssistBean);
                commentDialog.showWithComment(itemId, "");
                break;

            case R.id.iv_delete:
                // Removing the photo clears the list and hides the preview together with its
                // delete button.
                photoList.clear();
                photoPreview.setVisibility(View.GONE);
                deletePhotoView.setVisibility(View.GONE);
                break;
            case R.id.iv_get_photo:
                Intent intent = new Intent(this, ShowWebImageActivity.class);
                // Opens the first photo in the viewer; get(0) requires photoList to be non-empty.
                intent.putExtra("image", photoList.get(0));
                startActivity(intent);
                break;

        }

    }

    /**
     * Runs on the main thread. A REFRESH_COMMENT_LIST event triggers the layout's auto refresh,
     * which ends in onRefresh and reloads page 1; other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStringEvent(EventMessage event) {
        if (event.getType() == EventMessage.REFRESH_COMMENT_LIST) {
            binding.refreshLayout.autoRefresh();
        }
    }


    @Override
    protected void onDestroy() {
        // Stops EventBus delivery to this activity; pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the landscape dialog is still showing on resume, its edit text regains focus and the
        // keyboard is toggled after a short delay.
        if (landscapeDialog != null && landscapeDialog.isShowing()) {
            landscapeEditText.setFocusable(true);
            landscapeEditText.setFocusableInTouchMode(true);
            landscapeEditText.requestFocus();
            showSoftInputDelayed();
        }
    }
}
