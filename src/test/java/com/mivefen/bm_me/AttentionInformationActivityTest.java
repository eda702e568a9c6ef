package com.mivefen.bm_me;

import static com.mivefen.bm_me.MeTests.app;
import static com.mivefen.bm_me.MeTests.caller;
import static com.mivefen.bm_me.MeTests.loginAlice;
import static com.mivefen.bm_me.MeTests.startNext;
import static com.mivefen.bm_me.MeTests.tapRow;
import static com.mivefen.bm_me.MeTests.waitForText;
import static com.mivefen.bm_me.MeTests.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.mivefen.R;
import com.mivefen.StandInServerRule;
import com.mivefen.base.network.ApiClient;
import com.mivefen.bm_attention.activity.AttentionInformationActivity;
import com.mivefen.bm_me.activity.HistoryActivity;
import com.mivefen.bm_me.activity.MyHistoryOperationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.ActivityNavigator;

/** A followed media account opened from the operation history: its name, introduction and news, unfollowed and followed again. */
@RunWith(RobolectricTestRunner.class)
public class AttentionInformationActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void showsTheMediaAndTogglesTheFollow() {
        loginAlice();
        Activity caller = caller();
        ActivityNavigator.startActivity(caller, HistoryActivity.class);
        HistoryActivity history = startNext(caller, HistoryActivity.class);
        tapRow(history.findViewById(R.id.base_recycler_view), "历史操作");
        MyHistoryOperationActivity operations = startNext(history, MyHistoryOperationActivity.class);
        waitForText(operations.findViewById(R.id.base_recycler_view), "City Daily");
        tapRow(operations.findViewById(R.id.base_recycler_view), "City Daily");

        AttentionInformationActivity media = startNext(operations, AttentionInformationActivity.class);
        waitForText(media.findViewById(R.id.tv_title), "City Daily");
        assertEquals("The city's morning paper.", ((TextView) media.findViewById(R.id.tv_desc)).getText().toString());
        waitForText(media.findViewById(R.id.rv), "River park reopens after a year of works");
        TextView follow = media.findViewById(R.id.tv_attention);
        assertEquals("已关注", follow.getText().toString());

        follow.performClick();
        waitUntil("unfollowed", () -> "关注".equals(follow.getText().toString()));
        assertTrue(ApiClient.getService(app()).getMyAttention(null, 1, 10).blockingFirst().getData().getAttentionBriefList().isEmpty());
        follow.performClick();
        waitUntil("followed again", () -> "已关注".equals(follow.getText().toString()));
        assertEquals("City Daily", ApiClient.getService(app()).getMyAttention(null, 1, 10).blockingFirst().getData()
                .getAttentionBriefList().get(0).getNewUserName());
    }
}
