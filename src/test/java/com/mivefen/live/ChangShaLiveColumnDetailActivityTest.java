/*
 * Drives the Changsha live room and its column screen under Robolectric, on a 360x640dp xxhdpi
 * screen, with the server rule set up for each test. Each test builds ChangShaLiveDetailActivity
 * from an intent carrying a "pullID" extra. It then finds the fragment it needs by scanning the
 * support fragment manager for a type, because the tabs appear only after the room's data has
 * loaded. The column test chains two activities: the room's tap on a column tab is read back as
 * the next started intent, which then builds the column activity. The recreation test saves the
 * room into a Bundle and rebuilds it from that bundle and the first room's intent.
 */
package com.mivefen.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.live.activity.changsha.ChangShaLiveColumnDetailActivity;
import com.mivefen.live.activity.changsha.ChangShaLiveDetailActivity;
import com.mivefen.live.fragment.changsha.LiveColumnTabsFragment;
import com.mivefen.player.PlayerManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/**
 * A live with columns lists them as tabs; tapping the current one opens the column, which plays its video and lists its messages.
 * The live's key points tab (要点) lists its key messages with a sort button. A live whose columns have no live tab shares the live itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChangShaLiveColumnDetailActivityTest {
    /**
     * Its baseUrl() is the prefix of every expected play URL, so URLs are checked against the
     * rule's own address, not a fixed host.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void columnShowsItsVideoAndMessages() throws Exception {
        // The room is opened straight from an intent, without the list navigation; live l3 is the
        // one whose columns include Speeches.
        ChangShaLiveDetailActivity room = Robolectric.buildActivity(ChangShaLiveDetailActivity.class,
                new Intent().putExtra("pullID", "l3")).setup().get();
        // A one-element array lets the lambda below record the view, because locals captured by a
        // lambda must be effectively final.
        View[] columns = new View[1];
        Screens.waitUntil("the columns", () -> {
            // The loop keeps the last matching fragment. The condition also requires the Speeches
            // text, so a view that exists before the columns arrive does not end the wait.
            for (Fragment tab : room.getSupportFragmentManager().getFragments()) {
                if (tab instanceof LiveColumnTabsFragment) {
                    columns[0] = tab.getView();
                }
            }
            return columns[0] != null && Screens.find(columns[0], "Speeches") != null;
        });
        Screens.tap(Screens.find(columns[0], "Speeches"));

        // Under Robolectric the tap does not start the column; it only records the intent on the
        // room's shadow, which is checked here and then reused to build the column activity.
        Intent intent = shadowOf(room).getNextStartedActivity();
        assertEquals(ChangShaLiveColumnDetailActivity.class.getName(), intent.getComponent().getClassName());
        // Connected Wi-Fi is set before the column is built, so the play URL check below runs on
        // Wi-Fi; the vertical room's test shows mobile data leaving the URL unset until a question
        // is confirmed.
        ConnectivityManager connectivity = (ConnectivityManager) room.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ChangShaLiveColumnDetailActivity column = Robolectric.buildActivity(ChangShaLiveColumnDetailActivity.class, intent).setup().get();
        View list = column.findViewById(R.id.list);
        Screens.waitUntil("the column's messages", () -> {
            // The list is laid out before each search, so rows bound since the last check can be
            // found.
            Screens.layOut(list);
            return Screens.find(list, "The mayor opens the gala.") != null;
        });

        assertEquals("Speeches of the gala", ((TextView) column.findViewById(R.id.titleView)).getText().toString());
        // The player is looked up under the column activity's hashCode; the expected URL is the
        // column's own file, not the live's stream.
        assertEquals(server.baseUrl() + "files/column-c1.mp4", PlayerManager.getInstance().getPlayer(column.hashCode()).getPlayUrl());
        assertNotNull(Screens.find(list, "The mayor opens the gala."));
        // The choir message belongs to the live but not to this column, so its absence shows that
        // the list holds only the column's messages.
        assertNull(Screens.find(list, "The children's choir sings."));
        Screens.assertStripOverPages(column.getWindow().getDecorView(), column.findViewById(R.id.tabIndicator), list);
        // its order button offers 正序, then 倒序 again
        TextView order = column.findViewById(R.id.sortButton);
        assertEquals("正序", order.getText().toString());
        Screens.tap(order);
        assertEquals("倒序", order.getText().toString());

        // the room's key points tab, which the data gives no title, is 要点; its messages come newest first
        // and its sort button offers 正序 (oldest first), then 倒序
        View screen = room.getWindow().getDecorView();
        Screens.tap(Screens.shownIn(screen, "要点"));
        // The pager's scroll is allowed to finish before the fragments are scanned, so the newly
        // selected page's fragment can be present.
        Screens.scrollDone(room.findViewById(R.id.pager));
        View points = null;
        for (Fragment tab : room.getSupportFragmentManager().getFragments()) {
            // The last ChangShaLiveFragment found is kept; if none is attached, points stays null
            // and the next line throws.
            if (tab instanceof com.mivefen.live.fragment.changsha.ChangShaLiveFragment) {
                points = tab.getView();
            }
        }
        TextView sort = points.findViewById(R.id.live_sort_button);
        // Newest first means the choir message, the later one, sits above the mayor's; after the
        // tap the two swap places and the button label changes with them.
        waitUntilFirst("the key points, newest first", screen, points, "The children's choir sings.", "The mayor opens the gala.");
        assertEquals("正序", sort.getText().toString());
        Screens.tap(sort);
        waitUntilFirst("the key points, oldest first", screen, points, "The mayor opens the gala.", "The children's choir sings.");
        assertEquals("倒序", sort.getText().toString());
    }

    @Test
    public void aLiveWithColumnsButNoLiveTabSharesTheLive() throws Exception {
        // Live l5 has columns but no live tab; the share tap must still open a popup, which is
        // read from the application shadow.
        ChangShaLiveDetailActivity room = Robolectric.buildActivity(ChangShaLiveDetailActivity.class,
                new Intent().putExtra("pullID", "l5")).setup().get();
        ViewPager pager = room.findViewById(R.id.pager);
        // Share is tapped only once the pager has pages, so the live's data has arrived.
        Screens.waitUntil("the room's tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        Screens.tap(room.findViewById(R.id.iv_share));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aRecreatedRoomShowsItsColumnsAgain() throws Exception {
        ChangShaLiveDetailActivity first = Robolectric.buildActivity(ChangShaLiveDetailActivity.class,
                new Intent().putExtra("pullID", "l3")).setup().get();
        Screens.waitUntil("the columns", () -> columns(first) != null && Screens.find(columns(first), "Speeches") != null);
        // the system saves the room and rebuilds it from that state; the columns come back, the first one's messages under them
        Bundle state = new Bundle();
        // The instrumentation fills the bundle as the system would on save; setup(state) passes it
        // to a fresh activity's create and restore steps.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(first, state);
        ChangShaLiveDetailActivity room = Robolectric.buildActivity(ChangShaLiveDetailActivity.class, first.getIntent()).setup(state).get();
        Screens.waitUntil("the columns and their messages again", () -> {
            View columns = columns(room);
            if (columns == null) {
                return false;
            }
            Screens.layOut(columns);
            // Both the tab label and the first column's message must show, so restored tabs that
            // come back empty fail here.
            return Screens.find(columns, "Speeches") != null && Screens.find(columns, "The mayor opens the gala.") != null;
        });
    }

    /** The room's column tabs' view, or null while it has none. */
    private static View columns(ChangShaLiveDetailActivity room) {
        // Returns the first matching fragment's view, which can also be null while that fragment
        // exists but has no view yet.
        for (Fragment tab : room.getSupportFragmentManager().getFragments()) {
            if (tab instanceof LiveColumnTabsFragment) {
                return tab.getView();
            }
        }
        return null;
    }

    /** Waits until the list shows the first message above the other, the screen laid out as a phone does. */
    private static void waitUntilFirst(String what, View screen, View list, String first, String other) {
        Screens.waitUntil(what, () -> {
            Screens.layOut(screen);
            List<String> shown = Screens.texts(list);
            // indexOf gives -1 for a missing text, so first must be present, and a missing other
            // (-1) keeps the wait going. For example, texts [choir, mayor] give 0 < 1 when first
            // is the choir message.
            return shown.indexOf(first) >= 0 && shown.indexOf(first) < shown.indexOf(other);
        });
    }
}
