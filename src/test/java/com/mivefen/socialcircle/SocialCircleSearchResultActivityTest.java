package com.mivefen.socialcircle;

import static com.mivefen.socialcircle.CircleTests.app;
import static com.mivefen.socialcircle.CircleTests.isShown;
import static com.mivefen.socialcircle.CircleTests.startNext;
import static com.mivefen.socialcircle.CircleTests.waitUntil;
import static org.junit.Assert.assertFalse;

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
        CircleTests.loginAlice();
        SocialCircleHelper.openSocialCircleDetail(app(), "c1");
        SocialCircleDetailActivity circle = startNext(app(), SocialCircleDetailActivity.class);
        circle.findViewById(R.id.iv_search).performClick();
        SocialCircleSearchResultActivity search = startNext(circle, SocialCircleSearchResultActivity.class);

        ((EditText) search.findViewById(R.id.et_keyword)).setText("bridge");
        search.findViewById(R.id.tv_search).performClick();
        waitUntil("the found talk", () -> isShown("Start at the old bridge"));
        assertFalse(isShown("Shot at f/1.8 after the rain."));
    }
}
