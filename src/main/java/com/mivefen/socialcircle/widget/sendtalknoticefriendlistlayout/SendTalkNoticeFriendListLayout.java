/*
 * Lets the user pick friends to mention and shows the picks as one line of "@name " text. The
 * layout starts hidden. loadFriends stores the caller's callback, fetches the friend list once
 * behind a loading dialog, caches it and opens the picker popup. Later calls and taps on the
 * layout reopen the picker from the cache. When the popup returns, its list replaces the cache and
 * goes to the callback, selectedFriends is rebuilt from each user's isSelect flag, and setData
 * redraws the text.
 */
package com.mivefen.socialcircle.widget.sendtalknoticefriendlistlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.socialcircle.widget.friendlistlayout.FriendListPopupWindow;
import com.mivefen.widget.BaseWidgetLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import listener.SafeClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子发布的提醒好友的布局，这里的逻辑都在这里
 *
 */
public class SendTalkNoticeFriendListLayout extends BaseWidgetLayout {

    private TextView mentionText;

    /**
     * Rebuilt in place after every picker result, so a caller holding the list from
     * getSelectFriends sees the change.
     */
    private List<WebUserDto> selectedFriends = new ArrayList<>();

    // 缓存好友列表，避免重复请求
    private List<WebUserDto> cachedFriends;

    private FriendListPopupWindow friendListHelper;

    private MessageDialog loadingDialog;

    /**
     * Set by loadFriends and called on every picker result with the full friend list, selected or
     * not.
     */
    private ResultCallback<List<WebUserDto>> selectCallback;

    public SendTalkNoticeFriendListLayout(Context context) {
        super(context);
    }

    public SendTalkNoticeFriendListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_send_talk_notice_friend_list;
    }

    public List<WebUserDto> getSelectFriends() {
        return selectedFriends;
    }

    @Override
    protected void initViews() {
        mentionText = rootView.findViewById(R.id.tv_notice_friends);

        // Tapping the layout reopens the picker with the cached list instead of going through
        // loadFriends.
        setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showFriendPicker();
            }
        });

        setVisibility(GONE);
    }

    public void setData(List<WebUserDto> selectedFriends) {
        // Null or empty input hides the whole layout and leaves the old text as it was.
        if (selectedFriends == null || selectedFriends.size() == 0) {
            setVisibility(GONE);
            return;
        }
        StringBuilder builder = new StringBuilder();
        try {
            // Example: nicknames A and B give "@A @B ", with each name passed through
            // decodeMaskedText first.
            for (int i = 0; i < selectedFriends.size(); i++) {
                builder.append("@").append(StringUtils2.decodeMaskedText(selectedFriends.get(i).getNickname(), false)).append(" ");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mentionText.setText(builder);
        setVisibility(VISIBLE);
    }

    public void loadFriends(ResultCallback<List<WebUserDto>> selectCallback) {
        this.selectCallback = selectCallback;
        // Only an unset cache triggers the request; once friends have loaded, every later call
        // skips the network.
        if (cachedFriends == null) {
            if(loadingDialog == null){
                loadingDialog = new MessageDialog(context);
            }
            loadingDialog.show();
            JSONObject object = new JSONObject();
            try {
                // Asks the server for page 1 with rows 100, sent as a JSON body.
                object.put("page", 1);
                object.put("rows", 100);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), object.toString());
            // The request runs on the io scheduler and results arrive on the main thread, so the
            // dialog, toasts and popup are touched on the UI thread.
            ApiClient.getService(context).getMyFriends(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<WebUserDto>>>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(FSNewsResultBaseBean<CirDictResult<WebUserDto>> data) {
                            // Dismissed before branching so every response closes the dialog.
                            loadingDialog.dismiss();
                            // An empty list counts as having no friends: the cache stays null, a
                            // toast says the user has no friends yet, and the next loadFriends
                            // call requests again.
                            if (data != null && data.getData() != null && data.getData().getContent() != null&&data.getData().getContent().size()!=0) {
                                cachedFriends = data.getData().getContent();
                                if (cachedFriends == null) {
                                    cachedFriends = new ArrayList<>();
                                }
                                showFriendPicker();
                            } else {
                                ToastUtils2.showShortToastText(context,"你还没有好友");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the exception text is toasted and the cache stays null, so
                            // the next call tries again.
                            loadingDialog.dismiss();
                            ToastUtils2.showShortToastText(context, e.toString());
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            showFriendPicker();
        }
    }

    private void showFriendPicker() {
        if (friendListHelper == null) {
            friendListHelper = new FriendListPopupWindow(context);
        }
        friendListHelper.showWithUsers(mentionText, cachedFriends, new ResultCallback<List<WebUserDto>>() {
            @Override
            public void onSuccess(List<WebUserDto> webUserDtos) {
                // The returned list replaces the cache, so the next opening shows the same
                // selection flags.
                cachedFriends = webUserDtos;
                selectCallback.onSuccess(cachedFriends);
                selectedFriends.clear();
                // Example: for cached users A, B and C with only B and C selected, selectedFriends
                // becomes [B, C] and the text reads "@B @C "; with none selected, setData hides
                // the layout.
                for (int i = 0; i < cachedFriends.size(); i++) {
                    WebUserDto friend = cachedFriends.get(i);
                    if (friend.isSelect()) {
                        selectedFriends.add(friend);
                    }
                }
                setData(selectedFriends);
            }

            // A failure result is ignored, leaving cache, selection and text as they were.
            @Override
            public void onFailure(List<WebUserDto> webUserDtos) {

            }
        });
    }
}
