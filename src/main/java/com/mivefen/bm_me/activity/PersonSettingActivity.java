/*
 * In initData, reads the user from the intent and finds the three display views; initViews then
 * fills those views and wires every tap, so initData must run first. userInfo is the working copy:
 * a saved nickname and a returned introduction are written into it, while the other rows just open
 * their own screens. The back arrow always returns RESULT_OK, whether or not anything changed.
 */
package com.mivefen.bm_me.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivefen.R;
import com.mivefen.base.ButterKnifeActivity;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.model.OnlyInfo;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.base.tool.ToastUtils2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import listener.SafeClickListener;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile settings of the logged-in user (extra "userInfo"): avatar, nickname (edited here and saved
 * through editUserInfo), introduction (edited in EditIntroduceActivity, result 10001), phone binding,
 * account safety and the app settings.
 */
public class PersonSettingActivity extends ButterKnifeActivity {
    /**
     * Request code for the introduction editor, checked in onActivityResult together with the
     * result code 10001.
     */
    private static final int REQUEST_INTRODUCE = 1;
    private UserInfo userInfo;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView introduceView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_person_setting;
    }

    @Override
    protected void initData() {
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        // A missing extra becomes an empty UserInfo, so the getters and setters below never run on
        // a null userInfo.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        avatarView = findViewById(R.id.iv_head_img);
        nicknameView = findViewById(R.id.tv_nickname);
        introduceView = findViewById(R.id.tv_introduce);
    }

    @Override
    protected void initViews() {
        ImageLoader2.load(asContext(), userInfo.getHeaderImg()).into(avatarView);
        nicknameView.setText(userInfo.getNickname());
        introduceView.setText(userInfo.getIntroduce());
        findViewById(R.id.iv_back).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        findViewById(R.id.tv_save_nickname).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The name is trimmed before it is sent, so " abc " is sent as "abc".
                String nickname = nicknameView.getText().toString().trim();
                // A blank nickname is never sent, as a blank introduction is not.
                if (TextUtils.isEmpty(nickname)) {
                    return;
                }
                saveNickname(nickname);
            }
        });
        findViewById(R.id.rl_introduce).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(asContext(), EditIntroduceActivity.class);
                // Passed under the "introduce" key, the same key read back in onActivityResult.
                intent.putExtra("introduce", userInfo.getIntroduce());
                startActivityForResult(intent, REQUEST_INTRODUCE);
            }
        });
        findViewById(R.id.rl_bind_phone).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                startActivity(new Intent(asContext(), BindPhoneActivity.class));
            }
        });
        findViewById(R.id.rl_account_safe).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                startActivity(new Intent(asContext(), UserSafeActivity.class));
            }
        });
        findViewById(R.id.rl_setting).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                startActivity(new Intent(asContext(), SettingActivityNew.class));
            }
        });
    }

    private void saveNickname(final String nickname) {
        // The body is a one-field JSON object, {"nickname": value}, sent as application/json.
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("nickname", nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The progress shown here is dismissed on both the response path and the error path.
        showProgress();

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestBody.toString());

        ApiClient.getService(asContext()).editUserInfo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OnlyInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(OnlyInfo info) {
                        // The server's message is shown, and userInfo takes the new nickname on
                        // any response. On error it keeps the old nickname and the exception text
                        // is toasted.
                        ToastUtils2.show(asContext(), info.getMsg());
                        dismissProgress();
                        userInfo.setNickname(nickname);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass; another request code, another result code or no data leaves
        // the introduction unchanged.
        if (requestCode == REQUEST_INTRODUCE && resultCode == 10001 && data != null) {
            String introduce = data.getStringExtra("introduce");
            // An empty returned introduction is ignored, so the introduction cannot be cleared
            // from here.
            if (!TextUtils.isEmpty(introduce)) {
                userInfo.setIntroduce(introduce);
                introduceView.setText(introduce);
            }
        }
    }
}
