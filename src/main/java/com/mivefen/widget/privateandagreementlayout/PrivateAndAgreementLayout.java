/*
 * A consent row with a check mark that can be toggled and two tappable text links. getLayoutId
 * names the layout, and initViews looks up the views and wires their handlers. The check state
 * lives only in the ImageView's selected flag, which isChecked reads back. Each link opens a fixed
 * page in an in-app web activity through openUrl.
 */
package com.mivefen.widget.privateandagreementlayout;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivefen.widget.BaseWidgetLayout;
import com.mivefen.widget.R;

import router.ActivityNavigator;
import listener.SafeClickListener;

/**
 * Describe: 同意隐私协议，用户使用协议组件
 */
public class PrivateAndAgreementLayout extends BaseWidgetLayout {

    private ImageView checkBox;
    private TextView privacyText;
    private TextView agreementText;
    private LinearLayout checkContainer;

    public PrivateAndAgreementLayout(Context context) {
        super(context);
    }

    public PrivateAndAgreementLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    protected void initViews() {

        checkContainer = this.findViewById(R.id.check_container);
        //privacy那一段文字
        privacyText = this.findViewById(R.id.agreement_text);
        //用户协议
        agreementText = this.findViewById(R.id.user_agreement_text);
        checkBox = this.findViewById(R.id.check_box);


        // The whole container toggles the check, so a tap beside the box also flips it, and
        // repeated taps alternate the selected state.
        checkContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setSelected(!checkBox.isSelected());
            }
        });



        // Both text links share openUrl and differ only in the page address they pass.
        privacyText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openUrl("https://www.portal.example/h/3904/20220413/439403.html");
            }
        });

        agreementText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openUrl("https://www.portal.example/h/3904/20220413/439404.html");
            }
        });
    }

    /**
     * Puts the address under the key "url" and turns off sharing with "isShowShare" false. It then
     * opens the activity by a class-name string, so renaming that activity is not caught at
     * compile time.
     */
    private void openUrl(String url){
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putBoolean("isShowShare", false);
        ActivityNavigator.openActivity(getContext(),"com.mivefen.main_activity.SimpleH5Activity",bundle);
    }


    /**
     * There is no separate boolean. The selected flag that the container click toggles is the only
     * consent state.
     */
    public boolean isChecked(){
        return checkBox.isSelected();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_private_and_agreement;
    }
}
