/*
 * Row holder for one report reason label. onItemBound stores the item and shows its label, and the
 * adapter supplies the keyword and popup after each bind. Tapping the label sends a report for
 * that keyword with the label text. It then closes the popup if it is showing and toasts the
 * server's message, whether the call succeeded or failed.
 */
package com.mivefen.socialcircle.widget.pop;

import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictData;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import callback.ResultCallback;
import listener.SafeClickListener;

public class DictViewHolder extends BaseViewHolder<CirDictData> {

    private String keyword = "";
    private int position;
    private TextView labelView;
    private CirDictData dict;
    private PopupWindow popupWindow;

    public DictViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View view) {

        labelView = view.findViewById(R.id.tv_label);
        labelView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // With an empty keyword the tap does nothing, so no report is sent before the
                // adapter has supplied one.
                if (!TextUtils.isEmpty(keyword)) {
                    // The label is read at tap time from the item stored by the last bind.
                    SocialCircleHelper.reportTalk(context, 1, keyword, dict.getLabel(), new ResultCallback<String>() {
                        @Override
                        public void onFailure(String msg) {
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            ToastUtils2.showShortToastText(context, msg);
                        }

                        @Override
                        public void onSuccess(String result) {
                            if (popupWindow != null && popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                            ToastUtils2.showShortToastText(context, result);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void bindData(CirDictData data) {
    }

    @Override
    public void onItemBound(int position, CirDictData dict) {
        this.dict = dict;
        this.position = position;
        String label = (dict.getLabel());
        // A null or empty label is shown as an empty string.
        label = TextUtils.isEmpty(dict.getLabel()) ? "" : label;
        labelView.setText(label);
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public void setPopupWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
}
