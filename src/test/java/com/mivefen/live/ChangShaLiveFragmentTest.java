package com.mivefen.live;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.R;
import com.mivefen.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The live tab reads its column (27) and lists the lives of the column's channel. */
@RunWith(RobolectricTestRunner.class)
public class ChangShaLiveFragmentTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void liveTabListsTheChannelsLives() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new ChangShaLiveFragment()).commitNow();
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        LiveScreens.waitFor(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("直播中", ((TextView) list.getChildAt(0).findViewById(R.id.X9)).getText().toString());
        assertEquals("回顾", ((TextView) list.getChildAt(1).findViewById(R.id.X9)).getText().toString());
    }
}
