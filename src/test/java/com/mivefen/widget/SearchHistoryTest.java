package com.mivefen.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.widget.searchwithhistorylayout.SearchHistoryLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The search history keeps the latest five keywords, newest first, across layouts, and clears them. */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @Test
    public void keepsAndClearsTheSearchHistory() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchHistoryLayout layout = new SearchHistoryLayout(activity);
        for (String keyword : new String[]{"metro", "park", "lantern", "museum", "market", "boat", "park"}) {
            layout.addHistory(keyword);
        }
        assertEquals(List.of("park", "boat", "market", "museum", "lantern"), shown(layout));

        SearchHistoryLayout reopened = new SearchHistoryLayout(activity);
        assertEquals(List.of("park", "boat", "market", "museum", "lantern"), shown(reopened));

        reopened.findViewById(R.id.itl_clear_history).performClick();
        assertEquals(List.of(), shown(reopened));
        assertEquals(List.of(), shown(new SearchHistoryLayout(activity)));
    }

    private static List<String> shown(SearchHistoryLayout layout) {
        RecyclerView list = layout.findViewById(R.id.rv_search_history);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> keywords = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            keywords.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_history)).getText().toString());
        }
        return keywords;
    }
}
