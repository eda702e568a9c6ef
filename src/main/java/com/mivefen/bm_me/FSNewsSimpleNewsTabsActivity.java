/*
 * Builds a one-tab page for a single news publish point. It first releases the shared player and
 * popup windows for this context, then maps the publish point's name to a PublishPointNewsFragment
 * created from its id, and shows that name as the title. The type-based getTabItems here returns
 * null.
 */
package com.mivefen.bm_me;

import com.mivefen.R;
import com.mivefen.base.LazyFragment;
import com.mivefen.bm_home.fragment.PublishPointNewsFragment;
import com.mivefen.interfacetoolkit.model.newslist.ChangShaFoShanRedItem;
import com.mivefen.player.PlayerManager;
import com.mivefen.widget.videoitem.PopupWindowManager;

import java.util.LinkedHashMap;

public class FSNewsSimpleNewsTabsActivity extends SimpleTabsActivity {

    @Override
    protected LinkedHashMap<String, LazyFragment> getTabItemsFromIcon(ChangShaFoShanRedItem data) {

        PlayerManager.getInstance().releasePlayer(asContext());
        PopupWindowManager.getInstance().release(asContext());

        LinkedHashMap<String, LazyFragment> items = new LinkedHashMap<>();

        PublishPointNewsFragment fragment = PublishPointNewsFragment.newInstance(data.getDocumentNewsPublishPointId(), null, null);

        // The tab label and the title are the same name, so the page header matches its only tab.
        items.put(data.getDocumentNewsPublishPointName(), fragment);

        titleView.setText(data.getDocumentNewsPublishPointName());
        return items;
    }

    @Override
    protected int getIndicatorColor() {
        return getResources().getColor(R.color.main_pager_tabs_color_selected);
    }

    @Override
    protected LinkedHashMap<String, LazyFragment> getTabItems(int type) {
        // This class builds its tab from item data, not from a type number.
        return null;
    }
}
