/*
 * Acts as the single auto-tracking entry point. It forwards class filtering and collector switches
 * to a DefaultAutoTrackDelegate, and marks views, dialogs and windows by storing names, ids, flags
 * and JSON properties as view tags. On first use it registers page and view handlers with
 * FragmentTracker and loads two static tables from Base64 imprint values: a set of ignored
 * component names and per-event sampling rates. Each table registers one imprint callback so later
 * changes reload it. Sampling config is fetched over HTTP in the background, cached in a file and
 * re-read, and isComponentIgnored and shouldSampleEvent query the tables under their own locks.
 */
package com.quick.qt.analytics.autotrack;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;

import com.quick.qt.analytics.pro.AsyncExecutor;
import com.quick.qt.analytics.pro.HttpRequest;
import com.quick.qt.analytics.pro.ResponseCallback;
import com.quick.qt.commonsdk.CommonSdkConstants;
import com.quick.qt.commonsdk.debug.Logger;
import com.quick.qt.commonsdk.framework.FrameworkTimes;
import com.quick.qt.commonsdk.service.AppContextHolder;
import com.quick.qt.commonsdk.statistics.idtracking.ImprintHandler;
import com.quick.qt.commonsdk.statistics.internal.ImprintChangeCallback;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoTrackManager implements AutoTrackApi, AutoTrackDelegate{
  private static final String LOG_TAG = "QT.AutoTrackManager";
  
  public static final String SDK_VERSION = "1.4.2.PX";
  public static final String PLUGIN_VERSION = "0.0.1";
  static String emptyString = "";

  /**
   * The holder class is initialized only on the first getInstance call, so the constructor and its
   * config loading run lazily and once, with the JVM's class-initialization lock preventing
   * concurrent creation.
   */
  private static class SingletonHolder {
    private static final AutoTrackManager INSTANCE = new AutoTrackManager();
  }

  public static AutoTrackManager getInstance(){
    return SingletonHolder.INSTANCE;
  }
  
  /**
   * Handler registration comes before the remote tables load, and both loaders swallow their own
   * errors, so construction does not fail on bad or missing config.
   */
  private AutoTrackManager() {
    FragmentTracker.register(new PageTrackHandler());
    FragmentTracker.register(new ViewTrackHandler());
    loadIgnoredComponents();
    loadSamplingConfig();
	}
  
  /**
   * Local switch read by isEnabled; it is separate from isAutoTrackEnabled, which asks the
   * delegate.
   */
  protected boolean enabled;
	/**
	 * Filled only by addClass and returned by getClasses; registerClasses and includeClass go to
	 * the delegate, so classes passed to them do not appear here.
	 */
	protected List<Class> classes = new ArrayList<Class>();    
  protected List<Integer> pageIds = new ArrayList<Integer>();
  
  /**
   * Receives most class filtering and collector calls; replacing it changes where those
   * registrations are kept.
   */
  protected AutoTrackDelegate delegate = new DefaultAutoTrackDelegate();

  @Override
  public boolean isEnabled() {
  	return this.enabled;
  }

	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}

	@Override
	public void registerClasses(List<Class<?>> classes) {
		delegate.registerClasses(classes);
	}

	@Override
	public void removeClasses(List<Class<?>> classes) {
		
	}

	@Override
	public void unregisterClass(Class<?> className) {
		
	}

  @Override
  public void setWindowPageTag(Object object, String pageTag) {
	if (object == null) {
	  return;
	}
	// The class is resolved by name at runtime, so the SDK still loads when the app lacks it; if
	// it cannot be found the call ends without tagging anything.
	Class androidxClass = null;
	Class supportClass = null;
	try {
		androidxClass = Class.forName("androidx.appcompat.app.d");
	} catch( Exception e) { }
	try {
		supportClass = Class.forName("androidx.appcompat.app.d");
	} catch( Exception e) { }
	if (androidxClass == null) {
	  androidxClass = supportClass;
	}
	if (androidxClass == null) {
	  return;
	}
	try {
	  if (!androidxClass.isInstance(object)) {
		return;
	  } else {
		if (!TextUtils.isEmpty(pageTag)) {
		  // getWindow is looked up on the object's runtime class and invoked reflectively because
		  // the resolved type is known only as a Class object; any reflection failure is caught
		  // and printed below.
		  Method getWindowMethod = object.getClass().getMethod("getWindow");
		  if (getWindowMethod == null) {
			return;
		  }
		  Window window = (Window)getWindowMethod.invoke(object);
		  if (window != null) {
			View decorView = window.getDecorView();
			// The page name goes on the decor view under TAG_NAME, the same key setViewName and
			// setDialogName use, so the window's root view carries the page label.
			decorView.setTag(CommonSdkConstants.ViewTags.TAG_NAME, pageTag);
		  }
		}
	  }
	} catch (Exception e) {
	  e.printStackTrace();
	}
}

	@Override
	public void excludeClass(Class<?> clazz) {
		delegate.excludeClass(clazz);
	}

	@Override
	public void excludeClasses(List<Class<?>> classes) {
		delegate.excludeClasses(classes);
	}

	@Override
	public boolean isClassRegistered(Class<?> clazz) {
		return false;
	}

	@Override
	public List<Class> getClasses() {
    if (this.classes == null) {
      this.classes = new ArrayList<Class>();
    }
    return this.classes;
	}
  

	@Override
  public void includeClass(Class<?> className) {
	  delegate.includeClass(className);
  }

	@Override
	public void reset() {
		
	}

  @Override
  public void setWindowFragmentTag(Object object, String fragmentTag) {
	if (object == null) {
	  return;
	}
	Class androidxClass = null;
	Class supportClass = null;
	try {
		androidxClass = Class.forName("androidx.appcompat.app.d");
	} catch( Exception e) { }
	try {
		supportClass = Class.forName("androidx.appcompat.app.d");
	} catch( Exception e) { }
	if (androidxClass == null) {
	  androidxClass = supportClass;
	}
	if (androidxClass == null) {
	  return;
	}
	try {		
	  if (!androidxClass.isInstance(object)) {
		return;
	  } else {
		if (!TextUtils.isEmpty(fragmentTag)) {			
		  Method getWindowMethod = object.getClass().getMethod("getWindow");
		  if (getWindowMethod == null) {
			return;
		  }
		  Window window = (Window)getWindowMethod.invoke(object);
		  if (window != null) {
			View decorView = window.getDecorView();
			// Same lookup as setWindowPageTag, but the value goes under TAG_ID, so calling both on
			// one object leaves two separate tags on the same decor view.
			decorView.setTag(CommonSdkConstants.ViewTags.TAG_ID, fragmentTag);
		  }
		}
	  }
	}catch (Exception e) {
	  e.printStackTrace();
	}
  }

  @Override
  public boolean isAutoTrackEnabled() {
	return delegate.isAutoTrackEnabled();
  }

  @Override
  public void setViewProperties(View view, JSONObject properties) {
	if (view != null && properties != null) {
	  // The JSON object itself becomes the tag, so later edits the caller makes to it are seen by
	  // whatever reads the tag.
	  view.setTag(CommonSdkConstants.ViewTags.TAG_PROPERTIES, properties);
	}
  }

	@Override
	public void removeClass(Class<?> className) {
		delegate.removeClass(className);
	}

	@Override
	public void addClass(Class clz) {
		// Null is ignored and duplicates are skipped, so each class appears at most once; the list
		// is recreated if it was set to null.
		if (clz == null) {
			return;
		}
        if (this.classes == null) {
          this.classes = new ArrayList<Class>();
        }
        if (!this.classes.contains(clz)) {
        	this.classes.add(clz);
        }
	}

	@Override
	public void clearClass(Class<?> className) { }

	@Override
	public void clearClasses(List<Class<?>> classes) {}

	@Override
  public void setCollectorEnabled(boolean enable) {
	  delegate.setCollectorEnabled(enable);
	}

	@Override
	public void setViewId(View view, String viewId) {
	  if (view != null && !TextUtils.isEmpty(viewId)) {
		view.setTag(CommonSdkConstants.ViewTags.TAG_ID, viewId);
	  }
	}

	@Override
	public boolean isClassExcluded(Class<?> className) {
	  return delegate.isClassExcluded(className);
	}

	@Override
	public void enableView(View view) {
	  if (view != null) {
		// Same effect as setViewEnabledFlag(view, true): the flag is the string "1", not a
		// Boolean.
		view.setTag(CommonSdkConstants.ViewTags.TAG_FLAG, "1");
	  }
	}

	@Override
	public void setViewEnabledFlag(View view, boolean enabled) {
	  if (view != null) {
		// Stored as the strings "1" or "0", so readers of TAG_FLAG must compare strings.
		view.setTag(CommonSdkConstants.ViewTags.TAG_FLAG, enabled ? "1" : "0");
	  }
	}

	@Override
	public void setViewName(View view, String viewName) {
	  if (view != null && !TextUtils.isEmpty(viewName)) {
		view.setTag(CommonSdkConstants.ViewTags.TAG_NAME, viewName);
	  }
	}

	@Override
	public void setDialogName(Dialog dialog, String dialogName) {
	  try {
		// The window check keeps getDecorView from being called on a dialog with no window; any
		// other error is printed and swallowed.
		if (dialog != null && !TextUtils.isEmpty(dialogName) && dialog.getWindow() != null) {
		  View decorView = dialog.getWindow().getDecorView();
		  decorView.setTag(CommonSdkConstants.ViewTags.TAG_NAME, dialogName);
		}
	  } catch (Exception e) {
		e.printStackTrace();
	  }
	}

	@Override
	public boolean isCollectorEnabled() {
	  return delegate.isCollectorEnabled();
	}

	@Override
	public void includeClasses(List<Class<?>> classes) {
		delegate.includeClasses(classes);
	}

	@Override
	public void setDialogId(Dialog dialog, String dialogId) {
		try {
		  if (dialog != null && !TextUtils.isEmpty(dialogId) && dialog.getWindow() != null) {
			View decorView = dialog.getWindow().getDecorView();
			decorView.setTag(CommonSdkConstants.ViewTags.TAG_ID, dialogId);
		  }
	  } catch (Exception e) {
		e.printStackTrace();
	  }
  }
    
  /**
   * Guards the cache file so a read never overlaps the delete-and-rewrite in writeRemoteCache.
   */
  private static Object FILE_LOCK = new Object();
  
  /**
   * Maps event id to a keep rate in parts per million, from 0 to 1000000; shouldSampleEvent keeps
   * every event whose id is absent from the map.
   */
  private static Map<String, Integer> samplingRates = new HashMap<String, Integer>();
  private static Object samplingLock = new Object();
  /**
   * Cleared after the first load that reaches the callback registration, so the sampling callback
   * is added once; loads that end before that point leave it true.
   */
  private static boolean samplingRateFirstLoad = true;
  
  private static final Set<String> ignoredComponents = new HashSet<String>(); 
  private static Object ignoredLock = new Object(); 
  /**
   * Same once-only guard for the ignore-list callback; the codelessStatus "0" path returns before
   * touching it.
   */
  private static boolean ignoredFirstLoad = true;
    
  public static boolean hasSamplingRates() {
	synchronized (samplingLock) {
	  return samplingRates.size() > 0;
	}
  }
  
  /**
   * Every id in one entry gets the same rate, and a later entry naming the same id overwrites the
   * earlier rate; ids that cannot be read as strings, or are empty, are skipped.
   */
  private static void cacheSamplingRates(JSONArray eventIds, Double samplingRate) {
	if (eventIds == null) {
	  return;
	}
	synchronized (samplingLock) {
	  for (int j = 0; j < eventIds.length(); j++) {
		String eventId = "";
		try {
		  eventId = eventIds.getString(j);
		} catch (JSONException e) {
		  continue;
		}
		if (!TextUtils.isEmpty(eventId)) {
		  // rate is stored in parts per million
		  int integerSamplingRate = Double.valueOf(samplingRate * 1000000).intValue();
		  // The product is truncated, not rounded: 0.25 gives 250000 and 0.0000019 gives 1, while
		  // a NaN rate converts to 0, which drops the event.
		  samplingRates.put(eventId, integerSamplingRate);
		}
	  }
	}
  }
  
  /**
   * Null or empty names are never ignored; otherwise membership is checked under the same lock the
   * loader holds while rebuilding the set.
   */
  public static boolean isComponentIgnored(String component) {
	if (!TextUtils.isEmpty(component)) {
		synchronized(ignoredLock) {
		  return ignoredComponents.contains(component);
		}
	}
	return false;
  }
  
  /**
   * A decoded codelessStatus of "0" empties the set and returns before the ignore list is read or
   * a callback registered. Otherwise the decoded codelessIgnoreComponent JSON array replaces the
   * set; an empty array clears it, and text that is not a JSON array leaves it unchanged. All
   * errors are swallowed, so an element that fails to read can leave the set partly rebuilt.
   */
  private static void loadIgnoredComponents() {
	try {
	  Context context = AppContextHolder.getAppContext();
	  String codelessComponentStatus = FrameworkTimes.getImprintValue(context, "codelessStatus", "");
	  if (!TextUtils.isEmpty(codelessComponentStatus)) {
		byte[] decodedData = Base64.decode(codelessComponentStatus.getBytes(), Base64.DEFAULT);
		String decodedString = new String(decodedData);
		if("0".equalsIgnoreCase(decodedString)){
		  synchronized(ignoredLock) {
			ignoredComponents.clear();
			return;
		  }
		}
	  }
	  String codelessIgnoreComponent = FrameworkTimes.getImprintValue(context, "codelessIgnoreComponent", "");
	  if (!TextUtils.isEmpty(codelessIgnoreComponent)) {
		byte[] decodedData = Base64.decode(codelessIgnoreComponent.getBytes(), Base64.DEFAULT);
		String decodedString = new String(decodedData);
		Logger.log("QtTrackRT", "--->>> [云控]控件类型黑名单：" + decodedString);
		JSONArray ignoredComponentArray = null;
		try {
			ignoredComponentArray = new JSONArray(decodedString);
		} catch (JSONException e1) {
		}
		if (ignoredComponentArray == null) {
		  return;
		}
		if (ignoredComponentArray.length() > 0) {
		  synchronized(ignoredLock) {
			ignoredComponents.clear();
			for (int i = 0; i < ignoredComponentArray.length(); i++) {
			  String component = ignoredComponentArray.getString(i);
			  ignoredComponents.add(component);
			}
			// Registered only on the first load, so later reloads, which arrive through this
			// callback, do not add duplicate callbacks.
			if (ignoredFirstLoad) {
			  ImprintHandler.getInstance(context).registerImprintCallback("codelessIgnoreComponent", new ImprintChangeCallback() {
				@Override
				public void onImprintValueChanged(String id, String property) {
				  if (!TextUtils.isEmpty(property)) {
					Logger.log("QtTrackRT", "--->>> [云控]控件类型黑名单配置变化, 重新加载配置: " + property);
					loadIgnoredComponents();
				  }
				}
			  });
			}
			ignoredFirstLoad = false;
		  }
		} else {
		  synchronized(ignoredLock) {
			ignoredComponents.clear();
		  }
		  ignoredFirstLoad = false;
		}
	  } else {
		// With no ignore list yet, the callback is still registered, so a list delivered later is
		// loaded.
		if (ignoredFirstLoad) {
		  ImprintHandler.getInstance(context).registerImprintCallback("codelessIgnoreComponent", new ImprintChangeCallback() {
			@Override
			public void onImprintValueChanged(String id, String property) {
			  if (!TextUtils.isEmpty(property)) {
				Logger.log("QtTrackRT", "--->>> [云控]控件类型黑名单配置变化, 重新加载配置: " + property);
				loadIgnoredComponents();
			  }
			}
		  });
		}
		ignoredFirstLoad = false;
	  }
	} catch (Throwable e) {
	}
  }
  
  /**
   * Rebuilds the sampling table from the cached config file, then fetches a newer config when the
   * imprint's version path differs from the last path fetched. Called from the constructor and
   * again after every request that returns a config, so the table can change at runtime.
   */
  private static void loadSamplingConfig() {
	try {
	  Context context = AppContextHolder.getAppContext();
	  
	  String remoteConfig = readRemoteCache(context);
	  if (!TextUtils.isEmpty(remoteConfig)) {
		JSONObject remoteConfigJObj = new JSONObject(remoteConfig);
		// A missing data array leaves the current table untouched, while an empty one clears it.
		JSONArray sampleArray = remoteConfigJObj.optJSONArray(DATA_KEY);
		if (sampleArray != null) {
		  if (sampleArray.length() > 0){
			// Both are declared outside the loop, so an entry lacking either key reuses the
			// previous entry's value; an entry with no rate before any rate was seen uses 0.0,
			// which drops its events.
			JSONArray eventIds = null;
			Double samplingRate = 0.0;
			synchronized (samplingLock) {
			  // Cleared before refilling so ids removed from the config stop being sampled; a
			  // reader during the refill sees fewer entries, and missing ids are kept.
			  samplingRates.clear();
			}
			for(int i = 0; i < sampleArray.length(); i++) {
			  JSONObject sampleEventObj = null;
			  try {
			    sampleEventObj = sampleArray.getJSONObject(i);
			  } catch (JSONException e2) {
			  }
			  if (sampleEventObj == null) {
				continue;
			  }
			  if (sampleEventObj.has(EVENT_IDS_KEY)) {
				eventIds = sampleEventObj.optJSONArray(EVENT_IDS_KEY);
			  }
			  if (sampleEventObj.has(SAMPLING_RATE_KEY)) {
				samplingRate = sampleEventObj.optDouble(SAMPLING_RATE_KEY);
			  }
			  cacheSamplingRates(eventIds, samplingRate);
			}
			if (samplingRateFirstLoad) {
			  ImprintHandler.getInstance(context).registerImprintCallback(EVENT_SAMPLING_RATE_VERSION_KEY, new ImprintChangeCallback() {
				@Override
				public void onImprintValueChanged(String id, String property) {
				  if (!TextUtils.isEmpty(property)) {
					Logger.log("QtTrackRT", "--->>> [云控]采样率配置变化, 重新请求配置数据: " + property);
					// The encoded property is passed along as versionPath, because that encoded
					// form is what gets saved and later compared with the imprint value.
					byte[] data = Base64.decode(property.getBytes(), Base64.DEFAULT);
					String pathName = new String(data);
					requestRemoteConfig(context, property, pathName);
				  }
				}
			  });
			}
			samplingRateFirstLoad = false;
		  } else {
			synchronized (samplingLock) {
			  samplingRates.clear();
			}
		  }
		}
		String versionPath = FrameworkTimes.getImprintValue(context, EVENT_SAMPLING_RATE_VERSION_KEY, "");
		if (!TextUtils.isEmpty(versionPath)) {
		  String lastRequestPath = getLastRequestPath(context);
		  // After a successful fetch, onSuccess saves this same versionPath and calls back into
		  // this method, so the second pass finds the paths equal and stops instead of requesting
		  // again.
		  if (!lastRequestPath.equalsIgnoreCase(versionPath)) {
			byte[] pathBytes = Base64.decode(versionPath.getBytes(), Base64.DEFAULT);
			String realPath = new String(pathBytes);
			requestRemoteConfig(context, versionPath, realPath);
		  }
		}
	  } else {
		// With no cache file, any imprint path triggers a fetch without checking the saved path,
		// since no table has been loaded yet.
		String versionPath = FrameworkTimes.getImprintValue(context, EVENT_SAMPLING_RATE_VERSION_KEY, "");
		if (!TextUtils.isEmpty(versionPath)) {
		  byte[] pathBytes = Base64.decode(versionPath.getBytes(), Base64.DEFAULT);
		  String realPath = new String(pathBytes);
		  requestRemoteConfig(context, versionPath, realPath);
		} else {
		  // With neither a cache nor a path, only the change callback is set up, so the first path
		  // the imprint delivers starts the fetch.
		  if (samplingRateFirstLoad) {
			ImprintHandler.getInstance(context).registerImprintCallback(EVENT_SAMPLING_RATE_VERSION_KEY, new ImprintChangeCallback() {
			  @Override
			  public void onImprintValueChanged(String id, String property) {
				if (!TextUtils.isEmpty(property)) {
				  Logger.log("QtTrackRT", "--->>> [云控]采样率配置变化, 重新请求配置数据: " + property);
				  byte[] data = Base64.decode(property.getBytes(), Base64.DEFAULT);
				  String pathName = new String(data);
				  requestRemoteConfig(context, property, pathName);
				}
			  }
			});
		  }
		  samplingRateFirstLoad = false;
		}
	  }
	} catch (Throwable e) {}
  }
  
  /**
   * Returns null when the file is missing or cannot be read, and loadSamplingConfig treats that
   * the same as having no cache.
   */
  private static String readRemoteCache(Context context) {
	File cacheFile = new File(context.getFilesDir(), REMOTE_CACHE_FILE_NAME);
	String remoteCache = null;
	if (cacheFile.exists()) {
	  synchronized (FILE_LOCK) {
		FileInputStream fis = null;
		try {
		  fis = new FileInputStream(cacheFile);
		  byte[] cacheData = com.quick.qt.commonsdk.statistics.common.StreamUtils.readBytes(fis);
		  com.quick.qt.commonsdk.statistics.common.StreamUtils.closeQuietly(fis);
		  remoteCache = new String(cacheData, "UTF-8");
		} catch (Throwable e) {
		  remoteCache = null;
		}
	  }
	}
	return remoteCache;
  }
  
  /**
   * Delete and write happen under FILE_LOCK so readRemoteCache never reads a half-replaced file;
   * any failure is swallowed, and the old content may already be deleted.
   */
  private static void writeRemoteCache(Context context, String cacheData) {
	try {
	  synchronized (FILE_LOCK) {
		File cacheFile = new File(context.getFilesDir(), REMOTE_CACHE_FILE_NAME);
		if (cacheFile.exists()) {
		  cacheFile.delete();
		}
		com.quick.qt.commonsdk.statistics.common.StreamUtils.writeFile(cacheFile, cacheData);
	  }	 
	} catch (Throwable e) { }
  }
  
  /**
   * Defaults to an empty string so loadSamplingConfig can call equalsIgnoreCase on the result, and
   * a first run never matches a non-empty path.
   */
  private static String getLastRequestPath(Context context) {
	String lastRequestPath = "";
	try {
	  SharedPreferences pref = context.getApplicationContext().getSharedPreferences(LAST_CFG_PATH_PREFS, Context.MODE_PRIVATE);
	  lastRequestPath = pref.getString("last_request_path", "");
	} catch (Throwable e) {
	}
	return lastRequestPath;
  }
  
  private static void saveLastRequestPath(Context context, String lastRequestPath) {
	try {
	  SharedPreferences pref = context.getApplicationContext().getSharedPreferences(LAST_CFG_PATH_PREFS, Context.MODE_PRIVATE);
	  SharedPreferences.Editor editor = pref.edit();
	  // commit writes synchronously, so the path is stored before onSuccess calls
	  // loadSamplingConfig, which reads it back.
	  editor.putString("last_request_path", lastRequestPath).commit();
	} catch (Throwable e) {
	}
  }
  
  /**
   * The work runs on AsyncExecutor, so the callbacks and the reload they trigger run off the
   * caller's thread; realPath builds the URL, while versionPath is saved only after a non-empty
   * response.
   */
  private static void requestRemoteConfig(Context context, final String versionPath, final String realPath) {
	AsyncExecutor.execute(new Runnable() {
	  @Override
	  public void run() {
		final Context applicationContext = context.getApplicationContext();
		final String requestPath = com.quick.qt.commonsdk.statistics.ServerConfig.configUrlPrefix + realPath;
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		HttpRequest request = new HttpRequest(requestPath, HttpRequest.HttpMethod.GET, headers, new ResponseCallback() {
		  @Override
		  public void onSuccess(String response) {
			// An empty response leaves both the cache and the saved path untouched, and nothing is
			// reloaded, so the same path is not requested again.
			if (!TextUtils.isEmpty(response)) {
			  writeRemoteCache(applicationContext, response);
			  saveLastRequestPath(applicationContext, versionPath);
			  loadSamplingConfig();
			}
		  }
		  @Override
		  public void onFinish() { }
		  @Override
		  public void onFailure(Throwable t) {
			// A failed request saves nothing, so the next load with the same imprint path tries
			// again.
			Logger.log("QtTrackRT", "--->>> request : onRequestFailed: " + t.getMessage());
		  }
		});
		request.send(3000, "");
	  }
	});
  }
  
  /**
   * Keeps or drops one event by its stored rate. Example: a rate of 250000 keeps the event when
   * nextInt(1000001) returns 0 through 250000, which is 250001 of 1000001 equally likely values,
   * about 25 percent. Rates of 0 and 1000000 decide without drawing a number.
   */
  public static boolean shouldSampleEvent(String eventId) {
	synchronized (samplingLock) {
	  boolean shouldSample = true;
	  if (samplingRates.containsKey(eventId)) {
		Integer samplingRate = samplingRates.get(eventId);
		// The rate is unboxed here; the map only holds values put by cacheSamplingRates, none of
		// them null.
		if (samplingRate == 0) {
		  shouldSample = false;
		} else if (1000000 == samplingRate) {
		  shouldSample = true;
		} else {
		  //0到1000000
		  Random random = new Random();
		  int number = random.nextInt(1000001);
		  if (number > samplingRate) {
			shouldSample = false;
		  }
		}
	  }
	  return shouldSample;
	}
  }
  
  /**
   * Kept under getFilesDir and holds the last non-empty config response.
   */
  private static final String REMOTE_CACHE_FILE_NAME = "qt_remote_cache.cfg";
  private static final String LAST_CFG_PATH_PREFS = "qt_last_cfg_path";
  public static final String CODELESS_STATUS_KEY = "codelessStatus";
  public static final String CODELESS_COLLECTOR_PAGE_STATUS_KEY = "codelessCollectorPageStatus";
  public static final String CODELESS_COLLECTOR_FG_PAGE_STATUS_KEY = "codelessCollectorFGPageStatus";
  public static final String CODELESS_CLICK_EVENT_STATUS_KEY = "codelessClickEventStatus";
  public static final String CURRENT_DEVICE_ENABLE_KEY = "currentDeviceEnable";
  public static final String CODELESS_IGNORE_COMPONENT_KEY = "codelessIgnoreComponent";
  /**
   * Imprint key whose value is the Base64 form of the config path; that encoded form, not the
   * decoded path, is saved as the last request path.
   */
  public static final String EVENT_SAMPLING_RATE_VERSION_KEY = "eventSamplingRateVersion";
  public static final String DATA_KEY = "data";
  public static final String SAMPLING_RATE_KEY = "samplingRate";
  public static final String EVENT_IDS_KEY = "eventIds";
  
}
