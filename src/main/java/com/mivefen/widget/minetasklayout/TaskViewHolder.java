/*
 * Binds one point task to a row: name, icon, progress text and an action button. The task rule, a
 * string "period:limit", is split into a point cap and a period label. The cap decides whether the
 * task shows as completed. The button's text, visibility and click handler then change with the
 * limit, the task name and whether a cap exists. Clicks route by task identifier to login, another
 * screen, or finishing the host activity with result 1111. Before routing they set shared
 * AppConstants selection flags.
 */
package com.mivefen.widget.minetasklayout;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mivefen.base.AppConstants;
import com.mivefen.base.BaseActivity;
import com.mivefen.base.BaseViewHolder;
import com.mivefen.base.common.ImageLoader2;
import com.mivefen.base.helper.FSMediaStatisticHelper;
import com.mivefen.base.model.databean.PointTask;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.base.tool.StringUtils;
import com.mivefen.member.SharePosterActivity;
import com.mivefen.widget.R;

import router.ActivityNavigator;
import listener.SafeClickListener;

/**
 * 任务列表ViewHolder
 * 个人中心新的任务显示
 */

public class TaskViewHolder extends BaseViewHolder<PointTask> implements View.OnClickListener {

    private TextView titleView;
    private TextView ruleView;
    private TextView actionView;
    private RoundedImageView iconView;
    /**
     * Last bound task, read later by onClick.
     */
    private PointTask task;

    public TaskViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        titleView = itemView.findViewById(R.id.tv_title);
        ruleView = itemView.findViewById(R.id.tv_rule);
        actionView = itemView.findViewById(R.id.tv_action);
        iconView = itemView.findViewById(R.id.iv_task_icon);
    }

    @Override
    public void bindData(PointTask item) {
        // A null item leaves the previous task and views unchanged.
        if (item == null) {
            return;
        }
        this.task = item;
        titleView.setText(StringUtils.nullToEmpty(task.getName()));
        ImageLoader2.load(itemView.getContext(), task.getIcon()).into(iconView);

        String desc = "";
        int rule = 0;

        if (!TextUtils.isEmpty(task.getRule())) {
            // The rule must be "period:limit". For "everyday:10" with current 3, rule is 10 and
            // desc becomes "已获3分/上限10分 ( 每天 )".
            String[] rules = task.getRule().split(":");

            // The part after the colon must be an integer. It becomes the completion threshold.
            rule = Integer.parseInt(rules[1]);
            desc = "已获" + task.getCurrent() + "分/上限" + rules[1] + "分" + formatPeriod(rules[0]);
        } else {
            // An empty rule means no cap, and rule stays 0, so the task never counts as completed
            // below.
            desc = "已获" + task.getCurrent() + "分/无上限";
        }

        ruleView.setText(desc);

        // A task counts as completed only with a nonzero cap that current has reached, for example
        // current 10 against rule 10.
        if (task.getCurrent() >= rule && rule != 0) {
            actionView.setSelected(true);
            actionView.setText("已完成");
            // An empty listener replaces whatever a recycled row had, so a completed task does
            // nothing when tapped.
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
        // Names containing "被邀请" hide the button as INVISIBLE, which keeps its space in the row.
        if (!StringUtils.nullToEmpty(task.getName()).contains("被邀请")) {
            actionView.setVisibility(View.VISIBLE);
        } else {
            actionView.setVisibility(View.INVISIBLE);
        }

        // Uncapped tasks always end with "去看看" opening the share poster. This overrides the
        // selected state and listener set above, but not the visibility.
        if (desc.endsWith("无上限")) {
            actionView.setSelected(false);
            actionView.setText("去看看");
            actionView.setOnClickListener(sharePosterListener);
        }
    }

    /**
     * Opens the share poster screen from the row's own context.
     */
    private View.OnClickListener sharePosterListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            Intent intent = new Intent(itemView.getContext(), SharePosterActivity.class);
            itemView.getContext().startActivity(intent);
        }
    };

    @Override
    public void onClick(View v) {
        // Flags are set before routing. selectedPosition stays 0 except for the talk identifiers,
        // which change it to 2.
        AppConstants.isSelectedFlag = true;
        AppConstants.selectedPosition = 0;
        FSMediaStatisticHelper.trackTaskClick(context, String.valueOf(task.getId()), task.getName());
        // Login tasks only open the login screen and return early.
        if (TextUtils.equals(task.getIdentifier(), "login")) {
            LoginHelper.openLoginActivity(context);
            return;
        } else if (TextUtils.equals(task.getIdentifier(), "invite")) {
            // Invite and follow tasks need login. Without it the login screen opens, and either
            // way the method returns before the finish step.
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
                || TextUtils.equals(task.getIdentifier(), "sharetalk")) {
            // Talk tasks select position 2 and then fall through to the finish step below.
            AppConstants.isSelectedFlag = true;
            AppConstants.selectedPosition = 2;
        }
        // Circle tasks open the circle manager and leave the host screen open. Every other
        // identifier reaching here, including unknown ones, finishes the host activity with result
        // 1111 if it is a BaseActivity.
        if (TextUtils.equals(task.getIdentifier(), "joincircle") || TextUtils.equals(task.getIdentifier(), "sharecircle")
        ) {
            ActivityNavigator.startActivity(context, "com.mivefen.socialcircle.SocialCircleManagerMyCircleActivity");
        } else {
            //关闭当前页面并返回结果
            Context itemContext = itemView.getContext();
            if (itemContext instanceof BaseActivity) {
                ((BaseActivity) itemContext).setResult(1111);
                ((BaseActivity) itemContext).finish();
            }
        }


    }

    /**
     * Maps the period keyword to a label in parentheses, so "everyweek" gives " ( 每周 )". An
     * unknown or null period gives an empty string with no parentheses.
     */
    private String formatPeriod(String period) {
        String word = "";
        if (TextUtils.equals(period, "only")) {
            word = "仅一次";
        } else if (TextUtils.equals(period, "everyday")) {
            word = "每天";
        } else if (TextUtils.equals(period, "everyweek")) {
            word = "每周";
        } else if (TextUtils.equals(period, "everymonth")){
            word = "每月";
        } else if (TextUtils.equals(period, "everyhour")){
            word = "每小时";
        }


        return TextUtils.isEmpty(word) ? word : (" ( " + word + " )");
    }

}
