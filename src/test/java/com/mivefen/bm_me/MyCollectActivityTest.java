/*
 * Checks the collects list. Alice collects news n2 and n3 through ApiClient, and each call blocks
 * until the server has it. MyCollectActivity must then list both. A long press and the dialog's
 * confirm button remove the photo set, and the video stays listed.
 */
package com.mivefen.bm_me;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.caller;
import static com.mivefen.Screens.find;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.row;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.tap;
import static com.mivefen.Screens.waitUntil;

import android.view.View;

import com.mivefen.R;
import com.mivefen.StandInServerRule;
import com.mivefen.base.network.ApiClient;
import com.mivefen.bm_me.activity.MyCollectActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import router.ActivityNavigator;

/** My collects: alice's collected news are listed, and a long press and confirm removes one. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {

    /**
     * JUnit applies this rule around the test, so the collected news resolve to their titles.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void listsCollectsAndRemovesOne() {
        login("alice", "alice123");
        // Each id is sent as a JSON body whose frequencyId is the news id, giving two collects
        // before the screen opens.
        for (String id : new String[]{"n2", "n3"}) {
            ApiClient.getService(app()).createCollection(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    "{\"frequencyId\":\"" + id + "\"}")).blockingFirst();
        }
        ActivityNavigator.startActivity(caller(), MyCollectActivity.class);
        MyCollectActivity collects = startNext(MyCollectActivity.class);
        View list = collects.findViewById(R.id.base_recycler_view);
        // Both rows are awaited, since the list loads after the screen opens.
        waitUntil("the collected photo set", () -> find(list, "Lantern festival in pictures") != null);
        waitUntil("the collected video", () -> find(list, "Dragon boat teams start training") != null);

        // A long press on the row opens the confirm dialog, and tv_sure on the latest dialog
        // confirms the removal.
        row(find(list, "Lantern festival in pictures")).performLongClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        waitUntil("the collect removed", () -> find(list, "Lantern festival in pictures") == null);
        // Checking the video again shows that only the long-pressed collect was removed.
        waitUntil("the collected video", () -> find(list, "Dragon boat teams start training") != null);
    }
}
