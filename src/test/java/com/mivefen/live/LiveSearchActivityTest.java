/*
 * Searches lives in LiveSearchActivity. An empty keyword only raises a toast. A matching keyword
 * fills the results list with one row, and that row opens ChangShaLiveDetailVerticalActivity. A
 * keyword with no match empties the same list and shows the empty view under the search bar. Both
 * searches use one activity and one RecyclerView, so the second result must replace the first.
 */
package com.mivefen.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.live.activity.LiveSearchActivity;
import com.mivefen.live.activity.changsha.ChangShaLiveDetailVerticalActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Live search (opened from the live tab's search box) lists the matching lives and opens one, or says there is none. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveSearchActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void searchListsMatchingLives() throws Exception {
        LiveSearchActivity search = Robolectric.buildActivity(LiveSearchActivity.class).setup().get();
        // the field says what it searches; a search with no keyword asks for one
        assertEquals("搜索你感兴趣的直播", ((EditText) search.findViewById(R.id.et_keyword)).getHint().toString());
        Screens.click("搜索");
        // The toast is checked straight after the click, while the keyword field is still empty.
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.et_keyword)).setText("Marathon");
        Screens.tap(search.findViewById(R.id.tv_search));
        RecyclerView results = search.findViewById(R.id.search_recycler_view);
        Screens.waitUntil("the found lives", () -> results.getAdapter().getItemCount() > 0);

        // Exactly one live matches this keyword in the data the rule's server returns.
        assertEquals(1, results.getAdapter().getItemCount());
        // The adapter count can change before rows are laid out, so the test waits for a child
        // view it can tap.
        Screens.waitUntil("its row", () -> results.getChildCount() > 0);
        assertEquals("回顾", ((TextView) results.getChildAt(0).findViewById(R.id.X9)).getText().toString());
        Screens.tap(results.getChildAt(0));
        assertEquals(ChangShaLiveDetailVerticalActivity.class.getName(),
                shadowOf(search).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // a search that matches nothing says so, centred under the search bar
        ((EditText) search.findViewById(R.id.et_keyword)).setText("Harbour regatta");
        Screens.tap(search.findViewById(R.id.tv_search));
        // Both must hold: the earlier row gone from the adapter and the empty view visible.
        Screens.waitUntil("no match", () -> results.getAdapter().getItemCount() == 0 && search.findViewById(R.id.empty_view).isShown());
        Screens.layOut(search.getWindow().getDecorView());
        TextView none = Screens.shown("暂无数据");
        assertEquals(R.id.empty_view, none.getId());
        // The horizontal centre of the drawn line is the view's left edge plus its left padding
        // plus the line's left offset plus half the line's width. On the 1080-pixel-wide screen
        // (360dp at 3x) that must be 540, within 1 pixel.
        assertEquals(540, Screens.onScreen(none).left + none.getPaddingLeft() + none.getLayout().getLineLeft(0) + none.getLayout().getLineWidth(0) / 2, 1);
        // The empty view starts exactly where the action bar ends, with no gap.
        assertEquals(Screens.onScreen(search.findViewById(R.id.search_action_bar)).bottom, Screens.onScreen(none).top);
    }
}
