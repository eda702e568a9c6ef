/*
 * Exercises the landscape live room end to end under Robolectric. It opens live l1 through
 * NewsNavigator.openLive from a bare Activity, then builds ChangShaLiveDetailActivity from the
 * intent that call started for a result. The main test walks the messages, goods, pictures and
 * chat tabs, the comment box with its album picture and delete mark, and the gift popup, then
 * reloads the chat to find what was sent. The other tests send a picture alone, send a chat
 * message from a room rebuilt from saved state, and open a live without columns. Sign-in is
 * simulated by writing isLogin and nickname into PreferenceStore before sending; tab finds
 * fragments by class, and pickPicture answers the album request with a generated PNG.
 */
package com.mivefen.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.dialog.CommentInputDialog;
import com.mivefen.base.tool.PreferenceStore;
import com.mivefen.interfacetoolkit.NewsNavigator;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsLiveNoColumnList;
import com.mivefen.live.activity.changsha.ChangShaLiveDetailActivity;
import com.mivefen.live.fragment.changsha.ChangShaLiveImagesFragment;
import com.mivefen.live.fragment.changsha.LiveChatFragment;
import com.mivefen.live.fragment.changsha.LiveMessageFragment;
import com.mivefen.live.fragment.changsha.LiveTabFragmentFactory;
import com.mivefen.player.PlayerManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

/** A live opened from the live list plays its stream, fills its tabs and lists a chat message and a gift sent there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChangShaLiveDetailActivityTest {
    /**
     * Expected play URLs are built on its baseUrl().
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void liveRoomPlaysTheLiveAndFillsItsTabs() throws Exception {
        // A plain Activity calls openLive, so the room class in the started intent is decided by
        // the navigation code alone.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected Wi-Fi is set first, so the room plays without asking; the vertical room's test
        // shows mobile data holding the URL back.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Only the live id is set and no direction; as asserted below, the intent then names the
        // landscape room, unlike l2 with direction 1 in the vertical test.
        ChangShaNewsLiveNoColumnList live = new ChangShaNewsLiveNoColumnList();
        live.setLiveId("l1");
        NewsNavigator.openLive(list, live);
        // openLive starts the room for a result, so its intent is taken from the for-result
        // record.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(ChangShaLiveDetailActivity.class.getName(), intent.getComponent().getClassName());

        final ChangShaLiveDetailActivity room = Robolectric.buildActivity(ChangShaLiveDetailActivity.class, intent).setup().get();
        final ViewPager pager = room.findViewById(R.id.pager);
        Screens.waitUntil("the room's tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);

        assertEquals("City council budget session", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(server.baseUrl() + "files/live-l1.m3u8", PlayerManager.getInstance().getPlayer(room.hashCode()).getPlayUrl());
        // Live l1 has six pages; index 1 is the chat page, which later steps select with
        // setCurrentItem(1).
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("Chat", pager.getAdapter().getPageTitle(1).toString());
        Screens.assertStripOverPages(room.getWindow().getDecorView(), room.findViewById(R.id.magic_indicator), pager);
        // the live's messages come newest first; its order button offers 正序 (oldest first), then 倒序 again
        View messages = tab(room, LiveMessageFragment.class).getView();
        TextView order = messages.findViewById(R.id.sort_toggle);
        Screens.waitUntil("the live's messages", () -> {
            Screens.layOut(messages);
            return Screens.find(messages, "Transport gets the largest share this year.") != null;
        });
        assertEquals("正序", order.getText().toString());
        Screens.tap(order);
        // Oldest first is checked without a full ordering: none of the texts before the
        // session-start message may be the transport message. For example, [started, transport]
        // passes and [transport, started] fails.
        Screens.waitUntil("the oldest first", () -> {
            Screens.layOut(messages);
            List<String> shown = Screens.allTexts(messages);
            return shown.contains("The session has started.")
                    && !shown.subList(0, shown.indexOf("The session has started.")).contains("Transport gets the largest share this year.");
        });
        assertEquals("倒序", order.getText().toString());
        // the goods and pictures tabs show the live's goods and pictures
        View goods = tab(room, LiveTabFragmentFactory.class).getView();
        RecyclerView pictures = ((ChangShaLiveImagesFragment) tab(room, ChangShaLiveImagesFragment.class)).getRecyclerView();
        Screens.waitUntil("the goods and pictures", () -> {
            Screens.layOut(goods);
            return Screens.find(goods, "Budget report, printed") != null && pictures.getAdapter().getItemCount() == 1;
        });
        assertNotNull(Screens.find(goods, "Budget report, printed"));
        assertEquals(1, pictures.getAdapter().getItemCount());

        // a signed-in reader sends a chat message; the chat list shows it once reloaded
        PreferenceStore.getInstance(room).putBoolean("isLogin", true);
        PreferenceStore.getInstance(room).putString("nickname", "Alice Chen");
        Screens.tap(room.findViewById(R.id.tv_comment));
        Dialog input = ShadowDialog.getLatestDialog();
        EditText text = input.findViewById(R.id.et_input);
        // one input field over the room, its photo buttons' pictures; a touch on the greyed send leaves the box open
        Screens.waitUntil("the comment box laid out", () -> text.getHeight() > 0);
        Screens.assertControlsShow(input.getWindow().getDecorView(), "CommentInputDialog");
        assertNull(input.findViewById(R.id.et_comment));
        // Setting and then clearing the text passes through a change, so the send button reflects
        // an empty field rather than its first state; the box staying open shows that nothing is
        // sent.
        text.setText("?");
        text.setText("");
        Screens.tap(input.findViewById(R.id.tv_send));
        assertTrue(input.isShowing());
        // a picture from the album shows with its delete mark, which takes it away
        View photo = pickPicture(room, input);
        Screens.waitUntil("the picked picture", () -> Screens.hasSize(photo));
        Screens.tap(input.findViewById(R.id.iv_delete));
        // The delete mark hides the photo view as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, photo.getVisibility());
        // a touch above the box closes it
        View area = ((ViewGroup) input.findViewById(android.R.id.content)).getChildAt(0);
        Screens.tap(area);
        // Closing here is why the comment button must be tapped again below.
        assertFalse(input.isShowing());
        // Parking 600 ms leaves 100 ms of margin over that window.
        LockSupport.parkNanos(600_000_000); // the comment button ignores a second tap within 500 ms
        // input and text still refer to the first dialog's views, so this part relies on the
        // button showing that same dialog again.
        Screens.tap(room.findViewById(R.id.tv_comment));
        text.setText("Is the budget online?");
        Screens.tap(input.findViewById(R.id.tv_send));
        pager.setCurrentItem(1);
        // An emptied field is taken as the sign that the message went out.
        Screens.waitUntil("the chat message sent", () -> text.length() == 0);
        // the room's gift settings show the gift button; a gift chosen in its popup is sent to the chat room
        View gift = room.findViewById(R.id.iv_gift);
        Screens.waitUntil("the gift button", () -> gift.getVisibility() == View.VISIBLE);
        // The decor is laid out so that the size check and the tap act on a measured button.
        Screens.layOut(room.getWindow().getDecorView());
        assertTrue(gift.getWidth() > 0 && gift.getHeight() > 0);
        Screens.tap(gift);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.layOut(popup.getContentView());
        assertNotNull(Screens.find(popup.getContentView(), "Flower"));
        // The first row of the gift list is tapped, after the popup was checked to show Flower.
        Screens.tap(((RecyclerView) popup.getContentView().findViewById(R.id.recycler_view)).getChildAt(0));
        Screens.waitUntil("the gift popup closed", () -> !popup.isShowing());
        final View chat = tab(room, LiveChatFragment.class).getView();
        ((SmartRefreshLayout) chat.findViewById(R.id.refresh_layout)).autoRefresh();
        Screens.waitUntil("the chat message and gift in the chat", () -> {
            Screens.layOut(chat);
            return Screens.find(chat, "Is the budget online?") != null && Screens.find(chat, "A flower for the host") != null;
        });
        // This message was in the chat before the test sent anything.
        assertNotNull(Screens.find(chat, "Watching from the office."));
        assertNotNull(Screens.find(chat, "A flower for the host"));
        assertNotNull(Screens.find(chat, "Is the budget online?"));
    }

    @Test
    public void aPictureAloneIsSentFromTheCommentBox() throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        ChangShaNewsLiveNoColumnList live = new ChangShaNewsLiveNoColumnList();
        live.setLiveId("l1");
        NewsNavigator.openLive(list, live);
        // Unlike the first test, no network is set here; this test checks only the comment box.
        ChangShaLiveDetailActivity room = Robolectric.buildActivity(ChangShaLiveDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        ViewPager pager = room.findViewById(R.id.pager);
        Screens.waitUntil("the room's tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);

        // a signed-in reader picks a picture from the album and sends it without a word
        PreferenceStore.getInstance(room).putBoolean("isLogin", true);
        PreferenceStore.getInstance(room).putString("nickname", "Alice Chen");
        Screens.tap(room.findViewById(R.id.tv_comment));
        Dialog input = ShadowDialog.getLatestDialog();
        Screens.waitUntil("the comment box laid out", () -> ((View) input.findViewById(R.id.et_input)).getHeight() > 0);
        View photo = pickPicture(room, input);
        Screens.waitUntil("the picked picture", () -> Screens.hasSize(photo));
        // send takes the picture alone: the box closes as the comment goes out
        Screens.tap(input.findViewById(R.id.tv_send));
        assertFalse("the box stays open after send", input.isShowing());
    }

    @Test
    public void theChatTabSendsAMessageAlsoInARecreatedRoom() throws Exception {
        ChangShaLiveDetailActivity first = Robolectric.buildActivity(ChangShaLiveDetailActivity.class,
                new Intent().putExtra("pullID", "l1")).setup().get();
        // The chat fragment must exist before saving, so the saved state holds the room's tabs.
        Screens.waitUntil("the chat tab", () -> tab(first, LiveChatFragment.class) != null);
        // the system saves the room and rebuilds it from that state
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(first, state);
        // setup(state) hands the saved bundle to a new activity built with the first room's
        // intent.
        ChangShaLiveDetailActivity room = Robolectric.buildActivity(ChangShaLiveDetailActivity.class, first.getIntent()).setup(state).get();
        ViewPager pager = room.findViewById(R.id.pager);
        Screens.waitUntil("the room's tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);

        // a signed-in reader taps the chat tab's send, writes in the box that opens and sends; the chat lists the message
        PreferenceStore.getInstance(room).putBoolean("isLogin", true);
        PreferenceStore.getInstance(room).putString("nickname", "Alice Chen");
        // Passing false switches pages without a smooth scroll, so the chat page is current at
        // once; the decor is laid out so the send button has a size when tapped.
        pager.setCurrentItem(1, false);
        View chat = tab(room, LiveChatFragment.class).getView();
        Screens.layOut(room.getWindow().getDecorView());
        Screens.tap(chat.findViewById(R.id.tv_send));
        Dialog input = ShadowDialog.getLatestDialog();
        // The chat tab's own send button must open the same CommentInputDialog as the room's
        // comment button.
        assertTrue("the comment box opened", input instanceof CommentInputDialog && input.isShowing());
        EditText text = input.findViewById(R.id.et_input);
        Screens.waitUntil("the comment box laid out", () -> text.getHeight() > 0);
        text.setText("Which lines get more buses?");
        Screens.tap(input.findViewById(R.id.tv_send));
        Screens.waitUntil("the message in the chat", () -> {
            Screens.layOut(chat);
            return Screens.find(chat, "Which lines get more buses?") != null;
        });
    }

    @Test
    public void aLiveWithoutColumnsShowsItsMessagesPage() {
        ChangShaLiveDetailActivity room = Robolectric.buildActivity(ChangShaLiveDetailActivity.class,
                new Intent().putExtra("pullID", "l6")).setup().get();
        ViewPager pager = room.findViewById(R.id.pager);
        // a live with no column list gets one untitled page of its messages, under its title
        Screens.waitUntil("the room's page", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
        assertEquals("Harbour fireworks", ((TextView) room.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(tab(room, LiveMessageFragment.class));
    }

    /** Taps the box's album button and hands back a small picture as the album's answer; returns the box's photo view. */
    private static View pickPicture(ChangShaLiveDetailActivity room, Dialog input) throws Exception {
        File picture = new File(room.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Screens.tap(input.findViewById(R.id.iv_album));
        shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        return input.findViewById(R.id.rl_photo);
    }

    /**
     * isInstance also matches subclasses; the first fragment in the manager's order wins, and null
     * is returned before any such fragment is attached.
     */
    private static Fragment tab(ChangShaLiveDetailActivity room, Class<?> type) {
        for (Fragment tab : room.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(tab)) {
                return tab;
            }
        }
        return null;
    }
}
