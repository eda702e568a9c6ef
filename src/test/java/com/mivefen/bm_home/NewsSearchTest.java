/*
 * Searches news from the home news tab. A keyword with no match shows the empty notice. A matching
 * keyword lists only the matching news. The keyword then stays in the search history on a later
 * search page until that history is cleared. The second page is built from the first page's
 * intent, so the history must outlive a single activity.
 */
package com.mivefen.bm_home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.bm_home.activity.SearchResultAndHotPointActivity;
import com.mivefen.main_activity.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void findsNewsAndKeepsThenClearsTheHistory() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The marquee in the news tab's search strip is the entry that opens the search page.
        Screens.tap(HomeFragmentTest.newsTab(main).findViewById(R.id.epsl).findViewById(R.id.marquee_view));
        SearchResultAndHotPointActivity search = Screens.startNext(SearchResultAndHotPointActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        View results = search.findViewById(R.id.snrl);
        // a keyword that finds nothing says so
        box.setText("volcano");
        // IME_ACTION_SEARCH plays the keyboard's search key, which runs the search without any
        // button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitUntil("the word for no news", () -> Screens.texts(results).contains("暂无数据"));
        box.setText("park");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.waitUntil("the found news", () -> Screens.texts(results).contains("River park reopens after a year of works"));
        // After the match the empty notice is gone, and news that doesn't contain the keyword
        // stays out.
        assertFalse(Screens.texts(results).contains("暂无数据"));
        assertFalse(Screens.texts(results).contains("Lantern festival in pictures"));
        assertTrue(Screens.hasSize(search.findViewById(R.id.rv_search_result)));

        // a later search page still lists the keyword, until the history is cleared
        SearchResultAndHotPointActivity again = Robolectric.buildActivity(SearchResultAndHotPointActivity.class, search.getIntent()).setup().get();
        View history = again.findViewById(R.id.shl);
        Screens.waitUntil("the kept keyword", () -> Screens.texts(history).contains("park"));
        // The clear button is found by its label and tapped.
        Screens.click("清除历史");
        Screens.waitUntil("the history cleared", () -> !Screens.texts(history).contains("park"));
    }
}
