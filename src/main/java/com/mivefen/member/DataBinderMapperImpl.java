/*
 * The data-binding mapper for this module, which owns no binding layouts of its own.
 * collectDependencies lists the mappers of five other modules so lookups can be delegated to them.
 * The local lookups all resolve to nothing, and only BR id 0 has a name.
 */
package com.mivefen.member;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.martin.ads.vrlib.DataBinderMapperImpl());
        result.add(new com.mivefen.aar.DataBinderMapperImpl());
        result.add(new com.mivefen.base.DataBinderMapperImpl());
        result.add(new com.mivefen.share.DataBinderMapperImpl());
        return result;
    }

    @Override
    public String convertBrIdToString(int localizedId) {
        return IdStringLookup.idToNameMap.get(localizedId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
                                         View view, int localizedId) {
        // tagRequiredIds is empty, so get returns its default 0 for every id and this check never
        // throws. The method then returns null because no layout maps here.
        if (0 < tagRequiredIds.get(localizedId)) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
                                         View[] views, int localizedId) {
        // An empty or null view array yields null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        if (0 < tagRequiredIds.get(localizedId) && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String name) {
        // Null names and names missing from the empty nameToIdMap both return 0 as the not-found
        // value.
        if(name == null) {
            return 0;
        }
        Integer localizedId = StringIdLookup.nameToIdMap.get(name);
        if(localizedId != null) {
            return localizedId;
        }
        return 0;
    }

    private static class IdStringLookup {
        static final SparseArray<String> idToNameMap = new SparseArray<String>(1);
        static {
            // Only id 0 is named, so convertBrIdToString returns null for any other id.
            idToNameMap.put(0, "_all");
        }

    }

    private static class StringIdLookup {
        static final HashMap<String, Integer> nameToIdMap = new HashMap<String, Integer>(0);
    }
}
