package com.mivefen.bm_me;

import static com.mivefen.bm_me.MeTests.app;
import static com.mivefen.bm_me.MeTests.caller;
import static com.mivefen.bm_me.MeTests.find;
import static com.mivefen.bm_me.MeTests.loginAlice;
import static com.mivefen.bm_me.MeTests.shows;
import static com.mivefen.bm_me.MeTests.startNext;
import static com.mivefen.bm_me.MeTests.waitForText;
import static com.mivefen.bm_me.MeTests.waitUntil;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void listsCollectsAndRemovesOne() {
        loginAlice();
        for (String id : new String[]{"n2", "n3"}) {
            ApiClient.getService(app()).createCollection(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    "{\"frequencyId\":\"" + id + "\"}")).blockingFirst();
        }
        Activity caller = caller();
        ActivityNavigator.startActivity(caller, MyCollectActivity.class);
        MyCollectActivity collects = startNext(caller, MyCollectActivity.class);
        View list = collects.findViewById(R.id.base_recycler_view);
        waitForText(list, "Lantern festival in pictures");
        waitForText(list, "Dragon boat teams start training");

        View row = find(list, "Lantern festival in pictures");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        waitUntil("the collect removed", () -> !shows(list, "Lantern festival in pictures"));
        waitForText(list, "Dragon boat teams start training");
    }
}
