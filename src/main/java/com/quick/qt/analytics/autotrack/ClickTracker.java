/*
 * Turns UI interactions into analytics events: view clicks, list, grid and spinner item clicks,
 * expandable-list group and child clicks, dialog button or list picks, menu items, TabHost tabs
 * and TabLayout tabs. The tracking entry points first apply the AutoTrackManager switch and their
 * ignore and dedupe rules, then gather element, activity and owner data into one JSONObject. A
 * matching private builder then produces a second "graph" object holding the hashed event id, the
 * fixed type codes, the class name, the path and the referring URL. The graph is merged into the
 * property object, and sendEvent converts the result into maps for AnalyticsEngine.track. Menu and
 * TabHost tracking run on the ExecutorHolder executor and the rest on the caller's thread, while
 * dialog, menu and TabLayout clicks share the static lastClickTimes map for a 500 ms duplicate
 * filter.
 */
package com.quick.qt.analytics.autotrack;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TabHost;

import com.google.android.material.tabs.TabLayout;
import com.quick.qt.analytics.AnalyticsEngine;
import com.quick.qt.commonsdk.CommonSdkConstants;
import com.quick.qt.commonsdk.statistics.common.StatisticsHash;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击事件追踪器
 */
public class ClickTracker
{
    private static final String TAG = "QT.ClickTracker";

    /** 重复点击过滤映射：对象hashCode -> 上次点击时间戳 */
    private static HashMap<Integer, Long> lastClickTimes = new HashMap<Integer, Long>();

    /**
     * 追踪View点击
     *
     * @param view 被点击的View
     * @param isCheckable 传给属性填充方法的状态标志
     */
    public static void trackViewClick(View view, boolean isCheckable)
    {
        // A null view ends tracking before the try block, so nothing is built, sent or printed.
        if (view == null)
        {
            return;
        }

        // Any exception from the checks, the property gathering or the send is caught at the
        // bottom and only printed, so a failed event never propagates into the click handler that
        // called this.
        try
        {
            // 检查自动采集总开关
            if (!AutoTrackManager.getInstance().isEnabled())
            {
                return;
            }

            // 获取Activity上下文
            Context context = view.getContext();
            // The activity may be null; it is used here only to help resolveOwner find the
            // Activity or Fragment that owns the view.
            Activity activity = ViewTextUtils.getActivity(context, view);

            // 解析拥有该View的Activity/Fragment对象
            Object ownerObject = ViewTextUtils.resolveOwner(view, activity);
            // An owner whose class is registered with AutoTrackManager ends tracking here, so such
            // owners get no automatic click event from this path. A null owner skips the check and
            // tracking continues.
            if (ownerObject != null)
            {
                // 已注册类不由自动采集处理
                if (AutoTrackManager.getInstance().isClassRegistered(ownerObject.getClass()))
                {
                    return;
                }
            }

            // 检查该View是否被忽略
            if (ViewTextUtils.isIgnoredView(view))
            {
                return;
            }

            // 检查是否为快速连续点击
            if (ViewPathHelper.isRapidClick(view))
            {
                return;
            }

            // The ignore and rapid-click checks above run before any JSON work, so a filtered
            // click builds nothing.
            JSONObject eventProperties = new JSONObject();
            // populateViewProperties fills eventProperties in place and receives isCheckable
            // unchanged. Its boolean decides everything that follows: false ends tracking with no
            // event.
            boolean success = ViewTextUtils.populateViewProperties(view, eventProperties, isCheckable);

            if (!success)
            {
                return;
            }

            // 构建事件图
            JSONObject graph = buildViewEvent(view, eventProperties);

            // 合并View自定义expand属性
            JSONObject extraProperties = (JSONObject) view.getTag(
                    CommonSdkConstants.ViewTags.TAG_EXTRA_PROPERTIES);
            // Extra properties tagged on the view are nested in graph under "$ap" instead of being
            // merged flat. sendEvent later removes "$ap" and routes its contents into the option
            // map rather than into the event properties. The list, expandable-list and tab
            // trackers instead merge the tag's object straight into eventProperties.
            if (extraProperties != null)
            {
                graph.put("$ap", extraProperties);
            }

            // sendEvent reads only eventProperties, so the graph's id, type codes and "$ap" entry
            // reach the event only through this merge. buildViewEvent reads "$url",
            // "$element_content" and "$element_id" from eventProperties, so it must run after
            // populateViewProperties.
            ViewTextUtils.mergeProperties(graph, eventProperties);
            // The context sent is the view's own context, not the resolved activity.
            sendEvent(context, eventProperties);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 追踪View点击，以View当前的按下状态作为标志
     */
    public static void trackClick(View view)
    {
        if (view == null)
        {
            return;
        }
        // The view's pressed state at the moment of the call becomes the flag for
        // populateViewProperties. A caller needing a different flag calls trackViewClick directly.
        trackViewClick(view, view.isPressed());
    }

    /**
     * Close按钮点击追踪
     */
    public static void trackCloseClick(View view)
    {
        if (view == null)
        {
            return;
        }
        try
        {
            // The fixed label "Close" is registered as "$element_content" through
            // AutoTrackManager.setViewProperties before trackClick runs. A failure in the put or
            // in the registration is printed, and the click is then not tracked.
            JSONObject extraProps = new JSONObject();
            extraProps.put("$element_content", "Close");
            AutoTrackManager.getInstance().setViewProperties(view, extraProps);
            trackClick(view);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Open按钮点击追踪
     */
    public static void trackOpenClick(View view)
    {
        if (view == null)
        {
            return;
        }
        try
        {
            // Same sequence as trackCloseClick, but with the fixed label "Open".
            JSONObject extraProps = new JSONObject();
            extraProps.put("$element_content", "Open");
            AutoTrackManager.getInstance().setViewProperties(view, extraProps);
            trackClick(view);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 可展开列表子项点击追踪
     */
    public static void trackExpandableChildClick(ExpandableListView listView,
                                                  View childView,
                                                  int groupPosition,
                                                  int childPosition)
    {
        // Both the list and the clicked child are required; either one null means no event.
        if (listView == null || childView == null)
        {
            return;
        }
        try
        {
            if (!AutoTrackManager.getInstance().isEnabled())
            {
                return;
            }
            Context context = listView.getContext();
            // A list without a context ends tracking quietly.
            if (context == null)
            {
                return;
            }

            Activity activity = ViewTextUtils.getActivity(context, listView);
            // The owner is resolved before the ignore checks but is used only near the end, by
            // fillOwnerProperties. Unlike trackViewClick, a registered owner class does not stop
            // this event.
            Object ownerObject = ViewTextUtils.resolveOwner(listView, activity);

            // 类级和实例级忽略检查
            if (ViewTextUtils.isClassIgnored(ExpandableListView.class))
            {
                return;
            }
            // The class-level ignore for ExpandableListView was checked first. Here the instance
            // ignores for both the list and the clicked child apply, and any hit ends tracking.
            if (ViewTextUtils.isIgnoredView(listView) || ViewTextUtils.isIgnoredView(childView))
            {
                return;
            }

            // When the child carries an extra-properties tag, that same JSONObject held by the
            // view becomes eventProperties. Every put below then writes into the object stored on
            // the view; only a missing tag yields a fresh object.
            JSONObject eventProperties = (JSONObject) childView.getTag(
                    CommonSdkConstants.ViewTags.TAG_EXTRA_PROPERTIES);
            if (eventProperties == null)
            {
                eventProperties = new JSONObject();
            }

            // 从expandable适配器获取属性
            ExpandableListAdapter adapter =
                    listView.getExpandableListAdapter();
            if (adapter != null)
            {
                // Only adapters implementing EventJsonProvider contribute per-child data, built
                // from the group and child positions. Any other adapter type, or a null result,
                // adds nothing.
                if (adapter instanceof EventJsonProvider)
                {
                    JSONObject adapterProps = ((EventJsonProvider) adapter)
                            .buildJson(groupPosition, childPosition);
                    if (adapterProps != null)
                    {
                        ViewTextUtils.mergeProperties(adapterProps, eventProperties);
                    }
                }
            }

            // 元素信息和Activity属性
            ViewTextUtils.fillElementInfo(activity, childView, eventProperties);
            // Activity properties are merged only when an activity was found. A context that leads
            // to no activity still produces an event, just without them.
            if (activity != null)
            {
                JSONObject activityProps = ViewTextUtils.getActivityProperties(activity);
                ViewTextUtils.mergeProperties(activityProps, eventProperties);
            }

            // The element id comes from the list view, not from the child, and is set only when
            // non-empty. "$element_type" is always set to "ExpandableListView".
            String elementId = ViewTextUtils.getElementId(listView);
            if (!TextUtils.isEmpty(elementId))
            {
                eventProperties.put("$element_id", elementId);
            }
            eventProperties.put("$element_type", "ExpandableListView");

            // 提取子View文本
            String childText = null;
            // A ViewGroup row gets the combined text of its children from appendChildTexts; a
            // plain view gets its own text from getViewText.
            if (childView instanceof ViewGroup)
            {
                try
                {
                    StringBuilder sb = new StringBuilder();
                    childText = ViewTextUtils.appendChildTexts(sb, (ViewGroup) childView);
                    if (!TextUtils.isEmpty(childText))
                    {
                        // Drops the final character of the combined text, so a 6-character result
                        // keeps its first 5. A failure in this block is printed and only costs the
                        // content.
                        childText = childText.substring(0, childText.length() - 1);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                childText = ViewTextUtils.getViewText(childView);
            }
            if (!TextUtils.isEmpty(childText))
            {
                eventProperties.put("$element_content", childText);
            }

            // 填充所有者属性
            if (ownerObject != null)
            {
                // Owner properties are added only when resolveOwner found an owner.
                // fillOwnerProperties also receives the activity, which may be null.
                ViewTextUtils.fillOwnerProperties(eventProperties, ownerObject, activity);
            }

            // 合并View自定义expand属性
            JSONObject extraProperties = (JSONObject) childView.getTag(
                    CommonSdkConstants.ViewTags.TAG_EXTRA_PROPERTIES);
            if (extraProperties != null)
            {
                // The child's tag object is merged again, after the adapter, element, activity and
                // owner data have been added.
                ViewTextUtils.mergeProperties(extraProperties, eventProperties);
            }

            // The builder needs the list as its first argument and reads "$element_path" and
            // "$url" from eventProperties. It therefore runs after all the gathering above.
            JSONObject graph = buildExpandableListViewEvent(listView, childView,
                    eventProperties);
            ViewTextUtils.mergeProperties(graph, eventProperties);
            // The event is sent with the list view's context.
            sendEvent(context, eventProperties);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 可展开列表组点击追踪
     */
    public static void trackExpandableGroupClick(ExpandableListView listView,
                                                  View groupView,
                                                  int groupPosition)
    {
        // Both the list and the group row are required; either one null means no event.
        if (listView == null || groupView == null)
        {
            return;
        }
        try
        {
            if (!AutoTrackManager.getInstance().isEnabled())
            {
                return;
            }
            Context context = listView.getContext();
            if (context == null)
            {
                return;
            }

            // Unlike the child tracker, the activity here is the context itself, and only when it
            // is an Activity. A wrapped context leaves activity null, which skips activity
            // properties while owner resolution still runs.
            Activity activity = null;
            if (context instanceof Activity)
            {
                activity = (Activity) context;
            }

            Object ownerObject = ViewTextUtils.resolveOwner(listView, activity);

            // 类级和实例级忽略检查
            if (ViewTextUtils.isClassIgnored(ExpandableListView.class))
            {
                return;
            }
            // Only the list is checked for an instance ignore; the group row is not.
            if (ViewTextUtils.isIgnoredView(listView))
            {
                return;
            }

            // The group tracker starts from an empty object rather than from the row's tag. The
            // tag is merged further down, before the adapter data.
            JSONObject eventProperties = new JSONObject();
            ViewTextUtils.fillElementInfo(activity, groupView, eventProperties);

            if (activity != null)
            {
                JSONObject activityProps = ViewTextUtils.getActivityProperties(activity);
                ViewTextUtils.mergeProperties(activityProps, eventProperties);
            }

            String elementId = ViewTextUtils.getElementId(listView);
            if (!TextUtils.isEmpty(elementId))
            {
                eventProperties.put("$element_id", elementId);
            }
            eventProperties.put("$element_type", "ExpandableListView");

            // 提取视图文本
            String groupText = null;
            if (groupView instanceof ViewGroup)
            {
                try
                {
                    StringBuilder sb = new StringBuilder();
                    groupText = ViewTextUtils.appendChildTexts(sb, (ViewGroup) groupView);
                    if (!TextUtils.isEmpty(groupText))
                    {
                        groupText = groupText.substring(0, groupText.length() - 1);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                groupText = ViewTextUtils.getViewText(groupView);
            }
            if (!TextUtils.isEmpty(groupText))
            {
                eventProperties.put("$element_content", groupText);
            }

            // 填充所有者属性
            if (ownerObject != null)
            {
                ViewTextUtils.fillOwnerProperties(eventProperties, ownerObject, activity);
            }

            // 合并View自定义expand属性
            JSONObject extraProperties = (JSONObject) groupView.getTag(
                    CommonSdkConstants.ViewTags.TAG_EXTRA_PROPERTIES);
            if (extraProperties != null)
            {
                ViewTextUtils.mergeProperties(extraProperties, eventProperties);
            }

            // Group-level adapter data comes from EventJsonProvider.buildJsonForType with only the
            // group position, and it is merged after the view's extra properties. A JSONException
            // from it is printed, and the event continues without that data.
            ExpandableListAdapter adapter =
                    listView.getExpandableListAdapter();
            if (adapter != null)
            {
                if (adapter instanceof EventJsonProvider)
                {
                    try
                    {
                        JSONObject adapterProps = ((EventJsonProvider) adapter)
                                .buildJsonForType(groupPosition);
                        if (adapterProps != null)
                        {
                            ViewTextUtils.mergeProperties(adapterProps, eventProperties);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // The graph is built from the group row's tag override and the path and URL gathered
            // above.
            JSONObject graph = buildExpandableListViewEvent(listView, groupView,
                    eventProperties);
            ViewTextUtils.mergeProperties(graph, eventProperties);
            sendEvent(context, eventProperties);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 适配器View项点击追踪（ListView、GridView、Spinner）
     */
    public static void trackAdapterItemClick(AdapterView<?> adapterView,
                                              View itemView,
                                              int position)
    {
        // Only a null item view is rejected up front.
        if (itemView == null)
        {
            return;
        }
        try
        {
            if (!AutoTrackManager.getInstance().isEnabled())
            {
                return;
            }
            Context context = itemView.getContext();
            if (context == null)
            {
                return;
            }

            // The activity comes from the item view's context, while owner resolution and the
            // instance ignore use the adapter view.
            Activity activity = ViewTextUtils.getActivity(context, itemView);
            Object ownerObject = ViewTextUtils.resolveOwner(adapterView, activity);

            // 实例级忽略检查
            if (ViewTextUtils.isIgnoredView(adapterView))
            {
                return;
            }

            JSONObject eventProperties = new JSONObject();

            // 确定元素类型并进行特定类级忽略检查
            if (adapterView instanceof ListView)
            {
                // Each widget type sets its own "$element_type" and then checks the class-level
                // ignore for that same type. ExpandableListView extends ListView, so it lands in
                // this branch. An adapter view of any other type gets neither a type nor a class
                // check.
                eventProperties.put("$element_type", "ListView");
                if (ViewTextUtils.isClassIgnored(ListView.class))
                {
                    return;
                }
            }
            else if (adapterView instanceof GridView)
            {
                eventProperties.put("$element_type", "GridView");
                if (ViewTextUtils.isClassIgnored(GridView.class))
                {
                    return;
                }
            }
            else if (adapterView instanceof Spinner)
            {
                eventProperties.put("$element_type", "Spinner");
                if (ViewTextUtils.isClassIgnored(Spinner.class))
                {
                    return;
                }
            }

            String elementId = ViewTextUtils.getElementId(adapterView);
            if (!TextUtils.isEmpty(elementId))
            {
                eventProperties.put("$element_id", elementId);
            }

            // 从适配器获取属性
            Adapter adapter = adapterView.getAdapter();
            // The click position counts header rows; dataPosition becomes the index into the data
            // adapter.
            int dataPosition = position;

            if (adapter instanceof HeaderViewListAdapter)
            {
                // Header rows are subtracted and the wrapped adapter replaces the wrapper. With 2
                // headers, position 3 maps to data item 1, and position 1 maps to -1, which the
                // range check below rejects, so header clicks get no adapter properties. Footer
                // rows land at or past getCount() of the wrapped adapter and are skipped the same
                // way.
                dataPosition = position - ((HeaderViewListAdapter) adapter).getHeadersCount();
                adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
            }

            if (adapter != null)
            {
                // Only ListJsonProvider adapters contribute data, and only for an index from 0 to
                // getCount() - 1. A JSONException from buildJsonForPosition is printed, and the
                // event continues without that data.
                if (adapter instanceof ListJsonProvider
                        && dataPosition >= 0 && dataPosition < adapter.getCount())
                {
                    try
                    {
                        JSONObject adapterProps = ((ListJsonProvider) adapter)
                                .buildJsonForPosition(dataPosition);
                        if (adapterProps != null)
                        {
                            ViewTextUtils.mergeProperties(adapterProps, eventProperties);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // Element info comes from the clicked item view, not from the adapter view.
            ViewTextUtils.fillElementInfo(activity, itemView, eventProperties);

            if (activity != null)
            {
                JSONObject activityProps = ViewTextUtils.getActivityProperties(activity);
                ViewTextUtils.mergeProperties(activityProps, eventProperties);
            }

            // 提取视图文本
            String viewText = null;
            if (itemView instanceof ViewGroup)
            {
                try
                {
                    StringBuilder sb = new StringBuilder();
                    viewText = ViewTextUtils.appendChildTexts(sb, (ViewGroup) itemView);
                    if (!TextUtils.isEmpty(viewText))
                    {
                        // Drops the final character of the combined child text, as in the
                        // expandable-list trackers.
                        viewText = viewText.substring(0, viewText.length() - 1);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                viewText = ViewTextUtils.getViewText(itemView);
            }
            if (!TextUtils.isEmpty(viewText))
            {
                eventProperties.put("$element_content", viewText);
            }

            // 填充所有者属性
            if (ownerObject != null)
            {
                ViewTextUtils.fillOwnerProperties(eventProperties, ownerObject, activity);
            }

            // 合并View自定义expand属性
            JSONObject extraProperties = (JSONObject) itemView.getTag(
                    CommonSdkConstants.ViewTags.TAG_EXTRA_PROPERTIES);
            // Extra properties tagged on the item view are merged flat into eventProperties, not
            // nested under "$ap".
            if (extraProperties != null)
            {
                ViewTextUtils.mergeProperties(extraProperties, eventProperties);
            }

            // buildAdapterViewEvent accepts any View as its first argument, so ListView, GridView,
            // Spinner and any other adapter view all get a graph. The id hash includes
            // "$element_position" when it is present.
            JSONObject graph = buildAdapterViewEvent(adapterView, itemView,
                    eventProperties);
            ViewTextUtils.mergeProperties(graph, eventProperties);
            sendEvent(context, eventProperties);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 构建View事件图
     */
    private static JSONObject buildViewEvent(Object object, JSONObject eventProperties)
    {
        // Null or non-View input returns an empty graph. A Throwable inside the try is swallowed
        // and leaves a partial graph holding whatever was put before the failure.
        JSONObject graph = new JSONObject();
        if (object == null)
        {
            return graph;
        }

        if (object instanceof View)
        {
            View view = (View) object;
            try
            {
                // getCanonicalName returns null for anonymous and local classes. org.json's put
                // with a null value removes the key rather than storing null, so such a class then
                // leaves no "$element_class_name".
                String className = view.getClass().getCanonicalName();
                // The selector comes from ViewPathHelper.getViewPath, while "$element_path" comes
                // from the element info, so the two can differ.
                String viewPath = ViewPathHelper.getViewPath(view);

                // 获取元素信息以获取完整路径
                ViewElementInfo elementInfo =
                        ElementInfoProvider.getInstance().getElementInfo(view);
                // Without element info the path stays empty, and the id is then hashed from the
                // URL alone or from an empty path.
                String fullPath = "";
                if (elementInfo != null)
                {
                    fullPath = elementInfo.getPath();
                }

                // 路径拼接URL（若有）后生成元素ID
                String urlValue = eventProperties.optString("$url");
                // The parts are joined without a separator. Path "A/B" with "$url" "U" hashes
                // "A/BU"; with no URL only "A/B" is hashed.
                String basePathForId = TextUtils.isEmpty(urlValue)
                        ? fullPath
                        : (fullPath + urlValue);
                String elementId = StatisticsHash.digest(basePathForId);

                String userElementId = (String) view.getTag(
                        CommonSdkConstants.ViewTags.TAG_ELEMENT_ID);
                // A non-empty id tagged on the view under TAG_ELEMENT_ID replaces the hashed id.
                if (!TextUtils.isEmpty(userElementId))
                {
                    elementId = userElementId;
                }

                String refUrl = PageUrlProvider.getCurrentUrl();

                graph.put("$id", elementId);
                graph.put("$track_type", "1");
                // "$track_type" "1" and "$event_type_id" "2101" are the same fixed strings in
                // every builder of this class.
                graph.put("$event_type_id", "2101");
                graph.put("$element_class_name", className);
                graph.put("$element_path", fullPath);
                graph.put("$element_selector", viewPath);
                graph.put("$ref_url", refUrl);
                // "$element_name" is always set to an empty string.
                graph.put("$element_name", "");

                // An empty "$element_content" is added to the graph only when eventProperties has
                // none, or has an empty one.
                if (TextUtils.isEmpty(eventProperties.optString("$element_content")))
                {
                    graph.put("$element_content", "");
                }
                // This builder tests for emptiness, so a present but empty "$element_id" still
                // gets the default. The other builders test with has(), which leaves any present
                // key alone.
                if (TextUtils.isEmpty(eventProperties.optString("$element_id")))
                {
                    graph.put("$element_id", "");
                }
            }
            catch (Throwable e)
            {
                // 忽略
            }
        }

        return graph;
    }

    /**
     * 构建Dialog事件图
     */
    private static JSONObject buildDialogEvent(Object object, JSONObject eventProperties)
    {
        // Null input, or input that is not a Dialog, yields an empty graph. The event then has no
        // "$id" and is tracked as "unknown" by sendEvent.
        JSONObject graph = new JSONObject();
        if (object == null || eventProperties == null)
        {
            return graph;
        }

        if (object instanceof Dialog)
        {
            Dialog dialog = (Dialog) object;
            try
            {
                String className = dialog.getClass().getCanonicalName();
                // If eventProperties holds no path, the current time in milliseconds is used as
                // the path. The hashed id then differs on every click.
                String fullPath = eventProperties.optString("$element_path");
                if (TextUtils.isEmpty(fullPath))
                {
                    fullPath = String.valueOf(System.currentTimeMillis());
                }

                // 将URL、位置和内容拼接到路径中生成元素ID
                String position = eventProperties.optString("$element_position");
                String text = eventProperties.optString("$element_content");
                String urlValue = eventProperties.optString("$url");

                // Dialog and menu ids hash the path, URL, position and content in that order, with
                // no separators. Path "P", URL "U", position "2" and content "OK" hash "PU2OK";
                // with only the path and the content the hash input is "POK".
                String basePathForId = TextUtils.isEmpty(urlValue)
                        ? fullPath
                        : (fullPath + urlValue);

                basePathForId = TextUtils.isEmpty(position)
                        ? basePathForId
                        : (basePathForId + position);

                basePathForId = TextUtils.isEmpty(text)
                        ? basePathForId
                        : (basePathForId + text);

                // Unlike the view, list and tab builders, this one has no TAG_ELEMENT_ID override.
                String elementId = StatisticsHash.digest(basePathForId);
                String refUrl = PageUrlProvider.getCurrentUrl();

                graph.put("$id", elementId);
                graph.put("$track_type", "1");
                graph.put("$event_type_id", "2101");

                // A default is added only when eventProperties has no entry at all for the key. An
                // existing value, even an empty one, is left for the later merge.
                if (!eventProperties.has("$element_id"))
                {
                    graph.put("$element_id", "");
                }
                graph.put("$element_class_name", className);

                if (!eventProperties.has("$element_path"))
                {
                    graph.put("$element_path", "");
                }
                if (!eventProperties.has("$element_selector"))
                {
                    graph.put("$element_selector", "");
                }

                graph.put("$ref_url", refUrl);
                graph.put("$element_name", "");

                // The content test reuses the text already read for the id, so an empty or missing
                // "$element_content" gets an empty default.
                if (TextUtils.isEmpty(text))
                {
                    graph.put("$element_content", "");
                }
            }
            catch (Throwable e)
            {
                // 忽略
            }
        }

        return graph;
    }

    /**
     * 构建ExpandableListView事件图
     */
    private static JSONObject buildExpandableListViewEvent(Object object, View view, JSONObject eventProperties)
    {
        // All three arguments must be non-null and the first must be an ExpandableListView;
        // otherwise the graph is empty.
        JSONObject graph = new JSONObject();
        if (object == null || view == null || eventProperties == null)
        {
            return graph;
        }

        if (object instanceof ExpandableListView)
        {
            ExpandableListView expandableListView = (ExpandableListView) object;
            try
            {
                String className = expandableListView.getClass().getCanonicalName();
                String fullPath = eventProperties.optString("$element_path");
                if (TextUtils.isEmpty(fullPath))
                {
                    // An empty path falls back to the current time in milliseconds, which makes
                    // the id differ on each click.
                    fullPath = String.valueOf(System.currentTimeMillis());
                }

                // 将URL拼接到路径中生成元素ID
                String urlValue = eventProperties.optString("$url");
                // Only the path and the URL are hashed here; the group or child position and the
                // content are not part of the id.
                String basePathForId = TextUtils.isEmpty(urlValue)
                        ? fullPath
                        : (fullPath + urlValue);
                String elementId = StatisticsHash.digest(basePathForId);

                // The override tag is read from the clicked group or child row, not from the list.
                String userElementId = (String) view.getTag(
                        CommonSdkConstants.ViewTags.TAG_ELEMENT_ID);
                if (!TextUtils.isEmpty(userElementId))
                {
                    elementId = userElementId;
                }

                String refUrl = PageUrlProvider.getCurrentUrl();

                graph.put("$id", elementId);
                graph.put("$track_type", "1");
                graph.put("$event_type_id", "2101");

                if (!eventProperties.has("$element_id"))
                {
                    graph.put("$element_id", "");
                }
                graph.put("$element_class_name", className);

                if (!eventProperties.has("$element_path"))
                {
                    graph.put("$element_path", "");
                }
                if (!eventProperties.has("$element_selector"))
                {
                    graph.put("$element_selector", "");
                }

                graph.put("$ref_url", refUrl);
                graph.put("$element_name", "");

                if (TextUtils.isEmpty(eventProperties.optString("$element_content")))
                {
                    graph.put("$element_content", "");
                }
            }
            catch (Throwable e)
            {
                // 忽略
            }
        }

        return graph;
    }

    /**
     * 构建AdapterView事件图
     */
    private static JSONObject buildAdapterViewEvent(Object object, View view, JSONObject eventProperties)
    {
        // Null arguments or a non-View first argument give an empty graph.
        JSONObject graph = new JSONObject();
        if (object == null || view == null || eventProperties == null)
        {
            return graph;
        }

        if (object instanceof View)
        {
            View adapterView = (View) object;
            try
            {
                String className = adapterView.getClass().getCanonicalName();
                // An empty path falls back to the current time in milliseconds.
                String fullPath = eventProperties.optString("$element_path");
                if (TextUtils.isEmpty(fullPath))
                {
                    fullPath = String.valueOf(System.currentTimeMillis());
                }

                // 将URL和位置拼接到路径中生成元素ID
                String position = eventProperties.optString("$element_position");
                String urlValue = eventProperties.optString("$url");

                String basePathForId = TextUtils.isEmpty(urlValue)
                        ? fullPath
                        : (fullPath + urlValue);

                // The position is appended after the URL: path "P", no URL and position "5" hash
                // "P5".
                basePathForId = TextUtils.isEmpty(position)
                        ? basePathForId
                        : (basePathForId + position);

                String elementId = StatisticsHash.digest(basePathForId);

                // The override tag is read from the clicked item view, not from the adapter view.
                String userElementId = (String) view.getTag(
                        CommonSdkConstants.ViewTags.TAG_ELEMENT_ID);
                if (!TextUtils.isEmpty(userElementId))
                {
                    elementId = userElementId;
                }

                String refUrl = PageUrlProvider.getCurrentUrl();

                graph.put("$id", elementId);
                graph.put("$track_type", "1");
                graph.put("$event_type_id", "2101");

                if (!eventProperties.has("$element_id"))
                {
                    graph.put("$element_id", "");
                }
                graph.put("$element_class_name", className);

                if (!eventProperties.has("$element_path"))
                {
                    graph.put("$element_path", "");
                }
                if (!eventProperties.has("$element_selector"))
                {
                    graph.put("$element_selector", "");
                }

                graph.put("$ref_url", refUrl);
                graph.put("$element_name", "");

                if (TextUtils.isEmpty(eventProperties.optString("$element_content")))
                {
                    graph.put("$element_content", "");
                }
            }
            catch (Throwable e)
            {
                // 忽略
            }
        }

        return graph;
    }

    /**
     * 构建MenuItem事件图
     */
    private static JSONObject buildMenuItemEvent(Object object, JSONObject eventProperties)
    {
        // Null arguments, or an object that is not a MenuItem, give an empty graph.
        JSONObject graph = new JSONObject();
        if (object == null || eventProperties == null)
        {
            return graph;
        }

        if (object instanceof MenuItem)
        {
            MenuItem menuItem = (MenuItem) object;
            try
            {
                // The class name is that of the MenuItem implementation passed in.
                String className = menuItem.getClass().getCanonicalName();
                String fullPath = eventProperties.optString("$element_path");
                if (TextUtils.isEmpty(fullPath))
                {
                    // An empty path falls back to the current time in milliseconds.
                    fullPath = String.valueOf(System.currentTimeMillis());
                }

                // 将URL、位置和内容拼接到路径中生成元素ID
                String position = eventProperties.optString("$element_position");
                String text = eventProperties.optString("$element_content");
                String urlValue = eventProperties.optString("$url");

                String basePathForId = TextUtils.isEmpty(urlValue)
                        ? fullPath
                        : (fullPath + urlValue);

                basePathForId = TextUtils.isEmpty(position)
                        ? basePathForId
                        : (basePathForId + position);

                basePathForId = TextUtils.isEmpty(text)
                        ? basePathForId
                        : (basePathForId + text);

                // The content is part of the hash input, so renaming a menu title changes its id.
                String elementId = StatisticsHash.digest(basePathForId);
                String refUrl = PageUrlProvider.getCurrentUrl();

                graph.put("$id", elementId);
                graph.put("$track_type", "1");
                graph.put("$event_type_id", "2101");

                if (!eventProperties.has("$element_id"))
                {
                    graph.put("$element_id", "");
                }
                graph.put("$element_class_name", className);

                if (!eventProperties.has("$element_path"))
                {
                    graph.put("$element_path", "");
                }
                if (!eventProperties.has("$element_selector"))
                {
                    graph.put("$element_selector", "");
                }

                graph.put("$ref_url", refUrl);
                graph.put("$element_name", "");

                if (TextUtils.isEmpty(text))
                {
                    graph.put("$element_content", "");
                }
            }
            catch (Throwable e)
            {
                // 忽略
            }
        }

        return graph;
    }

    /**
     * 构建TabHost事件图
     */
    private static JSONObject buildTabHostEvent(Object object, JSONObject eventProperties)
    {
        // trackTabHostClick passes null when no TabHost ancestor was found, which yields an empty
        // graph.
        JSONObject graph = new JSONObject();
        if (object == null || eventProperties == null)
        {
            return graph;
        }

        if (object instanceof View)
        {
            View tabHost = (View) object;
            try
            {
                String className = tabHost.getClass().getCanonicalName();
                String fullPath = eventProperties.optString("$element_path");
                if (TextUtils.isEmpty(fullPath))
                {
                    // An empty path falls back to the current time in milliseconds.
                    fullPath = String.valueOf(System.currentTimeMillis());
                }

                // 将URL拼接到路径中生成元素ID
                String urlValue = eventProperties.optString("$url");
                String basePathForId = TextUtils.isEmpty(urlValue)
                        ? fullPath
                        : (fullPath + urlValue);
                String elementId = StatisticsHash.digest(basePathForId);

                // The override tag is read from the TabHost itself, so one tagged id covers every
                // tab of that host.
                String userElementId = (String) tabHost.getTag(
                        CommonSdkConstants.ViewTags.TAG_ELEMENT_ID);
                if (!TextUtils.isEmpty(userElementId))
                {
                    elementId = userElementId;
                }

                String refUrl = PageUrlProvider.getCurrentUrl();

                graph.put("$id", elementId);
                graph.put("$track_type", "1");
                graph.put("$event_type_id", "2101");

                if (!eventProperties.has("$element_id"))
                {
                    graph.put("$element_id", "");
                }
                graph.put("$element_class_name", className);

                if (!eventProperties.has("$element_path"))
                {
                    graph.put("$element_path", "");
                }
                if (!eventProperties.has("$element_selector"))
                {
                    graph.put("$element_selector", "");
                }

                graph.put("$ref_url", refUrl);
                graph.put("$element_name", "");

                if (TextUtils.isEmpty(eventProperties.optString("$element_content")))
                {
                    graph.put("$element_content", "");
                }
            }
            catch (Throwable e)
            {
                // 忽略
            }
        }

        return graph;
    }

    /**
     * 构建TabLayout事件图
     */
    private static JSONObject buildTabLayoutEvent(Object object, JSONObject eventProperties)
    {
        // The view received here is the tab's custom view or its parent layout, whichever
        // trackTabClick settled on. The class name and the override tag both come from that view.
        JSONObject graph = new JSONObject();
        if (object == null || eventProperties == null)
        {
            return graph;
        }

        if (object instanceof View)
        {
            View tabLayout = (View) object;
            try
            {
                String className = tabLayout.getClass().getCanonicalName();
                String fullPath = eventProperties.optString("$element_path");
                if (TextUtils.isEmpty(fullPath))
                {
                    // An empty path falls back to the current time in milliseconds.
                    fullPath = String.valueOf(System.currentTimeMillis());
                }

                // 将URL拼接到路径中生成元素ID
                String urlValue = eventProperties.optString("$url");
                String basePathForId = TextUtils.isEmpty(urlValue)
                        ? fullPath
                        : (fullPath + urlValue);
                String elementId = StatisticsHash.digest(basePathForId);

                String userElementId = (String) tabLayout.getTag(
                        CommonSdkConstants.ViewTags.TAG_ELEMENT_ID);
                if (!TextUtils.isEmpty(userElementId))
                {
                    elementId = userElementId;
                }

                String refUrl = PageUrlProvider.getCurrentUrl();

                graph.put("$id", elementId);
                graph.put("$track_type", "1");
                graph.put("$event_type_id", "2101");

                if (!eventProperties.has("$element_id"))
                {
                    graph.put("$element_id", "");
                }
                graph.put("$element_class_name", className);

                if (!eventProperties.has("$element_path"))
                {
                    graph.put("$element_path", "");
                }
                if (!eventProperties.has("$element_selector"))
                {
                    graph.put("$element_selector", "");
                }

                graph.put("$ref_url", refUrl);
                graph.put("$element_name", "");

                if (TextUtils.isEmpty(eventProperties.optString("$element_content")))
                {
                    graph.put("$element_content", "");
                }
            }
            catch (Throwable e)
            {
                // 忽略
            }
        }

        return graph;
    }

    /**
     * 检查是否在最近500ms内已处理过该点击
     */
    private static boolean isDuplicateClick(Object object)
    {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // 500 ms window is measured on a monotonic clock.
        long currentTime = SystemClock.elapsedRealtime();
        // Timestamps are keyed by hashCode in the static lastClickTimes map, so distinct objects
        // with equal hash codes share one slot. Entries are only added or overwritten, never
        // removed.
        Long lastTime = lastClickTimes.get(object.hashCode());

        // Suppose the last stamp is 1000. A call at 1400 gives 400 < 500, which counts as a
        // duplicate and keeps the stamp at 1000. A call at 1600 gives 600, passes, and stores
        // 1600. Because a duplicate never refreshes the stamp, clicks every 400 ms pass every
        // other time.
        if (lastTime != null && (currentTime - lastTime) < 500)
        {
            return true;
        }

        // The stamp is recorded only on the path where the click passes.
        lastClickTimes.put(object.hashCode(), currentTime);
        return false;
    }

    /**
     * 验证JSON字符串
     */
    public static void verifyJson(String eventType, String json)
    {
        // Parses json only to see whether it parses, then discards the result. A parse failure is
        // printed, not thrown, and the method returns nothing either way; an empty event type or
        // empty json skips parsing.
        try
        {
            if (TextUtils.isEmpty(eventType))
            {
                return;
            }
            if (!TextUtils.isEmpty(json))
            {
                try
                {
                    new JSONObject(json);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Dialog按钮点击追踪
     */
    public static void trackDialogButtonClick(DialogInterface dialog, int which)
    {
        try
        {
            if (!AutoTrackManager.getInstance().isEnabled())
            {
                return;
            }

            Dialog dlg = null;
            // Only real Dialog instances are tracked; any other DialogInterface implementation
            // ends here.
            if (dialog instanceof Dialog)
            {
                dlg = (Dialog) dialog;
            }
            if (dlg == null)
            {
                return;
            }

            // The duplicate check runs before the Dialog class ignore, so an ignored click still
            // records its timestamp.
            if (isDuplicateClick(dlg))
            {
                return;
            }

            Context context = dlg.getContext();
            // No view is passed. If the context leads to no activity, the dialog's owner activity
            // is tried, and activity can still be null.
            Activity activity = ViewTextUtils.getActivity(context, null);
            if (activity == null)
            {
                activity = dlg.getOwnerActivity();
            }

            // 检查Dialog类级忽略
            if (ViewTextUtils.isClassIgnored(Dialog.class))
            {
                return;
            }

            JSONObject eventProperties = new JSONObject();

            // 获取窗口ID
            try
            {
                Window window = dlg.getWindow();
                // The window id tag is read only while the window is active, and it becomes
                // "$element_id". A failure here is printed, and tracking continues without the id.
                if (window != null && window.isActive())
                {
                    String windowId = (String) dlg.getWindow().getDecorView()
                            .getTag(CommonSdkConstants.ViewTags.TAG_WINDOW_ID);
                    if (!TextUtils.isEmpty(windowId))
                    {
                        eventProperties.put("$element_id", windowId);
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // 添加Activity属性
            if (activity != null)
            {
                JSONObject activityProps = ViewTextUtils.getActivityProperties(activity);
                ViewTextUtils.mergeProperties(activityProps, eventProperties);
            }

            // "$element_type" is always set to "Dialog" before the button or list lookup.
            eventProperties.put("$element_type", "Dialog");

            // 获取AppCompatDialog类
            Class<?> appCompatDialogClass1 = null;
            try
            {
                // Looks up a class by a fixed name, and a failed lookup leaves null. The second
                // lookup below uses the same name.
                appCompatDialogClass1 = Class.forName("androidx.appcompat.app.d");
            }
            catch (Exception e)
            {
                // 忽略
            }

            // 再次加载同一个类
            Class<?> appCompatDialogClass2 = null;
            try
            {
                appCompatDialogClass2 = Class.forName("androidx.appcompat.app.d");
            }
            catch (Exception e)
            {
                // 忽略
            }

            // If neither lookup found the class, the else branch returns without sending, even for
            // a platform AlertDialog.
            if (appCompatDialogClass1 != null || appCompatDialogClass2 != null)
            {
                Class<?> appCompatClass = appCompatDialogClass1 != null
                        ? appCompatDialogClass1
                        : appCompatDialogClass2;

                // A platform AlertDialog is read directly. The looked-up class is used only for
                // other dialogs, through isInstance and reflection.
                if (dlg instanceof AlertDialog)
                {
                    AlertDialog alertDialog = (AlertDialog) dlg;
                    // For a button click, which is a button constant such as
                    // DialogInterface.BUTTON_POSITIVE, and getButton returns that button. For a
                    // list pick, which is the item index, no button matches, and the list branch
                    // runs.
                    Button button = alertDialog.getButton(which);
                    if (button != null)
                    {
                        if (!TextUtils.isEmpty(button.getText()))
                        {
                            eventProperties.put("$element_content", button.getText());
                        }
                        ViewTextUtils.fillElementInfo(activity, button, eventProperties);
                    }
                    else
                    {
                        // 将which用作列表索引
                        ListView listView = alertDialog.getListView();
                        if (listView != null)
                        {
                            // Only String items become "$element_content". getChildAt uses which
                            // as an index among the list's current children, and a null child
                            // skips element info.
                            Object item = listView.getAdapter().getItem(which);
                            if (item != null)
                            {
                                if (item instanceof String)
                                {
                                    eventProperties.put("$element_content", item);
                                }
                            }
                            View itemView = listView.getChildAt(which);
                            if (itemView != null)
                            {
                                ViewTextUtils.fillElementInfo(activity, itemView, eventProperties);
                            }
                        }
                    }
                }
                else if (appCompatClass.isInstance(dlg))
                {
                    Button button = null;

                    // 通过反射获取按钮
                    try
                    {
                        // getButton(int) is looked up on the dialog's runtime class. Any
                        // reflection failure leaves button null and leads to the list path.
                        Method getButtonMethod = dlg.getClass().getMethod("getButton", int.class);
                        if (getButtonMethod != null)
                        {
                            button = (Button) getButtonMethod.invoke(dlg, which);
                        }
                    }
                    catch (Exception e)
                    {
                        // 忽略
                    }

                    if (button != null)
                    {
                        if (!TextUtils.isEmpty(button.getText()))
                        {
                            eventProperties.put("$element_content", button.getText());
                        }
                        ViewTextUtils.fillElementInfo(activity, button, eventProperties);
                    }
                    else
                    {
                        // 将which用作列表索引
                        try
                        {
                            // getListView is looked up and invoked the same way. Any failure
                            // silently leaves the event without content or element info.
                            Method getListViewMethod = dlg.getClass().getMethod("getListView");
                            if (getListViewMethod != null)
                            {
                                ListView listView = (ListView) getListViewMethod.invoke(dlg);
                                if (listView != null)
                                {
                                    Object item = listView.getAdapter().getItem(which);
                                    if (item != null)
                                    {
                                        if (item instanceof String)
                                        {
                                            eventProperties.put("$element_content", item);
                                        }
                                    }
                                    View itemView = listView.getChildAt(which);
                                    if (itemView != null)
                                    {
                                        ViewTextUtils.fillElementInfo(activity, itemView, eventProperties);
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {
                            // 忽略
                        }
                    }
                }
            }
            else
            {
                return;
            }

            // The dialog builder hashes the content and position gathered above into the id.
            JSONObject graph = buildDialogEvent(dlg, eventProperties);
            ViewTextUtils.mergeProperties(graph, eventProperties);
            // The event is sent with the dialog's own context, not with the activity.
            sendEvent(context, eventProperties);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 追踪MenuItem点击（简单方法）
     */
    public static void trackMenuItemClick(MenuItem item)
    {
        // A null host means the context can come only from the menu item's on-screen view.
        trackMenuItem(null, item);
    }

    /**
     * 追踪MenuItem点击
     */
    public static void trackMenuItem(Object host, MenuItem menuItem)
    {
        try
        {
            // All the work, including the null, enabled and duplicate checks, runs later on the
            // executor thread, and the caller returns at once. Only a failure to submit the task
            // is caught out here.
            ExecutorHolder.getExecutor().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        if (menuItem == null)
                        {
                            return;
                        }

                        if (!AutoTrackManager.getInstance().isEnabled())
                        {
                            return;
                        }

                        // 检查类级忽略
                        if (ViewTextUtils.isClassIgnored(MenuItem.class))
                        {
                            return;
                        }

                        // 检查是否为重复点击
                        if (isDuplicateClick(menuItem))
                        {
                            // Here the duplicate check runs after the class ignore, so an ignored
                            // MenuItem click records no timestamp.
                            return;
                        }

                        Context context = null;
                        // Only a Context host is used; any other host object plays no part in this
                        // event.
                        if (host != null && host instanceof Context)
                        {
                            context = (Context) host;
                        }

                        // The on-screen view from ViewTypeChecker is the fallback context source
                        // and the source of element info and fallback content.
                        View menuItemView = ViewTypeChecker.getMenuItemView(menuItem);
                        if (context == null && menuItemView != null)
                        {
                            context = menuItemView.getContext();
                        }

                        Activity activity = null;
                        if (context != null)
                        {
                            activity = ViewTextUtils.getActivity(context, null);
                        }

                        String itemId = null;
                        if (context != null)
                        {
                            try
                            {
                                Resources resources = context.getResources();
                                // The resource entry name of the item id becomes "$element_id". An
                                // id with no resource entry makes getResourceEntryName throw
                                // Resources.NotFoundException, which is printed and leaves the id
                                // unset.
                                itemId = resources.getResourceEntryName(menuItem.getItemId());
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        JSONObject eventProperties = new JSONObject();

                        // 添加Activity属性
                        if (activity != null)
                        {
                            JSONObject activityProps = ViewTextUtils.getActivityProperties(activity);
                            ViewTextUtils.mergeProperties(activityProps, eventProperties);
                        }

                        if (!TextUtils.isEmpty(itemId))
                        {
                            eventProperties.put("$element_id", itemId);
                        }

                        String content = null;
                        // The menu title wins; the view's content is used only when the title is
                        // empty.
                        if (!TextUtils.isEmpty(menuItem.getTitle()))
                        {
                            content = menuItem.getTitle().toString();
                        }

                        if (menuItemView != null)
                        {
                            if (TextUtils.isEmpty(content))
                            {
                                content = ViewPathHelper.getViewInfo(menuItemView).getContent();
                            }
                            ViewTextUtils.fillElementInfo(activity, menuItemView, eventProperties);
                        }

                        // If content is still null, org.json's put removes "$element_content"
                        // instead of storing null.
                        eventProperties.put("$element_content", content);
                        eventProperties.put("$element_type", "MenuItem");

                        JSONObject graph = buildMenuItemEvent(menuItem, eventProperties);
                        ViewTextUtils.mergeProperties(graph, eventProperties);
                        // context is null when the host was not a Context and no menu item view
                        // was found.
                        sendEvent(context, eventProperties);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 追踪TabHost点击
     */
    public static void trackTabHostClick(String tabId)
    {
        try
        {
            // All the work runs on the executor thread. Only a failure to submit the task is
            // caught here.
            ExecutorHolder.getExecutor().execute(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // 检查总开关
                        if (!AutoTrackManager.getInstance().isEnabled())
                        {
                            return;
                        }

                        // 检查类级忽略
                        if (ViewTextUtils.isClassIgnored(TabHost.class))
                        {
                            return;
                        }

                        JSONObject eventProperties = new JSONObject();

                        Activity activity = null;
                        Context context = null;
                        View tabHostView = null;

                        // Looks up the on-screen tab view by the tab id string.
                        View tabWidget = ViewTypeChecker.findTabHostView(tabId);
                        if (tabWidget != null)
                        {
                            // 向上遍历查找父TabHost
                            View current = tabWidget;
                            // Climbs the parents until a TabHost is found or the chain ends. A tab
                            // with no TabHost ancestor leaves tabHostView null.
                            while (tabHostView == null && current != null && current.getParent() != null)
                            {
                                current = (View) current.getParent();
                                if (current instanceof TabHost)
                                {
                                    tabHostView = current;
                                }
                            }

                            // 检查实例级忽略
                            if (tabHostView != null && ViewTextUtils.isIgnoredView(tabHostView))
                            {
                                return;
                            }

                            tabHostView = (tabHostView == null) ? null : tabHostView;
                            // The context comes from the tab view, and a tab view with no context
                            // ends tracking.
                            context = tabWidget.getContext();

                            if (context == null)
                            {
                                return;
                            }

                            Object host = null;
                            // Activity properties, the owner checks and element info are added
                            // only when the context is itself an Activity. Otherwise only the
                            // content and type are sent.
                            if (context instanceof Activity)
                            {
                                activity = (Activity) context;
                                host = activity;
                            }

                            if (host != null)
                            {
                                JSONObject activityProps = ViewTextUtils.getActivityProperties(activity);
                                ViewTextUtils.mergeProperties(activityProps, eventProperties);

                                // 检查所有者类是否已注册
                                Object ownerObject = ViewTextUtils.resolveOwner(tabWidget, activity);

                                if (ownerObject != null)
                                {
                                    // A registered owner class stops the event, as in
                                    // trackViewClick.
                                    if (AutoTrackManager.getInstance().isClassRegistered(ownerObject.getClass()))
                                    {
                                        return;
                                    }
                                    ViewTextUtils.fillOwnerProperties(eventProperties, ownerObject, activity);
                                }

                                ViewTextUtils.fillElementInfo(activity, tabWidget, eventProperties);
                            }

                            String content = ViewPathHelper.getViewInfo(tabWidget).getContent();

                            // The tab id string is used when the view yields no content. When no
                            // tab view was found at all, the tab id is the content and context
                            // stays null.
                            if (TextUtils.isEmpty(content))
                            {
                                content = tabId;
                            }
                            eventProperties.put("$element_content", content);
                        }
                        else
                        {
                            eventProperties.put("$element_content", tabId);
                        }

                        eventProperties.put("$element_type", "TabHost");

                        // A null tabHostView yields an empty graph, so the event reaches sendEvent
                        // without "$id" and is tracked as "unknown".
                        JSONObject graph = buildTabHostEvent(tabHostView, eventProperties);
                        ViewTextUtils.mergeProperties(graph, eventProperties);
                        sendEvent(context, eventProperties);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 追踪TabLayout Tab点击
     */
    public static void trackTabClick(Object host, Object tab)
    {
        if (tab == null)
        {
            return;
        }

        try
        {
            // 检查总开关
            if (!AutoTrackManager.getInstance().isEnabled())
            {
                return;
            }

            // 获取TabLayout类
            Class<?> tabLayoutClass1 = null;
            try
            {
                // Both lookups use the same class name. If TabLayout is not on the classpath, both
                // stay null and the method returns.
                tabLayoutClass1 = Class.forName("com.google.android.material.tabs.TabLayout");
            }
            catch (Exception e)
            {
                // 忽略
            }

            Class<?> tabLayoutClass2 = null;
            try
            {
                tabLayoutClass2 = Class.forName("com.google.android.material.tabs.TabLayout");
            }
            catch (Exception e)
            {
                // 忽略
            }

            if (tabLayoutClass1 == null && tabLayoutClass2 == null)
            {
                return;
            }

            // 检查TabLayout类级忽略
            View tabLayout = null;
            if (tabLayoutClass1 != null)
            {
                // The Tab's parent layout is read through the field "mParent". The second block
                // repeats this with the field name "parent", so both field names are tried.
                if (ReflectionHelper.isInstanceOf(tab, "com.google.android.material.tabs.TabLayout$Tab"))
                {
                    tabLayout = (View) ReflectionHelper.getFieldValue(
                            new String[]{"com.google.android.material.tabs.TabLayout$Tab"}, tab, "mParent");
                    // The instance ignore applies only when the value read really is a TabLayout.
                    if (tabLayout != null && ReflectionHelper.isInstanceOf(tabLayout, "com.google.android.material.tabs.TabLayout")
                            && ViewTextUtils.isIgnoredView(tabLayout))
                    {
                        return;
                    }
                }

                if (ViewTextUtils.isClassIgnored(tabLayoutClass1))
                {
                    return;
                }
            }

            if (tabLayoutClass2 != null)
            {
                if (ReflectionHelper.isInstanceOf(tab, "com.google.android.material.tabs.TabLayout$Tab"))
                {
                    tabLayout = (View) ReflectionHelper.getFieldValue(
                            new String[]{"com.google.android.material.tabs.TabLayout$Tab"}, tab, "parent");
                    if (tabLayout != null && ReflectionHelper.isInstanceOf(tabLayout, "com.google.android.material.tabs.TabLayout")
                            && ViewTextUtils.isIgnoredView(tabLayout))
                    {
                        return;
                    }
                }

                if (ViewTextUtils.isClassIgnored(tabLayoutClass2))
                {
                    return;
                }
            }

            // 检查是否为重复点击
            if (isDuplicateClick(tab))
            {
                return;
            }

            // hostFromField true means resolvedHost is an owner object, either a Fragment field or
            // a resolveOwner result, whose properties go through fillOwnerProperties instead of
            // plain activity properties.
            Activity activity = null;
            Object resolvedHost = host;
            boolean hostFromField = false;

            // 解析Activity上下文
            if (host instanceof Context)
            {
                // A Context host resolves the activity directly.
                activity = ViewTextUtils.getActivity((Context) host, null);
            }
            else
            {
                // 查找字段中的Activity或Fragment
                try
                {
                    // Otherwise the host's own declared fields are scanned, not inherited ones.
                    // The first Activity field or the first Fragment field ends the scan. Each
                    // View field met before that sets activity from its context, a later one
                    // overwriting an earlier one. A null host throws here, and the exception is
                    // printed.
                    Field[] fields = host.getClass().getDeclaredFields();
                    for (Field field : fields)
                    {
                        field.setAccessible(true);
                        Object fieldValue = field.get(host);

                        if (fieldValue instanceof Activity)
                        {
                            activity = (Activity) fieldValue;
                            break;
                        }
                        else if (FragmentChecker.isFragment(fieldValue))
                        {
                            resolvedHost = fieldValue;
                            hostFromField = true;
                            break;
                        }
                        else if (fieldValue instanceof View)
                        {
                            activity = ViewTextUtils.getActivity(((View) fieldValue).getContext(), null);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // 从TabLayout上下文查找Activity
            if (activity == null && !hostFromField && tabLayout != null)
            {
                // Only when the scan gave neither an activity nor an owner are both taken from the
                // TabLayout itself.
                activity = ViewTextUtils.getActivity(tabLayout.getContext(), null);
                Object owner = ViewTextUtils.resolveOwner(tabLayout, activity);
                if (owner != null)
                {
                    hostFromField = true;
                    resolvedHost = owner;
                }
            }

            Context context = null;
            if (activity != null)
            {
                // The context for sendEvent is the application context. Without an activity it
                // stays null, and no event is sent at the end.
                context = activity.getApplicationContext();
            }

            JSONObject eventProperties = new JSONObject();
            eventProperties.put("$element_type", "TabLayout");

            // 填充所有者属性
            if (hostFromField)
            {
                // An owner without an activity gets one from getActivityFromObject before its
                // properties are filled.
                if (activity == null)
                {
                    activity = ViewTextUtils.getActivityFromObject(resolvedHost);
                }
                ViewTextUtils.fillOwnerProperties(eventProperties, resolvedHost, activity);
            }
            else if (activity != null)
            {
                JSONObject activityProps = ViewTextUtils.getActivityProperties(activity);
                ViewTextUtils.mergeProperties(activityProps, eventProperties);
            }

            // 获取Tab文本
            Method getTextMethod = null;
            try
            {
                // getText is called through the public TabLayout.Tab API, and a non-null result
                // becomes the first content value.
                getTextMethod = TabLayout.Tab.class.getMethod("getText");
            }
            catch (NoSuchMethodException e)
            {
                // 忽略
            }

            if (getTextMethod != null)
            {
                Object text = getTextMethod.invoke(tab);
                if (text != null)
                {
                    eventProperties.put("$element_content", text);
                }
            }

            View selectedTabView = null;
            // All the view work needs an activity. Without one, selectedTabView stays null and the
            // event is dropped.
            if (activity != null)
            {
                // 尝试获取自定义View
                try
                {
                    Field customViewField = null;
                    try
                    {
                        // The custom view is read from "mCustomView", or else from "customView".
                        // If neither field exists, elementView stays null.
                        customViewField = TabLayout.Tab.class.getDeclaredField("mCustomView");
                    }
                    catch (NoSuchFieldException e)
                    {
                        try
                        {
                            customViewField = TabLayout.Tab.class.getDeclaredField("customView");
                        }
                        catch (NoSuchFieldException e2)
                        {
                            // 忽略
                        }
                    }

                    View elementView = null;
                    if (customViewField != null)
                    {
                        customViewField.setAccessible(true);
                        elementView = (View) customViewField.get(tab);
                    }

                    // 从自定义View中提取文本
                    if (elementView != null)
                    {
                        try
                        {
                            StringBuilder sb = new StringBuilder();
                            String tabText = null;

                            if (elementView instanceof ViewGroup)
                            {
                                tabText = ViewTextUtils.appendChildTexts(sb, (ViewGroup) elementView);
                                if (!TextUtils.isEmpty(tabText))
                                {
                                    // Drops the final character of the combined child text, as in
                                    // the list trackers.
                                    tabText = tabText.substring(0, tabText.length() - 1);
                                }
                            }
                            else
                            {
                                tabText = ViewTextUtils.getViewText(elementView);
                            }

                            if (!TextUtils.isEmpty(tabText))
                            {
                                // Text from the custom view replaces the content taken from
                                // getText.
                                eventProperties.put("$element_content", tabText);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // 获取Tab的view字段，不存在或为空时尝试mView字段
                    View tabView = null;
                    try
                    {
                        // The tab's own view is read from "view", or else from "mView", and is
                        // used only for element info. Missing fields are printed and skipped.
                        Field viewField = TabLayout.Tab.class.getDeclaredField("view");
                        viewField.setAccessible(true);
                        try
                        {
                            tabView = (View) viewField.get(tab);
                        }
                        catch (IllegalAccessException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    catch (NoSuchFieldException e)
                    {
                        e.printStackTrace();
                    }

                    if (tabView == null)
                    {
                        try
                        {
                            Field mViewField = TabLayout.Tab.class.getDeclaredField("mView");
                            mViewField.setAccessible(true);
                            try
                            {
                                tabView = (View) mViewField.get(tab);
                            }
                            catch (IllegalAccessException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        catch (NoSuchFieldException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    if (tabView != null)
                    {
                        ViewTextUtils.fillElementInfo(activity, tabView, eventProperties);
                    }

                    // 尝试获取父View
                    if (elementView == null || elementView.getId() == -1)
                    {
                        // A missing custom view, or one with id -1 (View.NO_ID), is replaced by
                        // the parent TabLayout, read from "mParent" or else "parent", while the
                        // custom view's content is kept. If "parent" is missing too, the exception
                        // reaches the catch below, and selectedTabView stays null, so no event is
                        // sent.
                        Field parentField = null;
                        try
                        {
                            parentField = TabLayout.Tab.class.getDeclaredField("mParent");
                        }
                        catch (NoSuchFieldException e)
                        {
                            parentField = TabLayout.Tab.class.getDeclaredField("parent");
                        }

                        parentField.setAccessible(true);
                        elementView = (View) parentField.get(tab);
                    }

                    // 获取View资源ID
                    if (elementView != null && elementView.getId() != -1)
                    {
                        // The resource entry name of the element's id becomes "$element_id". An id
                        // with no resource entry throws here, which also ends this block without
                        // an event.
                        Resources resources = activity.getResources();
                        String resourceId = resources.getResourceEntryName(elementView.getId());
                        if (!TextUtils.isEmpty(resourceId))
                        {
                            eventProperties.put("$element_id", resourceId);
                        }
                    }

                    // 合并View自定义expand属性
                    if (elementView != null)
                    {
                        // Extra properties tagged on the chosen element view are merged flat into
                        // eventProperties.
                        JSONObject extraProperties = (JSONObject) elementView.getTag(
                                CommonSdkConstants.ViewTags.TAG_EXTRA_PROPERTIES);
                        if (extraProperties != null)
                        {
                            ViewTextUtils.mergeProperties(extraProperties, eventProperties);
                        }
                    }

                    // selectedTabView is set only when the whole block completes, and it decides
                    // the view the graph is built from.
                    selectedTabView = elementView;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Both a view and a context are required; missing either one means no event is sent.
            if (selectedTabView != null && context != null)
            {
                JSONObject graph = buildTabLayoutEvent(selectedTabView, eventProperties);
                ViewTextUtils.mergeProperties(graph, eventProperties);
                sendEvent(context, eventProperties);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 追踪RadioGroup选择（空实现）
     */
    public static void trackRadioGroup(RadioGroup radioGroup, int checkedId)
    {
        // 空实现
    }

    /**
     * 发送事件
     */
    private static void sendEvent(Context context, JSONObject eventProperties)
    {
        if (eventProperties == null)
        {
            return;
        }

        // ignoreOption always carries "$$_ignore" set to "1", and the contents of "$ap" are added
        // to this same map.
        Map<String, Object> ignoreOption = new HashMap<String, Object>();
        ignoreOption.put("$$_ignore", "1");

        HashMap<String, Object> analyticsProperties = new HashMap<String, Object>();
        // The "$id" value is the event name passed to track. An event without a graph, and so
        // without "$id", is tracked as "unknown".
        String elementId = eventProperties.has("$id")
                ? eventProperties.optString("$id")
                : "unknown";

        // 提取expand属性
        if (eventProperties.has("$ap"))
        {
            JSONObject extraProperties = eventProperties.optJSONObject("$ap");
            // "$ap" is removed from the caller's object before copying, so its contents reach only
            // the option map and not the event properties.
            eventProperties.remove("$ap");
            JsonMapConverter.fillMap(extraProperties, ignoreOption);
        }

        JSONObject finalProperties = new JSONObject();
        // Copies into a new object with every key renamed by PropertyKeys.mapKey.
        copyProperties(eventProperties, finalProperties);

        JsonMapConverter.fillMap(finalProperties, analyticsProperties);

        // The context may be null here, as in the menu and TabHost paths.
        AnalyticsEngine.getInstance().track(context, elementId, ignoreOption,
                -1L, analyticsProperties, null, null);
    }

    /**
     * 复制属性并映射键名
     */
    private static void copyProperties(JSONObject source, JSONObject target)
    {
        // Each key is mapped and copied. If two keys map to the same name, the one iterated later
        // overwrites the other. A Throwable stops the loop, and target keeps only the keys copied
        // so far.
        if (source != null && target != null)
        {
            try
            {
                Iterator<String> keys = source.keys();
                while (keys.hasNext())
                {
                    String key = keys.next();
                    String mappedKey = PropertyKeys.mapKey(key);
                    target.put(mappedKey, source.opt(key));
                }
            }
            catch (Throwable t)
            {
                // 忽略
            }
        }
    }
}
