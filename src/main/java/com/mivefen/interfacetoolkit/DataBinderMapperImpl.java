/*
 * Data-binding mapper for a module with no layouts of its own. It registers five dependency
 * mappers and otherwise resolves almost nothing. With an empty tag table and an empty key map,
 * both getDataBinder overloads give null and getLayoutId gives 0; only id 0 converts, to "_all".
 */
package com.mivefen.interfacetoolkit;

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
  /**
   * The table is empty, so get returns the default 0 for every layout id.
   */
  private static final SparseIntArray tagRequired = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of five matches the number of mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.martin.ads.vrlib.DataBinderMapperImpl());
    result.add(new com.mivefen.aar.DataBinderMapperImpl());
    result.add(new com.mivefen.base.DataBinderMapperImpl());
    result.add(new com.mivefen.share.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // With the empty table, every layout id takes this branch.
    if (tagRequired.get(layoutId) <= 0){
      return null;
    }
    if (view.getTag() == null){
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }


  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // KeyLookup is empty, so any non-null tag also yields 0.
    Integer tmpVal = KeyLookup.keys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only 0 maps, to "_all"; any other id returns null from SparseArray.get.
    return IdToKeyLookup.keys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    // A null or empty array returns null here, before view[0] is read.
    if (view == null || view.length == 0) {
      return null;
    }
    if (tagRequired.get(layoutId) <= 0){
      return null;
    }
    if (view[0].getTag() == null){
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  private static class IdToKeyLookup {
    static final SparseArray<String> keys = new SparseArray<String>(1);
    static {
      keys.put(0, "_all");
    }
  }

  private static class KeyLookup {
    static final HashMap<String, Integer> keys = new HashMap<String, Integer>(0);
  }
}
