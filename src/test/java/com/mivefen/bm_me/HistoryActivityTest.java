package com.mivefen.bm_me;

import static com.mivefen.bm_me.MeTests.app;
import static com.mivefen.bm_me.MeTests.caller;
import static com.mivefen.bm_me.MeTests.find;
import static com.mivefen.bm_me.MeTests.loginAlice;
import static com.mivefen.bm_me.MeTests.startNext;
import static com.mivefen.bm_me.MeTests.tapRow;
import static com.mivefen.bm_me.MeTests.waitForText;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.mivefen.R;
import com.mivefen.StandInServerRule;
import com.mivefen.bm_me.activity.HistoryActivity;
import com.mivefen.bm_me.activity.MyHistoryMsgActivity;
import com.mivefen.bm_me.activity.MyHistoryMsgDetailActivity;
import com.mivefen.bm_me.activity.MyHistoryOperationActivity;
import com.mivefen.interfacetoolkit.network.NewsApiClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import router.ActivityNavigator;

/** History: the message list shows alice's comment and its detail, the operation list what she read, collected and follows. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void listsMessagesAndOperations() {
        loginAlice();
        Map<String, Object> favorite = new HashMap<>();
        favorite.put("site_id", "1");
        favorite.put("table_id", "n2");
        favorite.put("table_type", "2");
        NewsApiClient.getApiService(app()).createUserFavorite(favorite).blockingFirst();
        NewsApiClient.getApiService(app()).createVisitLog(2, "n4").blockingFirst();
        Activity caller = caller();
        ActivityNavigator.startActivity(caller, HistoryActivity.class);
        HistoryActivity history = startNext(caller, HistoryActivity.class);

        tapRow(history.findViewById(R.id.base_recycler_view), "历史留言");
        MyHistoryMsgActivity messages = startNext(history, MyHistoryMsgActivity.class);
        View list = messages.findViewById(R.id.base_recycler_view);
        waitForText(list, "Finally! The new lights look great.");
        tapRow(list, "Finally! The new lights look great.");
        MyHistoryMsgDetailActivity detail = startNext(messages, MyHistoryMsgDetailActivity.class);
        waitForText(detail.findViewById(R.id.tv_detail), "Finally! The new lights look great.");

        tapRow(history.findViewById(R.id.base_recycler_view), "历史操作");
        MyHistoryOperationActivity operations = startNext(history, MyHistoryOperationActivity.class);
        View rows = operations.findViewById(R.id.base_recycler_view);
        waitForText(rows, "Metro line 6 adds four stations");
        assertNotNull(find((View) find(rows, "Metro line 6 adds four stations").getParent(), "阅读"));
        assertNotNull(find((View) find(rows, "Lantern festival in pictures").getParent(), "收藏"));
        assertNotNull(find((View) find(rows, "City Daily").getParent(), "关注"));
    }
}
