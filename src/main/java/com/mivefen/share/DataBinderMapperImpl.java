/*
 * Data binding mapper for this module, which registers no layouts or binding variables of its own.
 * It resolves every lookup to nothing and lists four library mappers through collectDependencies.
 */
package com.mivefen.share;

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
    public DataBinderMapperImpl() {
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 4 matches the four mappers added below.
        ArrayList<DataBinderMapper> result = new ArrayList(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.martin.ads.vrlib.DataBinderMapperImpl());
        result.add(new com.mivefen.aar.DataBinderMapperImpl());
        result.add(new com.mivefen.base.DataBinderMapperImpl());
        return result;
    }

    /**
     * Empty, so get returns 0 for every layout id and the tag checks in getDataBinder never throw.
     */
    private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);
    private static class NameIdHolder {
        /**
         * Empty map, so getLayoutId returns 0 for every name, the same result as for a null name.
         */
        static final HashMap<String, Integer> nameToId = new HashMap<>(0);
    }

    @Override
    public int getLayoutId(String name) {
        if(name == null) {
            return 0;
        }
        Integer id = NameIdHolder.nameToId.get(name);
        return id != null ? id:0;
    }

    private static class IdNameHolder {
        /**
         * Holds only id 0 mapped to "_all", the same id as DataBindingIds.ALL; convertBrIdToString
         * returns null for any other id.
         */
        static final SparseArray<String> idToName = new SparseArray<>(1);
        static{
            idToName.put(0, "_all");
        }
    }

    @Override
    public String convertBrIdToString(int id) {
        return IdNameHolder.idToName.get(id);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (tagRequiredIds.get(layoutId) > 0) {
            if (view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // A null or empty array returns null before view[0] is read.
        if(view == null||view.length== 0) {
            return null;
        }
        if (tagRequiredIds.get(layoutId) > 0) {
            if (view[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
