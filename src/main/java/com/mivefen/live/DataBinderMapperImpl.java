/*
 * Tells the data-binding runtime how to build this module's bindings. Only the activity_live_video
 * layout is mapped, to LiveLayoutBindingImpl, and only when the inflated root carries the expected
 * tag. Lookups go through three static tables: layout resource to local id, binding id to name,
 * and tag to layout resource. collectDependencies returns ten further mappers from other modules
 * and libraries.
 */
package com.mivefen.live;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mivefen.live.databinding.LiveLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local id for activity_live_video. SparseIntArray returns 0 for an unmapped layout, so local
   * ids must be above 0.
   */
  private static final int LIVE_VIDEO_LAYOUT_ID = 1;
  
  private static final SparseIntArray layoutIds;
  
  static {
    layoutIds = new SparseIntArray(1);
    // getDataBinder switches on LIVE_VIDEO_LAYOUT_ID, so any new layout needs a new id here and a
    // new branch there.
    layoutIds.put(R.layout.activity_live_video, LIVE_VIDEO_LAYOUT_ID);
  }
  
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.martin.ads.vrlib.DataBinderMapperImpl());
    result.add(new com.mivefen.aar.DataBinderMapperImpl());
    result.add(new com.mivefen.base.DataBinderMapperImpl());
    result.add(new com.mivefen.interfacetoolkit.DataBinderMapperImpl());
    result.add(new com.mivefen.member.DataBinderMapperImpl());
    result.add(new com.mivefen.player.DataBinderMapperImpl());
    result.add(new com.mivefen.push.DataBinderMapperImpl());
    result.add(new com.mivefen.share.DataBinderMapperImpl());
    result.add(new com.mivefen.widget.DataBinderMapperImpl());
    return result;
  }
  
  @Override
  public String convertBrIdToString(int localId) {
    return BindingNameMap.idToName.get(localId);
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Turns the resource id into the local id; an unknown layout yields 0, and the method returns
    // null without touching the view.
    layoutId = layoutIds.get(layoutId);
    if (layoutId > 0) {
      // A mapped layout must have been inflated with a tag, and the tag must name the layout's
      // variant 0 exactly; any other tag throws.
      Object tag = view.getTag();
      if (tag != null) {
        if (layoutId == LIVE_VIDEO_LAYOUT_ID) {
          if ("layout/activity_live_video_0".equals(tag))
            return new LiveLayoutBindingImpl(bindingComponent, view); 
          throw new IllegalArgumentException("The tag for activity_live_video is invalid. Received: " + tag);
        } 
      } else {
        throw new RuntimeException("view must have a tag");
      } 
    } 
    return null;
  }
  
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Multi-view roots are never built here: a mapped layout whose first view has no tag throws,
    // and every other case returns null.
    if (views != null && views.length != 0 && layoutIds.get(layoutId) > 0 && views[0].getTag() == null)
      throw new RuntimeException("view must have a tag"); 
    return null;
  }
  
  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag gives 0.
    if (tag == null)
      return 0; 
    Integer layoutId = LayoutTagMap.tagToLayoutId.get(tag);
    return (layoutId != null) ? layoutId.intValue() : 0;
  }
  
  private static class BindingNameMap {
    /**
     * Holds only the _all entry at id 0, so convertBrIdToString returns null for any other id.
     */
    static final SparseArray<String> idToName = new SparseArray<String>(1);
    
    static {
      idToName.put(BindingIds.ALL_ID, "_all");
    }
  }
  
  private static class LayoutTagMap {
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(1);
    
    static {
      tagToLayoutId.put("layout/activity_live_video_0", Integer.valueOf(R.layout.activity_live_video));
    }
  }
}
