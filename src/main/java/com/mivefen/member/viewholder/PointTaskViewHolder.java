/*
 * Shows one points task row: the name, the reward, a summary of points earned against the cap, an
 * animated progress bar, and an action button. bind stores the task that onClick later reads. It
 * also picks one of three click handlers for the button: a do-nothing listener for finished tasks,
 * this holder's onClick, or the poster listener for tasks with no cap. onClick writes the tab
 * selection into the shared AppConstants fields. It then opens login, a feature screen by class
 * name, or returns to MainActivity.
 */
package com.mivefen.member.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.base.AppConstants;
import com.mivefen.base.BaseActivity;
import com.mivefen.base.model.databean.PointTask;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.widget.runningprogressbar.RunningProgressBar;
import com.mivefen.R;
import com.mivefen.member.SharePosterActivity;

import router.ActivityNavigator;
import listener.SafeClickListener;

/**
 * 积分任务条目
 */
public class PointTaskViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView titleView;
    private TextView integralView;
    private TextView ruleView;
    private RunningProgressBar progressBar;
    private TextView actionView;

    private PointTask task;
    private Context context;

    public PointTaskViewHolder(View itemView) {
        super(itemView);
        // The context is cached once here and used by onClick for login checks and navigation.
        context = itemView.getContext();

        this.titleView = (TextView) itemView.findViewById(R.id.title);
        this.integralView = (TextView) itemView.findViewById(R.id.integral);
        this.ruleView = (TextView) itemView.findViewById(R.id.content);
        this.progressBar = (RunningProgressBar) itemView.findViewById(R.id.progressBar);
        this.actionView = (TextView) itemView.findViewById(R.id.action);
    }

    /**
     * Maps a frequency code to a bracketed label, for example "everyday" gives " ( 每天 )". Null or
     * unknown codes give an empty string, so nothing follows the cap text.
     */
    private String frequencyLabel(String frequency) {
        String frequencyLabel = "";
        if (TextUtils.equals(frequency, "only")) {
            frequencyLabel = "仅一次";
        } else if (TextUtils.equals(frequency, "everyday")) {
            frequencyLabel = "每天";
        } else if (TextUtils.equals(frequency, "everyweek")) {
            frequencyLabel = "每周";
        } else if (TextUtils.equals(frequency, "everymonth")) {
            frequencyLabel = "每月";
        } else if (TextUtils.equals(frequency, "everyhour")) {
            frequencyLabel = "每小时";
        }
        if (!TextUtils.isEmpty(frequencyLabel)) {
            frequencyLabel = " ( " + frequencyLabel + " )";
        }
        return frequencyLabel;
    }

    public void bind(PointTask task) {
        // The task is stored before the null check, so a null bind detaches the action listener
        // to keep onClick from reading a null task.
        this.task = task;
        if (task == null) {
            actionView.setOnClickListener(null);
            return;
        }

        this.titleView.setText(task.getName());

        // A reward of 5 is shown as " ( +5 ) ".
        this.integralView.setText(" ( +" + task.getIntegral() + " ) ");


        String ruleText = "";
        // max stays 0 when there is no rule. The completion check below then never counts the task
        // as finished.
        int max = 0;

        // 规则格式为 "频率:上限"
        if (!TextUtils.isEmpty(task.getRule())) {
            String rule = task.getRule();
            // A non-empty rule must hold a colon and then an integer. For example, "everyday:20"
            // with current 5 gives max 20 and the text "已获5分/上限20分 ( 每天 )".
            String[] infos = rule.split(":");
            max = Integer.parseInt(infos[1]);

            ruleText = "已获" + task.getCurrent() + "分/上限" + infos[1] + "分" + frequencyLabel(infos[0]);
        } else {
            ruleText = "已获" + task.getCurrent() + "分/无上限";
        }

        this.ruleView.setText(ruleText);


        // The bar uses the same max as the completion check, so a task with no cap gets a bar with
        // max 0.
        this.progressBar.setMax(max);
        this.progressBar.setProgress(task.getCurrent());
        this.progressBar.animateProgress();


        // For example, current 20 with max 20 marks the task done. The empty listener replaces any
        // listener left over from a recycled row, so taps do nothing. The max != 0 test stops
        // tasks with no cap from counting as done, because current would always be at least 0.
        if (task.getCurrent() >= max && max != 0) {
            actionView.setSelected(true);
            actionView.setText("已完成");
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            actionView.setSelected(false);
            actionView.setText("去看看");
            actionView.setOnClickListener(this);
        }

        // A task with a null name counts as not containing "被邀请".
        if (task.getName() == null || !task.getName().contains("被邀请")) {
            actionView.setVisibility(View.VISIBLE);
        } else {
            actionView.setVisibility(View.INVISIBLE);
        }

        // Only the no-cap text ends this way. It overrides the choice above and sends taps to the
        // poster screen. The visibility set just above still applies.
        if (ruleText.endsWith("无上限")) {
            actionView.setSelected(false);
            actionView.setText("去看看");
            actionView.setOnClickListener(posterClickListener);
        }

    }

    @Override
    public void onClick(View v) {
        // Every click starts with selected position 0. Only the talk identifiers below change it
        // to 2. The early-return branches leave position 0 set.
        AppConstants.isSelectedFlag = true;
        AppConstants.selectedPosition = 0;
        // "login" opens login directly. "invite" and "follow" open their screens only when the
        // user is logged in, and otherwise open login.
        if (TextUtils.equals(task.getIdentifier(), "login")) {
            LoginHelper.openLoginActivity(context);
            return;
        } else if (TextUtils.equals(task.getIdentifier(), "invite")) {
            if (LoginHelper.isLoggedIn(context)) {
                ActivityNavigator.startActivity(context, "com.mivefen.bm_me.activity.InviteCodeBindActivity");
            } else {
                LoginHelper.openLoginActivity(context);
            }
            return;
        } else if (TextUtils.equals(task.getIdentifier(), "follow")) {
            if (LoginHelper.isLoggedIn(context)) {
                ActivityNavigator.startActivity(context, "com.mivefen.bm_attention.activity.AddAttentionActivity");
            } else {
                LoginHelper.openLoginActivity(context);
            }
            return;
        } else if (TextUtils.equals(task.getIdentifier(), "readtalk")
                || TextUtils.equals(task.getIdentifier(), "liketalk")
                || TextUtils.equals(task.getIdentifier(), "sendtalk")
                || TextUtils.equals(task.getIdentifier(), "collecttalk")
                || TextUtils.equals(task.getIdentifier(), "reviewtalk")
                || TextUtils.equals(task.getIdentifier(), "sharetalk")
        ) {
            AppConstants.isSelectedFlag = true;
            AppConstants.selectedPosition = 2;
        }
        // Circle tasks open the circle screen with no login check.
        if (TextUtils.equals(task.getIdentifier(), "joincircle")
                || TextUtils.equals(task.getIdentifier(), "sharecircle")) {
            ActivityNavigator.startActivity(context, "com.mivefen.socialcircle.SocialCircleManagerMyCircleActivity");
            return;
        }
        // Every other identifier, including the talk ones, reaches this step. Navigation happens
        // only when the host is a BaseActivity: it sets result code 1111 on the current activity,
        // then starts MainActivity with request code 111.
        if (itemView.getContext() instanceof BaseActivity) {
            Activity activity = (Activity) itemView.getContext();
            activity.setResult(1111);
            ActivityNavigator.startActivityForResult(activity, "com.mivefen.main_activity.MainActivity", null, 111);
        }
    }

    /**
     * Opens SharePosterActivity from the row's context. bind attaches this listener only to tasks
     * with no cap.
     */
    private View.OnClickListener posterClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            Intent intent = new Intent(itemView.getContext(), SharePosterActivity.class);
            itemView.getContext().startActivity(intent);
        }
    };
}
