/*
 * Shows a live room's chat as a paged, pull-to-refresh list and lets a signed-in reader post text
 * or one photo to it. The four-argument constructor stores the room values in the arguments, and
 * onCreate reads them back. onCreateView builds the list, and onViewCreated creates the preference
 * store and loading dialog before requesting the first page, so those two exist before any send
 * can run. loadChatList requests pages of 10 by liveId into one message list that the adapter
 * shares; page 1 replaces the contents and later pages append. addMessage puts a single new
 * message at the top. Tapping a message that has uploaded files previews its first file.
 */
package com.mivefen.live.fragment.changsha;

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

import callback.ResultCallback;
import cc.shinichi.library.bean.ImageInfo;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mivefen.base.PagedRefreshFragment;
import com.mivefen.base.common.FSNewsImagePreview;
import com.mivefen.base.dialog.CommentInputDialog;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.model.AddChanelInfo;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.databean.innerbean.CommentaryDTOListBean;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.FsLog;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ScreenUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.NewsUrlUtils;
import com.mivefen.interfacetoolkit.helper.InteractionApiHelper;
import com.mivefen.interfacetoolkit.model.FeiHongResultBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveChatRoomChatListResultBean;
import com.mivefen.interfacetoolkit.model.live.ChangShaLiveChatRoomMessageBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.live.R;
import com.mivefen.live.adapter.changsha.ChangShaLiveChatRoomAdapter;
import com.mivefen.share.ShareDetailPopup;
import com.mivefen.widget.recycleview.VerticalSpaceDecoration;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import preview.ImageLongClickListener;
import router.ActivityNavigator;

/**
 * Paging state comes from PagedRefreshFragment: pageIndex, hasMore, finishLoading, pageFailed and
 * setLoadMoreEnabled. This class never moves pageIndex forward; it only sets it back to 1 after a
 * send or a like succeeds.
 */
@SuppressLint("ValidFragment")
public class LiveChatFragment extends PagedRefreshFragment implements View.OnClickListener {
    private int liveId;
    private NewsItemBean newsItem;
    private EditText messageInput;
    private EditText replyInput;
    private ImageView shareButton;
    private TextView sendButton;
    private ChangShaLiveChatRoomAdapter chatAdapter;
    private MessageDialog loadingDialog;
    private RecyclerView chatList;
    private List<ChangShaLiveChatRoomMessageBean> messages;
    private TextView emptyView;
    private String roomId = "";
    /**
     * Created on the first send tap and reused after that, so its submit listener is attached only
     * once.
     */
    private CommentInputDialog replyDialog;

    private ShareDetailPopup shareHelper;

    /**
     * The system uses this constructor when it recreates the fragment; the arguments then come
     * back from saved state and scrollListener stays null.
     */
    public LiveChatFragment() {
    }

    /**
     * The values are kept in the arguments, so a fragment the system recreates has them too; the
     * scroll listener cannot be, and a recreated fragment has none.
     */
    public LiveChatFragment(int liveId, String roomId, NewsItemBean newsItem, RecyclerView.OnScrollListener scrollListener) {
        Bundle args = new Bundle();
        args.putString("roomId", roomId);
        args.putInt("liveId", liveId);
        args.putSerializable("newsItem", newsItem);
        setArguments(args);
        this.scrollListener = scrollListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments written by the four-argument constructor or restored by the system;
        // a missing key gives the Bundle default, such as 0 for liveId.
        this.roomId = getArguments().getString("roomId");
        this.liveId = getArguments().getInt("liveId");
        this.newsItem = (NewsItemBean) getArguments().getSerializable("newsItem");
    }


    @Override
    public void onClick(View v) {
        // Only tv_send and iv_share get this listener in initViews.
        if (v.getId() == R.id.tv_send) {
            // As with the room's comment button, a reader who is not signed in is sent to sign in.
            if (!helper.getBoolean("isLogin", false)) {
                ToastUtils2.showCenterToastRes(getContext(), R.string.login_tip);
                ActivityNavigator.openActivity(getContext(), "com.mivefen.main_activity.LoginActivity");
                return;
            }
            // Both submit paths start the upload and dismiss the dialog at once; the loading
            // dialog stays up until the request answers.
            if (replyDialog == null) {
                replyDialog = new CommentInputDialog(getContext());
                replyDialog.setSubmitListener(new CommentInputDialog.CommentSubmitListener() {
                    @Override
                    public void onSubmit(String content, Photo photo) {
                        sendMessage(content, photo);
                        replyDialog.dismiss();
                    }

                    @Override
                    public void onTagSelected(String tagTitle) {
                        // A picked tag is posted as its title alone, with no photo.
                        sendMessage(tagTitle, null);
                        replyDialog.dismiss();
                    }
                });
            }
            replyDialog.show();
        } else if (v.getId() == R.id.iv_close) {
            if (menuDialog != null && menuDialog.isShowing()) {
                menuDialog.dismiss();
            }
        } else if (v.getId() == R.id.iv_image) {
            Bundle bundle = new Bundle();
            bundle.putString("image", imagePaths.get(0));
            ActivityNavigator.startActivity(getActivity(), "com.mivefen.bm_home.weight.photoview.ShowWebImageActivity", bundle);
        } else if (v.getId() == R.id.iv_delete) {
            imagePaths.clear();
            previewImageOne.setVisibility(View.GONE);
            previewImageTwo.setVisibility(View.GONE);
        } else if (v.getId() == R.id.iv_share) {
            share();
        }
    }

    private void dismissLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Only the success path calls reset on the reply dialog; a failed send just hides the loading
     * dialog.
     */
    private void closeReplyDialog() {
        loadingDialog.dismiss();
        replyDialog.reset();
    }

    /**
     * Sends the text, with the photo when one was picked, to the chat room (liveId holds the room
     * id); once sent the list reloads from page 1, so the message shows.
     */
    private void sendMessage(String content, Photo photo) {
        // loadingDialog is created in onViewCreated, so a send can only start once the view
        // exists.
        loadingDialog.show();
        ResultCallback<Object> callback = new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                closeReplyDialog();
                pageIndex = 1;
                loadChatList(pageIndex);
            }

            @Override
            public void onFailure(Object result) {
                dismissLoading();
            }
        };
        // A text-only post and a photo post go to different upload calls; the single photo is
        // wrapped in a one-element list, and the nickname comes from preferences.
        if (photo == null) {
            InteractionApiHelper.uploadChatText(getContext(), liveId, helper.getString("nickname", ""), content, callback);
        } else {
            InteractionApiHelper.uploadChatPhotos(getContext(), liveId, helper.getString("nickname", ""), content, Collections.singletonList(photo), callback);
        }
    }

    private void initViews(View view) {

        // The adapter receives this same list object, so loadChatList and addMessage change it in
        // place and then notify the adapter.
        messages = new ArrayList<>();

        this.emptyView = view.findViewById(R.id.tv_empty);
        sendButton = view.findViewById(R.id.tv_send);
        chatList = view.findViewById(R.id.recycler_view);
        shareButton = view.findViewById(R.id.iv_share);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(layout);
        chatList.addItemDecoration(new VerticalSpaceDecoration(ScreenUtils.dp2px(getContext(), 8f)));
        chatAdapter = new ChangShaLiveChatRoomAdapter();
        chatAdapter.setMessages(messages);
        chatAdapter.setItemClickListener(new ChangShaLiveChatRoomAdapter.ChatItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Only a message with at least one upload path opens a preview, and only its first
                // path is shown.
                if (messages != null && messages.size() > 0 && messages.get(position) != null && messages.get(position).getUploadFilePaths() != null && messages.get(position).getUploadFilePaths().size() > 0) {
                    // A stored path is turned into an absolute URL first; if the result is empty,
                    // no preview opens.
                    String url = NewsUrlUtils.toAbsoluteUrl(messages.get(position).getUploadFilePaths().get(0));

                    if (!TextUtils.isEmpty(url)) {
                        ArrayList<String> imgUrls = new ArrayList<>();
                        imgUrls.add(url);



                        List<ImageInfo> imageInfos = new ArrayList<>();
                        for (int i = 0; i < imgUrls.size(); i++) {
                            ImageInfo imageInfo = new ImageInfo();
                            imageInfo.setOriginUrl(imgUrls.get(i));
                            imageInfo.setThumbnailUrl(imgUrls.get(i));
                            imageInfos.add(imageInfo);
                        }

                        FSNewsImagePreview imagePreview = FSNewsImagePreview.getInstance();
                        // The preview has the download button hidden, starts at index 0, and has a
                        // long-click handler that returns true, so long presses are consumed.
                        imagePreview
                                .setShowDownButton(false)
                                .setContext(getContext())
                                .setLongClickListener(new ImageLongClickListener() {
                                    @Override
                                    public boolean onLongClick(Activity activity, View view, int position) {
                                        return true;
                                    }
                                })
                                .setIndex(0)
                                .setFolderName("FSNews")
                                .setImageInfoList(imageInfos)
                                .start();
                    }
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {

            }
        });
        chatList.setAdapter(chatAdapter);
        // Only a fragment built with the four-argument constructor has a scroll listener; a
        // recreated fragment skips this.
        if (scrollListener != null) {
            chatList.addOnScrollListener(scrollListener);
        }
        sendButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private PopupWindow popupWindow;

    private void loadChatList(int pageNum) {

        // The request runs on the io scheduler and its result arrives on the main thread, where
        // the list and views are changed.
        NewsApiClient.getApiService(getContext()).listChatRoomChats(liveId, pageNum, 10).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FeiHongResultBean<ChangShaLiveChatRoomChatListResultBean>>() {
            @Override
            public void onNext(@NonNull FeiHongResultBean<ChangShaLiveChatRoomChatListResultBean> result) {

                // hasMore starts as false and becomes true only when a page returns items, so the
                // first empty page ends paging.
                hasMore = false;
                finishLoading();

                if (result != null && result.getData() != null) {

                    // This reads the pageIndex field, not pageNum. On page 1 the old messages are
                    // cleared before the new page is added; for example, a refresh that returns 10
                    // items leaves exactly those 10.
                    if (LiveChatFragment.this.pageIndex == 1) {
                        messages.clear();
                    }

                    if (result.getData().getList() != null && result.getData().getList().size() > 0) {
                        messages.addAll(result.getData().getList());
                        chatAdapter.notifyDataSetChanged();
                        setLoadMoreEnabled(true);
                        hasMore = true;
                    }

                }

                // The empty view depends on the whole list, not on this page, so an empty later
                // page keeps the earlier messages visible.
                if (messages.size() == 0) {

                    emptyView.setVisibility(View.VISIBLE);
                    setLoadMoreEnabled(false);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                // Reports the failed page number to the base class, which owns the paging state.
                pageFailed(pageNum);
                finishLoading();
                ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.request_failed));

            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void onPageSelected(int position) {

    }

    /**
     * The toggle runs 200 ms later on the Timer's own thread, not the main thread; it calls
     * getActivity() at that moment.
     */
    private void showKeyboard() {

        new Timer().schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 200);
    }

    /**
     * Posts the comment id as a JSON body. A positive result with a true status reloads page 1; a
     * false status shows the message from data. A negative result shows msg, and a result of 0
     * does nothing.
     */
    private void likeComment(CommentaryDTOListBean comment) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", comment.getId());

        } catch (JSONException e) {
            // If adding the id fails, the error is printed and the body is sent without an id.
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        ApiClient.getApiService(getActivity().getApplicationContext()).likeCommentary(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<AddChanelInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(FSNewsResultBaseBean<AddChanelInfo> result) {
                if (result != null && result.getData() != null) {

                    if (result.getResult() > 0) {
                        if (result.getData().isStatus()) {
                            pageIndex = 1;
                            loadChatList(pageIndex);
                        } else {
                            ToastUtils2.showCenterToast(getActivity(), result.getData().getMessage());
                        }
                    } else if (result.getResult() < 0) {
                        ToastUtils2.showCenterToast(getActivity(), result.getMsg());
                    }


                }
            }

            @Override
            public void onError(Throwable e) {
                FsLog.logLong("setLikeInfo：" + e.toString());

                ToastUtils2.showShortToastText(getActivity(), getResources().getString(R.string.request_failed));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Opens a focusable, wrap-content popup just above the anchor's bottom edge. For example, a
     * 300x120 anchor gives x = 100 and a y shift of -(120 - 50) = -70, so the popup overlaps the
     * anchor by 70 px.
     */
    private void showPopup(View anchorView, View contentView) {
        // 创建 PopupWindow 对象
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置 PopupWindow的背景为透明
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        // 获取锚点视图的大小
        int xOffset = anchorView.getWidth() / 3;
        int yOffset = anchorView.getHeight() - 50;

        // 显示 PopupWindow
        popupWindow.showAsDropDown(anchorView, xOffset, -yOffset);
    }

    private void share() {

        // The share popup is built once, and nothing is shown until a news item has been passed
        // in.
        if (null == shareHelper) {
            shareHelper = new ShareDetailPopup(getContext());

        }

        if (newsItem != null) {
            shareHelper.showForNews(getView(), newsItem);
        }
    }

    /**
     * Newest messages go at index 0, and the list scrolls to the top to show them. This needs
     * initViews to have run, because it creates messages, chatAdapter and chatList.
     */
    public void addMessage(ChangShaLiveChatRoomMessageBean message) {
        messages.add(0, message);
        chatAdapter.notifyDataSetChanged();
        chatList.smoothScrollToPosition(0);


    }

    private Dialog menuDialog;
    private Dialog inputDialog;
    private Dialog shareDialog;
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ImageView previewImageTwo;
    private ImageView previewImageOne;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Assigned in onViewCreated; onClick reads isLogin from it and sendMessage reads nickname.
     */
    private PreferenceStore helper;
    private RecyclerView.OnScrollListener scrollListener;
    private String pendingText;
    private String extraText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_changsha_chat, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These must be set before the first load and before any click can reach sendMessage.
        helper = PreferenceStore.getInstance(getActivity());
        loadingDialog = new MessageDialog(getContext());
        loadChatList(pageIndex);
    }

    /**
     * Both loadMore and loadData request the current pageIndex without changing it.
     */
    @Override
    protected void loadMore() {
        loadChatList(pageIndex);
    }

    @Override
    protected void loadData() {
        loadChatList(pageIndex);
    }


    @Override
    protected int getRefreshLayoutId() {
        return R.id.refresh_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The soft keyboard is brought back only when inputDialog is showing as the fragment
        // resumes.
        if (inputDialog != null && inputDialog.isShowing()) {
            messageInput.setFocusable(true);
            messageInput.setFocusableInTouchMode(true);
            messageInput.requestFocus();
            showKeyboard();
        }
    }
}
