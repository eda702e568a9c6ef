/*
 * Answers the data-binding library's lookups for this module and lists eight mappers from other
 * modules that it can also consult. Its own tables are almost empty. Only binding id 0 has a name,
 * and no layout is registered. As a result, both getDataBinder overloads return null and
 * getLayoutId returns 0.
 */
package com.mivefen.socialcircle;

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
   * Builds a fresh list on each call, holding one new mapper from each of the eight other modules,
   * so lookups this mapper cannot answer can be made against them.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.martin.ads.vrlib.DataBinderMapperImpl());
    result.add(new com.mivefen.aar.DataBinderMapperImpl());
    result.add(new com.mivefen.base.DataBinderMapperImpl());
    result.add(new com.mivefen.member.DataBinderMapperImpl());
    result.add(new com.mivefen.player.DataBinderMapperImpl());
    result.add(new com.mivefen.share.DataBinderMapperImpl());
    result.add(new com.mivefen.widget.DataBinderMapperImpl());
    return result;
  }

  /**
   * Only id 0 has a name, "_all"; SparseArray.get yields null for any other id.
   */
  @Override
  public String convertBrIdToString(int id) {
    return InnerBrLookup.sKeys.get(id);
  }
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(1);

        static {
            sKeys.put(0, "_all");
        }
    }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }

  /**
   * The table is empty, so get returns its default 0 for every internalId. The tag check below is
   * therefore skipped and each overload reaches its return null.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int internalId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(internalId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int internalId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
            return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(internalId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag, or one absent from the empty layout map, yields 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }
}
