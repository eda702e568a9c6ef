/*
 * Binds the app's news adapters into a RecyclerView inside a Robolectric activity, then checks
 * which view holder each row gets and what it shows. Most tests attach the adapter through shownIn
 * before setting items, then lay the list out so holders exist. Several tests sign in first, and
 * the follow taps are awaited with Screens.waitUntil. The follow tests subscribe a CardFailures
 * listener to the default EventBus to collect exceptions from author card holders, and the
 * follow-block test checks that a holder registers on the bus and unregisters from it.
 */
package com.mivefen.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivefen.Screens;
import com.mivefen.StandInServerRule;
import com.mivefen.base.model.ColumnItem;
import com.mivefen.base.tool.LoginHelper;
import com.mivefen.bm_home.adapter.ColumnAdapter;
import com.mivefen.base.model.databean.innerbean.AttentionResultBean;
import com.mivefen.base.model.databean.innerbean.NewsItemBean;
import com.mivefen.interfacetoolkit.helper.NewsItemConverter;
import com.mivefen.interfacetoolkit.model.media.ChangShaMediaItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSubscribesAndNewsItem;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaSubscribesAndNewsItemResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.main_activity.LoginActivity;
import com.mivefen.widget.mediarecommentlayout.MediaRecommendViewHolder;
import com.mivefen.widget.recycleview.adapter.ChangShaNewsAdapter;
import com.mivefen.widget.recycleview.adapter.ChangShaNewsListAdapter;
import com.mivefen.widget.recycleview.adapter.NewsAdapter;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaNewsTextGalleryViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaNewsViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The news list adapter picks the holder for each news type of a channel's content. */
@RunWith(RobolectricTestRunner.class)
public class NewsAdapterHolderTest {

    /**
     * JUnit applies this rule around every test method, so the sign-ins and API calls inside each
     * test run while it is in effect.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measures its lines as drawn
    public void picksTheHolderForEachNewsType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // NewsItemConverter turns the first page of channel 101's news (page 1, 10 per page) into
        // the result beans that ChangShaNewsAdapter takes.
        List<ChangShaNewsItemResultBean> items = NewsItemConverter.toResultBeans(NewsApiClient.getApiService(activity)
                .listNewsOfChannel("101", 1, 10).blockingFirst().getData());

        ChangShaNewsAdapter adapter = new ChangShaNewsAdapter();
        // The list is attached with its adapter before setItems, so the measure and layout below
        // bind rows straight from the new items.
        RecyclerView list = shownIn(activity, adapter);
        adapter.setItems(items);
        // An exact 1080 x 4000 px size lets both rows be laid out in one pass.
        // findViewHolderForAdapterPosition returns null for a position that layout did not bind.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // n1: one cover picture (type 0); n2: the three-picture gallery (type 1)
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder plain = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder gallery = list.findViewHolderForAdapterPosition(1);
        assertEquals(0, plain.getItemViewType());
        // Comparing getClass() exactly fails if a subclass of the expected holder is used.
        assertEquals(ChangShaNewsViewHolder.class, plain.getClass());
        assertEquals(1, gallery.getItemViewType());
        assertEquals(ChangShaNewsTextGalleryViewHolder.class, gallery.getClass());
        assertEquals("River park reopens after a year of works", text(plain, R.id.tv_title));
        assertEquals("Lantern festival in pictures", text(gallery, R.id.news_title));

        // the view count: its icon beside the number, on its line and a line high, not across the row
        TextView count = plain.itemView.findViewById(R.id.view_page_text);
        assertEquals("340", count.getText().toString());
        // Both rectangles come from the same Screens.onScreen call, so the position checks below
        // compare them in one coordinate space.
        Rect icon = Screens.onScreen(plain.itemView.findViewById(R.id.view_page_image));
        Rect number = Screens.onScreen(count);
        assertEquals(number.centerY(), icon.centerY(), 2);
        assertTrue(icon + " beside " + number, icon.right <= number.left);
        // The icon's height must be within a quarter of the count's line height. With a 40 px line
        // height, for example, the delta is 10 px, so the icon may be 30 to 50 px high.
        assertEquals(count.getLineHeight(), icon.height(), count.getLineHeight() / 4f);
        // In a 1080 px row, the icon must be narrower than 108 px.
        assertTrue(icon + " in a row of " + plain.itemView.getWidth(), icon.width() < plain.itemView.getWidth() / 10);

        // the tags side by side on one line: 原创 in its word, the source, the date, the count
        assertEquals("原创", text(plain, R.id.fs_news_tags_original_tag));
        Rect before = Screens.onScreen(plain.itemView.findViewById(R.id.fs_news_tags_original_tag));
        // Each tag is compared with the one before it, so the loop checks all four in
        // left-to-right order: the same centre line within 2 px, and a strict gap between one
        // tag's right edge and the next tag's left edge.
        for (int id : new int[] {R.id.fs_news_tags_source_text, R.id.fs_news_tags_date_text, R.id.view_page_text}) {
            Rect tag = Screens.onScreen(plain.itemView.findViewById(id));
            assertEquals(before.centerY(), tag.centerY(), 2);
            assertTrue(before + " before " + tag, before.right < tag.left);
            before = tag;
        }
    }

    /** Following an author from a recommended author card in the news list: no card's event listener fails on the event. */
    @Test
    public void followsAnAuthorFromARecommendedCard() {
        // The user signs in before the list is built, so the card binds for a signed-in reader.
        Screens.login("alice", "alice123");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsItemBean news = new NewsItemBean();
        news.setType(112);
        Gson gson = new Gson();
        // The first author arrives already followed and the second does not, so the tap below goes
        // to City TV's card, whose button starts as + 关注.
        news.setRecommendationMediaList(Arrays.asList(gson.fromJson("{\"id\":\"1\",\"name\":\"City Daily\",\"follow\":true}", AttentionResultBean.class),
                gson.fromJson("{\"id\":\"2\",\"name\":\"City TV\"}", AttentionResultBean.class)));
        NewsAdapter adapter = new NewsAdapter();
        RecyclerView list = shownIn(activity, adapter);
        adapter.setItems(new ArrayList<>(Arrays.asList(news)));
        Screens.layOut(list);
        CardFailures failures = new CardFailures();
        // The listener is registered only after the first layout, so it collects failures from the
        // tap onward and not from the first binding.
        EventBus.getDefault().register(failures);

        // The button is looked up under the parent of the City TV name rather than across the
        // whole list, so City Daily's button, which comes first in the tree, is not the one
        // picked.
        TextView follow = ((View) Screens.find(list, "City TV").getParent()).findViewById(R.id.tv_attention);
        assertEquals("+ 关注", follow.getText().toString());
        Screens.tap(follow);
        Screens.waitUntil("followed", () -> follow.getText().toString().equals("✓ 关注"));
        // The listener is unregistered before the assertion, so it does not stay subscribed on the
        // shared default bus after this test.
        EventBus.getDefault().unregister(failures);
        // Comparing against an empty ArrayList makes any collected throwables appear in the
        // failure message.
        assertEquals(new ArrayList<>(), failures.thrown);
    }

    /** An author followed from a recommended card still shows followed when the list binds its row again. */
    @Test
    public void aFollowedAuthorStaysFollowedOnRebind() {
        Screens.login("alice", "alice123");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsItemBean news = new NewsItemBean();
        news.setType(112);
        news.setRecommendationMediaList(Arrays.asList(new Gson().fromJson("{\"id\":\"2\",\"name\":\"City TV\"}", AttentionResultBean.class)));
        NewsAdapter adapter = new NewsAdapter();
        RecyclerView list = shownIn(activity, adapter);
        adapter.setItems(new ArrayList<>(Arrays.asList(news)));
        Screens.layOut(list);
        // The row holds one author here, so the first tv_attention in the list's tree is City TV's
        // button.
        Screens.tap(list.findViewById(R.id.tv_attention));
        Screens.waitUntil("followed", () -> ((TextView) list.findViewById(R.id.tv_attention)).getText().toString().equals("✓ 关注"));

        // notifyItemChanged makes the adapter bind position 0 again on the next layout. The label
        // must then come from the follow state the binding reads, not from the change the tap made
        // to the view.
        adapter.notifyItemChanged(0);
        Screens.layOut(list);
        assertEquals("✓ 关注", ((TextView) list.findViewById(R.id.tv_attention)).getText().toString());
    }

    /** A special's column, shown again after the list showed an empty column in its row, lists its news again. */
    @Test
    public void showsAColumnAgainAfterAnEmptyColumn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsItemBean news = new NewsItemBean();
        news.setName("Bridge works start on Monday");
        ColumnItem column = new ColumnItem();
        column.setName("Roads");
        column.setSpecialNewsList(Arrays.asList(news));
        ColumnAdapter adapter = new ColumnAdapter();
        RecyclerView list = shownIn(activity, adapter);
        // The same row is shown with the column, then with no column, then with the column again.
        // A layout follows each setColumns, so the row is bound in every state.
        for (ColumnItem shown : Arrays.asList(column, null, column)) {
            // Because shown is typed ColumnItem, Arrays.asList(shown) with null gives a
            // one-element list holding null, not an empty list.
            adapter.setColumns(false, Arrays.asList(shown));
            Screens.layOut(list);
        }

        // The ListView with id vb sits inside the row; the column has one news, so its adapter
        // must report exactly one entry.
        assertEquals(1, ((ListView) list.findViewById(R.id.vb)).getAdapter().getCount());
    }

    /** A plain news list shows each news in a news row, its title in it. */
    @Test
    public void showsAPlainNewsListInNewsRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChangShaNewsItem news = new ChangShaNewsItem();
        news.setDocumentNewsTitle("River park reopens after a year of works");
        ChangShaNewsListAdapter adapter = new ChangShaNewsListAdapter();
        RecyclerView list = shownIn(activity, adapter);
        // This adapter takes ChangShaNewsItem objects directly, while the first test's
        // ChangShaNewsAdapter is given result beans built by NewsItemConverter.
        adapter.setNewsItems(Arrays.asList(news));
        Screens.layOut(list);

        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals(ChangShaNewsViewHolder.class, row.getClass());
        assertEquals("River park reopens after a year of works", text(row, R.id.tv_title));
    }

    /** The followed sources' block with six news shows five, folded, and 展开 shows all six. */
    @Test
    public void foldsTheFollowedSourcesNewsToFive() {
        Screens.login("alice", "alice123");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChangShaMediaItem source = new ChangShaMediaItem();
        source.setSourceHostId("1");
        source.setSourceHostName("City Daily");
        List<ChangShaNewsItem> news = new ArrayList<>();
        // Six news is one more than the five shown folded, so the toggle has a hidden item to
        // reveal.
        for (int i = 1; i <= 6; i++) {
            ChangShaNewsItem item = new ChangShaNewsItem();
            item.setDocumentNewsTitle("News " + i);
            news.add(item);
        }
        ChangShaSubscribesAndNewsItem followed = new ChangShaSubscribesAndNewsItem();
        followed.setSourceHostList(new ArrayList<>(Arrays.asList(source)));
        followed.setDocumentNewsList(news);
        ChangShaSubscribesAndNewsItemResultBean block = new ChangShaSubscribesAndNewsItemResultBean();
        block.setObjectType(11000);
        block.setData(followed);
        ChangShaNewsAdapter adapter = new ChangShaNewsAdapter();
        RecyclerView list = shownIn(activity, adapter);
        adapter.setItems(new ArrayList<>(Arrays.asList(block)));
        Screens.layOut(list);

        // Both views are found by id anywhere in the list's tree, and the block is the list's only
        // row.
        RecyclerView newsList = list.findViewById(R.id.bm_home_news_list);
        TextView toggle = list.findViewById(R.id.toggle_tv);
        assertEquals(5, newsList.getAdapter().getItemCount());
        assertEquals("展开", toggle.getText().toString());
        Screens.tap(toggle);
        // The count may change after the tap returns, so the test waits until it reaches 6.
        Screens.waitUntil("all six news", () -> newsList.getAdapter().getItemCount() == 6);
    }

    /**
     * The follow channel's block atop its news asks a signed-out reader to add follows, lists the followed media once they
     * sign in, and once closed takes no events.
     */
    @Test
    public void showsTheFollowBlockOfTheFollowChannel() {
        // The controller is kept so the activity can be paused, stopped and destroyed at the end
        // of the test.
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        NewsItemBean block = new NewsItemBean();
        block.setType(900);
        RecyclerView list = new RecyclerView(host.get());
        list.setLayoutManager(new LinearLayoutManager(host.get()));
        NewsAdapter adapter = new NewsAdapter();
        list.setAdapter(adapter);
        host.get().setContentView(list);
        adapter.setItems(new ArrayList<>(Arrays.asList(block)));
        Screens.layOut(list);

        assertNotNull(Screens.find(list, "添加关注"));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // The row's holder is itself the EventBus subscriber, and it is already registered once
        // the row is laid out.
        assertTrue(EventBus.getDefault().isRegistered(holder));
        // the reader signs in on the login screen, and the block lists the media they follow
        LoginHelper.openLoginActivity(host.get());
        LoginActivity login = Screens.startNext(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_account)).setText("alice");
        ((EditText) login.findViewById(R.id.et_password)).setText("alice123");
        // The sign-in goes through the login screen after the block is bound, so the block must
        // update in place; the wait allows time for the requests this triggers.
        Screens.tap(login.findViewById(R.id.tv_login));
        Screens.waitUntil("the followed media in the block", () -> Screens.find(list, "City Daily") != null);
        // Destroying the activity must unregister the holder; pause and stop come first, in the
        // order the activity lifecycle runs.
        host.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(holder));
    }

    /** What the author cards' event listeners threw. */
    public static class CardFailures {
        /**
         * Package-private so the test methods can read it after unregistering the listener.
         */
        final List<Throwable> thrown = new ArrayList<>();

        @Subscribe
        public void onFailure(SubscriberExceptionEvent event) {
            // EventBus posts a SubscriberExceptionEvent when a subscriber throws. Only those from
            // MediaRecommendViewHolder are kept, so failures of other subscribers on the shared
            // default bus do not fail these tests.
            if (event.causingSubscriber instanceof MediaRecommendViewHolder) {
                thrown.add(event.throwable);
            }
        }
    }

    /** Shows the adapter's rows in a list that fills the activity; returns the list. */
    private static RecyclerView shownIn(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // setContentView replaces the activity's content, so after each call only this list is on
        // screen.
        activity.setContentView(list);
        return list;
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        // Reads the text of the TextView with this id in the holder's row. A missing id makes
        // findViewById return null, which turns into a NullPointerException here and fails the
        // test.
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
