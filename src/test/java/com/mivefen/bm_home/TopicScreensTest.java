/*
 * Hosts VideoSubjectFragment and VideoColumnListFragment in a bare AppCompatActivity, or opens the
 * topic detail activity from an intent, then waits on the texts each screen shows. The topic tests
 * check the channel pager's page count and titles, that each channel shows its own cells, and that
 * an offline start shows the error view until the channels arrive. A tapped grid cell must start
 * the channel page; Robolectric does not run that activity itself, so its intent is read from the
 * host's shadow and built by hand.
 */
package com.mivefen.bm_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mivefen.R;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.model.databean.innerbean.VideoColumnItem;
import com.mivefen.bm_home.activity.SubjectNewDetailActivity;
import com.mivefen.bm_home.activity.VideoSubjectChannelDetailActivity;
import com.mivefen.bm_home.fragment.VideoColumnListFragment;
import com.mivefen.bm_home.fragment.VideoSubjectFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** The older family's video topic with its channels, one channel's page, and a topic's detail page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class TopicScreensTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void videoTopicOpensAChannelWithItsVideos() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views, such as the vp pager, can be
        // looked up right after.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoSubjectFragment.newInstance("vt1", null)).commitNow();
        ViewPager channels = host.findViewById(R.id.vp);
        Screens.waitUntil("the topic's channels", () -> Screens.allTexts(channels).contains("Museum nights"));
        // Topic vt1 has a single channel, titled City life, and its page's texts include Museum
        // nights.
        assertEquals(1, channels.getAdapter().getCount());
        assertEquals("City life", channels.getAdapter().getPageTitle(0).toString());
        // the page opens at its top: the channel cells, and the topic's videos below them
        assertTrue(Screens.texts(channels).containsAll(List.of("Dragon boat season", "Dragon boat teams start training")));

        GridView grid = channels.findViewById(R.id.fhgv);
        // The first child of the grid is the first channel cell on the page.
        Screens.tap(grid.getChildAt(0));
        // the grid clicks its cell once the cell has shown pressed, a moment after the finger lifts
        Screens.waitUntil("the channel's page", () -> shadowOf(host).peekNextStartedActivity() != null);
        // getNextStartedActivity takes the intent that peekNextStartedActivity only looked at, so
        // the intent can be used to build the channel page.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoSubjectChannelDetailActivity.class.getName(), intent.getComponent().getClassName());
        VideoSubjectChannelDetailActivity channel = Robolectric.buildActivity(VideoSubjectChannelDetailActivity.class, intent).setup().get();
        Screens.waitUntil("the channel and its videos", () -> Screens.allTexts(channel.getWindow().getDecorView())
                .containsAll(List.of("City TV", "The teams, their training and the races.", "Dragon boat teams start training")));
    }

    @Test
    public void eachChannelOfAVideoTopicShowsItsOwnCells() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoSubjectFragment.newInstance("vt2", null)).commitNow();
        ViewPager channels = host.findViewById(R.id.vp);
        Screens.waitUntil("the topic's channels", () -> Screens.allTexts(channels).contains("Winter in the museums"));
        // Topic vt2 has two channels, so this test can tell whether the first page shows cells
        // belonging to the second.
        assertEquals(2, channels.getAdapter().getCount());
        // the first channel shows its own cell, not the second channel's
        List<String> shown = Screens.texts(channels);
        assertTrue(shown.toString(), shown.contains("Summer on the river") && !shown.contains("Winter in the museums"));
    }

    @Test
    public void videoTopicOpenedOfflineShowsItsChannelsOnceTheyCome() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The active network is cleared before the fragment is added, so the fragment starts in
        // its offline state.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoSubjectFragment.newInstance("vt1", null)).commitNow();
        View content = host.findViewById(R.id.ll_content);
        // opened offline, the page shows its error view; the channels that come after take its place
        assertTrue(host.findViewById(R.id.ll_error).isShown());
        Screens.waitUntil("the topic's channels in place of the error view", () -> content.isShown()
                && !host.findViewById(R.id.ll_error).isShown() && Screens.texts(content).contains("Museum nights"));
    }

    @Test
    public void channelWithAnAdAndNoBlocksShowsTheAd() {
        VideoColumnItem channel = new VideoColumnItem();
        // A channel with no child blocks and an ad picture, with recommendList also null, leaves
        // the list with a single row: the ad.
        channel.setChild(null);
        channel.setAdPic(server.baseUrl() + "img/vb1.png");
        // recommendList is static, so it is set to null here and the row count then depends only
        // on the channel built above.
        VideoSubjectFragment.recommendList = null;
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoColumnListFragment.newInstance(channel)).commitNow();
        assertEquals(1, ((RecyclerView) host.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void themeDetailShowsTheTopic() {
        // The id s1 with isTheme true opens the detail page as a theme; the title view is filled
        // once the topic's data has arrived.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectNewDetailActivity.class).putExtra("id", "s1").putExtra("isTheme", true);
        SubjectNewDetailActivity page = Robolectric.buildActivity(SubjectNewDetailActivity.class, intent).setup().get();
        TextView title = page.findViewById(R.id.tv_title);
        Screens.waitUntil("the topic's title", () -> "Spring in the city".equals(title.getText().toString()));
    }
}
