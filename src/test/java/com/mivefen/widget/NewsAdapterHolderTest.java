package com.mivefen.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivefen.StandInServerRule;
import com.mivefen.interfacetoolkit.helper.NewsItemConverter;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaNewsItemResultBean;
import com.mivefen.interfacetoolkit.network.NewsApiClient;
import com.mivefen.widget.recycleview.adapter.ChangShaNewsAdapter;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaNewsTextGalleryViewHolder;
import com.mivefen.widget.recycleview.changshaviewholder.ChangShaNewsViewHolder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The news list adapter picks the holder for each news type of a channel's content. */
@RunWith(RobolectricTestRunner.class)
public class NewsAdapterHolderTest {

    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void picksTheHolderForEachNewsType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ChangShaNewsItemResultBean> items = NewsItemConverter.toResultBeans(NewsApiClient.getApiService(activity)
                .listNewsOfChannel("101", 1, 10).blockingFirst().getData());

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ChangShaNewsAdapter adapter = new ChangShaNewsAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        adapter.setItems(items);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);

        // n1: one cover picture (type 0); n2: the three-picture gallery (type 1)
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder plain = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder gallery = list.findViewHolderForAdapterPosition(1);
        assertEquals(0, plain.getItemViewType());
        assertEquals(ChangShaNewsViewHolder.class, plain.getClass());
        assertEquals(1, gallery.getItemViewType());
        assertEquals(ChangShaNewsTextGalleryViewHolder.class, gallery.getClass());
        assertEquals("River park reopens after a year of works", text(plain, R.id.tv_title));
        assertEquals("Lantern festival in pictures", text(gallery, R.id.news_title));
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
