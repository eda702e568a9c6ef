/*
 * Drives SearchHistoryLayout inside a bare activity built by Robolectric: keywords go in through
 * addHistory, Screens.layOut is called on its RecyclerView, and then the row texts and the child
 * positions are compared.
 */
package com.mivefen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.Screens;
import com.mivefen.widget.searchwithhistorylayout.SearchHistoryLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The search history keeps the latest five keywords, newest first, each once, each apart from the next. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void keepsTheNewestFiveKeywordsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchHistoryLayout layout = new SearchHistoryLayout(activity);
        // Read newest first, these give park, boat, market, museum, lantern, then the earlier park
        // and metro, which lie outside the five expected below.
        for (String keyword : new String[]{"metro", "park", "lantern", "museum", "market", "boat", "park"}) {
            layout.addHistory(keyword);
        }
        RecyclerView list = layout.findViewById(R.id.rv_search_history);
        Screens.layOut(list);
        assertEquals(List.of("park", "boat", "market", "museum", "lantern"), Screens.allTexts(list));
        // the keywords stand apart: room between two on a line
        for (int i = 1; i < list.getChildCount(); i++) {
            View before = list.getChildAt(i - 1);
            View after = list.getChildAt(i);
            if (before.getTop() == after.getTop()) {
                // A text's left edge in list coordinates is its row's left plus the TextView's
                // left within the row; on a shared line the later text must begin strictly past
                // where the earlier one ends.
                assertTrue(Screens.allTexts(list).toString(), after.getLeft() + after.findViewById(R.id.tv_history).getLeft()
                        > before.getLeft() + before.findViewById(R.id.tv_history).getRight());
            }
        }
    }
}
