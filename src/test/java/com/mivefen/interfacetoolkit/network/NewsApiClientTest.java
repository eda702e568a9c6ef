package com.mivefen.interfacetoolkit.network;

import android.content.Context;

import com.mivefen.StandInServerRule;
import com.mivefen.base.model.FSNewsResultBaseBean;
import com.mivefen.base.model.UserInfo;
import com.mivefen.base.network.ApiClient;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's own clients against the server stand-in: news of a channel, login. */
@RunWith(RobolectricTestRunner.class)
public class NewsApiClientTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void listsTheNewsOfAChannelAndLogsIn() {
        Context context = RuntimeEnvironment.getApplication();

        ChangShaCommonListResultBean<ChangShaNewsItem> news = NewsApiClient.getApiService(context)
                .listNewsOfChannel("101", 1, 10).blockingFirst();
        assertTrue(news.getCode() > 0);
        List<ChangShaNewsItem> items = news.getData();
        assertEquals(2, items.size());
        assertEquals("River park reopens after a year of works", items.get(0).getDocumentNewsTitle());
        assertEquals(2, items.get(0).getCommentCount());
        assertEquals(3, items.get(1).getDocumentNewsPicList().size());

        FSNewsResultBaseBean<UserInfo> login = ApiClient.getService(context)
                .login(json("{\"userName\":\"alice\",\"password\":\"alice123\"}")).blockingFirst();
        assertTrue(login.getResult() > 0);
        assertEquals("Alice Chen", login.getData().getNickname());

        FSNewsResultBaseBean<UserInfo> refused = ApiClient.getService(context)
                .login(json("{\"userName\":\"alice\",\"password\":\"wrong\"}")).blockingFirst();
        assertTrue(refused.getResult() < 0);
    }

    private static RequestBody json(String json) {
        return RequestBody.create(MediaType.parse("application/json"), json);
    }
}
