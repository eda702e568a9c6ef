/*
 * Edits the user's introduction text. The starting text arrives in the intent extra introduce, and
 * a watcher enables the save view only when the typed text differs from it and is not blank.
 * Tapping save, or confirming the prompt that the back button shows when the trimmed text has
 * changed, posts the text as JSON to modifyUserInfo. A positive result returns the text to the
 * caller under result code 10001 and closes the screen. Both buttons share one onClick, which
 * reads the trimmed text before deciding what to do.
 */
package com.mivefen.bm_me.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.tool.StatusBarUtils;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.socialcircle.dto.CirDictResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

public class EditIntroduceActivity extends ButterKnifeActivity implements View.OnClickListener {
    @BindView(R.id.et_introduce)
    EditText et_introduce;

    @BindView(R.id.tv_save)
    TextView tv_save;

    @BindView(R.id.btn_return)
    Button btn_return;

    @BindView(R.id.v_padding)
    View v_padding;

    /**
     * Compared with the current text both to enable saving and to decide whether leaving needs a
     * prompt.
     */
    private String originalIntroduce;
    /**
     * Created on the first prompt and reused after that.
     */
    private ConfirmPopup confirmDialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_edit_introduce;
    }

    @Override
    protected void initViews() {
        originalIntroduce = getIntent().getStringExtra("introduce");
        if (!TextUtils.isEmpty(originalIntroduce)) {
            et_introduce.setText(originalIntroduce);
        }

        et_introduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Compares the raw text, while onClick compares the trimmed text. Example: with a
                // starting text of hi, typing 'hi ' enables save, and saving sends hi; pressing
                // back closes with no prompt.
                if (!TextUtils.equals(originalIntroduce, s) && !TextUtils.isEmpty(et_introduce.getText().toString().trim())) {
                    tv_save.setClickable(true);
                    tv_save.setSelected(true);
                } else {
                    tv_save.setClickable(false);
                    tv_save.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        StatusBarUtils.setStatusBarPadding(asContext(), v_padding);
        tv_save.setOnClickListener(this);
        // Starts unselected until the watcher sees an edit.
        tv_save.setSelected(false);
        btn_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once per click and trimmed. The prompt's save callback uses this same value even if
        // the field changes while the prompt is open.
        final String text = et_introduce.getText().toString().trim();
        if (v == btn_return) {
            // An unchanged text closes at once. A changed text lets the user choose between saving
            // and discarding.
            if (!TextUtils.equals(originalIntroduce, text)) {
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmPopup(asContext());
                }
                confirmDialog.showWithButtons(btn_return, "", "是否保存修改", "保存",
                        "放弃", new ConfirmPopup.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The screen stays open until the reply from saveIntroduce
                                // arrives.
                                saveIntroduce(text);
                            }

                            @Override
                            public void onCancel() {
                                finishWithAnimation();
                            }
                        });
            } else {
                finishWithAnimation();
            }
        } else if (v == tv_save) {
            // Blank text is never sent from the save view.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            saveIntroduce(text);
        }
    }

    /**
     * Shows progress before the request starts; both onNext and onError hide it.
     */
    private void saveIntroduce(final String introduce) {
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("introduce", introduce);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        showProgress();

        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), requestBody.toString());

        com.mivefen.socialcircle.network.ApiClient.getService(asContext()).modifyUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FSNewsResultBaseBean<CirDictResult<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FSNewsResultBaseBean<CirDictResult<Object>> bean) {
                        // The screen closes with the new text only when the server saved it; a
                        // refusal, like a network error (onError), keeps it open.
                        FSMediaStatisticHelper.trackModifyInfoSaveSuccess(asContext(), bean.getResult());
                        ToastUtils2.show(asContext(), bean.getMsg());
                        dismissProgress();
                        if (bean.getResult() > 0) {
                            finishWithResult(introduce);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgress();
                        ToastUtils2.show(asContext(), e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The caller receives the saved, trimmed text in the introduce extra with result code 10001.
     */
    private void finishWithResult(String introduce) {
        Intent intent = new Intent();
        intent.putExtra("introduce", introduce);
        setResult(10001, intent);
        finishWithAnimation();
    }
}
