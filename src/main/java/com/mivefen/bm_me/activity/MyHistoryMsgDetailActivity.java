/*
 * Shows the full text of one history message. onCreate reads the message id from the "id" intent
 * extra and binds the text view. loadDetail then posts {"id": id} as JSON and, on a positive
 * result, writes the decoded content into the view; any other result shows the server message.
 */
package com.mivefen.bm_me.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mivefen.R;
import com.mivefen.base.SearchBarActivity;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.HistoryMessageDetailInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史消息详情界面
 */

public class MyHistoryMsgDetailActivity extends SearchBarActivity {

    /**
     * Filled only by the success path of loadDetail; initViews must run first so that it is not
     * null when the response arrives.
     */
    private TextView contentView;

    //获取历史消息详情
    private void loadDetail(String id) {
        showProgress();
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is the JSON text of the object above, sent with the application/json media
        // type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        ApiClient.getService(asContext()).getHistoryMessageDetail(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<HistoryMessageDetailInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<HistoryMessageDetailInfo> value) {
                        dismissLoading();
                        if (value != null && value.getData() != null) {
                            // Unlike the list screens, any non-positive result, including 0, shows
                            // the server message here.
                            if (value.getResult() > 0) {
                                try {
                                    // The content goes through StringUtils2.decodeText before it
                                    // is displayed; if that throws UnsupportedEncodingException,
                                    // the view keeps its previous text.
                                    contentView.setText(StringUtils2.decodeText(value.getData().getContent()));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils2.showMessage(asContext(), value.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure closes the loading indicator and shows a generic data-error
                        // toast.
                        dismissLoading();
                        ToastUtils2.showToast(asContext(), getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_history_msg_detail);
        //获取intent携带值
        String id = getIntent().getStringExtra("id");
        //初始化控件
        titleText.setText(getString(R.string.string_title_history_msg));
        // Views are bound before the request starts, so contentView exists when the main-thread
        // callback runs.
        initViews();
        //请求数据
        showProgress();
        loadDetail(id);
    }

    private void initViews() {
        contentView = (TextView) findViewById(R.id.tv_detail);
    }

}
