package com.mivefen.socialcircle.widget.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.BasePopupWindow;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.base.widget.DividerItemDecoration;
import com.mivefen.socialcircle.R;
import com.mivefen.socialcircle.dto.CirDictData;
import com.mivefen.socialcircle.dto.CirTalkDto;
import com.mivefen.socialcircle.eventbus.EventPoster;
import com.mivefen.socialcircle.eventbus.MessageEvent;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;
import listener.SafeClickListener;

/**
 * Bottom popup with collect, block and report actions; the report step swaps the main layout for a
 * list of report reasons.
 */
public class TalkOptionsPopup extends BasePopupWindow {
    private LinearLayout mainLayout;
    private LinearLayout reportLayout;
    private LinearLayout collectLayout;
    private LinearLayout blockLayout;
    private RecyclerView recyclerView;
    private RelativeLayout dismissLayout;
    private CirTalkDto talk;
    private DictAdapter dictAdapter;
    /**
     * Starts empty so the adapter has a list before show() supplies the real one.
     */
    private List<CirDictData> dictList = new ArrayList<>();


    public TalkOptionsPopup(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_talk_options;
    }

    @Override
    protected void initData() {

        mainLayout = rootView.findViewById(R.id.ll_main);
        reportLayout = rootView.findViewById(R.id.ll_report);
        collectLayout = rootView.findViewById(R.id.ll_collect);
        blockLayout = rootView.findViewById(R.id.ll_block);
        recyclerView = rootView.findViewById(R.id.rv_dict);
        dismissLayout = rootView.findViewById(R.id.rl_dismiss);

        // reportLayout and mainLayout are shown one at a time; this click brings back the main
        // layout.
        reportLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                mainLayout.setVisibility(View.VISIBLE);
                reportLayout.setVisibility(View.GONE);
            }
        });

        // Switches to the report layout and hides the main one.
        dismissLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                reportLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.GONE);
            }
        });

        collectLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Collecting requires login; otherwise the login screen is opened and nothing is
                // sent.
                if (LoginHelper.isLoggedIn(context)) {
                    // The current flag picks collect or cancel, so each tap toggles.
                    boolean isCollected = talk.isMinecollect();
                    if (!isCollected){
                        SocialCircleHelper.collectTalk(context, talk.getId(), new ResultCallback<String>() {

                            @Override
                            public void onFailure(String msg) {
                                ToastUtils2.showShortToastText(context, msg);
                            }

                            @Override
                            public void onSuccess(String result) {
                                // Collecting posts TYPE_NOTIFY and cancelling posts TYPE_JOIN.
                                EventPoster.postNotice(MessageEvent.TYPE_NOTIFY, talk.getId());
                                // The flag and selected state change only after the server
                                // confirms, so failures just show a toast.
                                talk.setMinecollect(true);
                                collectLayout.setSelected(talk.getMinecollect());
                                FSMediaStatisticHelper.trackCollectionClick(context, talk.getId(), talk.getIntroduction(), FSMediaStatisticHelper.CONTENT_TYPE.TALK.value());
                            }
                        });
                    }else {
                        SocialCircleHelper.cancelCollectTalk(context, talk.getId(), new ResultCallback<String>() {
                            @Override
                            public void onFailure(String msg) {
                                ToastUtils2.showShortToastText(context, msg);
                            }

                            @Override
                            public void onSuccess(String result) {
                                EventPoster.postNotice(MessageEvent.TYPE_JOIN, talk.getId());
                                talk.setMinecollect(false);
                                collectLayout.setSelected(talk.getMinecollect());
                                FSMediaStatisticHelper.trackCancelCollectionClick(context, talk.getId(), talk.getIntroduction(), FSMediaStatisticHelper.CONTENT_TYPE.TALK.value());
                            }
                        });
                    }
                } else {
                    LoginHelper.openLoginActivity(context);
                }
            }
        });


        blockLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Only shows a toast; no request is sent here.
                ToastUtils2.showShortToastText(context, "你已屏蔽该用户");
            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.h(new DividerItemDecoration(context));
        dictAdapter = new DictAdapter();
        dictAdapter.setPopupWindow(this);
        recyclerView.setAdapter(dictAdapter);
        // Binds the starting empty list; show() replaces it.
        dictAdapter.setItems(dictList);

    }

    @Override
    protected boolean shouldDismissOnTouch() {
        return true;
    }

    /**
     * Must be called after initData has created the views, and talk must not be null. Each call
     * resets the popup to the main layout, so it never reopens on the report list.
     */
    public void show(View anchor, CirTalkDto talk, List<CirDictData> dictList) {
        this.talk = talk;
        this.dictList = dictList;
        collectLayout.setSelected(talk.isMinecollect());
        mainLayout.setVisibility(View.VISIBLE);
        reportLayout.setVisibility(View.GONE);
        // The talk id becomes the adapter keyword that rows use as the report target.
        dictAdapter.setKeyword(talk.getId());
        dictAdapter.setItems(dictList);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }


}
