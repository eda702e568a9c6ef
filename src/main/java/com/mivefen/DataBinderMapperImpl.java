/*
 * Maps layout resource IDs and view tags to data-binding classes for this module's six layouts. A
 * layout ID is first turned into a local number through INTERNAL_LAYOUT_ID_LOOKUP. The root view's
 * tag is then checked against the expected string before the matching binding class is built.
 * getLayoutId goes the other way, from tag string to layout ID, through InnerLayoutIdLookup.
 * collectDependencies lists the mappers of the other packages so their layouts can be resolved as
 * well.
 */
package com.mivefen;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.mivefen.databinding.ActivityCollectBindingImpl;
import com.mivefen.databinding.ActivityCommentListBindingImpl;
import com.mivefen.databinding.HistoryOperationAltBindingImpl;
import com.mivefen.databinding.HistoryOperationBindingImpl;
import com.mivefen.databinding.MessageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0
   * means the layout does not belong to this module.
   */
  private static final int LAYOUT_ACTIVITYCOLLECT = 1;

  private static final int LAYOUT_ACTIVITYCOMMENTLIST = 2;

  private static final int LAYOUT_ACTIVITYHISTORYMSG = 3;

  private static final int LAYOUT_ACTIVITYHISTORYOPERATION = 4;

  private static final int LAYOUT_ACTIVITYMESSAGE = 5;

  private static final int LAYOUT_ACTIVITYNEWDETAIL = 6;

  /**
   * A capacity of 6 matches the six entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_collect, LAYOUT_ACTIVITYCOLLECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_comment_list, LAYOUT_ACTIVITYCOMMENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history_msg, LAYOUT_ACTIVITYHISTORYMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_history_operation, LAYOUT_ACTIVITYHISTORYOPERATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message, LAYOUT_ACTIVITYMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_new_detail, LAYOUT_ACTIVITYNEWDETAIL);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a layout from another module this yields 0, so the switch is skipped and null is
    // returned.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read from the root view. Without a tag the layout cannot be checked, so a
      // RuntimeException is thrown instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCOLLECT: {
          // The tag must be exactly the string listed for this layout in InnerLayoutIdLookup. Any
          // other tag throws IllegalArgumentException, which names the received value.
          if("layout/activity_collect_0".equals(tag)) {
            return new ActivityCollectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_collect is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMENTLIST: {
          if("layout/activity_comment_list_0".equals(tag)) {
            return new ActivityCommentListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_comment_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHISTORYMSG: {
          if("layout/activity_history_msg_0".equals(tag)) {
            return new HistoryOperationAltBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history_msg is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHISTORYOPERATION: {
          if("layout/activity_history_operation_0".equals(tag)) {
            return new HistoryOperationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_history_operation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMESSAGE: {
          if("layout/activity_message_0".equals(tag)) {
            return new MessageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_message is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWDETAIL: {
          if("layout/activity_new_detail_0".equals(tag)) {
            return new com.mivefen.databinding.NewDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout of this module is handled in the multi-view form, so a tagged known layout falls
      // through to the null return.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag, or a tag not in the table, gives 0, which is the value used here for no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // Only id 0 is registered, mapping to "_all"; SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(id);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Twelve mappers are added, one per package listed, and the list's initial capacity matches
    // that count.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.martin.ads.vrlib.DataBinderMapperImpl());
    result.add(new com.mivefen.aar.DataBinderMapperImpl());
    result.add(new com.mivefen.base.DataBinderMapperImpl());
    result.add(new com.mivefen.interfacetoolkit.DataBinderMapperImpl());
    result.add(new com.mivefen.live.DataBinderMapperImpl());
    result.add(new com.mivefen.member.DataBinderMapperImpl());
    result.add(new com.mivefen.player.DataBinderMapperImpl());
    result.add(new com.mivefen.push.DataBinderMapperImpl());
    result.add(new com.mivefen.share.DataBinderMapperImpl());
    result.add(new com.mivefen.socialcircle.DataBinderMapperImpl());
    result.add(new com.mivefen.widget.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding ids to names. As a nested class, its table is built only when it is first used.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  /**
   * The tag-to-layout table used by getLayoutId. Each key is the tag string that getDataBinder
   * expects for the same layout.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_collect_0", com.mivefen.R.layout.activity_collect);
      sKeys.put("layout/activity_comment_list_0", com.mivefen.R.layout.activity_comment_list);
      sKeys.put("layout/activity_history_msg_0", com.mivefen.R.layout.activity_history_msg);
      sKeys.put("layout/activity_history_operation_0", com.mivefen.R.layout.activity_history_operation);
      sKeys.put("layout/activity_message_0", com.mivefen.R.layout.activity_message);
      sKeys.put("layout/activity_new_detail_0", com.mivefen.R.layout.activity_new_detail);
    }
  }
}
