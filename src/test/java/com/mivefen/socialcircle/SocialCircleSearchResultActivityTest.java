package com.mivefen.socialcircle;

import static com.mivefen.Screens.app;
import static com.mivefen.Screens.login;
import static com.mivefen.Screens.shown;
import static com.mivefen.Screens.startNext;
import static com.mivefen.Screens.waitUntil;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.mivefen.StandInServerRule;
import com.mivefen.socialcircle.helper.SocialCircleHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Searching talks from a circle's page: the results are the talks with the keyword. */
@RunWith(RobolectricTestRunner.class)
public class SocialCircleSearchResultActivityTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void searchTalks() {
        login("alice", "alice123");
        SocialCircleHelper.openSocialCircleDetail(app(), "c1");
        SocialCircleDetailActivity circle = startNext(SocialCircleDetailActivity.class);
        circle.findViewById(R.id.iv_search).performClick();
        SocialCircleSearchResultActivity search = startNext(SocialCircleSearchResultActivity.class);

        ((EditText) search.findViewById(R.id.et_keyword)).setText("bridge");
        search.findViewById(R.id.tv_search).performClick();
        waitUntil("the found talk", () -> shown("Start at the old bridge") != null);
        assertNull(shown("Shot at f/1.8 after the rain."));
    }
}
