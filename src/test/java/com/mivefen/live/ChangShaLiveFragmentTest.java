package com.mivefen.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The live tab reads its column (27) and lists the lives of the column's channel, each with its title, below a search bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ChangShaLiveFragmentTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void liveTabListsTheChannelsLives() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its recycler view can be found on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ChangShaLiveFragment()).commitNow();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The lives arrive asynchronously, so the test polls until the adapter holds any row.
        Screens.waitUntil("the lives", () -> list.getAdapter().getItemCount() > 0);

        assertEquals(2, list.getAdapter().getItemCount());
        Screens.layOut(activity.getWindow().getDecorView());
        // the header leaves the screen to the list
        assertTrue("list of " + list.getHeight(), list.getHeight() > 1920 / 2);
        // Each row pairs the expected text of the row's X9 view with its title, in list order.
        String[][] rows = {{"直播中", "City council budget session"}, {"回顾", "Marathon finish line"}};
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.X9)).getText().toString());
            TextView title = row.findViewById(R.id.tv_title);
            assertEquals(rows[i][1], title.getText().toString());
            // The title must have been laid out and must end inside its row rather than be clipped
            // below it.
            assertTrue(title.getHeight() > 0 && title.getBottom() <= row.getHeight());
        }
    }
}
