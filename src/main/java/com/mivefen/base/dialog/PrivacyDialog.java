/*
 * Non-cancelable consent dialog that gates app initialization. Its text links two agreement pages
 * through clickable spans that open their URL with an ACTION_VIEW intent. Agreeing runs the app
 * initializers, stores the version code and the agreement flag in PreferenceStore, dismisses and
 * calls onConfirm. Disagreeing only shows a toast and calls onCancel, leaving the dialog open.
 */
package com.mivefen.base.dialog;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mivefen.base.R;
import com.mivefen.base.tool.AppInitializer;
import com.mivefen.base.tool.AppUtils;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.base.tool.ToastUtils2;
import callback.ValueSelectListener;
import listener.SafeClickListener;

public class PrivacyDialog extends BaseDialog implements View.OnClickListener {
    private TextView contentView;
    private TextView agreeView;
    private TextView disagreeView;
    private ValueSelectListener listener;

    public PrivacyDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_privacy;
    }

    @Override
    protected void initView() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Back presses and outside touches cannot close it, so the user has to pick agree or
        // disagree.
        this.setCancelable(false);
        contentView = (TextView) findViewById(R.id.tv_content);
        agreeView = (TextView) findViewById(R.id.tv_agree);
        disagreeView = (TextView) findViewById(R.id.tv_disagree);

        agreeView.setOnClickListener(this);
        disagreeView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ToastUtils2.showToast(getContext(), "需要您同意后才可继续使用示例资讯提供的完整服务");

                if (listener != null) {
                    listener.onCancel("");
                }


            }
        });

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("请认真阅读");
        builder.append("《用户协议》");
        builder.append("和");
        builder.append("《隐私政策》");
        builder.append("详细条款。如您同意并接受全部条款，请点击“同意”开始接受我们的服务。");
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl("https://www.portal.example/h/3904/20220413/439403.html");
            }
        };
        ClickableSpan privacyPolicySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openUrl("https://www.portal.example/h/3904/20220413/439404.html");
            }
        };
        String str = builder.toString();

        // 链接只覆盖书名号内的文字
        int start1 = str.indexOf("《用户协议》") + 1;
        int end1 = str.indexOf("和") - 1;
        int start2 = str.indexOf("《隐私政策》") + 1;
        int end2 = str.indexOf("详细条款。如您同意并接受全部条款，请点击“同意”开始接受我们的服务。") - 1;
        // Worked offsets: the prefix is 5 characters, so 《用户协议》 starts at 5 and start1 is 6; 和
        // sits at 11, so end1 is 10 and the span covers the four characters 用户协议. Likewise start2
        // is 13 and end2 is 17. end1 uses the first 和 in the text, so the prefix and first title
        // must not contain that character.
        builder.setSpan(userAgreementSpan, start1, end1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.setSpan(privacyPolicySpan, start2, end2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what routes taps to the ClickableSpans.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight color hides the tap highlight on the linked text.
        contentView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        contentView.setText(builder);

    }

    private void openUrl(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_VIEW);
        context.startActivity(intent);
    }


    public void setListener(ValueSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (view == agreeView) {
            // The initializers run before the flag is saved and before the listener is called, so
            // onConfirm runs after they return.
            AppInitializer.init((Application) getContext().getApplicationContext());
            PreferenceStore.getInstance(context).putInt("pre_app_version_code", AppUtils.getVersionCode(getContext()));
            AppInitializer.initImageLoader(getContext());
            AppInitializer.initSocialSdks(getContext());
            PreferenceStore.getInstance(context).putBoolean("agree_private", true);
            dismiss();
            if (listener != null) {
                listener.onConfirm("");
            }
        }
    }
}
