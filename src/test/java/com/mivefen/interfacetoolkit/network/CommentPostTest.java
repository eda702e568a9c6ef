package com.mivefen.interfacetoolkit.network;

import android.content.Context;

import com.mivefen.StandInServerRule;
import com.mivefen.interfacetoolkit.model.ChangShaCommonItemResultBean;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.comment.ChangShaNewsCommentItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A comment posted through the app's client is read back through it. */
@RunWith(RobolectricTestRunner.class)
public class CommentPostTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void postedCommentIsListedFirst() {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, Object> params = new HashMap<>();
        params.put("table_id", "n3");
        params.put("content", "See you at the race");
        params.put("table_type", "9");
        params.put("site_id", "1");

        ChangShaCommonItemResultBean<ChangShaNewsCommentItem> posted = NewsApiClient.getApiService(context)
                .createComment(params).blockingFirst();
        assertTrue(posted.getCode() > 0);

        ChangShaCommonListResultBean<ChangShaNewsCommentItem> comments = NewsApiClient.getApiService(context)
                .listNewsComments("n3", 1, 20).blockingFirst();
        assertEquals(2, comments.getData().size());
        assertEquals("See you at the race", comments.getData().get(0).getContent());
        assertEquals(posted.getData().getCommentId(), comments.getData().get(0).getCommentId());
    }
}
