/*
 * Data binding mapper for a module with no binding layouts of its own. collectDependencies returns
 * the mappers of six other modules. The layout table is empty, so getLayoutId gives 0 for every
 * tag and both getDataBinder methods return null. Only BR id 0 maps to a name, "_all".
 */
package com.mivefen.player;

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

  private static final SparseIntArray emptyIntArray = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.martin.ads.vrlib.DataBinderMapperImpl());
    result.add(new com.mivefen.aar.DataBinderMapperImpl());
    result.add(new com.mivefen.base.DataBinderMapperImpl());
    result.add(new com.mivefen.interfacetoolkit.DataBinderMapperImpl());
    result.add(new com.mivefen.share.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // emptyIntArray has no entries, so get returns 0 and the tag check never throws.
    if(emptyIntArray.get(layoutId) > 0) {
      if(view.getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent,
      View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    if(emptyIntArray.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag and any tag missing from the empty table both give 0.
    Integer tmpCode = LayoutIdLookup.nameToId.get(tag);
    return tmpCode != null ? tmpCode.intValue() : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for every id except 0.
    return IdNameLookup.idToName.get(localId);
  }

  private static class LayoutIdLookup {
    static final HashMap<String, Integer> nameToId;
    static {
      nameToId = new HashMap<String, Integer>(0);
    }
  }
  private static class IdNameLookup {
    static final SparseArray<String> idToName;
    static {
      idToName = new SparseArray<String>(1);
      idToName.put(0, "_all");
    }
  }
}
