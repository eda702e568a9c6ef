/*
 * Bottom-anchored comment box. showForItem records the target item, shows the dialog and toggles
 * the keyboard after 200 ms. Tapping submit checks the stored login flag and non-empty text, then
 * posts the comment as JSON with the item id and type. On a positive result the text is cleared, a
 * member-point task is reported and a sticky event is posted. Both success and server failure
 * dismiss the dialog. The dialog also watches its own text to mark the submit button selected.
 */
package com.mivefen.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.base.dialog.BaseDialog;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.NormalResponseInfo;
import com.mivefen.base.model.TaskSubmitInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.EventPoster;
import com.mivefen.base.tool.PointTaskManager;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.widget.R;
import router.ActivityNavigator;
import listener.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentInputDialog extends BaseDialog implements TextWatcher {

    private EditText inputEdit;
    private TextView submitButton;
    private ImageView closeButton;
    private ImageView clearButton;

    private InputMethodManager inputMethodManager;
    private TimerTask showKeyboardTask;
    private Timer timer;

    /**
     * Sent as a string, so the default 3 goes out as "3". Change it with setType before
     * submitting.
     */
    private int type = 3;
    private String extra = "";
    /**
     * Set by showForItem and read by submitComment and the success path.
     */
    private String itemId;

    private PreferenceStore preferences;

    public CommentInputDialog(Context context) {
        super(context, R.style.DialogStyle);
        setCanceledOnTouchOutside(true);
        // Window attributes are set in the constructor: full width, wrap height, pinned to the
        // bottom edge.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        // Reads the same "isLogin" key that LogoutDialog clears on a successful logout.
        preferences = PreferenceStore.getInstance(context.getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment_submit;
    }

    @Override
    protected void initView() {
        inputEdit = (EditText) this.findViewById(R.id.et_comment);
        submitButton =  (TextView) this.findViewById(R.id.tv_comment_submit);
        closeButton = (ImageView) this.findViewById(R.id.iv_comment_close);
        clearButton =  (ImageView) this.findViewById(R.id.iv_comment_clear);

        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        // Focus is requested so the keyboard toggled by showForItem's task types into this field.
        inputEdit.requestFocus();
        inputEdit.addTextChangedListener(this);
        submitButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // When not logged in, the dialog shows a toast and opens the login screen, and it
                // stays open with its text.
                if (preferences.getBoolean("isLogin", false)) {
                    // Only zero-length text is refused. Text made only of spaces is sent as it is.
                    if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                        ToastUtils2.showShortToast(context, R.string.comment_content_empty);
                    } else {
                        showLoading();
                        // showLoading here is matched by hideLoading in both onNext and onError.
                        submitComment(inputEdit.getText().toString());
                    }
                } else {
                    ToastUtils2.showCenterToastRes(context, R.string.please_login_first);
                    ActivityNavigator.startActivity(context, "com.mivefen.main_activity.LoginActivity");
                }
            }
        });
    }

    private void submitComment(String content) {
        JSONObject json = new JSONObject();

        try {
            // If showForItem was never called, itemId is null, and JSONObject.put with a null
            // value removes the key, so the body has no itemId.
            json.put("itemId", this.itemId);
            json.put("type", String.valueOf(this.type));
            json.put("textContent", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
        // The request runs on the io scheduler and its callbacks run on the main thread, so the
        // views below can be touched directly.
        ApiClient.getService(this.context.getApplicationContext()).postCommentResult(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<FSNewsResultBaseBean<NormalResponseInfo>>() {
            public void onSubscribe(Disposable disposable) {
            }

            public void onNext(FSNewsResultBaseBean<NormalResponseInfo> result) {
                hideLoading();
                // With a null result or null data, only the loading indicator is hidden. The
                // dialog stays open and keeps the text.
                if (result != null && result.getData() != null) {
                    NormalResponseInfo data = result.getData();
                    // A positive result code counts as success. Zero or negative shows the
                    // result's msg instead of the data's message.
                    if (result.getResult() > 0) {
                        inputEdit.setText("");
                        PointTaskManager.getInstance().doMemberPoint(context, 1, new TaskSubmitInfo(itemId));
                        ToastUtils2.showCenterToast(context, data.getMessage());
                        // Sticky event keyed by the item id, carrying this dialog's hash code as
                        // text.
                        EventPoster.postStickyEvent(itemId, String.valueOf(CommentInputDialog.this.hashCode()));
                    } else {
                        ToastUtils2.showCenterToast(context, result.getMsg());
                    }
                    // Reached for both success and server-side failure once data is present.
                    dismiss();
                }
            }

            public void onError(Throwable throwable) {
                hideLoading();
                // A network error keeps the dialog open with the typed text, so submit can be
                // tapped again.
                ToastUtils2.showCenterToastRes(context, R.string.network_error);
            }

            public void onComplete() {
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The selected state follows whether the field has any text. Typing one character selects
        // the button, and deleting it deselects the button.
        if(this.inputEdit.getText().length() > 0) {
            this.submitButton.setSelected(true);
        } else {
            this.submitButton.setSelected(false);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    public void setType(int type) {
        this.type = type;
    }

    public void showForItem(String itemId, String extra) {
        this.itemId = itemId;
        this.extra = extra;
        this.show();
        // A new Timer is created on every call.
        this.timer = new Timer();
        // Open the soft keyboard shortly after the dialog appears
        this.showKeyboardTask = new TimerTask() {
            // Runs once, 200 ms after scheduling, on the Timer's own thread. The input method
            // manager is looked up lazily on the first run.
            public void run() {
                if(inputMethodManager == null) {
                    inputMethodManager = (InputMethodManager)context.getSystemService("input_method");
                }

                // toggleSoftInput flips the keyboard state rather than forcing it open.
                inputMethodManager.toggleSoftInput(0, 2);
            }
        };
        this.timer.schedule(this.showKeyboardTask, 200L);
    }
}
