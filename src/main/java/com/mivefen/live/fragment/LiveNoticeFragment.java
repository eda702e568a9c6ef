/*
 * Shows a notice: its text comes from the fragment arguments, and its start time, end time and
 * interval are fetched as JSON from the URL held by the tabs argument. loadLazyData fetches and
 * parses the JSON with Gson on a background task, then fills the three time rows in the success
 * callback and arms the open button. Tapping the button opens a confirm popup showing the notice
 * text. Confirming copies the url argument to the clipboard and navigates home. The callback
 * writes to views found in bindViews, so it relies on onCreateView having run first.
 */
package com.mivefen.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivefen.base.LazyFragment;
import com.mivefen.base.longtime.BackgroundTaskManager;
import com.mivefen.base.model.databean.innerbean.LiveDetailTabs;
import com.mivefen.base.tool.ClipboardUtils;
import com.mivefen.base.tool.StringUtils2;
import com.mivefen.base.widget.pop.ConfirmPopup;
import com.mivefen.live.R;
import com.mivefen.live.model.LiveNoticeBean;
import helper.NavigationHelper;

/**
 * 直播界面Fragment
 */
public class LiveNoticeFragment extends LazyFragment implements ConfirmPopup.ConfirmListener {


    /**
     * Supplies, through getUrl, the address the notice JSON is fetched from; this is separate from
     * url, which is only copied to the clipboard on confirm.
     */
    private LiveDetailTabs tabs;
    private TextView titleView;
    /**
     * Filled from the "string" argument, shown in tv_notice_content, and reused as the popup body
     * when the open button is tapped.
     */
    public String content = "";//通告内容

    private TextView startTimeView;
    private TextView endTimeView;
    private TextView intervalView;
    private TextView openButton;
    private String title = "";
    private String note = "";
    /**
     * Created on the first showPopup call and reused for every later tap.
     */
    private ConfirmPopup popup;
    private String url = "";

    /**
     * Every key stored here is read back in bindViews, so renaming a key on one side only leaves
     * that field null; the last parameter, string, becomes content, not the title.
     */
    public static LiveNoticeFragment newInstance(LiveDetailTabs tabs, String url, String title, String string) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putSerializable("data", tabs);
        args.putString("string", string);
        args.putString("title", title);
        LiveNoticeFragment fragment = new LiveNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getArguments() is dereferenced directly, so this needs a fragment built through newInstance;
     * one created without arguments fails here, inside onCreateView.
     */
    private void bindViews(View view) {
        this.titleView = (TextView) view.findViewById(R.id.tv_notice_content);
        this.startTimeView = (TextView) view.findViewById(R.id.tv_start_time);
        this.endTimeView = (TextView) view.findViewById(R.id.tv_end_time);
        this.intervalView = (TextView) view.findViewById(R.id.tv_interval_time);
        this.openButton = (TextView) view.findViewById(R.id.tv_open);
        tabs = (LiveDetailTabs) getArguments().getSerializable("data");
        url = getArguments().getString("url");
        content = getArguments().getString("string");
        title = getArguments().getString("title");
        titleView.setText(content);
    }

    @Override
    public void onInvisible() {

    }

    /**
     * The popup takes the current title as its header, the given text as its body, and this
     * fragment as the listener for its confirm and cancel buttons.
     */
    public void showPopup(String noteContent) {
        if (this.popup == null) {
            this.popup = new ConfirmPopup(getContext());
        }

        popup.showWithButtons(startTimeView, title, noteContent, "复制并打开", "取消", this);
    }

    @Override
    public void onConfirm() {
        // Copies url, not tabs.getUrl(), so the clipboard gets the address passed to newInstance
        // before the app moves to the home screen.
        ClipboardUtils.copyToClipboard(getContext(), url);
        NavigationHelper.goHome(getContext());
    }

    @Override
    public void onCancel() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_live_notice, container, false);
        bindViews(v);
        return v;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void loadLazyData() {
        // The task's doInBackground result is handed to onSuccess, which touches views and so
        // depends on bindViews having stored them.
        BackgroundTaskManager.getInstance().submit(
                new BackgroundTaskManager.BackgroundTask(
                        new BackgroundTaskManager.BackgroundTaskCallback<LiveNoticeBean>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(LiveNoticeBean map) {
                                // Each row is shown only when its value is non-empty and is set to
                                // GONE otherwise, so no blank label is left; for example, an
                                // interval of "5" reads 红包雨间隔：5分钟, while an empty start time hides
                                // the start row.
                                String start = map.getStartTime();
                                String end = map.getEndTime();
                                String interval = map.getIntervalTime();
                                if (!TextUtils.isEmpty(start)) {
                                    startTimeView.setText("开始时间：" + start);
                                    startTimeView.setVisibility(View.VISIBLE);
                                } else {
                                    startTimeView.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(end)) {
                                    endTimeView.setText("结束时间：" + end);
                                    endTimeView.setVisibility(View.VISIBLE);
                                } else {
                                    endTimeView.setVisibility(View.GONE);
                                }
                                if (!TextUtils.isEmpty(interval)) {
                                    intervalView.setText("红包雨间隔：" + interval + "分钟");
                                    intervalView.setVisibility(View.VISIBLE);
                                } else {
                                    intervalView.setVisibility(View.GONE);
                                }
                                // The listener is attached only after a successful load, so until
                                // then the open button does nothing when tapped.
                                openButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showPopup(content);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String errorMsg) {

                            }
                        }
                ) {
                    @Override
                    protected Object doInBackground() {
                        // A response that is empty or fails to parse still returns the
                        // default-constructed bean, so onSuccess runs and hides whichever rows are
                        // left empty.
                        String json = StringUtils2.fetchUrl(tabs.getUrl());
                        LiveNoticeBean bean = new LiveNoticeBean();
                        try {
                            if (!TextUtils.isEmpty(json)) {
                                Gson gson = new Gson();
                                bean = gson.fromJson(json, new TypeToken<LiveNoticeBean>() {
                                }.getType());
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return bean;
                    }
                }
        );
    }
}
