/*
 * Full-screen popup hosting a TopicListLayout for picking several topic tags. showTopicList first
 * asks getAllTags for page 1 with up to 100 rows. Only if that returns at least one tag does it
 * hand itself and the callback to the layout and show the window; otherwise it shows a toast. Once
 * shown, the layout runs its own paging for the list it displays.
 */
package com.mivefen.socialcircle.widget.topiclistlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirTag;
import com.mivefen.socialcircle.dto.WebUserDto;
import com.mivefen.socialcircle.network.ApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import callback.ResultCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicListPopup extends BasePopupWindow {

    private View anchorView;
    private TextView titleView;
    private TopicListLayout listLayout;

    public TopicListPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_topic_list;
    }

    /**
     * Sets up the status bar view, the animation and clipping, and looks up the embedded list
     * layout that showTopicList drives.
     */
    @Override
    protected void initData() {
        this.anchorView = rootView.findViewById(R.id.status_bar);
        StatusBarUtils.setupStatusBarView(context, anchorView);
        
        setAnimationStyle(R.style.popup_animation);
        // Disabling clipping allows the window to be placed beyond the screen bounds.
        setClippingEnabled(false);
        this.listLayout = (TopicListLayout) rootView.findViewById(R.id.topic_list_layout);
    }

    /**
     * The probe request here only decides whether to open the popup; show then starts the layout's
     * own page 1 load of ten.
     */
    public void showTopicList(final View anchor, final List<WebUserDto> selectedUsers, final ResultCallback<List<CirTag>> resultCallback) {
        JSONObject o = new JSONObject();
        try {
            o.put("page", 1);
            o.put("rows", 100);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType JSON = MediaType.parse("application/json");
        RequestBody body = RequestBody.create(JSON, o.toString());
        ApiClient.getService(anchor.getContext()).getAllTags(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirTag>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<CirTag>> listFSNewsResultBaseBean) {
                        // A null body, null data, null content or an empty list all fall through
                        // to the toast below.
                        if (listFSNewsResultBaseBean != null && listFSNewsResultBaseBean.getData() != null) {
                            List<CirTag> tags = listFSNewsResultBaseBean.getData().getContent();
                            if (tags != null && tags.size() != 0) {
                                // The layout is given the popup and callback before the window is
                                // shown, so confirm and close have a popup to dismiss.
                                TopicListPopup.this.listLayout.show(TopicListPopup.this, tags);
                                TopicListPopup.this.listLayout.setOnOkClickListener(resultCallback);
                                TopicListPopup.this.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
                                return;
                            }
                        }
                        ToastUtils2.showShortToastText(TopicListPopup.this.context, "暂没有相关话题");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures only show a toast, and the popup stays
                        // closed.
                        ToastUtils2.showShortToastText(TopicListPopup.this.context, e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
