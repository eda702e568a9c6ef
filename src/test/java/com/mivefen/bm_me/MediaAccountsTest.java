package com.mivefen.bm_me;

import static com.mivefen.bm_me.MeTests.caller;
import static com.mivefen.bm_me.MeTests.find;
import static com.mivefen.bm_me.MeTests.loginAlice;
import static com.mivefen.bm_me.MeTests.shows;
import static com.mivefen.bm_me.MeTests.startNext;
import static com.mivefen.bm_me.MeTests.tapRow;
import static com.mivefen.bm_me.MeTests.waitForText;
import static com.mivefen.bm_me.MeTests.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
import org.robolectric.annotation.Config;

import router.ActivityNavigator;

/**
 * Media accounts from MineActivity's entry: MyAttentionActivity lists what alice follows (its page shows the
 * introduction and news on screen), AddAttentionActivity lists media by tab and follows one, its page shows it and
 * its news, the search finds it, and unfollowing empties the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MediaAccountsTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void listsFollowsSearchesAndUnfollowsMedia() {
        loginAlice();
        Activity caller = caller();
        ActivityNavigator.startActivity(caller, "com.mivefen.bm_me.MineActivity");
        MineActivity mine = startNext(caller, MineActivity.class);
        tapRow(mine.findViewById(R.id.mcel_more), "我关注的媒体");
        MyAttentionActivity mine2 = startNext(mine, MyAttentionActivity.class);
        View list = mine2.findViewById(R.id.rv);
        waitForText(list, "City Daily");
        assertFalse(shows(list, "City TV"));
        tapRow(list, "City Daily");
        ChangShaAttentionInformationActivity followed = startNext(mine2, ChangShaAttentionInformationActivity.class);
        waitForText(followed.findViewById(R.id.rv), "River park reopens after a year of works");
        // the introduction and the news have room on the screen
        assertTrue(followed.findViewById(R.id.tv_desc).getGlobalVisibleRect(new Rect()));
        assertTrue(find(followed.findViewById(R.id.rv), "River park reopens").getGlobalVisibleRect(new Rect()));
        followed.finish();

        mine2.findViewById(R.id.ll_add_attention).performClick();
        AddAttentionActivity add = startNext(mine2, AddAttentionActivity.class);
        ViewPager pager = add.findViewById(R.id.viewpager_attention);
        waitForText(pager, "City Daily");
        assertFalse(shows(pager, "City TV"));
        waitUntil("the media tabs", () -> pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(2, false);
        waitForText(pager, "City TV");
        tapRow(pager, "City TV");
        ChangShaAttentionInformationActivity page = startNext(add, ChangShaAttentionInformationActivity.class);
        waitForText(page.getWindow().getDecorView(), "Lantern festival in pictures");
        page.finish();
        find((View) find(pager, "City TV").getParent(), "+订阅").performClick();
        waitForText(pager, "881 订阅");

        ((ViewGroup) add.findViewById(R.id.search_actionbar)).getChildAt(0).performClick();
        AddAttentionSearchActivity search = startNext(add, AddAttentionSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_keyword)).setText("TV");
        search.findViewById(R.id.tv_search).performClick();
        waitForText(search.findViewById(R.id.rv), "City TV");
        assertFalse(shows(search.findViewById(R.id.rv), "City Daily"));
        search.finish();
        add.finish();

        tapRow(mine.findViewById(R.id.mcel_more), "我关注的媒体");
        MyAttentionActivity again = startNext(mine, MyAttentionActivity.class);
        waitForText(again.findViewById(R.id.rv), "City TV");
        find(again.findViewById(R.id.actionbar), "编辑").performClick();
        find(again.findViewById(R.id.actionbar), "全选").performClick();
        again.findViewById(R.id.tv_un_follow).performClick();
        waitUntil("both unfollowed", () -> !shows(again.findViewById(R.id.rv), "City TV") && !shows(again.findViewById(R.id.rv), "City Daily"));
    }
}
