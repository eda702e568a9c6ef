/*
 * Shows the comments of one item as a list loaded page by page from ApiClient's commentary
 * service. A long press on a comment offers praise or reply, and a tap opens its picture in an
 * image preview. The constructor writes the item id, comment type and news item into the
 * arguments, onCreate reads them back, onCreateView builds the list, and onViewCreated starts the
 * first load, so these steps depend on that order. Every request's Disposable goes into
 * commentRequests, which onDestroy clears. A successful praise resets pageIndex to 1 and reloads
 * the list from the start.
 */
package com.mivefen.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.shinichi.library.bean.ImageInfo;

import com.mivefen.base.HeaderFooterRefreshFragment;
import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.dialog.CommentInputDialog;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.model.AddChanelInfo;
import com.mivefen.base.model.CommentModle;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.live.R;
import com.mivefen.live.adapter.CommentAdapter;
import com.mivefen.share.ShareDetailPopup;
import com.mivefen.widget.recycleview.VerticalSpaceDecoration;

import preview.ImageLongClickListener;
import router.ActivityNavigator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class LiveCommentFragment extends HeaderFooterRefreshFragment implements View.OnClickListener {

    private TextView emptyView;
    private EditText commentInput, replyInput;
    private ImageView picView, picViewSecond;
    private TextView praiseView, countView, titleView;
    private RecyclerView commentRecycler;
    private CommentAdapter commentAdapter;
    /**
     * Handed to the adapter through setComments; loadComments and addComment change this list in
     * place and then call notifyDataSetChanged.
     */
    private List<CommentaryDTOListBean> commentList;
    /**
     * commentType comes from the constructor, through the arguments, but is not read in this class.
     */
    private String itemId, replyToId, commentType = "";
    private PreferenceStore imageLoader;
    private Dialog pictureDialog;
    /**
     * The popup from the latest long press; a click on either of its items dismisses it.
     */
    private PopupWindow actionPopup;
    private ImageView likeButton;
    private String commentDesc;
    private ArrayList<String> imageUrls = new ArrayList<>();
    private CommentInputDialog bottomDialog;
    private Dialog inputDialog;
    /**
     * Created in onViewCreated; dismissDialog and dismissAndClose both depend on it.
     */
    private MessageDialog waitDialog;
    private Dialog loadingDialog;
    private NewsItemBean newsItem;
    private ShareDetailPopup shareHelper;
    private RecyclerView.OnScrollListener itemDecoration;
    /**
     * Collects the subscription of every request made here so that onDestroy can drop them all
     * together.
     */
    private final CompositeDisposable commentRequests = new CompositeDisposable();

    /**
     * Runs from onCreateView each time the view is built, so a new view always starts with a new,
     * empty commentList bound to a new adapter.
     */
    private void initView(View root) {
        commentList = new ArrayList<>();
        emptyView = root.findViewById(R.id.tv_empty);
        praiseView = root.findViewById(R.id.tv_praise);
        commentRecycler = root.findViewById(R.id.rv_list);
        likeButton = root.findViewById(R.id.iv_share);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Stacking from the end lays a short list out against the bottom edge of the RecyclerView
        // instead of the top.
        layoutManager.setStackFromEnd(true);
        commentRecycler.setLayoutManager(layoutManager);

        // An 8 dp gap between rows, converted to pixels for the decoration.
        int spaceHeight = ScreenUtils.dp2px(getContext(), 8.0F);
        commentRecycler.addItemDecoration(new VerticalSpaceDecoration(spaceHeight));

        commentAdapter = new CommentAdapter();
        commentAdapter.setComments(commentList);

        commentAdapter.setOnCommentClickListener(new CommentAdapter.OnCommentClickListener() {
            @Override
            public void onCommentLongClick(View v, int position) {
                // Comments that carry a gift id get no action popup, so only plain comments can be
                // praised or replied to from here.
                CommentaryDTOListBean bean = commentList.get(position);
                String recommendGiftId = bean.getGiftId();
                if (TextUtils.isEmpty(recommendGiftId)) {
                    View actionView = createActionView(position);
                    showActionPopup(v, actionView);
                }
            }

            // Opens the tapped comment's picture in the preview. It does nothing if the list is
            // empty or the comment has no picture. The preview list holds exactly one image, so
            // index 0 is that picture, and the same URL serves as both thumbnail and original.
            @Override
            public void onCommentClick(View v, int position) {
                List<String> imgUrls = new ArrayList<>();
                if (commentList != null && commentList.size() > 0) {
                    CommentaryDTOListBean commentInfo = commentList.get(position);
                    String commentPicUrl = commentInfo.getPic();
                    if (!TextUtils.isEmpty(commentPicUrl)) {
                        imgUrls.add(commentPicUrl);
                    } else {
                        return;
                    }
                } else {
                    return;
                }

                List<ImageInfo> list = new ArrayList<>();
                for (int i = 0; i < imgUrls.size(); ++i) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setOriginUrl(imgUrls.get(i));
                    imageInfo.setThumbnailUrl(imgUrls.get(i));
                    list.add(imageInfo);
                }

                FSNewsImagePreview.getInstance().setShowDownButton(false).setContext(getContext()).setBigImageLongClickListener(new ImageLongClickListener() {
                    // Every long press in the preview returns true and does nothing else; the
                    // download button is already turned off above.
                    @Override
                    public boolean onLongClick(Activity activity, View view, int position) {
                        return true;
                    }
                }).setIndex(0).setFolderName("FSNews").setImageInfoList(list).start();
            }
        });

        commentRecycler.setAdapter(commentAdapter);

        // Adds the caller's scroll listener; a recreated fragment has none.
        if (itemDecoration != null) {
            commentRecycler.addOnScrollListener(itemDecoration);
        }

        praiseView.setOnClickListener(this);
        likeButton.setOnClickListener(this);
    }

    /**
     * Both dismiss helpers need waitDialog, which exists only once onViewCreated has run;
     * dismissAndClose also resets bottomDialog.
     */
    private void dismissDialog() {
        waitDialog.dismiss();
    }

    private void dismissAndClose() {
        waitDialog.dismiss();
        bottomDialog.reset();
    }

    /**
     * The request always sends the current pageIndex with a page size of 10; page, the same value,
     * only decides whether a failure steps pageIndex back.
     */
    private void loadComments(int page) {
        // The body carries the item id and a fixed type of 3; the page index and the page size of
        // 10 are passed to getCommentaryList as separate arguments.
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("itemId", itemId);
            infoJson.put("type", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), infoJson.toString());
        // The request subscribes on the io scheduler and delivers on the main thread, so onNext
        // and onError can update views directly.
        ApiClient.getService(getActivity().getApplicationContext()).getCommentaryList(body, pageIndex, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CommentModle>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        commentRequests.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CommentModle> commentBaseResult) {
                        // hasMore is set false first and becomes true only when this page brought
                        // at least one comment, so an empty page leaves it false.
                        hasMore = false;
                        finishLoading();
                        if (commentBaseResult != null && commentBaseResult.getData() != null) {
                            if (commentBaseResult.getResult() > 0) {
                                // A total of zero pages shows the empty label and ends the refresh
                                // with false; on page 1 the list is still cleared below.
                                if (commentBaseResult.getData().getTotalPages() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                    finishRefresh(false);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                                // Page 1 replaces what is shown; later pages are appended after
                                // it.
                                if (pageIndex == 1) {
                                    commentList.clear();
                                }

                                if (commentBaseResult.getData().getCommentaryDTOList().size() > 0) {
                                    commentList.addAll(commentBaseResult.getData().getCommentaryDTOList());
                                    commentAdapter.notifyDataSetChanged();
                                    finishRefresh(true);
                                    hasMore = true;
                                }
                            } else if (commentBaseResult.getResult() < 0) {
                                // A negative result shows the server's message. A result of 0
                                // changes nothing beyond the loading state already finished above.
                                ToastUtils2.showCenterToast(getActivity(), commentBaseResult.getMsg());
                                finishRefresh(false);
                            }
                        }
                    }

                    // Example: a failed request for page 3 while pageIndex is still 3 moves
                    // pageIndex back to 2. If pageIndex has changed since, or the failed page was
                    // 1, it stays as it is.
                    @Override
                    public void onError(Throwable e) {
                        if (page > 1 && pageIndex == page) {
                            pageIndex--;
                        }
                        FsLog.logLong("getCommentInfo：" + e.toString());
                        finishLoading();
                        ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Both items get an identical listener that tells them apart by view id: praise sends the
     * comment at position to praiseComment, and reply stores that comment's id in replyToId.
     * Either way the popup is then dismissed. position is the index captured at the long press and
     * is only read from commentList when the item is clicked.
     */
    private View createActionView(int position) {
        View actionView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_comment_action, null);
        actionView.findViewById(R.id.tv_pop_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_pop_praise) {
                    praiseComment(commentList.get(position));
                } else if (v.getId() == R.id.tv_pop_reply) {
                    replyToId = commentList.get(position).getId();
                }
                if (actionPopup != null) {
                    actionPopup.dismiss();
                }
            }
        });

        actionView.findViewById(R.id.tv_pop_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.tv_pop_praise) {
                    praiseComment(commentList.get(position));
                } else if (v.getId() == R.id.tv_pop_reply) {
                    replyToId = commentList.get(position).getId();
                }
                if (actionPopup != null) {
                    actionPopup.dismiss();
                }
            }
        });
        return actionView;
    }

    /**
     * Toggles the soft input after 200 ms on a Timer thread rather than at once; onResume calls it
     * right after requesting focus on commentInput.
     */
    private void showKeyboard() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 200);

    }

    /**
     * Sends the comment id to likeCommentary. If the server reports success with status true,
     * pageIndex is reset to 1 and loadComments reloads, clearing the list first. With status false
     * the data's message is toasted, and a negative result toasts the server's message.
     */
    private void praiseComment(CommentaryDTOListBean commentInfo) {
        JSONObject infoJson = new JSONObject();
        try {
            infoJson.put("id", commentInfo.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), infoJson.toString());
        ApiClient.getService(getActivity().getApplicationContext()).likeCommentary(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<AddChanelInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        commentRequests.add(d);
                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<AddChanelInfo> commentLikeBaseResult) {
                        if (commentLikeBaseResult != null && commentLikeBaseResult.getData() != null) {
                            if (commentLikeBaseResult.getResult() > 0) {
                                if (commentLikeBaseResult.getData().isStatus()) {
                                    pageIndex = 1;
                                    loadComments(pageIndex);

                                } else {
                                    ToastUtils2.showCenterToast(getActivity(), commentLikeBaseResult.getData().getMessage());
                                }
                            } else if (commentLikeBaseResult.getResult() < 0) {
                                ToastUtils2.showCenterToast(getActivity(), commentLikeBaseResult.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        FsLog.logLong("setLikeInfo：" + e.toString());
                        ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.network_error));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showActionPopup(View v, View actionView) {
        actionPopup = new PopupWindow(actionView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        actionPopup.setBackgroundDrawable(new ColorDrawable());
        // x is a third of the row width. y is negated below, which raises the drop-down so its top
        // sits 50 px below the row's top: a 150 px row gives 100, and the offset becomes -100.
        int xoff = v.getWidth() / 3;
        int yoff = v.getHeight() - 50;
        actionPopup.showAsDropDown(v, xoff, -yoff);
    }

    /**
     * Creates the share popup on first use and shows it only when a news item came through the
     * arguments.
     */
    private void shareNews() {
        if (shareHelper == null) {
            shareHelper = new ShareDetailPopup(getContext());
        }
        if (newsItem != null) {
            shareHelper.showForNews(getView(), newsItem);
        }
    }

    /**
     * Dispatches by view id: closing the picture dialog, opening the first image URL in the web
     * image activity, clearing the picked pictures and hiding both picture views, or sharing
     * through shareNews.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            if (pictureDialog != null && pictureDialog.isShowing()) {
                pictureDialog.dismiss();
            }
        } else if (v.getId() == R.id.iv_picture) {
            Bundle b = new Bundle();
            b.putString("image", imageUrls.get(0));
            ActivityNavigator.startActivity(getActivity(), "com.mivefen.bm_home.weight.photoview.ShowWebImageActivity", b);
        } else if (v.getId() == R.id.iv_delete_picture) {
            imageUrls.clear();
            picView.setVisibility(View.GONE);
            picViewSecond.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_share) {
            shareNews();
        }
    }

    /**
     * Inserts at index 0 and scrolls to position 0 so the new comment is in view. It needs
     * onCreateView to have run, since that creates commentList and the adapter.
     */
    public void addComment(CommentaryDTOListBean listInfo) {
        commentList.add(0, listInfo);
        commentAdapter.notifyDataSetChanged();
        commentRecycler.smoothScrollToPosition(0);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_comment, container, false);
        initView(root);
        return root;
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    /**
     * clear disposes every request still in flight, so no callback reaches views after the
     * fragment is gone, and the composite stays usable.
     */
    @Override
    public void onDestroy() {
        commentRequests.clear();
        super.onDestroy();
    }

    /**
     * Leaves the arguments unset; onCreate reads them, so a fragment made this way needs
     * setArguments before it is created.
     */
    public LiveCommentFragment() {
    }

    /**
     * The values are kept in the arguments, so a fragment the system recreates has them too; the
     * scroll listener cannot be, and a recreated fragment has none.
     */
    public LiveCommentFragment(String itemId, String comentType, NewsItemBean newsItem, RecyclerView.OnScrollListener itemDecoration) {
        Bundle args = new Bundle();
        args.putString("commentType", comentType);
        args.putString("itemId", itemId);
        args.putSerializable("newsItem", newsItem);
        setArguments(args);
        this.itemDecoration = itemDecoration;
    }

    /**
     * Reads back what the constructor wrote, under the same keys; this runs before onViewCreated,
     * so itemId is set before the first loadComments.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.commentType = getArguments().getString("commentType");
        this.itemId = getArguments().getString("itemId");
        this.newsItem = (NewsItemBean) getArguments().getSerializable("newsItem");
    }

    /**
     * If the input dialog is still showing when the fragment resumes, focus goes back to
     * commentInput and the keyboard is toggled after showKeyboard's delay.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (inputDialog != null && inputDialog.isShowing()) {
            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
            commentInput.requestFocus();
            showKeyboard();
        }

    }

    /**
     * waitDialog and imageLoader are created here, after initView has run, and the first page is
     * requested with the current pageIndex.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageLoader = PreferenceStore.getInstance(getActivity());
        waitDialog = new MessageDialog(getContext());
        loadComments(pageIndex);
    }

    /**
     * Refresh and load-more both request pageIndex as it stands; loadComments clears the list only
     * when pageIndex is 1.
     */
    @Override
    protected void loadData() {
        loadComments(pageIndex);
    }

    @Override
    protected void loadMore() {
        loadComments(pageIndex);
    }

    private void onPageChanged(int position) {
    }
}
