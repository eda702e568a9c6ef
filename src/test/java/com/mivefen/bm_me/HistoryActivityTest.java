/*
 * Checks the two history lists reached from HistoryActivity. After logging in, alice collects news
 * n2 and visits n4 through NewsApiClient, and each call blocks until the server has it. The
 * messages list must show her comment and open its detail. The operations list must pair each
 * title with the kind of act: reading, collecting, following. HistoryActivity stays open under the
 * sub-screens, so its rows can be tapped again later.
 */
package com.mivefen.bm_me;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.caller;
import static com.mivefen.Screens.find;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.tapRow;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertNotNull;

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

    /**
     * JUnit applies this rule around the test, so alice's comment and her follow of City Daily
     * exist before the screens load.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void listsMessagesAndOperations() {
        login("alice", "alice123");
        // The same favourite parameters the app sends: site "1", table type "2", news n2.
        Map<String, Object> favorite = new HashMap<>();
        favorite.put("site_id", "1");
        favorite.put("table_id", "n2");
        favorite.put("table_type", "2");
        NewsApiClient.getApiService(app()).createUserFavorite(favorite).blockingFirst();
        NewsApiClient.getApiService(app()).createVisitLog(2, "n4").blockingFirst();
        ActivityNavigator.startActivity(caller(), HistoryActivity.class);
        HistoryActivity history = startNext(HistoryActivity.class);

        tapRow(history.findViewById(R.id.base_recycler_view), "历史留言");
        MyHistoryMsgActivity messages = startNext(MyHistoryMsgActivity.class);
        View list = messages.findViewById(R.id.base_recycler_view);
        waitUntil("alice's comment", () -> find(list, "Finally! The new lights look great.") != null);
        // The row is tapped only after it appears, since the list loads after the screen opens.
        tapRow(list, "Finally! The new lights look great.");
        MyHistoryMsgDetailActivity detail = startNext(MyHistoryMsgDetailActivity.class);
        waitUntil("the comment's detail", () -> find(detail.findViewById(R.id.tv_detail), "Finally! The new lights look great.") != null);

        // history is still the activity opened first, so its rows can be tapped with the message
        // screens above it.
        tapRow(history.findViewById(R.id.base_recycler_view), "历史操作");
        MyHistoryOperationActivity operations = startNext(MyHistoryOperationActivity.class);
        View rows = operations.findViewById(R.id.base_recycler_view);
        waitUntil("what alice did", () -> find(rows, "Metro line 6 adds four stations") != null);
        // Searches only the title's parent, so the label found belongs to that row and not to
        // another. This pins each kind of act to its own title.
        assertNotNull(find((View) find(rows, "Metro line 6 adds four stations").getParent(), "阅读"));
        assertNotNull(find((View) find(rows, "Lantern festival in pictures").getParent(), "收藏"));
        assertNotNull(find((View) find(rows, "City Daily").getParent(), "关注"));
    }
}
