package com.mivefen.bm_me;

import static com.mivefen.Screens.caller;
import static com.mivefen.Screens.find;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.scrollDone;
import static com.mivefen.Screens.shownIn;
import static com.mivefen.Screens.row;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.swipeUp;
import static com.mivefen.Screens.tap;
import static com.mivefen.Screens.tapRow;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.StandInServerRule;
import com.mivefen.bm_attention.activity.AddAttentionActivity;
import com.mivefen.bm_attention.activity.AddAttentionSearchActivity;
import com.mivefen.bm_attention.activity.changsha.ChangShaAttentionInformationActivity;
import com.mivefen.bm_me.activity.MyAttentionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import router.ActivityNavigator;

/**
 * Media accounts from MineActivity's entry: MyAttentionActivity lists what alice follows (its page shows the
 * introduction and news on screen), AddAttentionActivity lists the recommended media first and media by tab (each
 * list fills its page under the tabs, a pull-up brings the next page), and follows one, its page shows it and its
 * news, the search finds it, and unfollowing empties the list. A media page whose media cannot be had says so.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaAccountsTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void listsFollowsSearchesAndUnfollowsMedia() {
        login("alice", "alice123");
        ActivityNavigator.startActivity(caller(), "com.mivefen.bm_me.MineActivity");
        MineActivity mine = startNext(MineActivity.class);
        tapRow(mine.findViewById(R.id.mcel_more), "我关注的媒体");
        MyAttentionActivity mine2 = startNext(MyAttentionActivity.class);
        View list = mine2.findViewById(R.id.rv);
        waitUntil("City Daily", () -> find(list, "City Daily") != null);
        assertNull(find(list, "City TV"));
        tapRow(list, "City Daily");
        ChangShaAttentionInformationActivity followed = startNext(ChangShaAttentionInformationActivity.class);
        waitUntil("its news", () -> find(followed.findViewById(R.id.rv), "River park reopens after a year of works") != null);
        // the introduction and the news have room on the screen
        assertTrue(followed.findViewById(R.id.tv_desc).getGlobalVisibleRect(new Rect()));
        assertTrue(find(followed.findViewById(R.id.rv), "River park reopens").getGlobalVisibleRect(new Rect()));
        // the return button hands the page's position back to the list that opened it for a result
        tap(followed.findViewById(R.id.btn_return));
        assertEquals(0, shadowOf(followed).getResultIntent().getIntExtra("media_position", -1));

        tap(mine2.findViewById(R.id.ll_add_attention));
        AddAttentionActivity add = startNext(AddAttentionActivity.class);
        ViewPager pager = add.findViewById(R.id.viewpager_attention);
        // the first tab, 推荐, lists the recommended media on screen, its title of a title's size
        waitUntil("City Daily recommended", () -> shownIn(pager, "City Daily") != null);
        assertEquals(0, pager.getCurrentItem());
        assertNull(find(pager, "City TV"));
        TextView recommended = find(add.findViewById(R.id.tablayout), "推荐");
        float sp = recommended.getTextSize() / recommended.getResources().getDisplayMetrics().scaledDensity;
        assertTrue(sp + "sp", sp >= 12 && sp <= 20);
        waitUntil("the media tabs", () -> pager.getAdapter().getCount() == 3);
        // Newspapers: its list starts under the tabs and fills the page, ten papers; a pull-up at its end brings the eleventh
        tap(find(add.findViewById(R.id.tablayout), "Newspapers"));
        scrollDone(pager);
        waitUntil("the papers", () -> shownIn(pager, "City Daily") != null);
        View papers = (View) row(shownIn(pager, "City Daily")).getParent();
        Rect tabs = new Rect();
        Rect pages = new Rect();
        Rect shown = new Rect();
        add.findViewById(R.id.tablayout).getGlobalVisibleRect(tabs);
        pager.getGlobalVisibleRect(pages);
        papers.getGlobalVisibleRect(shown);
        assertTrue(tabs + " over " + pages, tabs.bottom <= pages.top);
        assertEquals(pages, shown);
        assertEquals(10, ((RecyclerView) papers).getAdapter().getItemCount());
        View screen = add.getWindow().getDecorView();
        waitUntil("the next page's paper", () -> {
            swipeUp(screen, screen.getHeight() / 3);
            return shownIn(papers, "Harbour Ledger") != null;
        });
        tap(find(add.findViewById(R.id.tablayout), "Television"));
        scrollDone(pager);
        assertEquals(2, pager.getCurrentItem());
        waitUntil("City TV", () -> shownIn(pager, "City TV") != null);
        tapRow(pager, "City TV");
        ChangShaAttentionInformationActivity page = startNext(ChangShaAttentionInformationActivity.class);
        waitUntil("City TV's news", () -> find(page.getWindow().getDecorView(), "Lantern festival in pictures") != null);
        page.finish();
        tap(find((View) find(pager, "City TV").getParent(), "+订阅"));
        waitUntil("881 订阅", () -> find(pager, "881 订阅") != null);

        // the bar's input, which says what it searches, only opens the search page
        assertEquals("搜索媒体", ((EditText) add.findViewById(R.id.et_keyword)).getHint().toString());
        tap(add.findViewById(R.id.et_keyword));
        AddAttentionSearchActivity search = startNext(AddAttentionSearchActivity.class);
        assertEquals("搜索媒体", ((EditText) search.findViewById(R.id.et_keyword)).getHint().toString());
        ((EditText) search.findViewById(R.id.et_keyword)).setText("TV");
        tap(search.findViewById(R.id.tv_search));
        waitUntil("City TV", () -> find(search.findViewById(R.id.rv), "City TV") != null);
        assertNull(find(search.findViewById(R.id.rv), "City Daily"));
        search.finish();
        add.finish();

        tapRow(mine.findViewById(R.id.mcel_more), "我关注的媒体");
        MyAttentionActivity again = startNext(MyAttentionActivity.class);
        waitUntil("City TV", () -> find(again.findViewById(R.id.rv), "City TV") != null);
        tap(find(again.findViewById(R.id.actionbar), "编辑"));
        tap(find(again.findViewById(R.id.actionbar), "全选"));
        tap(again.findViewById(R.id.tv_un_follow));
        waitUntil("both unfollowed", () -> find(again.findViewById(R.id.rv), "City TV") == null && find(again.findViewById(R.id.rv), "City Daily") == null);
    }

    @Test
    public void aMediaPageThatCannotLoadSaysSo() {
        StandInServerRule.server().failing.add("source_host.get_one");
        Bundle extras = new Bundle();
        extras.putString("newUserId", "1");
        ActivityNavigator.startActivity(caller(), "com.mivefen.bm_attention.activity.changsha.ChangShaAttentionInformationActivity", extras);
        startNext(ChangShaAttentionInformationActivity.class);
        waitUntil("the message", () -> "数据加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the progress still shows", ShadowDialog.getLatestDialog().isShowing());
    }
}
