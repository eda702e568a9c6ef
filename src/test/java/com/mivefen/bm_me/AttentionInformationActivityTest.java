/*
 * Walks from the history screen into the operation history, opens the City Daily media account and
 * toggles its follow, checking each state against the server through ApiClient. The follow button
 * reads 已关注 when followed and 关注 when not, and after each tap the test asks the server for the
 * first page of ten of alice's follows. Two further tests host the account fragments in a bare
 * FragmentActivity: one checks a photo set row, the other adds the news, photo set and video
 * fragments under tags and finds them again by those tags after the activity is recreated.
 */
package com.mivefen.bm_me;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.caller;
import static com.mivefen.Screens.find;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.row;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.tap;
import static com.mivefen.Screens.tapRow;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.mivefen.R;
import com.mivefen.StandInServerRule;
import com.mivefen.base.network.ApiClient;
import com.mivefen.bm_attention.activity.AttentionInformationActivity;
import com.mivefen.bm_attention.fragment.AtlasAttentionFragment;
import com.mivefen.bm_attention.fragment.ChangShaAttentionFragment;
import com.mivefen.bm_attention.fragment.VideoAttentionFragment;
import com.mivefen.bm_me.activity.HistoryActivity;
import com.mivefen.bm_me.activity.MyHistoryOperationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

import router.ActivityNavigator;

/** A followed media account opened from the operation history: its name, introduction and news, unfollowed and followed again. */
@RunWith(RobolectricTestRunner.class)
public class AttentionInformationActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void showsTheMediaAndTogglesTheFollow() {
        // Logging in first means the history and its operations are alice's.
        login("alice", "alice123");
        ActivityNavigator.startActivity(caller(), HistoryActivity.class);
        HistoryActivity history = startNext(HistoryActivity.class);
        tapRow(history.findViewById(R.id.base_recycler_view), "历史操作");
        MyHistoryOperationActivity operations = startNext(MyHistoryOperationActivity.class);
        waitUntil("City Daily", () -> find(operations.findViewById(R.id.base_recycler_view), "City Daily") != null);
        tapRow(operations.findViewById(R.id.base_recycler_view), "City Daily");

        AttentionInformationActivity media = startNext(AttentionInformationActivity.class);
        waitUntil("City Daily", () -> find(media.findViewById(R.id.tv_title), "City Daily") != null);
        assertEquals("The city's morning paper.", ((TextView) media.findViewById(R.id.tv_desc)).getText().toString());
        waitUntil("its news", () -> find(media.findViewById(R.id.rv), "River park reopens after a year of works") != null);
        TextView follow = media.findViewById(R.id.tv_attention);
        // The button reads 已关注 before any tap, so City Daily is already followed on the server
        // when the page opens.
        assertEquals("已关注", follow.getText().toString());

        tap(follow);
        waitUntil("unfollowed", () -> "关注".equals(follow.getText().toString()));
        // blockingFirst waits for the first answer, and it runs after the wait on the button's
        // text above, so the empty list shows that the unfollow reached the server.
        assertTrue(ApiClient.getService(app()).getMyAttention(null, 1, 10).blockingFirst().getData().getAttentionBriefList().isEmpty());
        tap(follow);
        waitUntil("followed again", () -> "已关注".equals(follow.getText().toString()));
        // Following again puts City Daily back as the first entry of the follow list.
        assertEquals("City Daily", ApiClient.getService(app()).getMyAttention(null, 1, 10).blockingFirst().getData()
                .getAttentionBriefList().get(0).getNewUserName());
    }

    /** A user's photo sets (AtlasAttentionFragment) list each with its pictures. */
    @Test
    public void listsAUsersPhotoSetsWithTheirPictures() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is given the user id "2" through its constructor.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AtlasAttentionFragment("2")).commitNow();
        waitUntil("the photo set", () -> find(host.findViewById(R.id.recyc_view), "Lantern festival in pictures") != null);
        View set = row(find(host.findViewById(R.id.recyc_view), "Lantern festival in pictures"));
        // A visible iv_img3 shows that the row laid out a third picture for the set.
        assertEquals(View.VISIBLE, set.findViewById(R.id.iv_img3).getVisibility());
    }

    /** A user's news, photo sets and videos come back, with their items, when the system recreates their screen. */
    @Test
    public void aUsersListsComeBackWhenTheScreenIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ChangShaAttentionFragment("2"), "news")
                .add(android.R.id.content, new AtlasAttentionFragment("2"), "photos")
                .add(android.R.id.content, new VideoAttentionFragment("2"), "videos").commitNow();
        // recreate destroys and rebuilds the activity, and the fragment manager restores the three
        // fragments under their tags; each must load its list again, so the wait runs per tag
        // until that list shows the photo set title.
        FragmentActivity host = controller.recreate().get();
        for (String tag : new String[] {"news", "photos", "videos"}) {
            // requireView throws if a restored fragment has no view, which fails the test at once.
            View list = host.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.recyc_view);
            waitUntil(tag, () -> find(list, "Lantern festival in pictures") != null);
        }
    }
}
