/*
 * Walks a new user by touch from the first screen to a news detail: the privacy dialog, the
 * welcome pages, each of MainActivity's five tabs, the news tab's avatar into the personal centre
 * and on to sign-in, and the first news row. Each screen reached is handed to
 * Screens.assertReachable before its control is tapped. Each tap is followed by Screens.startNext
 * with the activity class the tap should open. The steps must run in this order, because each
 * screen is only reachable through the one before it.
 */
package com.mivefen.bm_home;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.bm_home.activity.changsha.ChangShaNewDetailActivity;
import com.mivefen.bm_me.MineActivity;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.main_activity.MainActivity;
import com.mivefen.main_activity.WelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The way in from the first screen on a phone of 360 x 740 dp, by touch: each control shows and takes a touch. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalkFromStartTest {

    /**
     * JUnit applies this rule around the test, so the server data the screens load is in place for
     * the whole walk.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void eachControlFromTheStartShowsAndTakesATouch() {
        // setup() takes WelcomeActivity through create, start and resume, which is when the
        // privacy dialog appears, so the latest dialog read next is that one.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        Screens.assertReachable("privacy", privacy.getWindow().getDecorView());
        // Agreeing dismisses the dialog and lets the welcome pager take touches.
        Screens.tap(privacy.findViewById(R.id.tv_agree));

        ViewPager pages = welcome.findViewById(R.id.viewpager);
        // Jumps straight to the last welcome page, without animating; with four pages, for
        // example, this is item 3. The login control is tapped only after reaching that page.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        // Lets the pager settle on that page before its controls are checked.
        Screens.scrollDone(pages);
        Screens.assertReachable("welcome", welcome.getWindow().getDecorView());
        Screens.tap(welcome.findViewById(R.id.login));

        MainActivity main = Screens.startNext(MainActivity.class);
        HomeFragmentTest.newsTab(main);
        // The tab layout's first child holds the tab views, so getChildAt(tab) on it gives the tab
        // at that index.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_tablayout)).getChildAt(0);
        String[] firstWords = {"River park reopens after a year of works", "Dragon boat teams start training",
                "Shot at f/1.8 after the rain.", "City council budget session", "Visitors' guide to the spring flower show"};
        // Runs tab 0 to 4, each index paired with the text that tab should show first. The text is
        // awaited before the screen is checked, because the lists load after the tap.
        for (int tab = 0; tab < firstWords.length; tab++) {
            Screens.tap(tabs.getChildAt(tab));
            Screens.scrollDone(main.findViewById(R.id.main_viewpager));
            String words = firstWords[tab];
            Screens.waitUntil(words, () -> Screens.shown(words) != null);
            View help = main.findViewById(R.id.vmcl);
            // Only tab 1 can have the help overlay, and it is tapped only if it is showing, so a
            // run where it is absent still passes.
            if (tab == 1 && help.isShown()) {
                // the video tab's first-run help lies over it till a tap
                Screens.tap(help);
            }
            Screens.assertReachable("tab " + tab, main.getWindow().getDecorView());
        }

        // the news tab's avatar opens the personal centre, whose circle page asks a guest to sign in
        Screens.tap(tabs.getChildAt(0));
        Screens.scrollDone(main.findViewById(R.id.main_viewpager));
        // The news tab's view is looked up again after going back to tab 0, so the avatar found is
        // the current one.
        View news = HomeFragmentTest.newsTab(main);
        Screens.tap(news.findViewById(R.id.iv_avatar));
        MineActivity mine = Screens.startNext(MineActivity.class);
        Screens.assertReachable("personal centre", mine.getWindow().getDecorView());
        Screens.tap(mine.findViewById(R.id.iv_mine_circle_page));
        // The circle page is tapped while not logged in, so the next activity is expected to be
        // LoginActivity.
        Screens.assertReachable("sign-in", Screens.startNext(LoginActivity.class).getWindow().getDecorView());

        // a news row opens its detail
        RecyclerView list = HomeFragmentTest.currentPage(news.findViewById(R.id.viewpager_home)).findViewById(R.id.recyc_view);
        // The list's first child is the first row laid out, which is the top news item.
        Screens.tap(list.getChildAt(0));
        Screens.assertReachable("news detail", Screens.startNext(ChangShaNewDetailActivity.class).getWindow().getDecorView());
    }
}
