/*
 * Top popup that lists circles in a grid and lets the user join the ones ticked. showCircles
 * passes the list to the field and to the adapter, and the adapter toggles each circle's select
 * flag. The confirm button collects the flagged circles and posts their ids as JSON to
 * joinCircles. On success it shows the server message, posts an update event and closes. Cancel
 * and the close icon only dismiss. initData wires every view and creates the adapter, so it must
 * have run before showCircles.
 */
package com.mivefen.socialcircle.widget.circletopicpopupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.network.ApiClient;

import listener.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CircleTopicPopupWindow extends BasePopupWindow implements View.OnClickListener {

    private ImageView closeButton;
    private TextView cancelButton;
    private TextView submitButton;
    private RecyclerView recyclerView;
    private CircleTopicAdapter adapter;
    private View headerView;

    /**
     * Starts empty, so a confirm before showCircles finds nothing selected and just closes.
     */
    private List<CirCircle> circles = new ArrayList<>();

    public CircleTopicPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_circle_topic;
    }

    @Override
    protected void initData() {

        headerView = rootView.findViewById(R.id.view_status_bar);
        StatusBarUtils.adaptStatusBar(context, headerView);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        closeButton = rootView.findViewById(R.id.iv_back);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        submitButton = rootView.findViewById(R.id.tv_confirm);

        cancelButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                StringBuilder s = new StringBuilder();
                List<CirCircle> cs = new ArrayList<>();
                for (int i = 0; i < circles.size(); i++) {
                    if (circles.get(i).isSelect()) {
                        cs.add(circles.get(i));
                    }
                }

                // When nothing is selected, the popup closes without sending a request.
                if (cs.size() < 1) {
                    dismiss();
                    return;
                }

                // selected circle ids joined by ';'
                for (int i = 0; i < cs.size(); i++) {
                    s.append(cs.get(i).getId());
                    // The separator goes only between ids, so ids 4, 7 and 9 give "4;7;9" with no
                    // trailing ';'.
                    if (i != cs.size() - 1) {
                        s.append(";");
                    }
                }

                // The progress shown here is dismissed in both onNext and onError.
                showProgress();

                // The body holds a single field, for example {"circleIds":"4;7;9"}.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("circleIds", s.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent as raw application/json text, not as form fields.
                RequestBody b = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

                // The request runs on the io scheduler and its results arrive on the main thread,
                // where the toast, the event and dismiss can touch the UI.
                ApiClient.getService(context).joinCircles(b)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> cirDictResultFSNewsResultBaseBean) {

                                dismissProgress();

                                ToastUtils2.showShortToastText(context, cirDictResultFSNewsResultBaseBean.getMsg());
                                // Posts an update event with an empty payload through EventPoster
                                // before the popup closes.
                                EventPoster.postEvent(MessageEvent.TYPE_UPDATE,"");

                                // The popup closes only on success, and on error it stays open
                                // with the ticks intact so the user can confirm again.
                                dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {

                                dismissProgress();

                                // The exception's own text is shown as the toast.
                                ToastUtils2.showShortToastText(context, e.toString());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });

            }
        });

        // Three cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CircleTopicAdapter();
        recyclerView.setAdapter(adapter);

        setAnimationStyle(R.style.TopPopupAnimation);

    }

    public void showCircles(View view, List<CirCircle> circles) {
        // Keeps the list so the confirm handler can read the select flags that the adapter flips
        // on taps.
        this.circles = circles;
        this.adapter.setItems(circles);
        // The view only supplies the window to attach to, and Gravity.TOP with zero offsets places
        // the popup at the top of the screen.
        showAtLocation(view, Gravity.TOP, 0, 0);
    }

    @Override
    public void onClick(View v) {

        // Cancel and close behave the same way: dismiss without any request.
        if (v == this.cancelButton) {
            this.dismiss();

        } else if (v == closeButton) {
            this.dismiss();
        }

    }

}
