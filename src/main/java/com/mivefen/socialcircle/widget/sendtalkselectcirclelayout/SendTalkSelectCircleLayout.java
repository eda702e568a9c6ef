/*
 * Row on the post-composing screen that shows the chosen circle and opens a picker when tapped.
 * The first tap fetches the circle list over the network, adds a "no circle" entry with id "null"
 * at the top, caches the list and shows CircleSelectPopup. Later taps reuse the cached list. The
 * popup reports the choice through circleSelectListener, which stores it in currentCircle and
 * updates the name and cover. getCurrentCircle turns the "no circle" entry into null, and
 * setCurrentCircle lets a caller preset a real circle.
 */
package com.mivefen.socialcircle.widget.sendtalkselectcirclelayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import callback.ResultCallback;

import com.bumptech.glide.request.RequestOptions;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.dialog.MessageDialog;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirCircle;
import com.mivefen.socialcircle.dto.CirDictData;
import com.mivefen.socialcircle.dto.CirDictResult;
import com.mivefen.socialcircle.dto.CirDictResultWrap;
import com.mivefen.socialcircle.network.ApiClient;
import com.mivefen.widget.BaseWidgetLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import listener.SafeClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子发布-选圈layout
 */
public class SendTalkSelectCircleLayout extends BaseWidgetLayout {
    public SendTalkSelectCircleLayout(Context context) {
        super(context);
    }

    public SendTalkSelectCircleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_send_talk_select_circle;
    }

    /**
     * 组件
     *  - 所属圈子区域-点击进行切换圈子
     *  - 所属圈子名称文本
     *  - 所属圈子的封面图
     */
    private LinearLayout circleContainer;
    private ImageView coverView;
    private TextView nameView;

    @Override
    protected void initViews() {
        circleContainer = (LinearLayout) rootView.findViewById(R.id.ll_circle);
        coverView = (ImageView) rootView.findViewById(R.id.iv_circle_cover);
        nameView = (TextView) rootView.findViewById(R.id.tv_circle_name);
        // The name view's selected state records whether a real circle is on display. It starts
        // false, and the listener and setCurrentCircle switch it.
        nameView.setSelected(false);
        circleContainer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // circles stays null until a load succeeds, and circlePopup is created in that
                // same step. Once the list is cached, later taps open the popup without another
                // request.
                if(circles == null){
                    getCirclesAndShowWindow();
                }else {
                    circlePopup.showWithCircles(nameView, circles, circleSelectListener);
                }
            }
        });
    }

    private ResultCallback<CirCircle> circleSelectListener = new ResultCallback<CirCircle>() {
        @Override
        public void onFailure(CirCircle item) {

        }

        @Override
        public void onSuccess(CirCircle item) {
            // A null result leaves the previous choice and display unchanged.
            if (item == null) {
                return;
            }
            currentCircle = item;

            // The id string "null" marks the inserted "no circle" entry. Picking it shows the
            // placeholder text and icon, yet currentCircle still holds that entry, which
            // getCurrentCircle turns into null.
            if (TextUtils.equals(currentCircle.getId(), "null")) {
                nameView.setText("未选择圈子");
                coverView.setImageResource(R.drawable.ic_no_circle);
                nameView.setSelected(false);
            } else {
                nameView.setText(item.getName());
                //加载圈子封面图
                ImageLoader2.load(context, item.getCoverImg())
                        .apply(RequestOptions.circleCropTransform().error(R.mipmap.ic_default_cover))
                        .into(coverView);
                nameView.setSelected(true);
            }
        }
    };

    /**
     * Created lazily on the first load and reused for later loads.
     */
    private MessageDialog loadingDialog;
    private CirCircle currentCircle;
    /**
     * Cache of the list shown in the popup, with the "no circle" entry at index 0.
     */
    private List<CirCircle> circles;
    /**
     * Created once, on the first successful load, and reused afterwards.
     */
    private CircleSelectPopup circlePopup;

    /**
     * Shows the loading dialog and posts {"code":"sys_talk_category_id"} as JSON to
     * getCircleOfSendTalk on the io scheduler, handling results on the main thread. When that
     * emits, the same body is posted to getDictByCode. The circle list is processed only after
     * this second call emits, so the dialog stays up until both requests return.
     */
    private void getCirclesAndShowWindow() {
        if(loadingDialog == null){
            loadingDialog = new MessageDialog(context);
        }
        loadingDialog.show();
        //请求参数构建
        JSONObject object = new JSONObject();
        try {
            object.put("code", "sys_talk_category_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody
                .create(
                        MediaType.parse("application/json"),
                        object.toString()
                );

        ApiClient.getService(getContext())
                .getCircleOfSendTalk(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<FSNewsResultBaseBean<CirDictResult<CirCircle>>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(FSNewsResultBaseBean<CirDictResult<CirCircle>> data) {
                                /*
                                    请求参数构建
                                    */
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("code", "sys_talk_category_id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                RequestBody requestBody = RequestBody
                                        .create(
                                                MediaType.parse("application/json"),
                                                object.toString()
                                        );
                                // The outer response stays captured in data, and the list is taken
                                // from it inside this inner onNext.
                                ApiClient.getService(getContext())
                                        .getDictByCode(requestBody)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(FSNewsResultBaseBean<CirDictResult<CirDictResultWrap<CirDictData>>> r) {
                                                // The dialog is dismissed before any early return,
                                                // so it never stays open after the second call
                                                // succeeds.
                                                loadingDialog.dismiss();
                                                // data comes from the outer response; a result
                                                // without data shows its message instead.
                                                if (data.getData() == null) {
                                                    ToastUtils2.showShortToastText(getContext(), data.getMsg());
                                                    return;
                                                }
                                                circles = data.getData().getContent();
                                                // A missing content list becomes an empty one, so
                                                // the "no circle" entry can still be added and the
                                                // popup shown.
                                                if (circles == null) {
                                                    circles = new ArrayList<>();
                                                }
                                                //插入一个不选择圈子的选项
                                                CirCircle noCircle = new CirCircle();
                                                noCircle.setName("不选择任何圈子");
                                                noCircle.setId("null");
                                                // Index 0 puts the "no circle" option first. For
                                                // example, a server result [A, B] becomes [noCircle,
                                                // A, B].
                                                circles.add(0, noCircle);

                                                if (circles == null || circles.size() == 0) {
                                                    ToastUtils2.showShortToastText(getContext(), "请先加入圈子，再进行发帖操作");
                                                    return;
                                                }
                                                if (circlePopup == null) {
                                                    circlePopup = new CircleSelectPopup(context);
                                                }
                                                circlePopup.showWithCircles(nameView, circles, circleSelectListener);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // A failure of the second call only closes the
                                                // dialog. circles stays null, so the next tap tries
                                                // both requests again.
                                                loadingDialog.dismiss();
                                            }

                                            @Override
                                            public void onComplete() {

                                            }
                                        });
                            }

                            @Override
                            public void onError(Throwable e) {
                                loadingDialog.dismiss();
                                // A failure of the first call closes the dialog and shows the
                                // error's text as a toast. The cache stays empty, so the next tap
                                // retries.
                                ToastUtils2.showShortToastText(getContext(), e.toString());
                            }

                            @Override
                            public void onComplete() {

                            }
                        }
                );
    }

    /**
     * Returns null both when nothing has been chosen and when the "no circle" entry was picked.
     * Callers therefore get either a real circle or null.
     */
    public CirCircle getCurrentCircle() {
        if (currentCircle == null || TextUtils.equals(currentCircle.getId(), "null")) {
            return null;
        }
        return currentCircle;
    }

    /**
     * Presets a real circle without opening the popup. item must not be null, because its name is
     * read at once. The selected state is set to true with no check for the "null" id.
     */
    public void setCurrentCircle(CirCircle item) {
        this.currentCircle = item;
        nameView.setText(item.getName());
        //加载圈子封面图
        ImageLoader2.load(context, item.getCoverImg())
                .apply(RequestOptions.circleCropTransform().error(R.mipmap.ic_default_cover))
                .into(coverView);
        nameView.setSelected(true);

    }
}
