/*
 * Collects a feedback title, body text and optional photos and submits them as one JSON request.
 * onClick checks the inputs and snapshots the photo paths from the PhotoSelectedLayout. It then
 * either submits directly or first hands the photos to a compression task, whose success callback
 * calls submitFeedback with the encoded images. submitFeedback joins those strings into a single
 * img field and clears the form once the server returns data. onResume and onPause report page
 * view and page exit to FSMediaStatisticHelper.
 */
package com.mivefen.bm_me.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivefen.R;
import com.mivefen.base.TitleBarActivity;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.longtime.runnable.ImageListCompressTask;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.photoselectedlayout.PhotoSelectedLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈界面
 */

public class OpinionActivity extends TitleBarActivity implements View.OnClickListener {


    private List<String> imagePaths = new ArrayList<>();
    /**
     * Snapshot of the selected photo paths, taken on each submit; compressAndUpload copies it
     * before handing it off.
     */
    private LinkedList<String> photoPaths = new LinkedList<>();
    private LinkedList<String> spareImagePaths = new LinkedList<>();
    private StringBuilder pathBuilder;
    private TextView submitView;
    private EditText titleInput;
    private EditText contentInput;
    private FrameLayout imageContainer;
    private PhotoSelectedLayout photoLayout;



    //上传反馈数据
    private void submitFeedback(List<String> bitmaps) {
        // Title and content are read again from the inputs here rather than passed in from
        // onClick.
        String title = titleInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();
        try {
            // Both values go through StringUtils2.decodeText; if it throws
            // UnsupportedEncodingException, any value not yet converted is sent as typed.
            title = StringUtils2.decodeText(title);
            content = StringUtils2.decodeText(content);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //拼接图片字符串
        StringBuilder builder = new StringBuilder();
        if (bitmaps != null && bitmaps.size() > 0) {
            // Each image becomes " data:image/png;base64," plus its string, with a fixed separator
            // string between images. For two images A and B the result is "
            // data:image/png;base64,A" + separator + " data:image/png;base64,B", and the later
            // trim drops only the first leading space. A null or empty list leaves img as an empty
            // string.
            for (int i = 0; i < bitmaps.size(); i++) {
                if (i != 0) {
                    builder.append("foshanfoshanfoshan");
                }
                builder.append(" data:image/png;base64,");
                builder.append(bitmaps.get(i));
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("title", title);
            object.put("text_content", content);
            object.put("img", builder.toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
        ApiClient.getService(asContext()).submitFeedbackTwo(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<Object> value) {
                        dismissProgress();
                        // Only a non-null data object counts as success: the server message is
                        // shown, and the photos, content and title are cleared.
                        if (value != null && value.getData() != null) {
                            ToastUtils2.showToast(asContext(), value.getMsg());
                            photoLayout.clearPhotos();
                            contentInput.setText("");
                            titleInput.setText("");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure shows the exception's own message rather than a fixed string.
                        ToastUtils2.showToast(asContext(), e.getMessage());
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected String getPageTitle() {
        return getString(R.string.string_user_feed_back);
    }

    @Override
    protected void initData() {
        titleInput = (EditText) findViewById(R.id.et_title);
        contentInput = (EditText) findViewById(R.id.et_content);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        imageContainer = (FrameLayout) findViewById(R.id.fl_images);
        photoLayout = new PhotoSelectedLayout(asContext());
        imageContainer.addView(photoLayout);
        // The photo picker is created in code and added into the fl_images container rather than
        // inflated from the layout.
        photoLayout.setVisibility(View.VISIBLE);
    }

    //提交数据
    @Override
    public void onClick(View v) {
        String title = titleInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();
        // An empty title, or content shorter than 20 characters after trimming, stops the submit
        // and shows that field's hint as the toast; for example, a 19-character body is rejected.
        if (TextUtils.isEmpty(title)) {
            ToastUtils2.showToast(asContext(), titleInput.getHint());
            return;
        }
        if (TextUtils.isEmpty(content) || content.length() < 20) {
            ToastUtils2.showToast(asContext(), contentInput.getHint());
            return;
        }
        imagePaths.clear();
        pathBuilder = new StringBuilder();
        photoPaths.clear();
        photoPaths.addAll(photoLayout.getPhotoPaths());
        // The final entry of the layout's path list is dropped, so only the entries before it
        // count as photos; a three-entry list yields two photos to compress.
        photoPaths.remove(photoPaths.size() - 1);
        // Progress is shown here and closed either in submitFeedback's callbacks or on a
        // compression failure.
        showProgress();
        if (photoPaths.size() > 0) {
            //压缩图片
            compressAndUpload();
        } else {
            submitFeedback(null);
        }
    }


    private void compressAndUpload() {
        List<String> list = new ArrayList<>();
        list.addAll(photoPaths);
        // The task gets its own copy of the paths, so clearing photoPaths on a later submit does
        // not change the list it holds.
        BackgroundTaskManager.getInstance().submit(new ImageListCompressTask(asContext(), list, new BackgroundTaskManager.BackgroundTaskCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object data) {
                // Only a List result is forwarded, and its elements are taken as the encoded image
                // strings that submitFeedback appends.
                if (data != null && data instanceof List) {
                    submitFeedback((List<String>) data);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // On compression failure no request is sent; the progress is closed and the error
                // message is shown.
                dismissProgress();
                ToastUtils2.showToast(asContext(), errorMsg);
            }
        }));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports leaving the feedback edit page, while onResume reports its view.
        FSMediaStatisticHelper.trackComplaintsEditPage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FSMediaStatisticHelper.trackComplaintsEditPageView(asContext());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_opinion;
    }
}
