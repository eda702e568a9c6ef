/*
 * Builds identifying data for Android views, used to track clicks: a path string through the
 * view's ancestors, the element's shown text and a class name, plus page JSON for the view's
 * activity or fragment. buildPathFromRoot gathers a view's ViewGroup ancestors and walks them from
 * the top down. It calls buildElementPath once per level, and each call adds one segment based on
 * the parent container type and reads text and class from buildViewInfo. Static state is shared
 * across calls: pathCache maps a parent view's hashCode to the list index name it produced,
 * tagNameCache memoizes class names, and the recycler-view fields are discovered lazily through
 * reflection. Further helpers filter rapid clicks, test visibility and refresh hardware layers.
 */
package com.quick.qt.analytics.autotrack;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import com.quick.qt.commonsdk.CommonSdkConstants;

public class ViewPathHelper {

    /**
     * Set only by cacheRecyclerViewClass, to a class whose canonical name contains "RecyclerView"
     * and that has a child-position method; isRecyclerView and invokeChildPosition use it when the
     * androidx class is not on the classpath.
     */
    private static Class recyclerViewClass = null;
    /**
     * Becomes true together with recyclerViewClass and is never reset, so discovery runs at most
     * until the first success.
     */
    private static boolean recyclerViewFound = false;
    /**
     * Shared by getChildPositionInGroup, findChildPositionClass and invokeChildPosition; each
     * lookup overwrites it only on success, so a previously found Method stays in place when a
     * later lookup fails.
     */
    private static Method childPositionMethod;

    /**
     * Evaluated once when the class is initialized; when true, cacheRecyclerViewClass never runs
     * its runtime discovery.
     */
    private static final boolean recyclerViewAvailable = checkRecyclerViewOnClasspath();
    /**
     * Created lazily in getClassName with room for 100 classes, and only on API 12 and above.
     */
    private static LruCache<Class, String> tagNameCache;

    /**
     * path 缓存
     */
    private static SparseArray pathCache;

    /**
     * Matches by class name through ReflectionHelper, so the support toolbar classes need not be
     * compile-time dependencies.
     */
    static boolean isToolbar(Object currentView) {
        return ReflectionHelper.isInstanceOf(currentView, "androidx.appcompat.widget.Toolbar", "androidx.appcompat.widget.Toolbar", "android.widget.Toolbar");
    }

    /**
     * Passes false for isCollectText, so any EditText reports empty content instead of its typed
     * text.
     */
    public static ViewElementInfo getViewInfo(View view) {
        return buildViewInfo(view, false);
    }

    /**
     * True for the platform WebView or either of the two third-party WebView classes checked by
     * name below.
     */
    public static boolean isWebView(Object view) {
        return view instanceof WebView || isTencentWebView(view) || isUcWebView(view);
    }

    /**
     * 过滤快速点击事件
     */
    public static boolean isRapidClick(View view) {
        // A null view is never treated as a repeated click.
        if (view == null) {
            return false;
        }
        try {
            //固定规则：在500ms内重复点击，则抛弃此事件。
            long currentTime = SystemClock.elapsedRealtime();
            // The last accepted click time is kept as a string tag on the view itself; for
            // example, last 1000 ms and now 1300 ms gives 300 < 500, so the click is dropped and
            // the tag keeps 1000.
            String lastTimeStr = (String) view.getTag(CommonSdkConstants.ViewTags.TAG_LAST_CLICK_TIME);
            if (!TextUtils.isEmpty(lastTimeStr)) {
                long lastTime = Long.parseLong(lastTimeStr);
                if ((currentTime - lastTime) < 500) {
                    return true;
                }
            }
            // Only accepted clicks refresh the tag, so a burst of taps is measured from the first
            // accepted one rather than from each tap.
            view.setTag(CommonSdkConstants.ViewTags.TAG_LAST_CLICK_TIME, String.valueOf(currentTime));
        } catch (Exception e) {
            //获取tag异常
            e.printStackTrace();
        }
        // Reached after any exception too, such as a tag that cannot be parsed as a long, so such
        // failures count as not rapid.
        return false;
    }

    public static boolean isTencentWebView(Object view) {
        return ReflectionHelper.isInstanceOf(view, "com.tencent.smtt.sdk.WebView");
    }

    /**
     * Returns the Tab object stored in a Material TabView's "mTab" or "tab" field; null for any
     * other view or when reflection fails.
     */
    private static Object getTabItem(View view) {
        try {
            Class tabClass = ReflectionHelper.findClass(new String[]{
                    "com.google.android.material.tabs.TabLayout$TabView",
                    "com.google.android.material.tabs.TabLayout$TabView"});
            if (tabClass != null && tabClass.isAssignableFrom(view.getClass())) {
                return ReflectionHelper.getFieldValue(tabClass, view, "mTab", "tab");
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Checks the androidx class by name first, then falls back to the class found at runtime by
     * cacheRecyclerViewClass, which also matches its subclasses.
     */
    public static boolean isRecyclerView(Object currentView) {
        boolean isRvView = ReflectionHelper.isInstanceOf(currentView, "androidx.recyclerview.widget.RecyclerView", "androidx.recyclerview.widget.RecyclerView");
        if (!isRvView) {
            if (recyclerViewFound && currentView != null && recyclerViewClass != null && recyclerViewClass.isAssignableFrom(currentView.getClass())) {
                isRvView = true;
            } else {
                isRvView = false;
            }
        }
        return isRvView;
    }

    /**
     * Calls getCurrentItem reflectively on a pager; -1 when the method is missing or the call
     * fails.
     */
    private static int getCurrentPageIndex(View pagerView) {
        try {
            Method getCurrentItemMethod = pagerView.getClass().getMethod("getCurrentItem");
            Object retObject = getCurrentItemMethod.invoke(pagerView);
            if (retObject != null) {
                return ((Integer) retObject);
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            //忽略
        }
        return -1;
    }

    private static boolean isSwipeRefreshLayout(Object currentView) {
        return ReflectionHelper.isInstanceOf(currentView, "androidx.swiperefreshlayout.widget.SwipeRefreshLayout", "androidx.swiperefreshlayout.widget.SwipeRefreshLayout");
    }

    /**
     * Children of these containers get position-based segments, and their elementPath marks the
     * position with "-".
     */
    private static boolean isListLikeView(View currentView) {
        return currentView instanceof AdapterView || isRecyclerView(currentView) ||
                isPagerView(currentView) || isViewPager(currentView);
    }

    private static boolean isNavigationView(Object object) {
        return ReflectionHelper.isInstanceOf(object, "com.google.android.material.navigation.NavigationView", "com.google.android.material.navigation.NavigationView");
    }

    /**
     * Walks up through every View ancestor; a View ancestor whose own parent is null means a
     * detached subtree and yields false, while reaching a non-View parent (the window root) ends
     * the walk with true.
     */
    private static boolean isViewVisibleInTree(View view) {
        if (view == null) {
            return false;
        }
        if (!isViewVisible(view)) {
            return false;
        }
        //往上检测 整个过程中的父view是否都可见
        ViewParent viewParent = view.getParent();
        while (viewParent instanceof View) {
            if (!isViewVisible((View) viewParent)) {
                return false;
            } else {
                viewParent = viewParent.getParent();
                if (viewParent == null) {
                    // 无parent
                    return false;
                }
            }
        }
        // 整个tree都可见
        // 都遍历完了
        return true;
    }

    private static boolean isViewPager(Object varTree) {
        return ReflectionHelper.isInstanceOf(varTree, "androidx.viewpager.widget.ViewPager");
    }

    /**
     * Invalidates only views that use a layer (software or hardware) so their layer content is
     * redrawn; views with LAYER_TYPE_NONE are left alone.
     */
    private static void refreshHardwareLayer(View view) {
        if (Build.VERSION.SDK_INT >= 11 && view.getLayerType() != View.LAYER_TYPE_NONE) {
            view.invalidate();
        }
    }

    private static boolean isPagerView(Object object) {
        return ReflectionHelper.isInstanceOf(object, "androidx.viewpager.widget.ViewPager");
    }

    private static boolean isUcWebView(Object object) {
        return ReflectionHelper.isInstanceOf(object, "com.alipay.mobile.nebulauc.impl.UCWebView$WebViewEx");
    }

    /**
     * Starts from the tab's getText() result; when a custom view is set, its text replaces that
     * value, and for a ViewGroup the last character of getViewGroupText's result is cut off. Any
     * reflection failure returns whatever text was found so far.
     */
    private static String getTabText(Object tab) {
        String tabText = null;
        try {
            Class tabClass = ReflectionHelper.findClass(new String[]{
                    "com.google.android.material.tabs.TabLayout$Tab",
                    "com.google.android.material.tabs.TabLayout$Tab"});
            if (tabClass != null) {
                Object text = ReflectionHelper.invokeMethod(tab, "getText");
                if (text != null) {
                    tabText = text.toString();
                }
                View custom = (View) ReflectionHelper.getFieldValue(tabClass, tab, "mCustomView", "customView");
                if (custom != null) {
                    StringBuilder sb = new StringBuilder();
                    if (custom instanceof ViewGroup) {
                        ViewGroup customView = (ViewGroup) custom;
                        tabText = ViewTextUtils.getViewGroupText(sb, customView);
                        if (!TextUtils.isEmpty(tabText)) {
                            tabText = tabText.toString().substring(0, tabText.length() - 1);
                        }
                    } else {
                        tabText = ViewTextUtils.getViewText(custom);
                    }
                }
            }
        } catch (Exception e) {
            //忽略
        }
        return tabText;
    }

    /**
     * Turns a child's index within its parent into a data position. For a pager the incoming index
     * is replaced by the current page (-1 if unreadable). For an AdapterView the first visible
     * position is added, so child 2 with first visible 10 becomes 12. For a recycler view the
     * adapter position is used only when it is >= 0.
     */
    private static int resolveIndex(View view, int index) {
        if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (isPagerView(parent) || (isViewPager(parent))) {
                index = getCurrentPageIndex(parent);
            } else if (parent instanceof AdapterView) {
                index += ((AdapterView) parent).getFirstVisiblePosition();
            } else if (isRecyclerView(parent)) {
                int childPosition = getChildPositionInGroup(view, parent);
                if (childPosition >= 0) {
                    index = childPosition;
                }
            }
        }
        return index;
    }

    /**
     * For a recognized recycler view, finds the child position method reflectively and invokes it;
     * for other groups it delegates to invokeChildPosition only after runtime discovery succeeded.
     * Returns -1 when nothing resolves.
     */
    private static int getChildPositionInGroup(View currentChild, ViewGroup parentGroup) {
        if (isRecyclerView(parentGroup)) {
            try {
                // getMethod also searches public methods inherited from superclasses, so a
                // RecyclerView subclass resolves here too. If this lookup fails, the code then
                // falls back to whatever method was found earlier.
                childPositionMethod = parentGroup.getClass().getMethod("getChildAdapterPosition", View.class);
            } catch (NoSuchMethodException e) {
                //忽略
            }
            if (childPositionMethod == null) {
                try {
                    // getDeclaredMethod only sees methods declared on the runtime class itself,
                    // not inherited ones.
                    childPositionMethod = parentGroup.getClass().getDeclaredMethod("getChildPosition", View.class);
                } catch (NoSuchMethodException e) {
                    //忽略
                }
            }
            try {
                if (childPositionMethod != null) {
                    Object retObject = childPositionMethod.invoke(parentGroup, currentChild);
                    if (retObject != null) {
                        return ((Integer) retObject);
                    }
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                //忽略
            }
        } else if (recyclerViewFound) {
            // invokeChildPosition requires an exact class match with the discovered class, so
            // other groups here still get -1.
            return invokeChildPosition(parentGroup, currentChild);
        }
        return -1;
    }

    /**
     * Counts, in child order, the siblings whose class or a superclass has the same canonical name
     * as the view's class, stopping at the view. For example, children [TextView, Button,
     * TextView(view)] give 1. Returns -1 when the parent is not a ViewGroup or the view is not
     * found.
     */
    public static int indexAmongSameType(ViewParent parent, View view) {
        try {
            if (!(parent instanceof ViewGroup)) {
                return -1;
            }

            ViewGroup group = (ViewGroup) parent;
            String resourceId = ViewTextUtils.getIdName(view);
            // getCanonicalName is null for anonymous and local classes; then no candidate matches,
            // the view is never found and the result is -1.
            String viewClassName = view.getClass().getCanonicalName();

            int totalCount = 0;
            for (int i = 0; i < group.getChildCount(); i++) {
                View candidate = group.getChildAt(i);
                if (isInstanceOfClassName(candidate, viewClassName)) {
                    String candidateResourceId = ViewTextUtils.getIdName(candidate);
                    if ((resourceId == null || resourceId.equals(candidateResourceId)) && candidate == view) {
                        return totalCount;
                    }
                    totalCount++;
                }
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Builds the single path segment that leads from currentChild's parent to currentChild.
     * viewPath records concrete positions, while elementPath replaces list positions with "-" so
     * the same element in every row shares one path. idName holds the list position and is cached
     * under the parent's hashCode for the next level down. Returns null when the parent is missing
     * or is not a View.
     */
    public static ViewElementInfo buildElementPath(View currentChild, int index, boolean isCollectText) {
        // 按父容器类型修正 index
        index = resolveIndex(currentChild, index);

        ViewParent parent = currentChild.getParent();
        if (parent == null) {
            return null;
        }

        if (ViewTypeChecker.isAlwaysVisibleClass(currentChild.getClass())) {
            if (!(parent instanceof View)) {
                return null;
            }
        }

        // The topmost view in a window has a non-View parent, so it never produces a segment.
        if (!(parent instanceof View)) {
            return null;
        }

        View parentView = (View) parent;

        StringBuilder viewPath = new StringBuilder();
        StringBuilder elementPath = new StringBuilder();
        String idName = null;
        boolean inList = false;

        // getClassName may also trigger runtime recycler view discovery as a side effect.
        String childClassName = getClassName(currentChild.getClass());

        // 取上一级容器缓存的索引
        ViewParent grandParent = parentView.getParent();
        if (grandParent instanceof View) {
            View grandParentView = (View) grandParent;
            if (pathCache == null) {
                pathCache = new SparseArray<>();
            }
            // The grandparent's entry was written by the previous buildElementPath call in a
            // top-down walk, when the grandparent was the parent, so a row's position passes down
            // to views inside that row.
            String cachedIdName = (String) pathCache.get(grandParentView.hashCode());
            if (!TextUtils.isEmpty(cachedIdName)) {
                idName = cachedIdName;
            }
        }

        if ((parentView instanceof ExpandableListView)) {
            ExpandableListView listView = (ExpandableListView) parentView;
            // index is already a flat adapter position here, because resolveIndex added
            // getFirstVisiblePosition for this AdapterView.
            long packedPosition = listView.getExpandableListPosition(index);
            int positionType = ExpandableListView.getPackedPositionType(packedPosition);
            if (positionType != ExpandableListView.PACKED_POSITION_TYPE_NULL) {
                int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
                // Child row: group 2, child 1 gives idName "2:1", viewPath "/ELVG[2]/ELVC[1]/X[0]"
                // and elementPath "/ELVG[2]/ELVC[-]/X[0]", where X is the child class name.
                if (childPosition != -1) {
                    idName = String.format(Locale.CHINA, "%d:%d", groupPosition, childPosition);
                    elementPath.append(viewPath);
                    elementPath.append("/ELVG[");
                    elementPath.append(groupPosition);
                    elementPath.append("]/ELVC[-]/");
                    elementPath.append(childClassName);
                    elementPath.append("[0]");
                    viewPath.append("/ELVG[");
                    viewPath.append(groupPosition);
                    viewPath.append("]/ELVC[");
                    viewPath.append(childPosition);
                    viewPath.append("]/");
                    viewPath.append(childClassName);
                    viewPath.append("[0]");
                } else {
                    // Group row: group 3 gives idName "3", viewPath "/ELVG[3]/X[0]" and
                    // elementPath "/ELVG[-]/X[0]".
                    idName = String.format(Locale.CHINA, "%d", groupPosition);
                    elementPath.append(viewPath);
                    elementPath.append("/ELVG[-]/");
                    elementPath.append(childClassName);
                    elementPath.append("[0]");
                    viewPath.append("/ELVG[");
                    viewPath.append(groupPosition);
                    viewPath.append("]/");
                    viewPath.append(childClassName);
                    viewPath.append("[0]");
                }
                inList = true;
            } else {
                // A NULL packed type is treated as a header or footer row; these paths keep
                // concrete indexes, and idName stays at whatever the cache gave, with inList
                // false.
                if (index < listView.getHeaderViewsCount()) {
                    viewPath.append("/ELH[");
                    viewPath.append(index);
                    viewPath.append("]/");
                    viewPath.append(childClassName);
                    viewPath.append("[0]");
                    elementPath.append("/ELH[");
                    elementPath.append(index);
                    elementPath.append("]/");
                    elementPath.append(childClassName);
                    elementPath.append("[0]");
                } else {
                    // Footer rows are counted from the first footer: with count 20, 2 footers and
                    // index 19, the result is 19 - 18 = 1.
                    int footerIndex = index - (listView.getCount() - listView.getFooterViewsCount());
                    viewPath.append("/ELF[");
                    viewPath.append(footerIndex);
                    viewPath.append("]/");
                    viewPath.append(childClassName);
                    viewPath.append("[0]");
                    elementPath.append("/ELF[");
                    elementPath.append(footerIndex);
                    elementPath.append("]/");
                    elementPath.append(childClassName);
                    elementPath.append("[0]");
                }
            }
        } else if (isListLikeView(parentView)) {
            // Index 5 gives idName "5", viewPath "/X[5]" and elementPath "/X[-]".
            idName = String.format(Locale.CHINA, "%d", index);
            elementPath.append(viewPath);
            elementPath.append("/");
            elementPath.append(childClassName);
            elementPath.append("[-]");
            viewPath.append("/");
            viewPath.append(childClassName);
            viewPath.append("[");
            viewPath.append(idName);
            viewPath.append("]");
            inList = true;
        } else if (isSwipeRefreshLayout(parentView)) {
            // Always index 0 for the refresh layout's child.
            viewPath.append("/");
            viewPath.append(childClassName);
            viewPath.append("[0]");
            elementPath.append("/");
            elementPath.append(childClassName);
            elementPath.append("[0]");
        } else {
            // When the child has an adapter but the parent does not, the adapter's class name
            // stands in for the child class in the segment.
            Object obj = resolveDataSource(parentView, currentChild);
            if (obj != null) {
                String className = getClassName(obj.getClass());
                viewPath.append("/");
                viewPath.append(className);
                viewPath.append("[0]");
                elementPath.append("/");
                elementPath.append(className);
                elementPath.append("[0]");
            } else {
                // Otherwise the segment uses the child's position among siblings of the same type.
                int sameTypeIndex = indexAmongSameType(parent, currentChild);
                viewPath.append("/");
                viewPath.append(childClassName);
                viewPath.append("[");
                viewPath.append(sameTypeIndex);
                viewPath.append("]");
                elementPath.append("/");
                elementPath.append(childClassName);
                elementPath.append("[");
                elementPath.append(sameTypeIndex);
                elementPath.append("]");
            }
        }

        // For an always-visible parent class the leading "/" is removed, so this segment joins the
        // previous one with no separator.
        if (ViewTypeChecker.isAlwaysVisibleClass(parentView.getClass())) {
            // 移除开头的/字符
            if (viewPath.length() > 0) {
                viewPath.deleteCharAt(0);
            }
            if (elementPath.length() > 0) {
                elementPath.deleteCharAt(0);
            }
        }
        // Only non-empty names are cached, and a later call for the same parent hashCode
        // overwrites the earlier entry.
        if (!TextUtils.isEmpty(idName)) {
            if (pathCache == null) {
                pathCache = new SparseArray<>();
            }
            pathCache.put(parentView.hashCode(), idName);
        }

        // The text and class name come from buildViewInfo; the returned object combines them with
        // the paths, idName and inList.
        ViewElementInfo elementInfo = buildViewInfo(currentChild, isCollectText);
        return new ViewElementInfo(currentChild, idName, viewPath.toString(),
                elementPath.toString(), elementInfo.getElementContent(), elementInfo.getViewClassName(), inList);
    }

    /**
     * Collects the view and its ViewGroup ancestors from bottom to top, then walks from the root
     * down, calling buildElementPath for each child with its index in the current group. Segments
     * are concatenated in that order, and the index name and content of the last successful level
     * are returned.
     */
    public static ViewElementInfo buildPathFromRoot(View view, boolean isCollectText) {
        List<View> pathList = new ArrayList<>(8);
        pathList.add(view);
        ViewParent parent = view.getParent();
        while (parent instanceof ViewGroup) {
            pathList.add((ViewGroup) parent);
            parent = parent.getParent();
        }
        int index = pathList.size() - 1;
        View currentChild = pathList.get(index);
        StringBuilder elementPath = new StringBuilder();
        StringBuilder viewPath = new StringBuilder();
        String viewName = null;
        // The root gets no segment of its own; if the collected top is not a ViewGroup (the view
        // has no ViewGroup parent) the result is null.
        if (currentChild instanceof ViewGroup) {
            ViewGroup currentGroup = (ViewGroup) currentChild;
            index--;
            String content = null;
            while (index >= 0) {
                View child = pathList.get(index);
                ViewElementInfo viewElementInfo = buildElementPath(child, currentGroup.indexOfChild(child), isCollectText);
                if (viewElementInfo != null) {
                    // 路径中含不稳定的 "-" 占位时，替换为上一级的索引
                    if (!TextUtils.isEmpty(viewElementInfo.getElementPath()) && viewElementInfo.getElementPath().contains("-") && !TextUtils.isEmpty(viewName)) {
                        // Only when the new segment also contains "-" (nested lists), the first
                        // "-" in the already accumulated path is replaced by the previous level's
                        // index name: accumulated "/Row[-]" with viewName "3" becomes "/Row[3]",
                        // and then the new "/Cell[-]" is appended.
                        int indexPosition = elementPath.indexOf("-");
                        if (indexPosition != -1) {
                            elementPath.replace(indexPosition, indexPosition + 1, String.valueOf(viewName));
                        }
                    }
                    viewPath.append(viewElementInfo.getViewPath());
                    elementPath.append(viewElementInfo.getElementPath());
                    viewName = viewElementInfo.getIndexName();
                    content = viewElementInfo.getElementContent();
                }
                if (child instanceof ViewGroup) {
                    currentGroup = (ViewGroup) child;
                } else {
                    // A non-ViewGroup child can only be the target view at the bottom, so the walk
                    // ends with its content.
                    return new ViewElementInfo(view, viewName, viewPath.toString(), elementPath.toString(), content);
                }
                index--;
            }
            return new ViewElementInfo(view, viewName, viewPath.toString(), elementPath.toString(), content);
        } else {
            return null;
        }
    }

    /**
     * Calls getItemData reflectively, as on menu item views; null when the method is missing or
     * the call fails.
     */
    static Object getMenuItemData(View view) {
        try {
            Method getItemDataMethod = view.getClass().getMethod("getItemData");
            return getItemDataMethod.invoke(view);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Returns the child's adapter only when the parent has none; every other case gives null.
     */
    private static Object resolveDataSource(View view, View view2) {
        Object parentListAdapter = ViewTextUtils.getAdapter(view);
        Object view2Adapter = ViewTextUtils.getAdapter(view2);

        if (parentListAdapter == null && view2Adapter != null) {
            return view2Adapter;
        }
        return null;
    }

    /**
     * Resolves and memoizes a class's canonical name in an LRU cache of 100 entries on API 12 and
     * above; classes without a canonical name become "Anonymous". Each cache miss also offers the
     * class to recycler view discovery.
     */
    private static String getClassName(Class clazz) {
        String name = null;
        if (Build.VERSION.SDK_INT >= 12) {
            if (tagNameCache == null) {
                tagNameCache = new LruCache<>(100);
            }
            name = tagNameCache.get(clazz);
        }

        if (TextUtils.isEmpty(name)) {
            name = clazz.getCanonicalName();
            if (TextUtils.isEmpty(name)) {
                name = "Anonymous";
            }

            if (Build.VERSION.SDK_INT >= 12) {
                synchronized (ViewPathHelper.class) {
                    tagNameCache.put(clazz, name);
                }
            }
            cacheRecyclerViewClass(clazz, name);
        }
        return name;
    }

    /**
     * Removes all cached index names, so later buildElementPath calls start without inherited row
     * positions until they repopulate the cache.
     */
    public static void clearPathCache() {
        if (pathCache != null) {
            pathCache.clear();
        }
    }

    /**
     * Recurses depth-first but skips the whole subtree below any child that isViewVisible rejects.
     */
    private static void refreshChildLayers(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (isViewVisible(child)) {
                refreshHardwareLayer(child);

                if (child instanceof ViewGroup) {
                    refreshChildLayers((ViewGroup) child);
                }
            }
        }
    }

    /**
     * Runs only when the androidx recycler view is absent and nothing has been found yet; a class
     * whose name contains "RecyclerView" is searched, with its superclasses, for a child-position
     * method, and on success becomes the recognized recycler view class.
     */
    private static void cacheRecyclerViewClass(Class<?> clazz, String name) {
        if (!recyclerViewAvailable && !recyclerViewFound && name != null && name.contains("RecyclerView")) {
            try {
                Class<?> foundClazz = findChildPositionClass(clazz);
                if (foundClazz != null && childPositionMethod != null) {
                    recyclerViewClass = clazz;
                    recyclerViewFound = true;
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * For each view, first checks that it and its View ancestors are visible and that it is
     * hardware-accelerated, then invalidates its layer and those of its visible descendants;
     * nothing happens below API 11.
     */
    public static void refreshViews(View[] views) {
        if (Build.VERSION.SDK_INT >= 11) {
            for (View vis : views) {
                // only refresh the hardware layer of views whose whole parent chain is visible
                if (isViewVisibleInTree(vis) && vis.isHardwareAccelerated()) {
                    refreshHardwareLayer(vis);
                    if (vis instanceof ViewGroup) {
                        refreshChildLayers((ViewGroup) vis);
                    }
                }
            }
        }
    }

    static boolean isListMenuItem(Object object) {
        return ReflectionHelper.isInstanceOf(object, "androidx.appcompat.view.menu.ListMenuItemView");
    }

    /**
     * Walks the superclass chain comparing canonical names, so a Button subclass matches
     * "android.widget.Button". The walk stops at Object, or earlier at a class with a null
     * canonical name; that case, like a null className, gives false.
     */
    public static boolean isInstanceOfClassName(Object object, String className) {
        Class clazz = object.getClass();
        while (null != clazz.getCanonicalName()) {
            if (clazz.getCanonicalName().equals(className)) {
                return true;
            }
            if (clazz == Object.class) {
                break;
            }
            clazz = clazz.getSuperclass();
        }
        return false;
    }

    /**
     * Invokes the discovered method only when the view's class is exactly recyclerViewClass;
     * subclasses and failures give -1.
     */
    private static int invokeChildPosition(View currentView, View childView) {
        try {
            if (currentView.getClass() == recyclerViewClass) {
                return (Integer) childPositionMethod.invoke(currentView, childView);
            }

        } catch (IllegalAccessException | InvocationTargetException e) {
            //忽略
        }
        return -1;
    }

    /**
     * Searches the class and its superclasses, stopping before ViewGroup, for a declared
     * getChildAdapterPosition or getChildPosition method, and returns the class where
     * childPositionMethod became non-null. If the field was already set before the call, the first
     * class checked is returned.
     */
    private static Class<?> findChildPositionClass(Class<?> currentView) {
        while (currentView != null && !currentView.equals(ViewGroup.class)) {
            try {
                childPositionMethod = currentView.getDeclaredMethod("getChildAdapterPosition", View.class);
            } catch (NoSuchMethodException e) {
                // ignore, keep looking
            }
            if (childPositionMethod == null) {
                try {
                    childPositionMethod = currentView.getDeclaredMethod("getChildPosition", View.class);
                } catch (NoSuchMethodException e) {
                    // Keep looking
                }
            }

            if (childPositionMethod != null) {
                return currentView;
            }
            currentView = currentView.getSuperclass();
        }

        // Failed
        return null;
    }

    /**
     * Runs once, through the static initializer of recyclerViewAvailable; false when the class
     * cannot be loaded.
     */
    private static boolean checkRecyclerViewOnClasspath() {
        try {
            Class.forName("androidx.recyclerview.widget.RecyclerView");
            return true;
        } catch (ClassNotFoundException e) {
            //未依赖androidx
        }
        try {
            Class.forName("androidx.recyclerview.widget.RecyclerView");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * A view counts as visible when its window is not GONE and either its class is always visible,
     * or (API 11+) it has positive size, non-zero alpha and some area inside its local visible
     * rect. Its own visibility must also be VISIBLE, or not VISIBLE but with an animation that has
     * fillAfter set.
     */
    public static boolean isViewVisible(View view) {
        //view的window为GONE时不算可视
        if (view == null || view.getWindowVisibility() == View.GONE) {
            return false;
        }
        if (ViewTypeChecker.isAlwaysVisibleClass(view.getClass())) {
            return true;
        }
        //大于等于11的sdk版本，判断view的位置，以及透明度是否可用
        if (Build.VERSION.SDK_INT >= 11) {
            if (view.getWidth() <= 0 || view.getHeight() <= 0 || view.getAlpha() <= 0f || !view.getLocalVisibleRect(new Rect())) {
                return false;
            }
        }
        return view.getVisibility() != View.VISIBLE && view.getAnimation() != null && view.getAnimation().getFillAfter()
                || view.getVisibility() == View.VISIBLE;

    }

    /**
     * Compound buttons (check boxes, radio buttons, toggles and the like) follow
     * isTraceSelectable; every other view, including RatingBar, is selectable.
     */
    static boolean isSelectableControl(View view, boolean isTraceSelectable) {
        if (view instanceof CheckBox) {
            return isTraceSelectable;
        } else if (view instanceof RadioButton) {
            return isTraceSelectable;
        } else if (view instanceof ToggleButton) {
            return isTraceSelectable;
        } else if (view instanceof CompoundButton) {
            return isTraceSelectable;
        } else if (view instanceof RatingBar) {
            return true;
        }
        return true;
    }

    static boolean isListMenuItemView(Object object) {
        return ReflectionHelper.isInstanceOf(object, "androidx.appcompat.view.menu.ListMenuItemView");
    }

    /**
     * Chooses display content and a class label by view type. Order matters because of
     * inheritance: the CompoundButton subclasses come before CompoundButton, Button and
     * CheckedTextView before TextView, and ImageButton before ImageView. An EditText takes the
     * TextView branch first and is then overridden below. Empty content falls back to the hint,
     * then to the content description, and finally to "".
     */
    public static ViewElementInfo buildViewInfo(View view, boolean isCollectText) {

        String viewClassName = view.getClass().getCanonicalName();
        CharSequence elementContent = null;
        if (view instanceof CheckBox) {
            // Text
            viewClassName = ViewTextUtils.getNameOrDefault(viewClassName, "CheckBox");
            CheckBox checkBox = (CheckBox) view;
            elementContent = checkBox.getText();
        } else if (view instanceof RadioButton) {
            // Text
            viewClassName = ViewTextUtils.getNameOrDefault(viewClassName, "RadioButton");
            RadioButton radioButton = (RadioButton) view;
            elementContent = radioButton.getText();
        } else if (view instanceof ToggleButton) {
            viewClassName = ViewTextUtils.getNameOrDefault(viewClassName, "ToggleButton");
            elementContent = ViewTextUtils.getCompoundButtonText(view);
        } else if (view instanceof CompoundButton) {
            // Text
            viewClassName = ViewTextUtils.getCompoundButtonName(view);
            elementContent = ViewTextUtils.getCompoundButtonText(view);
        } else if (view instanceof Button) {
            // Text
            viewClassName = ViewTextUtils.getNameOrDefault(viewClassName, "Button");
            Button button = (Button) view;
            elementContent = button.getText();
        } else if (view instanceof CheckedTextView) {
            // Text
            viewClassName = ViewTextUtils.getNameOrDefault(viewClassName, "CheckedTextView");
            CheckedTextView textView = (CheckedTextView) view;
            elementContent = textView.getText();
        } else if (view instanceof TextView) {
            // Text
            viewClassName = ViewTextUtils.getNameOrDefault(viewClassName, "TextView");
            TextView textView = (TextView) view;
            elementContent = textView.getText();
        } else if (view instanceof ImageButton) {
            // Text
            viewClassName = ViewTextUtils.getNameOrDefault(viewClassName, "ImageButton");
            ImageButton imageButton = (ImageButton) view;
            if (!TextUtils.isEmpty(imageButton.getContentDescription())) {
                elementContent = imageButton.getContentDescription().toString();
            }
        } else if (view instanceof ImageView) {
            // Image
            viewClassName = ViewTextUtils.getNameOrDefault(viewClassName, "ImageView");
            ImageView imageView = (ImageView) view;
            if (!TextUtils.isEmpty(imageView.getContentDescription())) {
                elementContent = imageView.getContentDescription().toString();
            }
        } else if (view instanceof RatingBar) {
            // Ratingbar
            viewClassName = ViewTextUtils.getNameOrDefault(viewClassName, "RatingBar");
            RatingBar ratingBar = (RatingBar) view;
            elementContent = String.valueOf(ratingBar.getRating());
        } else if (view instanceof SeekBar) {
            // Seekbar
            viewClassName = ViewTextUtils.getNameOrDefault(viewClassName, "SeekBar");
            SeekBar seekBar = (SeekBar) view;
            elementContent = String.valueOf(seekBar.getProgress());
        } else if (view instanceof Spinner) {
            // Spinner
            viewClassName = ViewTextUtils.getNameOrDefault(viewClassName, "Spinner");
            // A Spinner's content is its child views' collected text with the last character
            // removed; failures leave it null and the fallbacks apply.
            try {
                StringBuilder elementContentBuilder = new StringBuilder();
                String groupText = ViewTextUtils.getViewGroupText(elementContentBuilder, (ViewGroup) view);
                if (!TextUtils.isEmpty(groupText)) {
                    elementContent = groupText.toString().substring(0, groupText.length() - 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Views that are not standard widgets are tried as a Material tab, then as a bottom
            // navigation or navigation menu item, then as a NavigationView, and last as any
            // ViewGroup.
            Object tabItem = getTabItem(view);
            if (tabItem != null) {
                // tab item default text
                elementContent = getTabText(tabItem);
                viewClassName = ViewTextUtils.getNameOrDefault(viewClassName, "TabLayout");
            } else if (isBottomNavItem(view)) {
                // tab item
                Object itemData = getMenuItemData(view);
                if (itemData != null) {
                    try {
                        Class menuitemClass = ReflectionHelper.findClass(new String[]{"androidx.appcompat.view.menu.MenuItemImpl"});
                        if (menuitemClass != null) {
                            // The title is read from the menu item's mTitle field; any reflection
                            // error leaves the content null.
                            String title = (String) ReflectionHelper.getFieldValue(menuitemClass, itemData, "mTitle");
                            if (!TextUtils.isEmpty(title)) {
                                elementContent = title;
                            }
                        }
                    } catch (Exception e) {
                        elementContent = null;
                    }
                }
            } else if (isNavigationView(view)) {
                // Navigation Drawer
                elementContent = isViewVisible(view) ? "Open" : "Close";
                viewClassName = ViewTextUtils.getNameOrDefault(viewClassName, "NavigationView");
            } else if (view instanceof ViewGroup) {
                viewClassName = ViewTextUtils.getViewGroupName(view);
                //获取viewgroup 中view info
                elementContent = view.getContentDescription();
                if (TextUtils.isEmpty(elementContent)) {
                    try {
                        StringBuilder elementContentBuilder = new StringBuilder();
                        String groupText = ViewTextUtils.getViewGroupText(elementContentBuilder, (ViewGroup) view);
                        if (!TextUtils.isEmpty(groupText)) {
                            elementContent = groupText.toString().substring(0, groupText.length() - 1);
                        }
                    } catch (Exception E) {
                        // Element content couldn't be determined
                        elementContent = null;
                    }
                }
            }
        }
        // Applies to every TextView subclass with empty text, including EditText before the
        // override below.
        if (TextUtils.isEmpty(elementContent) && view instanceof TextView) {
            //带hint ，默认显示hint。
            TextView textView = (TextView) view;
            elementContent = textView.getHint();
        }

        if (TextUtils.isEmpty(elementContent)) {
            elementContent = view.getContentDescription();
        }
        //editertext 尽量不跟踪，不解析输入的文字
        if (view instanceof EditText) {
            // With isCollectText false an EditText always reports "", even if it has a hint or
            // content description.
            if (isCollectText) {
                EditText text = (EditText) view;
                elementContent = text.getText();
            } else {
                elementContent = "";
            }
        }

        if (TextUtils.isEmpty(elementContent)) {
            elementContent = "";
        }

        // The content is never null at this point, so the result always carries a string.
        return new ViewElementInfo(elementContent != null ? elementContent.toString() : "", viewClassName);
    }

    /**
     * Finds the view's activity from its context, falling back to the current activity. Returns
     * null for a null view or when there is no activity with an active window. Otherwise the JSON
     * holds fragment info when a fragment contains the view, and activity info when none does.
     */
    public static JSONObject getViewJson(View view) {
        JSONObject clickView = null;
        if (view == null) {
            return null;
        }
        Activity activity = ViewTextUtils.getActivity(view.getContext(), view);
        if (activity == null) {
            activity = ActivityProvider.getInstance().getCurrentActivity();
        }
        if (activity != null && activity.getWindow() != null
                && activity.getWindow().isActive()) {
            clickView = new JSONObject();
            Object fragment = ViewTextUtils.findFragment(view, activity);
            if (fragment != null) {
                ViewTextUtils.putFragmentInfo(clickView, fragment, activity);
            } else {
                clickView = ViewTextUtils.getActivityInfo(activity);
            }
        }
        return clickView;
    }

    /**
     * Matches both the bottom navigation item view and the navigation menu item view by class
     * name.
     */
    static boolean isBottomNavItem(Object currentView) {
        return ReflectionHelper.isInstanceOf(currentView,"com.google.android.material.bottomnavigation.BottomNavigationItemView",
                "com.google.android.material.internal.NavigationMenuItemView");
    }

    /**
     * Same as buildPathFromRoot without collecting EditText input.
     */
    public static ViewElementInfo getPathFromRoot(View view) {
        return buildPathFromRoot(view, false);
    }

    static boolean isActionMenuItem(Object object) {
        return ReflectionHelper.isInstanceOf(object, "androidx.appcompat.view.menu.ActionMenuItem");
    }

    /**
     * Builds "class[index]" entries from the view up to the root, with each index from
     * indexAmongSameType. The loop ends at the view whose parent is not a ViewGroup, and that
     * topmost view gets index -1.
     */
    public static String getViewPath(View view) {
        ArrayList<String> pathList = new ArrayList<>();
        ViewParent parent;
        int index;
        do {
            parent = view.getParent();
            index = indexAmongSameType(parent, view);
            pathList.add(view.getClass().getCanonicalName() + "[" + index + "]");
            if (parent instanceof ViewGroup) {
                view = (ViewGroup) parent;
            }
        } while (parent instanceof ViewGroup);

        // After reversing, the root is first; starting at 1 drops it, so a root > LinearLayout >
        // Button chain becomes "android.widget.LinearLayout[0]/android.widget.Button[n]".
        Collections.reverse(pathList);
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < pathList.size(); i++) {
            sb.append(pathList.get(i));
            if (i != pathList.size() - 1) {
                sb.append("/");
            }
        }

        return sb.toString();
    }
}
