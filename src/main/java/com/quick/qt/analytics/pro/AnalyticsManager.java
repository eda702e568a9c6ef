/*
 * Collects tracked events into an in-memory JSON buffer, adds page, status, rank and uuid fields
 * to each one, and saves the buffer through EventStore before building upload packets from the
 * stored sessions and events. handleMessage is the entry point: each message id selects one of
 * these jobs: buffering an event, starting or ending a session, handling an account change,
 * forwarding a query, or building an envelope; several cases dispatch further message ids through
 * MessageDispatcher. Whether a normal packet goes out is decided by ReportPolicyManager, which
 * rebuilds its BasePolicy from noise state, test settings and server settings on every getPolicy
 * call. When an envelope has been built, the stored records it carried are cleared, and a split
 * instant packet leads to a rebuild request. The singleton, the static application context and the
 * static rank counter are shared by all callers, and the rank counter is committed to
 * StatisticsPrefs whenever this class changes it.
 */
package com.quick.qt.analytics.pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.quick.qt.analytics.AccountHelper;
import com.quick.qt.analytics.AnalyticsConfig;
import com.quick.qt.analytics.AnalyticsEngine;
import com.quick.qt.analytics.MessageExtras;
import com.quick.qt.analytics.autotrack.AutoTrackManager;
import com.quick.qt.analytics.process.ProcessEventDispatcher;
import com.quick.qt.analytics.vshelper.VisualStateHelper;
import com.quick.qt.commonsdk.UMConfigure;
import com.quick.qt.commonsdk.config.FieldConfig;
import com.quick.qt.commonsdk.debug.DebugFormatter;
import com.quick.qt.commonsdk.debug.Logger;
import com.quick.qt.commonsdk.framework.FrameworkTimes;
import com.quick.qt.commonsdk.framework.MessageDispatcher;
import com.quick.qt.commonsdk.framework.ProcessInfo;
import com.quick.qt.commonsdk.framework.UMLogDataProtocol;
import com.quick.qt.commonsdk.service.ServiceUtils;
import com.quick.qt.commonsdk.statistics.common.CommonUtils;
import com.quick.qt.commonsdk.statistics.common.ReportPolicy;
import com.quick.qt.commonsdk.statistics.common.ReportPolicy.AlwaysPolicy;
import com.quick.qt.commonsdk.statistics.common.ReportPolicy.BasePolicy;
import com.quick.qt.commonsdk.statistics.common.ReportPolicy.ClampedIntervalPolicy;
import com.quick.qt.commonsdk.statistics.common.ReportPolicy.ConnectedPolicy;
import com.quick.qt.commonsdk.statistics.common.ReportPolicy.DailyPolicy;
import com.quick.qt.commonsdk.statistics.common.ReportPolicy.FixedIntervalPolicy;
import com.quick.qt.commonsdk.statistics.common.ReportPolicy.NoisePolicy;
import com.quick.qt.commonsdk.statistics.common.ReportPolicy.OneSecondPolicy;
import com.quick.qt.commonsdk.statistics.common.ReportPolicy.PassThroughPolicy;
import com.quick.qt.commonsdk.statistics.common.ReportPolicy.ThreeHourPolicy;
import com.quick.qt.commonsdk.statistics.common.SecretUtils;
import com.quick.qt.commonsdk.statistics.common.TrackLog;
import com.quick.qt.commonsdk.statistics.internal.InternalStore;
import com.quick.qt.commonsdk.statistics.internal.StatisticsPrefs;
import com.quick.qt.commonsdk.statistics.noise.NoiseManager;
import com.quick.qt.commonsdk.statistics.noise.NoiseState;
import com.quick.qt.commonsdk.utils.DeviceUtils;
import com.quick.qt.commonsdk.utils.PageStartComparator;
import com.umeng.umcrash.UMCrashUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance is reached through SingletonHolder. Buffers, caches and session flags are
 * instance fields, while the application context, the rank counter and the reflected library
 * methods are static and shared by the whole process.
 */
public class AnalyticsManager {
    /**
     * Created in the constructor. checkReportPolicy and shouldSendInstantData create it again if
     * it is still null. Every getPolicy call on it refreshes the policy before returning it.
     */
    private ReportPolicyManager policyManager = null;
    private static Context appContext = null;
    private static final String firstActivateTimeKey = "first_activate_time";
    /**
     * Filled lazily by getPreVersion and getPreDate from StatisticsPrefs. The other methods fetch
     * their own preference handle instead of using this field.
     */
    private SharedPreferences preferences = null;
    /**
     * Per-process cache of the previous app version. Once it is non-empty, getPreVersion returns
     * it without reading preferences again, unless the pr_ve setting is non-empty.
     */
    private String preVersion = null;
    /**
     * Per-process cache of the date returned by getPreDate. Once it is set, later calls return it
     * without checking the clock again.
     */
    private String cachedDate = null;
    /**
     * Buffer size that triggers a save. addEventToBuffer saves the buffer to EventStore when it
     * already holds this many events, so with 1 each new event first pushes the single waiting
     * event into storage.
     */
    private int maxCachedEvents = 1;
    /**
     * Volatile because several methods replace the array with a new JSONArray after saving instead
     * of clearing it, and a thread reading the field must see the latest reference.
     */
    private volatile JSONArray eventBuffer = new JSONArray();
    /**
     * Written into __i when an event has no session id and SessionManager has no current session
     * either.
     */
    private static final String noSessionId = "-1";
    /**
     * Preference key whose stored long marks first activation. A missing value, or any value
     * except 0, means first activation; buildDeviceHeader writes 0 after it adds atm.
     */
    private static final String firstLaunchKey = "ana_is_f";
    private static final String rankKey = "rank";
    /**
     * Upper bound for rankValue: the increment that goes past 100000 resets the counter to 0.
     */
    private static final long rankLimit = 100000L;
    /**
     * Static, so every call shares one sequence. The constructor loads it from preferences only
     * when DeviceUtils.isTrackingEnabled is true; otherwise it starts at 0.
     */
    private static long rankValue = 0L;
    private final long sessionTimeoutMs = 28800000L;
    /**
     * Set to true under lock by the MSG_INSTANT_SESSION_START case and read under lock by
     * onNetworkAvailable. Nothing in this class sets it back to false.
     */
    private boolean instantSessionStarted = false;
    /**
     * Set to true under lock by the START_SESSION case and read by onNetworkAvailable. Like
     * instantSessionStarted, nothing in this class clears it.
     */
    private boolean sessionStarted = false;
    /**
     * Guards only the two session flags. The event buffer and the rank counter are read and
     * written without it.
     */
    private Object lock = new Object();

    private static final String crashClassName = "com.umeng.umcrash.UMCrashUtils";
    /**
     * Loaded by name in initPuidMethods, so a missing efs library only leaves efsClass and
     * efsSetPuidMethod null.
     */
    private static final String efsClassName = "com.umeng.umefs.UMEfsUtils";
    /**
     * Filled once by initPuidMethods. When the class or method field stays null,
     * setCrashPuidAndProvider and setEfsPuidAndProvider return without doing anything.
     */
    private static Class<?> crashClass;
    private static Class<?> efsClass;
    private static Method crashSetPuidMethod;
    private static Method efsSetPuidMethod;

    static {
        // Runs once when the class loads, before any instance exists, so the reflected methods are
        // ready before the first MSG_PROFILE_CHANGE_NOTIFY arrives.
        initPuidMethods();
    }

    /**
     * Holder idiom: INSTANCE is created on the first access to this nested class. getInstance
     * stores appContext before that access, so the constructor can read the context when the first
     * call passes one.
     */
    private static class SingletonHolder {
        private static final AnalyticsManager INSTANCE = new AnalyticsManager();
    }

    public void onStop() {

    }

    /**
     * Pairs an event id with its parameter map. buildPageEndEvent returns one, and the
     * MSG_ERROR_EVENT case passes both parts to AnalyticsEngine.trackEvent.
     */
    private class EventData {
        private String eventId;
        private HashMap<String, Object> params;

        public EventData(String eventId, HashMap<String, Object> params) {
            this.eventId = eventId;
            this.params = params;
        }

        public String getEventId() {
            return eventId;
        }

        public HashMap<String, Object> getParams() {
            return params;
        }
    }

    /**
     * Value holder for an account: provider, uid, extra fields and a timestamp. The public
     * constructor sets all four, and there are no setters.
     */
    public static class AccountInfo {
        private String provider = null;
        private String uid = null;
        private Map<String, Object> extras = null;
        private long timestamp = 0L;

        private AccountInfo() {
        }

        public Map<String, Object> getExtras() {
            return extras;
        }

        public String getUid() {
            return uid;
        }

        public String getProvider() {
            return provider;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public AccountInfo(String provider, Map<String, Object> extras, String uid, long timestamp) {
            this.extras = extras;
            this.provider = provider;
            this.timestamp = timestamp;
            this.uid = uid;
        }
    }

    // 反射获取崩溃库与efs库的setPuidAndProvider方法
    private static void initPuidMethods() {
        // Each lookup has its own try block, so a failure in the crash lookup still lets the efs
        // lookup run. Any Throwable, including a missing class, just leaves the matching fields
        // null.
        try {
            crashClass = UMCrashUtils.class;
            Method method = UMCrashUtils.class.getDeclaredMethod("setPuidAndProvider", String.class, String.class);
            if (method != null) {
                crashSetPuidMethod = method;
            }
        } catch (Throwable t) {

        }
        try {
            efsClass = Class.forName(efsClassName);
            Method method = efsClass.getDeclaredMethod("setPuidAndProvider", String.class, String.class);
            if (method != null) {
                efsSetPuidMethod = method;
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Adds fields to one event in place and then appends it to eventBuffer. The steps run in a
     * fixed order: page and url fields, then status and preset page name, then rank and uuid, then
     * the counter update, and last the size check that may save the previous buffer. Any exception
     * is logged, and the event is not buffered; a data argument that is not a JSONObject ends that
     * way as well.
     */
    private void addEventToBuffer(Object data) {
        try {
            JSONObject eventData = (JSONObject) data;
            String eventId = eventData.optString("id");
            String eventTypeId = eventData.optString("event_type_id");
            // Page-end events are treated differently throughout: they get page attributes only
            // where keys are missing, and they always get status 1 unless they are H5 events.
            boolean isPageEnd = "$$_page_end".equals(eventId);
            String vtPageName;
            String ekvUrl;
            // With visual tracking on, fields come from AnalyticsEngine page attributes. With it
            // off, page_name and url come from VisualStateHelper.
            if (AnalyticsEngine.isVisualTrackingEnabled()) {
                String track_type = eventData.optString("track_type");
                if (isPageEnd) {
                    Logger.logDebug("QtTrackRT", "$$_page_end:" + eventData.toString());
                    // Only page-end events whose track_type is not 0 receive page attributes, and
                    // only for keys the event does not already have.
                    if (!"0".equalsIgnoreCase(track_type)) {
                        Map<String, Object> ua = AnalyticsEngine.getPageAttributes(appContext);
                        putMissingFields(ua, eventData);
                    }
                } else {
                    // A vt_area event keeps its own page_name in vtPageName, so the value can be
                    // put back after putAllFields below overwrites it. Other events get an empty
                    // vtPageName, which the restore step never uses for them.
                    if (eventData.has("vt_area")) {
                        vtPageName = eventData.optString("page_name");
                        Logger.logDebug("QtTrackRT", "--->>>### save page_name : " + vtPageName);
                    } else {
                        vtPageName = "";
                    }
                    // Events marked is_h5 receive no page attributes and no manual trigger data.
                    if (!eventData.has("is_h5")) {
                        Map<String, Object> ua = AnalyticsEngine.getPageAttributes(appContext);
                        // Event type 2101 takes attributes only for missing keys. Every other type
                        // has its keys overwritten with the current page attributes.
                        if ("2101".equalsIgnoreCase(eventTypeId)) {
                            putMissingFields(ua, eventData);
                        } else {
                            putAllFields(ua, eventData);
                            // 判断是否存在手动触发的数据
                            if (!eventId.startsWith("$$_")) {
                                Map<String, Object> ekvOverrideData = AnalyticsEngine.getManualTriggerData(appContext);
                                if (ekvOverrideData != null) {
                                    if (ekvOverrideData.containsKey("url")) {
                                        String ekvUrl_t = (String) ekvOverrideData.get("url");
                                        Logger.logDebug("QtTrackRT", "--->>> manual trigger ekvUrl = " + ekvUrl_t);
                                        eventData.put("url", ekvUrl_t);
                                    }
                                    if (ekvOverrideData.containsKey("ref_url")) {
                                        String ekvRefUrl_t = (String) ekvOverrideData.get("ref_url");
                                        Logger.logDebug("QtTrackRT", "--->>> manual trigger ekvRefUrl = " + ekvRefUrl_t);
                                        eventData.put("ref_url", ekvRefUrl_t);
                                    }
                                }
                            }
                        }
                    }
                    // Puts the saved page_name back. Example: a vt_area event with page_name A,
                    // whose page attributes carry page_name B, ends with A again.
                    if (eventData.has("vt_area") && eventData.has("page_name")) {
                        Logger.logDebug("QtTrackRT", "--->>>### change page_name: " + vtPageName);
                        eventData.put("page_name", vtPageName);
                    }
                }
                // Fills url only when no earlier step set it, and uses an empty string when
                // VisualStateHelper has no current url, so the url key is always present
                // afterwards.
                if (!eventData.has("url")) {
                    ekvUrl = VisualStateHelper.getInstance().getCurrentUrl();
                    if (!TextUtils.isEmpty(ekvUrl)) {
                        eventData.put("url", ekvUrl);
                    } else {
                        eventData.put("url", "");
                    }
                }
            } else {
                // Without visual tracking, page-end and 2101 events keep their page_name. Every
                // other event takes the current page name, or an empty string when there is none.
                if (isPageEnd) {
                    if ("0".equalsIgnoreCase(eventData.optString("track_type"))) {
                        Logger.logDebug("QtTrackRT", "$$_page_end: " + eventData.toString());
                    }
                } else if (!"2101".equalsIgnoreCase(eventTypeId)) {
                    // 填充页面事件的page_name
                    ekvUrl = VisualStateHelper.getInstance().getCurrentPageName();
                    if (!TextUtils.isEmpty(ekvUrl)) {
                        eventData.put("page_name", ekvUrl);
                    } else {
                        eventData.put("page_name", "");
                    }
                }
                // In this branch the url is overwritten for every event, including page-end
                // events. The visual-tracking branch keeps an existing url instead.
                ekvUrl = VisualStateHelper.getInstance().getCurrentUrl();
                if (!TextUtils.isEmpty(ekvUrl)) {
                    eventData.put("url", ekvUrl);
                } else {
                    eventData.put("url", "");
                }
            }

            // Page-end events get status 1. Other events get 1 when a foreground activity exists
            // and 3 when none does. Events carrying is_h5 get no status at all.
            if (isPageEnd) {
                if (!eventData.has("is_h5")) {
                    eventData.put("status", 1);
                }
            } else {
                if (!eventData.has("is_h5")) {
                    if (CommonUtils.getForegroundActivity(appContext) != null) {
                        eventData.put("status", 1);
                    } else {
                        eventData.put("status", 3);
                    }
                }
                // eventData 中带有 $$_preset_pn 字段，则用 $$_preset_pn 字段值来替换 page_name 字段值
                if (eventData.has("$$_preset_pn")) {
                    String preset_page_name = eventData.optString("$$_preset_pn");
                    // An empty $$_preset_pn leaves both page_name and the $$_preset_pn key as they
                    // are.
                    if (!TextUtils.isEmpty(preset_page_name)) {
                        eventData.put("page_name", preset_page_name);
                        eventData.remove("$$_preset_pn");
                    }
                }
            }
            // The event records the rank before the increment. With a stored value of 41, this
            // event carries 41 and 42 is saved.
            Logger.logDebug("QtTrackRT", "--->>>*** rankValue in ekv= " + rankValue);
            // 上报rank值
            eventData.put(rankKey, rankValue);
            // 上报uuid字段
            String uuid = UUID.randomUUID().toString();
            // A new random UUID is made on each call, so two events with identical content still
            // differ in this field.
            eventData.put("uuid", uuid);
            // 在添加完所有字段后，进行自然排序号的生成
            if (DeviceUtils.isTrackingEnabled(appContext)) {
                // The counter moves only when DeviceUtils.isTrackingEnabled is true. Otherwise
                // every event carries the same unchanged value.
                rankValue ++;
                // At the limit, the event still carries 100000, the increment reaches 100001, and
                // resetRank stores 0, so the next event carries 0.
                if (rankValue > rankLimit) {
                    Logger.logDebug("QtTrackRT", "rank值超限，重置rank值。");
                    resetRank();
                } else {
                    // commit writes synchronously for each event, so the next process start
                    // resumes counting from this value.
                    StatisticsPrefs.getPreferences(appContext).edit().putLong(rankKey, rankValue).commit();
                }
            }
            // 判断缓存里是否塞满了事件，如塞满了，进行事件落库
            if (eventBuffer.length() >= maxCachedEvents) {
                Logger.logDebug("QtTrackRT", "--->>>*** 超过10个事件，事件落库。");
                EventStore.getInstance(appContext).saveEvents(eventBuffer);
                eventBuffer = new JSONArray();
            }
            eventBuffer.put(eventData);
        }catch (Throwable t) {
            TrackLog.errorThrowable(t);
        }
    }

    /**
     * Builds and sends the instant session packet. With sendFileIfExist true, the FrameworkTimes
     * reporting check is skipped; with false, nothing happens unless
     * FrameworkTimes.isReportingEnabled returns true. In both cases shouldSendInstantData(true)
     * must also allow it.
     */
    public void sendInstantSession(Object data, boolean sendFileIfExist) {
        if (sendFileIfExist) {
            boolean canSend = shouldSendInstantData(true);
            if (canSend) {
                sendInstantMessage();
            }
        } else {
            if(FrameworkTimes.isReportingEnabled(appContext)) {
                boolean canSend = shouldSendInstantData(true);
                if (canSend) {
                    sendInstantMessage();
                }
            }
        }
    }

    /**
     * Only a NoisePolicy can block a send here. Immediate callers ask whether the noise period has
     * expired, and other callers use allowSend(false). Every other policy type returns true
     * without being asked. getPolicy refreshes the policy first, so the answer follows the current
     * noise state.
     */
    private boolean shouldSendInstantData(boolean immediate) {
        if (policyManager == null) {
            policyManager = new ReportPolicyManager();
        }
        BasePolicy currentPolicy = policyManager.getPolicy();
        if (currentPolicy instanceof NoisePolicy) {
            if (immediate) {
                return ((NoisePolicy)currentPolicy).isNoiseExpired();
            } else {
                return currentPolicy.allowSend(false);
            }
        } else {
            // 其它policy，一律不做发送策略上的拦截
            return true;
        }
    }

    /**
     * Builds the normal packet through buildInstantPacket, wraps it with
     * FrameworkTimes.buildEnvelope and passes the envelope to handleNormalResponse, which clears
     * the stored records it carried. It stops early when the packet is null or empty, when the
     * header or content is missing, or when the envelope is null.
     */
    private void sendNormalMessage() {
        // 创建消息体
        long sizeLimit = FrameworkTimes.getServerTime(appContext);
        // The long returned by FrameworkTimes.getServerTime is passed on as the size threshold
        // that splitOversizedPacket compares against.
        JSONObject msgContent = buildInstantPacket(sizeLimit);
        if (msgContent != null && msgContent.length() >= 1) {
            JSONObject header = (JSONObject) msgContent.opt("header");
            JSONObject content = (JSONObject) msgContent.opt("content");
            Context context = appContext;
            if(context != null && header != null && content != null){
                JSONObject postData = FrameworkTimes.buildEnvelope(context, header, content);
                if (postData != null) {
                    try {
                        // An exception code in the envelope is only logged here.
                        // handleNormalResponse decides whether to act, and it skips envelopes with
                        // code 101.
                        if (postData.has("exception")) {
                            int temp_code = postData.getInt("exception");
                            Logger.logDebug("QtTrackRT", "Build envelope error code: " + temp_code);
                        }
                    } catch (Throwable t) {
                    }
                    // Debug-mode summary only. It runs before handleNormalResponse and does not
                    // change which records get cleared.
                    if (UMConfigure.isDebugMode()) {
                        logPacket(postData);
                    }
                    handleNormalResponse(postData);
                }
            }
        }
    }

    /**
     * Gate for normal uploads. checkReportPolicy must allow sending, and it may also save the
     * buffer first. The policy type then picks which FrameworkTimes check applies before
     * sendNormalMessage runs.
     */
    public void sendMessage(boolean isImmediate) {
        // 如果不允许上传，直接返回
        boolean is_send = checkReportPolicy(isImmediate);
        if (!is_send) {
            return;
        }

        // Under FixedIntervalPolicy, an immediate call needs FrameworkTimes.isReportingEnabled and
        // a deferred call needs the U_APP business to be allowed. Every other policy always uses
        // the business check.
        if (policyManager.getPolicy() instanceof FixedIntervalPolicy) {
             if (isImmediate) {
                if (FrameworkTimes.isReportingEnabled(appContext)) {
                    Logger.logDebug("QtTrackRT", "--->>> send session start in policy ReportQuasiRealtime.");
                    sendNormalMessage();
                }
             } else {
                 // 判断统计业务是否允许上报
                 boolean enabled1 = FrameworkTimes.isBusinessAllowed(appContext, UMLogDataProtocol.UMBusinessType.U_APP);
                 if (enabled1) {
                     Logger.logDebug("QtTrackRT", "--->>> send normal data in policy ReportQuasiRealtime.");
                     sendNormalMessage();
                 }
             }
        } else {
            boolean enabled1 = FrameworkTimes.isBusinessAllowed(appContext, UMLogDataProtocol.UMBusinessType.U_APP);
            if (enabled1) {
                Logger.logDebug("QtTrackRT", "--->>> constructMessage()");
                sendNormalMessage();
            }
        }
    }

    /**
     * Same envelope flow as sendNormalMessage, but for the instant session packet from
     * buildSessionPacket. The result goes to handleInstantResponse, which deletes or rebuilds
     * instant session data.
     */
    private void sendInstantMessage() {
        // 创建消息体
        long sizeLimit = FrameworkTimes.getServerTime(appContext);
        JSONObject msgContent = buildSessionPacket(sizeLimit);
        if (msgContent != null && msgContent.length() >= 1) {
            JSONObject header = (JSONObject) msgContent.opt("header");
            JSONObject content = (JSONObject) msgContent.opt("content");
            if(appContext != null && header != null && content != null){
                Logger.logDebug("QtTrackRT", "--->>> constructInstantMessage: request build envelope.");
                JSONObject postData = FrameworkTimes.buildEnvelope(appContext, header, content);
                if (postData != null) {
                    try {
                        if (postData.has("exception")) {
                            int temp_code = postData.getInt("exception");
                            Logger.logDebug("QtTrackRT", "Build envelope error code: " + temp_code);
                        }
                    } catch (Throwable t) {
                    }
                    if (UMConfigure.isDebugMode()) {
                        logSessionPacket(postData);
                    }

                    handleInstantResponse(postData);
                }
            }
        }
    }

    private boolean isAlwaysAllowed(long dataSize, int updateRate) {
        return true;
    }

    /**
     * Stores the application context only on the first call that passes a non-null context;
     * contexts passed later are ignored. The instance itself is created once, by SingletonHolder.
     */
    public static AnalyticsManager getInstance(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
        return AnalyticsManager.SingletonHolder.INSTANCE;
    }

    /**
     * Runs once, when SingletonHolder loads. The saved rank is loaded only when tracking is
     * enabled. Exceptions are swallowed; if one is thrown before the manager is created,
     * policyManager stays null until checkReportPolicy or shouldSendInstantData creates it.
     */
    private AnalyticsManager() {
        try {
            if (DeviceUtils.isTrackingEnabled(appContext)) {
                rankValue = StatisticsPrefs.getPreferences(appContext).getLong(rankKey, 0L);
            }
            policyManager = new ReportPolicyManager();
        }catch (Throwable t) {

        }
    }

    /**
     * Returns the app version that was in use before the latest upgrade, tracked in the
     * pre_version and cur_version preferences. A non-empty pr_ve setting takes priority and is
     * cached. Example: stored cur_version 1.0 with the app now at 1.1 returns 1.0 and stores
     * pre_version 1.0 and cur_version 1.1; a later run of version 1.1 returns that stored 1.0.
     */
    private String getPreVersion() {
        String version = null;
        try {
            // 如调用方主动设置了前一个版本号，则直接使用
            version = FrameworkTimes.getStringSetting(AnalyticsManager.appContext, "pr_ve", null);
            if (TextUtils.isEmpty(version)) {
                // 如果preVersion非空，说明在本次进程中前面已经有调用过该方法，直接返回对应值
                if (!TextUtils.isEmpty(preVersion)) {
                    // Returning here skips the preference reads on every later call in the same
                    // process.
                    return preVersion;
                }
                if (preferences == null) {
                    preferences = StatisticsPrefs.getPreferences(appContext);
                }
                String pre_version = preferences.getString("pre_version", "");
                String current_version = CommonUtils.getAppVersion(AnalyticsManager.appContext);

                // With no pre_version stored, the first run stores "0" as the previous version and
                // saves the current version for the next comparison.
                if (TextUtils.isEmpty(pre_version)) {
                    preferences.edit().putString("pre_version", "0").putString("cur_version", current_version).commit();
                    version = "0";
                } else {
                    String prev_cur_version = preferences.getString("cur_version", "");
                    if (!current_version.equals(prev_cur_version)) {
                        // 版本号变化，说明是升级后首次打开
                        preferences.edit().putString("pre_version", prev_cur_version).putString("cur_version", current_version).commit();
                        version = prev_cur_version;
                    } else {
                        version = pre_version;
                    }
                }
            }
        } catch (Throwable t) {
        }
        preVersion = version;
        return version;
    }

    /**
     * Returns the current date as yyyy-MM-dd in the default locale unless the ud_da setting
     * overrides it. All three preference branches return today's date; they differ only in whether
     * pre_date is rewritten. Once cachedDate is set, later calls in the same process return it
     * even after the day changes.
     */
    private String getPreDate() {
        String date = null;
        try {
            date = FrameworkTimes.getStringSetting(AnalyticsManager.appContext, "ud_da", null);
            if (TextUtils.isEmpty(date)) {
                if (!TextUtils.isEmpty(cachedDate)) {
                    return cachedDate;
                }
                if (preferences == null) {
                    preferences = StatisticsPrefs.getPreferences(appContext);
                }
                String pre_date = preferences.getString("pre_date", "");

                if (TextUtils.isEmpty(pre_date)) {
                    pre_date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
                    preferences.edit().putString("pre_date", pre_date).commit();
                    date = pre_date;
                } else {
                    String current_date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
                    if (!pre_date.equals(current_date)) {
                        preferences.edit().putString("pre_date", current_date).commit();
                        date = current_date;
                    } else {
                        date = pre_date;
                    }
                }
            }
        } catch (Throwable t) {
        }
        cachedDate = date;
        return date;
    }

    /**
     * True only when ap.element_type is non-empty and AutoTrackManager ignores that component
     * type. Events with no ap object, or no element_type, are never blacklisted.
     */
    private boolean isClickBlacklisted(Context context, JSONObject eventData) {
        if (eventData.has("ap")) {
            JSONObject ap = eventData.optJSONObject("ap");
            if (ap != null && ap.has("element_type")) {
               String element_type = ap.optString("element_type");
               if (!TextUtils.isEmpty(element_type)) {
                  boolean isIgnored = AutoTrackManager.isComponentIgnored(element_type);
                  if (isIgnored) {
                      Logger.logDebug("QtTrackRT", "--->>> 控件类型黑名单命中，忽略此自动点击事件。type: " + element_type);
                  }
                  return isIgnored;
               }

            }
        }

        return false;
    }

    /**
     * Reads a Base64 setting. A decoded "1" enables tracking and "2" disables it. "0" or an empty
     * setting follows AutoTrackManager's auto-track flag. Any other decoded value leaves the
     * initial false.
     */
    private boolean isFragmentTrackEnabled(Context context) {
        boolean enabled = false;
        // 1: 开启, 2: 关闭, 0: 使用默认设置
        String action = FrameworkTimes.getStringSetting(context, "codelessCollectorFGPageStatus", "");
        if (TextUtils.isEmpty(action)) {
            // 未下发云控配置时使用默认设置
            enabled = AutoTrackManager.getInstance().isAutoTrackEnabled();
        } else {
            byte[] dData = Base64.decode(action.getBytes(), Base64.DEFAULT);
            String result = new String(dData);
            if ("1".equalsIgnoreCase(result)) {
                enabled = true;
            } else if ("2".equalsIgnoreCase(result)) {
                Logger.logDebug("QtTrackRT", "--->>> 云控全埋点开关codelessCollectorFGPageEnable 关闭");
                enabled = false;
            } else if ("0".equalsIgnoreCase(result)) {
                enabled = AutoTrackManager.getInstance().isAutoTrackEnabled();
            }
        }

        return enabled;
    }

    /**
     * Unlike the fragment check, any decoded value other than "2" or "0" enables tracking. An
     * empty setting or "0" uses AnalyticsConfig.defaultCodelessPage.
     */
    private boolean isActivityPageTrackEnabled(Context context) {
        boolean enabled = false;
        // 2: 关闭, 0: 使用默认设置, 其它: 开启
        String action = FrameworkTimes.getStringSetting(context, "codelessCollectorPageStatus", "");
        if (TextUtils.isEmpty(action)) {
            // 未下发云控配置时使用默认设置
            enabled = AnalyticsConfig.defaultCodelessPage;
        } else {
            byte[] dData = Base64.decode(action.getBytes(), Base64.DEFAULT);
            String result = new String(dData);
            if ("2".equalsIgnoreCase(result)) {
                Logger.logDebug("QtTrackRT", "--->>> 云控全埋点开关codelessCollectorPageEnable 关闭");
                enabled = false;
            } else if ("0".equalsIgnoreCase(result)) {
                enabled = AnalyticsConfig.defaultCodelessPage;
            } else {
                enabled = true;
            }
        }

        return enabled;
    }

    /**
     * Master switch for codeless collection. An empty setting means enabled, and a decoded "1" or
     * "0" also enables. "2" or any other value disables. Example: a value that decodes to "3"
     * returns false.
     */
    private boolean isCodelessEnabled(Context context) {
        boolean obj = true;
        String codelessStatus = FrameworkTimes.getStringSetting(context, "codelessStatus", "");
        if (TextUtils.isEmpty(codelessStatus)) {
            return obj;
        } else {
            byte[] dData = Base64.decode(codelessStatus.getBytes(), Base64.DEFAULT);
            String result = new String(dData);
            if ("2".equalsIgnoreCase(result) || (!"1".equalsIgnoreCase(result) &&
                    !"0".equalsIgnoreCase(result))) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * The master switch is checked first, so a disabled codelessStatus overrides a click setting
     * of "1". Then a decoded "2" disables, "1" enables, and "0" or an empty setting falls back to
     * AutoTrackManager.isEnabled. Any other value gives false.
     */
    private boolean isCodelessClickEnabled(Context context) {
        boolean enabled = false;

        boolean basicEnabled = isCodelessEnabled(context);
        if (!basicEnabled) {
            Logger.logDebug("QtTrackRT", "--->>> 云控全埋点开关codelessEnable 关闭。");
            return false;
        }

        // 1: 开启, 2: 关闭, 0: 使用默认设置
        String action = FrameworkTimes.getStringSetting(context, "codelessClickEventStatus", "");
        if (TextUtils.isEmpty(action)) {
            // 未下发云控配置时使用默认设置
            enabled = AutoTrackManager.getInstance().isEnabled();
        } else {
            byte[] dData = Base64.decode(action.getBytes(), Base64.DEFAULT);
            String result = new String(dData);
            if ("2".equalsIgnoreCase(result)) {
                enabled = false;
            } else if ("1".equalsIgnoreCase(result)) {
                enabled = true;
            } else if ("0".equalsIgnoreCase(result)) {
                enabled = AutoTrackManager.getInstance().isEnabled();
            }
        }

        return enabled;
    }

    /**
     * Copies only the entries whose keys the event lacks, so existing event fields win. A put that
     * throws is skipped, and the loop goes on with the next entry.
     */
    private void putMissingFields(Map<String, Object> ekvUa, JSONObject msgContent) {
        if (msgContent == null) {
            return;
        }
        if (ekvUa != null && ekvUa.size() > 0) {
            for (Map.Entry<String, Object> en : ekvUa.entrySet()) {
                String key = en.getKey();
                Object value = ekvUa.get(key);
                try {
                    if (!msgContent.has(key)) {
                        msgContent.put(key, value);
                    }
                } catch (Throwable t) {

                }
            }
        }
    }

    /**
     * Same copy as putMissingFields, except that existing keys are overwritten, so page attributes
     * win over the event's own fields.
     */
    private void putAllFields(Map<String, Object> ekvUa, JSONObject msgContent) {
        if (msgContent == null) {
            return;
        }
        if (ekvUa != null && ekvUa.size() > 0) {
            for (Map.Entry<String, Object> en : ekvUa.entrySet()) {
                String key = en.getKey();
                Object value = ekvUa.get(key);
                try {
                    msgContent.put(key, value);
                } catch (Throwable t) {

                }
            }
        }
    }

    /**
     * Packets within the threshold come back untouched. For a larger packet, the measured size is
     * first written into header.eof, then the packet is handed to PacketSizer.splitPacket and its
     * result is returned. applyNormalResponse later uses the presence of eof to choose its
     * cleanup. If anything throws, the packet reference held at that moment is returned.
     */
    private JSONObject splitOversizedPacket(JSONObject packet, long oversizedThreshold) {
        try {
            long packetSize = PacketSizer.measure(packet);
            if (packetSize > oversizedThreshold) {
                // step1: 把eof字段给封装到消息体头部
                JSONObject msgHeader = packet.getJSONObject("header");
                // The header object is changed in place and put back, so eof is part of the packet
                // passed to splitPacket.
                msgHeader.put("eof", PacketSizer.measure(packet));
                packet.put("header", msgHeader);

                // step2: 分包
                packet = PacketSizer.splitPacket(appContext, oversizedThreshold, packet);
            }
        } catch (Throwable t) {

        }

        return packet;
    }

    /**
     * An instant packet is never split. Above the threshold it is replaced by null, and the
     * instant session is marked through updateInstantSession(true, false) and then cleared, so
     * sendInstantMessage sends nothing. Within the threshold the packet comes back unchanged.
     */
    private JSONObject checkInstantOverload(JSONObject packet, long oversizedThreshold) {
        try {
            long packetSize = PacketSizer.measure(packet);
            if (packetSize > oversizedThreshold) {
                packet = null;

                // 超限。需要释放对应的状态现场
                EventStore.getInstance(appContext).updateInstantSession(true, false);
                EventStore.getInstance(appContext).clearInstantSession();

                Logger.logDebug("QtTrackRT", "--->>> Instant session packet overload !!! ");
            }
        } catch (Throwable t) {

        }

        return packet;
    }

    /**
     * Copies page fields from a JSON record into a $$_page_end EventData. optString and optLong
     * turn missing fields into "" and 0, so every key except cusp is always present. cusp is added
     * only when it is a JSON object.
     */
    private EventData buildPageEndEvent(JSONObject pageData) {
        String page_name = pageData.optString("page_name");
        String page_title = pageData.optString("page_title");
        String element_type = pageData.optString("element_type");
        String url = pageData.optString("url");
        String ref_url = pageData.optString("ref_url");
        String ref_page_name = pageData.optString("ref_page_name");
        long duration = pageData.optLong("duration");
        long page_start = pageData.optLong("page_start");
        String track_type = pageData.optString("track_type");
        JSONObject cusp = pageData.optJSONObject("cusp");
        HashMap<String, Object> params = new HashMap<>();
        params.put("page_name", page_name);
        params.put("ref_page_name", ref_page_name);
        params.put("page_title", page_title);
        params.put("element_type", element_type);
        params.put("url", url);
        params.put("ref_url", ref_url);
        params.put("duration", duration);
        params.put("page_start", page_start);
        params.put("track_type", track_type);
        if (cusp != null) {
            params.put("cusp", cusp);
        }
        // Logging only: track_type goes into params unchanged whatever its value.
        if ("0".equalsIgnoreCase(track_type)) {
            Logger.logInfo("QtTrackRT", "--->>> 触发 自动页面: name: " + page_name);
        } else if ("2".equalsIgnoreCase(track_type)) {
            Logger.logInfo("QtTrackRT", "--->>> 触发 手动页面: name: " + page_name);
        } else {
            Logger.logInfo("QtTrackRT", "--->>> 触发 **页面: name: " + page_name);
        }
        return new EventData("$$_page_end", params);
    }

    /**
     * Builds the header fields used by both packet kinds, with side effects. After adding atm it
     * ends first activation by writing 0 under ana_is_f. It may also move pending vers_*
     * preferences into pre_version, cur_version and pre_date. Any exception is printed, and the
     * partly filled header is returned, so the result is never null.
     */
    private JSONObject buildDeviceHeader() {
        JSONObject deviceHeader = new JSONObject();
        try {
            String wrapper_type = AnalyticsConfig.wrapperType;
            String wrapper_version = AnalyticsConfig.wrapperVersion;
            // Wrapper fields are added only when both the type and the version are set.
            if ((wrapper_type != null) && (wrapper_version != null)) {
                deviceHeader.put("wrapper_version", wrapper_version);
                deviceHeader.put("wrapper_type", wrapper_type);
            }

            // 添加统计SDK的版本字段
            int apType = AnalyticsConfig.getVerticalType(appContext);
            deviceHeader.put("vertical_type", apType);
            // Only vertical_type 1 may override sdk_version. Any other type, or an empty override,
            // reports the fixed string below.
            if (apType == 1) {
                String overlapped_sdk_version = AnalyticsConfig.getSdkVersionOverride(appContext);
                if (!TextUtils.isEmpty(overlapped_sdk_version)) {
                    deviceHeader.put("sdk_version", overlapped_sdk_version);
                } else {
                    deviceHeader.put("sdk_version", "1.4.2.PX");
                }
            } else {
                deviceHeader.put("sdk_version", "1.4.2.PX");
            }

            // 添加secret签名生成
            String secret = SecretUtils.computeSecret(AnalyticsConfig.getSecretSource(appContext));
            // The secret field is left out when SecretUtils returns an empty value.
            if (!TextUtils.isEmpty(secret)) {
                deviceHeader.put("secret", secret);
            }

            // Read up front so the vers_* step below knows whether pr_ve was set explicitly.
            String overlapped_pr_ve_field = FrameworkTimes.getStringSetting(appContext, "pr_ve", null);

            SharedPreferences preferences = StatisticsPrefs.getPreferences(appContext);
            // 添加事件黑白名单版本字段
            String ekv_bl_ver = FrameworkTimes.getStringSetting(appContext, "ekv_bl_ver", "");
            // The blacklist and whitelist version keys appear only when a version setting exists.
            // The AnalyticsConfig blank flags then force an empty value in place of the stored
            // version.
            if (!TextUtils.isEmpty(ekv_bl_ver)) {
                if (AnalyticsConfig.ekvBlacklistBlank) {
                    deviceHeader.put("$ekv_bl_ver", "");
                } else {
                    deviceHeader.put("$ekv_bl_ver", ekv_bl_ver);
                }
            }
            String ekv_wl_ver = FrameworkTimes.getStringSetting(appContext, "ekv_wl_ver", "");
            if (!TextUtils.isEmpty(ekv_wl_ver)) {
                if (AnalyticsConfig.ekvWhitelistBlank) {
                    deviceHeader.put("$ekv_wl_ver", "");
                } else {
                    deviceHeader.put("$ekv_wl_ver", ekv_wl_ver);
                }
            }

            deviceHeader.put("pro_ver", "1.0.0");

            // 首次启动时添加atm字段
            if(isFirstActivation()) {
                // Adds atm only while the flag is still unset. Writing 0 here makes later headers,
                // and checkReportPolicy, treat activation as done.
                deviceHeader.put("atm", "1");
                if (preferences != null) {
                    preferences.edit().putLong(firstLaunchKey, 0L).commit();
                }
            }

            // These two values may be overwritten just below by the vers_* values when that data
            // is pending.
            deviceHeader.put("$pr_ve", getPreVersion());
            deviceHeader.put("$ud_da", getPreDate());

            if (preferences != null){
                String version_name = preferences.getString("vers_name", "");
                boolean verionIsReady = !TextUtils.isEmpty(version_name);
                // A non-empty vers_name marks pending data. When pr_ve was not set explicitly, the
                // header reports vers_pre_version and vers_date, falling back to "0" and today.
                // The vers_* keys are then removed, and pre_version, cur_version and pre_date are
                // rewritten, so this step runs once. The preVersion and cachedDate caches keep
                // their values.
                if (verionIsReady) {
                    // 取当前的时间
                    String current_date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
                    if (TextUtils.isEmpty(overlapped_pr_ve_field)) {
                        deviceHeader.put("$pr_ve", preferences.getString("vers_pre_version", "0"));
                        deviceHeader.put("$ud_da", preferences.getString("vers_date", current_date));
                    }
                    String current_version = CommonUtils.getAppVersion(AnalyticsManager.appContext);
                    preferences.edit().putString("pre_version", version_name).putString("cur_version", current_version).putString("pre_date", current_date).remove("vers_name").remove("vers_code").remove("vers_date").remove("vers_pre_version").commit();
                }
            }


        } catch (Throwable t) {
           t.printStackTrace();
        }

        return deviceHeader;
    }

    /**
     * Device header plus st set to "1". Only buildSessionPacket uses it; buildInstantPacket calls
     * buildDeviceHeader directly.
     */
    private JSONObject buildHeader() {
        JSONObject deviceHeader = buildDeviceHeader();
        if (deviceHeader != null) {
            try {
                deviceHeader.put("st", "1");
            } catch (Throwable t) {

            }
        }

        return deviceHeader;
    }

    /**
     * Builds the normal upload packet from stored session data, and returns null when there is no
     * instant session id. Data holding only account or user-level fields is dropped unless the
     * packet control value is 3; with 3, content holds an empty analytics object in place of the
     * data. The header comes from buildDeviceHeader plus app version fields, and an oversized
     * packet is split.
     */
    public JSONObject buildInstantPacket(long packetSize) {
        String session_id = CircleFragment.getInstance().getInstantSessionId(appContext);
        if (TextUtils.isEmpty(session_id)) {
            return null;
        }

        JSONObject instantSessionData = getSessionData(false);
        int pktCtrl = PacketEnricher.getInstance().getPacketControl(appContext);
        // Examples with a control value of 2: {}, {active_user}, {userlevel} and {active_user,
        // userlevel} each return null, while {sessions, userlevel} or {ekv} go on. With 3, every
        // case goes on.
        if (instantSessionData.length() <= 0) {
            // 包控制值为3时才允许上报空业务数据
            if (pktCtrl != 3) {
                return null;
            }
        } else if (instantSessionData.length() == 1) {
            if (instantSessionData.optJSONObject("active_user") != null) {
                if (pktCtrl != 3) {
                    return null;
                }
            } else if (!TextUtils.isEmpty(instantSessionData.optString("userlevel"))){
                if (pktCtrl != 3) {
                    return null;
                }
            }
        } else if (instantSessionData.length() == 2) {
            if (instantSessionData.optJSONObject("active_user") != null &&
                    !TextUtils.isEmpty(instantSessionData.optString("userlevel"))) {
                if (pktCtrl != 3) {
                    return null;
                }
            }
        }


        // 构建Message Head字段
        JSONObject deviceHeader = buildDeviceHeader();
        if (deviceHeader != null) {
            putAppVersionInfo(deviceHeader);
        }

        JSONObject msgContent = new JSONObject();
        try {
            JSONObject content = new JSONObject();
            // With control value 3, the gathered data is replaced by an empty analytics object.
            // applyNormalResponse then finds no sessions, ekv, gkv or error keys to clear, and
            // only calls flushRecords.
            if (pktCtrl == 3) {
                JSONObject analyticsObject = new JSONObject();
                content.put("analytics", analyticsObject);
            } else {
                if (instantSessionData.length() > 0) {
                    content.put("analytics", instantSessionData);
                }
            }

            // Header and content keys are added only when non-empty. If either is missing,
            // sendNormalMessage stops before building an envelope.
            if (deviceHeader != null && deviceHeader.length() > 0) {
                msgContent.put("header", deviceHeader);
            }
            if (content.length() > 0) {
                msgContent.put("content", content);
            }

            // 此处要对于消息体大小的检测（分离EKV事件）
            msgContent = splitOversizedPacket(msgContent, packetSize);
        } catch (Throwable t) {

        }
        return msgContent;
    }

    /*
     * 构造、合并、填充、检测即时会话数据包
     */
    public JSONObject buildSessionPacket(long packetSize) {
        // Uses the service context for both the session id and the store, unlike
        // buildInstantPacket. Without an instant session id, nothing is built.
        String session_id = CircleFragment.getInstance().getInstantSessionId(ServiceUtils.getServiceContext(appContext));
        if (TextUtils.isEmpty(session_id)) {
            return null;
        }

        EventStore store = EventStore.getInstance(ServiceUtils.getServiceContext(appContext));
        JSONObject instantSessionData = store.getInstantSessionData(false);
        // The current account is attached as active_user only when both provider and uid are
        // non-empty.
        String[] club = AccountHelper.getAccount(appContext);
        if (club != null && !TextUtils.isEmpty(club[0]) && !TextUtils.isEmpty(club[1])) {
            JSONObject active_user_params = new JSONObject();
            try {
                active_user_params.put("provider", club[0]);
                active_user_params.put("puid", club[1]);
                if (active_user_params.length() > 0) {
                    instantSessionData.put("active_user", active_user_params);
                }
            } catch (Throwable t) {

            }
        }

        int pktCtrl = PacketEnricher.getInstance().getPacketControl(appContext);
        // Checked before appendInstantInfo adds its fields: data made only of the account is
        // dropped unless the control value is 3.
        if (instantSessionData.length() == 1) {
            if (instantSessionData.optJSONObject("active_user") != null) {
                if (pktCtrl != 3) {
                    return null;
                }
            }
        }

        // 添加基础信息
        PacketEnricher.getInstance().appendInstantInfo(instantSessionData, appContext);

        // Checked again after appendInstantInfo. Empty data is dropped unless the control value is
        // 3.
        if (instantSessionData.length() <= 0) {
            if (pktCtrl != 3) {
                return null;
            }
        }

        // 构建Message Head字段
        JSONObject deviceHeader = buildHeader();
        if (deviceHeader != null) {
            putVersionInfo(deviceHeader);
        }

        JSONObject msgContent = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            if (pktCtrl == 3) {
                JSONObject obj = new JSONObject();
                content.put("analytics", obj);
            } else {
                if (instantSessionData.length() > 0) {
                    content.put("analytics", instantSessionData);
                }
            }

            if (deviceHeader != null && deviceHeader.length() > 0) {
                msgContent.put("header", deviceHeader);
            }
            if (content.length() > 0) {
                msgContent.put("content", content);
            }

            // 检测即时会话数据包是否超限
            msgContent = checkInstantOverload(msgContent, packetSize);
        } catch (Throwable t) {

        }
        return msgContent;
    }

    /**
     * Adds app_version and version_code from EventStore's version record, using DeviceUtils values
     * for whichever one is empty. When the record is empty or null, nothing is added;
     * putAppVersionInfo uses the device values in that case.
     */
    private void putVersionInfo(JSONObject deviceHeader) {
        EventStore store = EventStore.getInstance(ServiceUtils.getServiceContext(appContext));
        // 添加app_version和 version_code字段
        if (!store.isVersionRecordEmpty()) {
            JSONObject version_obj = store.getVersionRecord();
            if (version_obj != null) {
                String app_version = version_obj.optString("__av");
                String vc = version_obj.optString("__vc");
                try {
                    if (TextUtils.isEmpty(app_version)) {
                        deviceHeader.put("app_version", DeviceUtils.getAppVersionName(appContext));
                    } else {
                        deviceHeader.put("app_version", app_version);
                    }

                    if (TextUtils.isEmpty(vc)) {
                        deviceHeader.put("version_code", DeviceUtils.getVersionCode(appContext));
                    } else {
                        deviceHeader.put("version_code", vc);
                    }
                } catch (Throwable t) {

                }
            }
        }
    }

    /*
     * 构造、合并、填充、检测非即时会话数据包
     */
    public JSONObject getSessionData(boolean getCurrentSessionFirst) {
        // Returns an empty object when the store has no data. On top of the stored data, it merges
        // page lists and then adds userlevel, active_user, group_info and PacketEnricher session
        // info, in that order.
        JSONObject dataObj = null;
        try{
            dataObj = EventStore.getInstance(appContext).getSessionData(getCurrentSessionFirst);

            if (dataObj == null) {
                dataObj = new JSONObject();
            } else {

                try{
                    //merge pages and autopages
                    if(dataObj.has("sessions")) {
                        // Each session's pages and autopages are combined. autopages alone are
                        // renamed to pages. When both exist, they merge into one list sorted on
                        // page_start by PageStartComparator. Every page_start is then renamed ts.
                        // Example: pages [{page_start:30}] with autopages [{page_start:10}] become
                        // one pages array of two entries holding ts 30 and ts 10, and autopages is
                        // removed.
                        JSONArray sessions = dataObj.getJSONArray("sessions");
                        JSONArray new_sessions = new JSONArray();
                        for (int i = 0; i < sessions.length(); i++) {
                            JSONObject session = (JSONObject)sessions.get(i);
                            JSONArray pages = session.optJSONArray("pages");
                            JSONArray autopages = session.optJSONArray("autopages");
                            if(pages == null && autopages != null){

                                session.put("pages", autopages);
                                session.remove("autopages");
                            }

                            if(pages != null && autopages != null){
                                List<JSONObject> pas = new ArrayList<>();
                                for (int j = 0; j < pages.length(); j++) {
                                    pas.add((JSONObject)pages.get(j));
                                }

                                for (int j = 0; j < autopages.length(); j++) {
                                    pas.add((JSONObject)autopages.get(j));
                                }

                                PageStartComparator comparator = new PageStartComparator();
                                comparator.setSortField("page_start");// 指定排序字段
                                Collections.sort(pas, comparator);
                                JSONArray nas = new JSONArray();
                                for(JSONObject o : pas){
                                    nas.put(o);
                                }
                                session.put("pages", nas);
                                session.remove("autopages");
                            }

                            if(session.has("pages")){
                                JSONArray psg = session.optJSONArray("pages");
                                for(int j =0; j < psg.length(); j++){
                                    JSONObject pg = psg.getJSONObject(j);
                                    if(pg.has("page_start")){
                                        pg.put("ts", pg.getLong("page_start"));
                                        pg.remove("page_start");
                                    }
                                }
                            }
                            new_sessions.put(session);
                        }

                        dataObj.put("sessions", new_sessions);
                    }
                } catch (Exception e) {
                    // A merge failure is only logged. userlevel, the account, group info and
                    // session info are still added below.
                    TrackLog.error("merge pages error");
                    e.printStackTrace();
                }
            }

            // userlevel is added only when the stored value is non-empty. This lets
            // buildInstantPacket recognise packets that hold nothing else.
            SharedPreferences preferences = StatisticsPrefs.getPreferences(appContext);
            if (preferences != null){
                String user_level = preferences.getString("userlevel", "");
                if (!TextUtils.isEmpty(user_level)) {
                    dataObj.put("userlevel", user_level);
                }
            }

            // 获得对应的账号信息
            String[] pair = AccountHelper.getAccount(appContext);
            if (pair != null && !TextUtils.isEmpty(pair[0]) && !TextUtils.isEmpty(pair[1])){
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("provider", pair[0]);
                jsonObject.put("puid", pair[1]);

                if (jsonObject.length() > 0) {
                    dataObj.put("active_user", jsonObject);
                }
            }

            // 处理noise引起的group_info
            NoiseManager manager = NoiseManager.getInstance(appContext);
            // When the device is in a noise group, group_info maps the group name to its value.
            if (manager.isInGroup()) {
                JSONObject group_info_object = new JSONObject();
                group_info_object.put(manager.getGroupName(), manager.getGroupValue());
                dataObj.put("group_info", group_info_object);
            }
            PacketEnricher.getInstance().appendSessionInfo(dataObj, appContext);

        } catch (Throwable t) {

        }
        return dataObj;
    }

    /**
     * Syncs EventStore's cache, then stamps session ids onto buffered events; exceptions are
     * ignored. Most paths call it right before flushEventBuffer, so events are saved with a
     * session id whenever one exists.
     */
    public void prepareCache(Context context) {
        try{
            EventStore store = EventStore.getInstance(context);
            store.syncCache();
            fillMissingSessionIds();
        } catch (Throwable t) {

        }
    }


    /**
     * Saves buffered events first, so the normal packet built next can read them from the store.
     * It then sends when shouldSendInstantData(false) allows.
     */
    public void onSessionRestart(Object data) {
        prepareCache(appContext);
        // 如果事件队列中有数据，则需要对它先落库
        flushEventBuffer();

        boolean reachLimitation = shouldSendInstantData(false);
        if (reachLimitation) {
            sendNormalMessage();
        }
    }

    /**
     * Same send check as onSessionRestart, but the buffer is left untouched.
     */
    public void sendInstantSessionIfReady() {
        boolean reachLimitation = shouldSendInstantData(false);
        if (reachLimitation) {
            sendNormalMessage();
        }
    }

    /**
     * Reads the version cache, not the version record that putVersionInfo reads. With an empty
     * cache it falls back to DeviceUtils for both fields.
     */
    private void putAppVersionInfo(JSONObject data) {
        EventStore store = EventStore.getInstance(appContext);
        // 添加app_version和 version_code字段
        if (!store.isVersionCacheEmpty()) {
            JSONObject version_obj = store.getVersionCache();
            if (version_obj != null) {
                String app_version = version_obj.optString("__av");
                String vc = version_obj.optString("__vc");
                try {
                    if (TextUtils.isEmpty(app_version)) {
                        data.put("app_version", DeviceUtils.getAppVersionName(appContext));
                    } else {
                        data.put("app_version", app_version);
                    }

                    if (TextUtils.isEmpty(vc)) {
                        data.put("version_code", DeviceUtils.getVersionCode(appContext));
                    } else {
                        data.put("version_code", vc);
                    }
                } catch (Throwable t) {

                }
            }
        } else {
            try {
                data.put("app_version", DeviceUtils.getAppVersionName(appContext));
                data.put("version_code", DeviceUtils.getVersionCode(appContext));
            } catch (Throwable t) {

            }
        }
    }

    /**
     * Message ids that handleMessage switches on. This class also dispatches
     * MSG_INSTANT_SESSION_REBUILD, MSG_INSTANT_SESSION_CONTINUE, MSG_BUILD_ENVELOPE and
     * MSG_HEADER_FOREGROUND_COUNT through MessageDispatcher.
     */
    public static class MessageType {
        public static final int MSG_PAUSE = 8200;
        public static final int MSG_RESUME = 8201;
        public static final int MSG_DELAY_BUILD_ENVELOPE = 8208;
        public static final int MSG_BUILD_ENVELOPE = 8209;
        public static final int MSG_BUILD_ENVELOPE_IMMEDIATELY = 8210;
        public static final int MSG_ENVELOPE_RETRY = 8211;
        public static final int MSG_ENVELOPE_TIMEOUT = 8212;
        public static final int MSG_HEADER_FOREGROUND_COUNT = 8213;

        public static final int EVENT_TRACK = 4097;
        public static final int EVENT_TRACK_INSTANT = 4098;
        public static final int CHECK_ACTIVATE = 4099;
        public static final int PROCESS_ACTIVITY = 4100;
        public static final int PROFILE_SIGN_IN = 4101;
        public static final int PROFILE_SIGN_OFF = 4102;
        public static final int START_SESSION = 4103;
        public static final int END_SESSION = 4104;
        public static final int FLUSH_EVENTS = 4105;
        public static final int CACHE_INSTANT_EVENT = 4106;

        public static final int MSG_ERROR_EVENT = 4118;
        public static final int MSG_GAME_EVENT = 4120;
        public static final int MSG_SET_USER_ID = 4121;

        public static final int MSG_PAGE_NAME = 4128;
        public static final int MSG_PAGE_PROPERTY = 4129;//页面属性

        public static final int MSG_INSTANT_SESSION_START = 4352;
        public static final int MSG_INSTANT_SESSION_REBUILD = 4353;
        public static final int MSG_INSTANT_SESSION_CONTINUE = 4354;
        public static final int MSG_INSTANT_SESSION_END = 4355;
        public static final int MSG_PROFILE_CHANGE_NOTIFY = 4356;

        public static final int MSG_CUSTOM_EVENT = 8193;
        public static final int MSG_CUSTOM_EVENT_DATA = 8194;
        public static final int MSG_QUERY_EVENT = 8195;
        public static final int MSG_FLUSH_QUERY = 8196;
        public static final int MSG_RESET_QUERY = 8197;
        public static final int MSG_CLEAR_EVENTS = 8199;


    }

    /**
     * Chooses the BasePolicy that decides when normal data is sent. updatePolicy caches the server
     * policy and interval. refreshPolicy, run by every getPolicy call, combines them with noise
     * state, integrated-test settings and noise groups, and keeps the current policy object when
     * its type does not change.
     */
    public static class ReportPolicyManager {
        private BasePolicy policy = null;
        /**
         * Stays -1 until updatePolicy succeeds. Until then, refreshPolicy uses defaultPolicy and
         * defaultInterval.
         */
        private int configPolicy = -1;
        private int configInterval = -1;
        private int defaultPolicy = 11;
        private int defaultInterval = 3;
        /**
         * Fetched once, at construction, and reused by the noise group checks in refreshPolicy.
         */
        private NoiseManager noiseManager = null;

        public ReportPolicyManager() {
            noiseManager = NoiseManager.getInstance(appContext);
        }

        /**
         * Any exception, such as a NumberFormatException from a non-numeric setting, is swallowed
         * and leaves configPolicy and configInterval at their previous values.
         */
        public void updatePolicy() {
            try {
                int[] arr = getReportPolicyConfig(11, 3);
                configPolicy = arr[0];
                configInterval = arr[1];
            }catch (Throwable t) {

            }
        }

        /**
         * Returns {policy, interval}. Policy 6 takes 90..86400 seconds and falls back to 90.
         * Policy 11 takes 1..90 and falls back to 3. Both come back in milliseconds: 6 with 120
         * gives {6, 120000}, and 11 with 0 gives {11, 3000}. A -1, an unsupported or any other
         * policy returns the default policy, with the default interval converted from seconds to
         * milliseconds. A non-numeric setting throws
         * NumberFormatException.
         */
        public int[] getReportPolicyConfig(int defaultPolicy, int defaultInterval) {
            // step1: 获得report_policy
            String policyStr = FrameworkTimes.getStringSetting(appContext, "report_policy", "11");
            String strInterval = FrameworkTimes.getStringSetting(appContext, "report_interval", "3");
            int policy = Integer.valueOf(policyStr).intValue();
            int interval = Integer.valueOf(strInterval).intValue();

            // step2: 边界值判断。-1表示服务端未设置
            if (policy == -1 || !ReportPolicy.isValidNetworkType(policy)) {
                return new int[]{defaultPolicy, defaultInterval * 1000};
            }
            int realInterval = 0;
            if (6 == policy) {
                if (interval == -1 || interval < 90 || interval > 86400) {
                    realInterval = 90;
                } else {
                    realInterval = interval;
                }
                // 毫秒转化
                realInterval *= 1000;
            } else if (11 == policy) {
                if (interval == -1 || interval < 1 || interval > 90) {
                    realInterval = 3;
                } else {
                    realInterval = interval;
                }
                // 毫秒转化
                realInterval *= 1000;
            } else {
                return new int[]{defaultPolicy, defaultInterval * 1000};
            }

            // step3: 封装返回值
            return new int[]{policy, realInterval};
        }

        /**
         * Returns the test_report_interval setting in milliseconds when it lies within 90..86400
         * seconds. Any other value returns defaultInterval unchanged, so callers pass a value
         * already in milliseconds. Example: "120" gives 120000, and "30" gives defaultInterval. A
         * non-numeric setting throws.
         */
        public int getReportIntervalMs(int defaultInterval) {
            String test_interval = FrameworkTimes.getStringSetting(appContext, "test_report_interval", "-1");
            int updateRate = Integer.valueOf(test_interval).intValue();
            if (-1 != updateRate && updateRate >= 90 &&
                    updateRate <= 86400) {
                return updateRate * 1000;
            } else {
                return defaultInterval;
            }
        }

        /**
         * Maps a policy number to a BasePolicy and keeps the current object when it already has
         * the right type. Only policies 6 and 11 take the interval. Numbers 0, 1, 4, 5, 6, 8 and
         * 11 each have their own class; any other number falls back to PassThroughPolicy, the same
         * class as 1.
         */
        private BasePolicy selectPolicy(int singlePolicy, int singleInterval) {
            BasePolicy currentPolicy = policy;
            switch (singlePolicy) {
                case 0: {
                    if (!(currentPolicy instanceof AlwaysPolicy)) {
                        currentPolicy = new AlwaysPolicy();
                    }
                    break;
                }
                case 1: {
                    if (!(currentPolicy instanceof PassThroughPolicy)) {
                        currentPolicy = new PassThroughPolicy();
                    }
                    break;
                }
                case 4: {
                    if (!(currentPolicy instanceof DailyPolicy)) {
                        currentPolicy = new DailyPolicy(InternalStore.getInstance(appContext));
                    }
                    break;
                }
                case 5: {
                    if (!(currentPolicy instanceof ConnectedPolicy)) {
                        currentPolicy = new ConnectedPolicy(appContext);
                    }
                    break;
                }
                case 6: {
                    if (currentPolicy instanceof ClampedIntervalPolicy) {
                        ((ClampedIntervalPolicy)currentPolicy).setInterval(singleInterval);
                    } else {
                        currentPolicy = new ClampedIntervalPolicy(InternalStore.getInstance(appContext), singleInterval);
                    }
                    break;
                }
                case 8: {
                    if (!(currentPolicy instanceof ThreeHourPolicy)) {
                        currentPolicy = new ThreeHourPolicy(InternalStore.getInstance(appContext));
                    }
                    break;
                }
                case 11: {
                    if (currentPolicy instanceof FixedIntervalPolicy) {
                        ((FixedIntervalPolicy) currentPolicy).setInterval(singleInterval);
                    } else {
                        FixedIntervalPolicy fixedPolicy = new FixedIntervalPolicy();
                        currentPolicy = fixedPolicy;
                        fixedPolicy.setInterval(singleInterval);
                    }
                    break;
                }
                default: {
                    if (!(currentPolicy instanceof PassThroughPolicy)) {
                        currentPolicy = new PassThroughPolicy();
                    }
                    break;
                }
            }

            return currentPolicy;
        }

        /**
         * Priority order: an active noise state gives a NoisePolicy; otherwise integrated test
         * with TrackLog enabled gives a OneSecondPolicy; otherwise membership in the RPT noise
         * group uses that group's policy number; otherwise the configured or default policy
         * applies. The OneSecondPolicy is created new on each call, while selectPolicy keeps
         * objects that can be reused.
         */
        protected void refreshPolicy() {
            NoiseState currentState = NoiseState.getInstance(appContext);
            if (currentState.isActive()) {
                // An existing NoisePolicy is kept while canRun is true. Otherwise a new one is
                // built from the current noise state.
                boolean is_noise_policy_on = policy instanceof NoisePolicy && policy.canRun();
                policy = is_noise_policy_on ? policy : new NoisePolicy(InternalStore.getInstance(appContext), currentState);
            } else {
                // A non-numeric integrated_test setting throws here, out of getPolicy.
                int t = Integer.valueOf(FrameworkTimes.getStringSetting(appContext, "integrated_test", "-1")).intValue(); // 集成测试
                boolean is_integrated_test = t == 1;
                // In debug mode, with integrated test set but TrackLog disabled, a notice is
                // printed and the normal choice below is used.
                if (UMConfigure.isDebugMode() && is_integrated_test && !TrackLog.enabled) {
                    DebugFormatter.format(PolicyLogMessages.INTEGRATED_TEST_OFF, 3, "\\|", null, null);
                }
                if (TrackLog.enabled && is_integrated_test) {
                    policy = new OneSecondPolicy(InternalStore.getInstance(appContext));
                } else if (noiseManager.isInGroup() && "RPT".equals(noiseManager.getGroupName())) {
                    int effectiveInterval;
                    // Only group policy 6 gets an interval. If test_report_interval is set, its
                    // value is used, falling back to 90 seconds when out of range; otherwise the
                    // server interval or the default is used. Every other group policy gets 0.
                    if (noiseManager.getGroupPolicy() == 6) {
                        boolean testIntervalSet = Integer.valueOf(FrameworkTimes.getStringSetting(appContext, "test_report_interval", "-1")).intValue() != -1;
                        if (testIntervalSet) {
                            effectiveInterval = getReportIntervalMs(90000/* 90s */);
                        } else {
                            effectiveInterval = configInterval > 0 ? configInterval : defaultInterval;
                        }
                    } else {
                        effectiveInterval = 0;
                    }

                    policy = selectPolicy(noiseManager.getGroupPolicy(), effectiveInterval);
                } else {
                    int selectPolicy = defaultPolicy;
                    int selectInterval = defaultInterval;
                    // A configured policy replaces both default values together.
                    if (configPolicy != -1) {
                        selectPolicy = configPolicy;
                        selectInterval = configInterval;
                    }

                    policy = selectPolicy(selectPolicy, selectInterval);
                }
            }

            // Debug-only log of the chosen policy. Intervals are logged in seconds, so an interval
            // of 90000 logs 90.
            if (UMConfigure.isDebugMode()) {
                try {
                    if (policy instanceof PassThroughPolicy) {
                        DebugFormatter.format(PolicyLogMessages.PASS_THROUGH_POLICY, 3, "", null, null);
                    } else if (policy instanceof ClampedIntervalPolicy) {
                        long seconds = ((ClampedIntervalPolicy)policy).getInterval() / 1000L;
                        String[] key = new String[]{"@"};
                        String[] value = new String[]{String.valueOf(seconds)};
                        DebugFormatter.format(PolicyLogMessages.CLAMPED_INTERVAL_POLICY, 3, "", key, value);
                    } else if (policy instanceof OneSecondPolicy) {
                        DebugFormatter.format(PolicyLogMessages.ONE_SECOND_POLICY, 3, "", null, null);
                    } else if (policy instanceof FixedIntervalPolicy) {
                        long seconds = ((FixedIntervalPolicy)policy).getInterval() / 1000L;
                        String[] key = new String[]{"@"};
                        String[] value = new String[]{String.valueOf(seconds)};
                        DebugFormatter.format(PolicyLogMessages.FIXED_INTERVAL_POLICY, 3, "", key, value);
                    }
                }catch (Throwable t) {

                }
            }
        }

        /**
         * Refreshes before returning, so callers get a policy that matches the current settings,
         * which may be a new object.
         */
        public BasePolicy getPolicy() {
            refreshPolicy();
            return policy;
        }
    }

    /**
     * Order matters: the first activation time is recorded before the first header clears the
     * first-activation flag, and the version and date caches are filled before sendMessage(true)
     * builds headers.
     */
    public void onAppStart(Object data) {
        // 记录第一次激活的时间
        recordFirstActivateTime();

        // 获取前一个版本和前一个日期
        getPreVersion();
        getPreDate();

        // 进行数据发送检查
        sendMessage(true);
    }

    /**
     * Stores an event under the session id taken from its __ii key. The key is removed first, so
     * it is not part of the stored text. Events without __ii, or with an empty value, are not
     * stored.
     */
    private void cacheInstantEvent(Object data) {
        // 此地点主要是把即时会话数据进行缓存
        try {
            JSONObject ekvContent = (JSONObject)data;
            if (ekvContent != null && ekvContent.length() > 0) {
                if (ekvContent.has("__ii")) {
                    String session_id_object = ekvContent.optString("__ii");
                    ekvContent.remove("__ii");
                    if (!TextUtils.isEmpty(session_id_object)) {
                        // 把缓存起的EKV事件数据，对应关联上
                        Context context = appContext;
                        EventStore.getInstance(context).saveCachedEvent(session_id_object, data.toString(), 2);
                    }
                }
            }
        }catch (Throwable t) {
        }
    }

    /**
     * Rebuilds eventBuffer, replacing an empty or "-1" __i with the current session id, or with
     * "-1" when there is no session. Null or empty entries are copied over unchanged.
     */
    private void fillMissingSessionIds() {
        if (eventBuffer.length() > 0) {
            JSONArray sourceEventList = new JSONArray();
            int size = eventBuffer.length();
            for (int i = 0; i < size; i ++) {
                try {
                    JSONObject event = eventBuffer.getJSONObject(i);
                    if (event == null || event.length() <= 0) {
                        sourceEventList.put(event);
                        continue;
                    }

                    String sessionId = event.optString("__i");
                    if (TextUtils.isEmpty(sessionId) || "-1".equals(sessionId)) {
                        // 如果没有会话数据，则用当前的session_id值进行覆盖
                        String currentSessionId = SessionManager.getInstance().getCurrentSessionId();
                        if (TextUtils.isEmpty(currentSessionId)) {
                            currentSessionId = noSessionId;
                        }
                        event.put("__i", currentSessionId);
                    }

                    sourceEventList.put(event);
                }catch (Throwable t) {

                }
            }
            eventBuffer = sourceEventList;
        }

    }

    private long getRankValue() {
        if (DeviceUtils.isTrackingEnabled(appContext)) {
            return rankValue;
        } else {
            return 0L;
        }
    }

    /**
     * Saves buffered events with their session ids, then runs the immediate send path through
     * sendMessage(true).
     */
    public void flushAndSend() {
        // 首先把自己的数据给落库
        prepareCache(appContext);
        flushEventBuffer();
        sendMessage(true);
    }

    /**
     * Dispatches a rebuild message if an instant session was ever started, and a continue message
     * if a normal session was ever started. Each flag is checked under lock, and nothing happens
     * before appContext is set.
     */
    public void onNetworkAvailable() {
        if(appContext != null){
            synchronized (lock){
                if (instantSessionStarted == true) {
                    Logger.logDebug("QtTrackRT", "--->>> network is now available, rebuild instant session data packet.");
                    Context context = appContext;
                    MessageDispatcher.dispatch(context, AnalyticsManager.MessageType.MSG_INSTANT_SESSION_REBUILD, MessageExtras.build(context), null);
                }
            }

            synchronized (lock){
                if (sessionStarted == true) {
                    Context context = appContext;
                    MessageDispatcher.dispatch(context, AnalyticsManager.MessageType.MSG_INSTANT_SESSION_CONTINUE, MessageExtras.build(context), null);
                }
            }
        }
    }

    /**
     * Writes the current time only during first activation, and only when no time is stored yet,
     * so a stored time is never overwritten.
     */
    private void recordFirstActivateTime() {
        try {
            if (isFirstActivation()) {
                if (AnalyticsManager.appContext != null) {
                    SharedPreferences preferences = StatisticsPrefs.getPreferences(AnalyticsManager.appContext);
                    if (preferences != null) {
                        // 获取现有的值
                        long first_activate_time = preferences.getLong(firstActivateTimeKey, 0L);
                        if (first_activate_time == 0L) {
                            // 获取并记录第一次调用该api的时间
                            first_activate_time = System.currentTimeMillis();
                            preferences.edit().putLong(firstActivateTimeKey, first_activate_time).commit();
                        }
                    }
                }
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Unlike recordFirstActivateTime, stores the current time whenever none is saved, whether or
     * not this is first activation. Returns 0 when there is no context or preferences handle, or
     * when an exception is thrown.
     */
    public long getFirstActivateTime() {
        long first_activate_time = 0L;
        try {
            if (AnalyticsManager.appContext != null) {
                SharedPreferences preferences = StatisticsPrefs.getPreferences(AnalyticsManager.appContext);
                if (preferences != null) {
                    //  从现有的存储中获取对应的时间
                    first_activate_time = preferences.getLong(firstActivateTimeKey, 0L);
                    if (first_activate_time == 0L) {
                        first_activate_time = System.currentTimeMillis();
                        preferences.edit().putLong(firstActivateTimeKey, first_activate_time).commit();
                    }
                }
            }
        } catch (Throwable t) {

        }

        return first_activate_time;

    }

    /**
     * Checks the codeless master switch first. Activity and Fragment element types then use their
     * own switches; events with no ap.element_type, or with another type, are allowed.
     */
    private boolean isPageEventAllowed(Context context, JSONObject eventData) {
        if (!isCodelessEnabled(context)) {
            Logger.logDebug("QtTrackRT", "--->>> 云控全埋点开关codelessEnable 关闭。");
            return false;
        }

        if (eventData.has("ap")) {
            JSONObject ap = eventData.optJSONObject("ap");
            if (ap != null && ap.has("element_type")) {
               String element_type = ap.optString("element_type");
               if ("Activity".equalsIgnoreCase(element_type)) {
                   return isActivityPageTrackEnabled(context);
               } else if ("Fragment".equalsIgnoreCase(element_type)) {
                   return isFragmentTrackEnabled(context);
               }
            }
        }

        return true;
    }

    /**
     * Entry point for every message id. Nothing runs when AnalyticsConfig.handleMessagesEnabled is
     * false, and most cases catch their own exceptions.
     */
    public void handleMessage(Object obj, int msgId) {
        if (!AnalyticsConfig.handleMessagesEnabled) {
            return;
        }

        switch (msgId) {
            // Filters and buffers a tracked event, then asks for a normal send. The order is:
            // silent mode, then the path for DeviceUtils.isTrackingEnabled false, then sampling
            // and the page or click filters, then the subp mark and the send.
            case MessageType.EVENT_TRACK: {
                try {
                    if (obj != null) {
                        JSONObject event = (JSONObject)obj;
                        String eventId = event.optString("id");
                        // In silent mode only $$_app_start and $$_app_end pass. An event without
                        // an id is not filtered by this check.
                        if (isDeviceSilent(appContext)) {
                            if (!TextUtils.isEmpty(eventId)) {
                                if (!"$$_app_start".equalsIgnoreCase(eventId) && !"$$_app_end".equalsIgnoreCase(eventId)) {
                                    Logger.logDebug("QtTrackRT", "--->>> 当前处于静默模式，忽略事件: " + eventId);
                                    return;
                                }
                            }
                        }
                    }

                    // When tracking is not enabled, the event is not buffered here. It gets rank
                    // 0, a uuid, and subp 1 plus a status unless it is an H5 event;
                    // ProcessEventDispatcher then sends it under this process's name and the
                    // method returns. With visual tracking on, type 2101 events return before that
                    // dispatch.
                    if (!DeviceUtils.isTrackingEnabled(appContext)) {
                        JSONObject o = null;
                        if (obj != null) {
                            o = (JSONObject)obj;
                            String eventTypeId = o.optString("event_type_id");
                            Logger.logDebug("QtTrackRT", "子进程事件 eventTypeId = " + eventTypeId);

                            o.put("rank", 0L);
                            String uuid = UUID.randomUUID().toString();
                            o.put("uuid", uuid);
                            if (o.has("is_h5")) {
                                Logger.logDebug("QtTrackRT", "--->>> 子进程H5事件，不生成subp、status字段。");
                            } else {
                                o.put("subp", 1);
                                if (CommonUtils.getForegroundActivity(appContext) != null) {
                                    o.put("status", 1);
                                } else {
                                    o.put("status", 3);
                                }
                            }

                            if (AnalyticsEngine.isVisualTrackingEnabled()) {
                                Map<String, Object> ua = AnalyticsEngine.getPageAttributes(appContext);
                                if ("2101".equalsIgnoreCase(eventTypeId)) {
                                    return;
                                }
                                putAllFields(ua, o);
                            }
                        }
                        ProcessEventDispatcher.getInstance(appContext).sendEvents(
                                ProcessInfo.getProcessName(appContext), new JSONArray().put(o));
                        return;
                    }

                    if (obj != null) {
                        JSONObject eventData = (JSONObject) obj;
                        // Sampling applies only when AutoTrackManager has sampling rates. An event
                        // id that is not sampled returns before the send step.
                        String eventId = eventData.optString("id");
                        // 采样率判断
                        if (AutoTrackManager.hasSamplingRates() && !AutoTrackManager.isSampledIn(eventId)) {
                            Logger.logDebug("QtTrackRT", "--->>> 采样率判断命中，判定不上报事件: " + eventId);
                            return;
                        }
                        // 专门处理page_end事件
                        if ("$$_page_end".equals(eventId)) {
                            // A page-end event with track_type 0 is always buffered. Other
                            // page-end events need both the codeless switch and the Activity or
                            // Fragment switch. A page that is not allowed still reaches the send
                            // step, while a disabled master switch returns.
                            if ("0".equalsIgnoreCase(eventData.optString("track_type"))) {
                                addEventToBuffer(obj);
                            } else {
                                // 云控打开
                                if (isCodelessEnabled(appContext)) {
                                    if (isPageEventAllowed(appContext, eventData)) {
                                        addEventToBuffer(obj);
                                    } else {
                                        Logger.logDebug("QtTrackRT", "--->>> 自动页面路径数据不允许上报");
                                    }
                                } else { // 云控关闭
                                    return;
                                }
                            }
                        } else {
                            JSONObject o = (JSONObject)obj;
                            // Events without event_type_id, and H5 events, are buffered directly.
                            // Other typed events need the click switch and must not be
                            // blacklisted. Filtered clicks are not buffered but still reach the
                            // send step.
                            String eventTypeId = o.has("event_type_id") ? o.optString("event_type_id") : "";
                            if (TextUtils.isEmpty(eventTypeId)) {
                                addEventToBuffer(obj);
                            } else {
                                if (o.has("is_h5")) {
                                    addEventToBuffer(obj);
                                } else {
                                    if (isCodelessClickEnabled(appContext)) {
                                        // 当前APP是否把本组件加入到了黑名单里
                                        boolean inBlackList = isClickBlacklisted(appContext, o);
                                        if (!inBlackList) {
                                            addEventToBuffer(obj);
                                        }
                                    } else {
                                        Logger.logDebug("QtTrackRT", "--->>> 全埋点点击事件数据不允许上报");
                                    }
                                }
                            }
                        }
                    }

                    // 新增一个字段subp，等于0代表当前事件是主进程事件
                    JSONObject o = (JSONObject)obj;
                    // subp 0 marks this path, the counterpart of subp 1 set on the non-tracking
                    // path above. H5 events get neither value.
                    if (o.has("is_h5")) {
                        Logger.logDebug("QtTrackRT", "--->>> 主进程H5事件，不生成subp字段。");
                    } else {
                        o.put("subp", 0);
                    }

                    // 事件的session_id字段为-1时不触发发送
                    String session_id = o.optString("__i");
                    // Events whose __i is "-1" are buffered without triggering a send.
                    if (!"-1".equals(session_id)) {
                        sendMessage(false);
                    }

                } catch (Throwable throwable) {

                }
                break;
            }

            // Buffers the event without any of the EVENT_TRACK filters, then applies the same __i
            // check before sending. A null obj ends the case in the catch, without a send.
            case MessageType.EVENT_TRACK_INSTANT: {
                try {
                    if (obj != null) {
                        addEventToBuffer(obj);
                    }

                    // 事件的session_id字段为-1时不触发发送
                    String session_id = ((JSONObject)obj).optString("__i");
                    if (!"-1".equals(session_id)) {
                        sendMessage(false);
                    }

                } catch (Throwable throwable) {

                }

                break;
            }

            case MessageType.CHECK_ACTIVATE: {
                ActivateChecker.check(appContext);
                break;
            }
            // Sets sessionStarted under lock after SessionManager starts the session, which lets
            // onNetworkAvailable dispatch MSG_INSTANT_SESSION_CONTINUE later.
            case MessageType.START_SESSION: {
                Logger.logDebug("QtTrackRT", "--->>> START_SESSION");
                SessionManager.getInstance().startSession(appContext, obj);
                synchronized(lock){
                    sessionStarted = true;
                }
                break;
            }
            case MessageType.END_SESSION: {
                SessionManager.getInstance().endSession(appContext, obj);
                break;
            }
            case MessageType.FLUSH_EVENTS: {
                flushEventBuffer();
                break;
            }

            case MessageType.PROCESS_ACTIVITY: {
                TrackerLauncher.launch(appContext);
                break;
            }
            // Cached instant session data is sent first, without the reporting check, so its
            // packet carries the account stored before onProfileSignIn changes the session and the
            // account.
            case MessageType.PROFILE_SIGN_IN: {
                Logger.logDebug("QtTrackRT", "--->>> PROFILE_SIGNIN");

                // 登录到某账号时，首先把缓存中的即时会话数据给发出去
                sendInstantSession(null, true);

                onProfileSignIn(obj);
                break;
            }

            // Same ordering as sign-in: the instant packet is built while the old account is still
            // stored, before onProfileSignOff clears it.
            case MessageType.PROFILE_SIGN_OFF: {
                Logger.logDebug("QtTrackRT", "--->>> PROFILE_SIGNOFF");

                // 登出某账号时，首先把缓存中的即时会话数据给发送出去
                sendInstantSession(null, true);

                onProfileSignOff(obj);
                break;
            }

            case MessageType.CACHE_INSTANT_EVENT: {
                cacheInstantEvent(obj);

                break;
            }

            // Runs only when tracking is enabled. Each JSON object in the array becomes a
            // $$_page_end event through buildPageEndEvent and is tracked by AnalyticsEngine with
            // $$_ignore set to "1". Entries that are not objects are skipped, and a payload that
            // is not an array ends in the catch.
            case MessageType.MSG_ERROR_EVENT: {
                if(!DeviceUtils.isTrackingEnabled(appContext)){
                    return;
                }
                try {
                    JSONArray error = (JSONArray)obj;
                    if (error instanceof JSONArray) {
                        for(int i = 0; i < error.length(); i ++){
                            JSONObject one_error = null;
                            try{
                                one_error = error.getJSONObject(i);
                                if(one_error == null){
                                    continue;
                                }
                            }catch(JSONException e){
                                continue;
                            }

                            EventData eventData = buildPageEndEvent(one_error);
                            if (eventData != null && !TextUtils.isEmpty(eventData.getEventId()) && eventData.getParams() != null) {
                                Map<String, Object> muta_params_new = new HashMap<String, Object>();
                                muta_params_new.put("$$_ignore", "1");
                                AnalyticsEngine.getInstance().trackEvent(appContext, eventData.getEventId(), muta_params_new, -1L,
                                        eventData.getParams(), null, null);
                            }
                        }
                    }
                } catch (Throwable e) {

                }
                break;
            }

            case MessageType.MSG_QUERY_EVENT: {
                AnalyticsEngine.getInstance().handleQueryEvent(obj);
                break;
            }

            case MessageType.MSG_FLUSH_QUERY: {
                AnalyticsEngine.getInstance().flushQuery();
                break;
            }

            case MessageType.MSG_RESET_QUERY: {
                AnalyticsEngine.getInstance().resetQuery();
                break;
            }

            case MessageType.MSG_SET_USER_ID: {
                // Payloads that are not strings are ignored; the same applies to MSG_PAGE_NAME
                // below.
                if(obj != null && obj instanceof String){
                    String userId = (String) obj;
                    AnalyticsEngine.getInstance().setUserId(userId);
                }

                break;
            }
            case MessageType.MSG_PAGE_NAME:{
                if(obj != null && obj instanceof String){
                    String page_name = (String) obj;
                    AnalyticsEngine.getInstance().setPageName(page_name);
                }
                break;
            }
            // Needs a non-empty page_name and a page_property object. The properties are copied
            // into a HashMap before AnalyticsEngine.setPageProperty is called.
            case MessageType.MSG_PAGE_PROPERTY:{
                try {
                    if (obj != null && obj instanceof JSONObject) {
                        JSONObject dataObj = (JSONObject) obj;
                        String pageName = dataObj.optString("page_name");
                        JSONObject params_obj = dataObj.optJSONObject("page_property");

                        if (!TextUtils.isEmpty(pageName) && params_obj != null) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            DeviceUtils.copyToMap(params_obj, map);
                            AnalyticsEngine.getInstance().setPageProperty(appContext, pageName, map);
                        }
                    }
                }catch (Throwable t) {

                }

                break;
            }
            // Does nothing when neither reflected library class was found. When the payload lacks
            // uid or provider, empty strings are passed to both libraries.
            case MessageType.MSG_PROFILE_CHANGE_NOTIFY : {
                if (obj == null ) {
                    return;
                }

                if (crashClass == null && efsClass == null) {
                    return;
                }

                Logger.logDebug("QtTrackRT", "--->>> PROFILE_CHANGE_NOTIFY");

                try {
                    String provider = "", puid = "";
                    if (obj instanceof JSONObject) {
                        JSONObject jo = (JSONObject)obj;
                        if (jo.has("uid") && jo.has("provider")) {
                            provider = jo.getString("provider");
                            puid = jo.getString("uid");
                        }
                        setCrashPuidAndProvider(puid, provider);
                        setEfsPuidAndProvider(puid, provider);
                    }
                } catch (Throwable t) {
                }

                break;

            }

            // Sets instantSessionStarted under lock, so onNetworkAvailable can request a rebuild
            // later.
            case MessageType.MSG_INSTANT_SESSION_START: {
                Logger.logDebug("QtTrackRT", "--->>> INSTANT_SESSION_START");
                SessionManager.getInstance().startInstantSession(appContext, obj);
                synchronized(lock){
                    instantSessionStarted = true;
                }
                break;
            }

            // Rebuild sends the instant packet without the reporting check. Continue, below, saves
            // the buffer and tries an immediate normal send.
            case MessageType.MSG_INSTANT_SESSION_REBUILD: {
                sendInstantSession(obj, true);
                break;
            }

            case MessageType.MSG_INSTANT_SESSION_CONTINUE: {
                flushAndSend();
                break;
            }

            // Dispatches two messages, first the envelope build and then the session continue,
            // each with new extras built from appContext.
            case MessageType.MSG_DELAY_BUILD_ENVELOPE: {
                Logger.logDebug("QtTrackRT", "--->>> receive DELAY_BUILD_ENVELOPE event.");
                Context context = appContext;
                MessageDispatcher.dispatch(context, MessageType.MSG_BUILD_ENVELOPE, MessageExtras.build(context), null);
                Context context1 = appContext;
                MessageDispatcher.dispatch(context1, MessageType.MSG_INSTANT_SESSION_CONTINUE, MessageExtras.build(context1), null);
                break;
            }

            // Unlike the rebuild case, this path applies FrameworkTimes.isReportingEnabled,
            // through sendInstantSession(obj, false).
            case MessageType.MSG_BUILD_ENVELOPE: {
                sendInstantSession(obj, false);
                break;
            }

            // Immediate builds are skipped while the refreshed policy is a FixedIntervalPolicy,
            // and are skipped entirely when tracking is not enabled.
            case MessageType.MSG_BUILD_ENVELOPE_IMMEDIATELY: {
                Logger.logDebug("QtTrackRT", "--->>> recv BUILD_ENVELOPE_IMMEDIATELY.");
                try {
                    boolean enabled = DeviceUtils.isTrackingEnabled(appContext);
                    if (enabled) {
                        BasePolicy currentPolicy = policyManager.getPolicy();
                        if (currentPolicy instanceof FixedIntervalPolicy) {
                            return;
                        }
                        sendMessage(true);
                    }
                }catch (Throwable t) {

                }
                break;
            }

            // Reschedules itself: while the header_foreground_count field is enabled, each run
            // adds a foreground count if an activity is in front, then dispatches the same message
            // again 5000 ms later. Disabling the field stops the chain at the next run.
            case MessageType.MSG_HEADER_FOREGROUND_COUNT: {
                boolean disabled = !FieldConfig.isEnabled("header_foreground_count");
                if (disabled) {
                    break;
                }

                if (CommonUtils.getForegroundActivity(appContext) != null) {
                    SessionManager.increaseForegroundCount(appContext);
                }
                int delayTime = 5000;
                MessageDispatcher.dispatchDelayed(appContext, MessageType.MSG_HEADER_FOREGROUND_COUNT, MessageExtras.build(appContext), null, (long)delayTime);

                break;
            }

            default:
                break;
        }
    }

    /**
     * A decoded "False", in any letter case, makes the device silent. "True", any other value, or
     * an empty setting does not.
     */
    private boolean isDeviceSilent(Context context) {
        String currentDeviceEnable = FrameworkTimes.getStringSetting(context, "currentDeviceEnable", "");
        if (TextUtils.isEmpty(currentDeviceEnable)) {
            return false;
        } else {
            byte[] dData = Base64.decode(currentDeviceEnable.getBytes(), Base64.DEFAULT);
            String result = new String(dData);
            if ("True".equalsIgnoreCase(result)) {
                return false;
            } else if ("False".equalsIgnoreCase(result)) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * First activation allows sending at once and skips both the policy and the buffer save.
     * Otherwise the server config is reloaded and the refreshed policy decides. For
     * clamped-interval, one-second, fixed-interval and noise policies, an allowed send first saves
     * the buffer, but only when every buffered event has a session id.
     */
    private boolean checkReportPolicy(boolean isImmediate) {
        // 首次启动时直接允许上报
        boolean isFirst = isFirstActivation();
        if (isFirst) {
            return true;
        }

        if (policyManager == null) {
            policyManager = new ReportPolicyManager();
        }

        // 在进行检查前，最好刷新一下策略
        policyManager.updatePolicy();

        BasePolicy p = policyManager.getPolicy();

        // 进行数据上传时机判定
        boolean should_upload = p.allowSend(isImmediate);
        if (should_upload) {
            if (p instanceof ClampedIntervalPolicy) {
                if (isEventBufferReady()) {
                    flushEventBuffer();
                }
            } else if (p instanceof OneSecondPolicy) {
                if (isEventBufferReady()) {
                    flushEventBuffer();
                }
            } else if (p instanceof FixedIntervalPolicy) {
                if (isEventBufferReady()) {
                    flushEventBuffer();
                }
            }

            if (p instanceof NoisePolicy) {
                if (isEventBufferReady()) {
                    flushEventBuffer();
                }
            }

            if (UMConfigure.isDebugMode()) {

                String clsName = p.getClass().getSimpleName();
                TrackLog.debug("数据发送策略 : " + clsName);
            }
        }

        return should_upload;
    }

    /**
     * Discards buffered events without saving them.
     */
    public void clearEventBuffer() {
        eventBuffer = new JSONArray();
    }


    /**
     * Saves the whole buffer to EventStore and replaces it with a new array; an empty buffer is
     * left alone. If saving throws, the buffer keeps its events.
     */
    public void flushEventBuffer() {
        try {
            if (eventBuffer.length() > 0) {
                Logger.logDebug("QtTrackRT", "--->>>*** flushMemoryData: 事件落库。");
                EventStore.getInstance(appContext).saveEvents(eventBuffer);
                eventBuffer = new JSONArray();
            }
        }catch (Throwable t) {

        }

    }


    /**
     * Stamps missing session ids first when a current session exists, then reports whether the
     * buffer is non-empty and every non-empty event has a real __i. Example: with no current
     * session, an event with __i "-1" gives false. An exception gives true.
     */
    private boolean isEventBufferReady() {
        try {
            String id = SessionManager.getInstance().getCurrentSessionId();
            if (!TextUtils.isEmpty(id)) {
                prepareCache(appContext);
            }
            if (eventBuffer.length() <= 0) {
                return false;
            } else {
                for (int i = 0; i < eventBuffer.length(); i ++) {
                    JSONObject o = eventBuffer.optJSONObject(i);
                    if (o != null && o.length() > 0) {
                        String sessionId = o.optString("__i");
                        // 如果有事件缺失会话字段，则认为数据缓冲区缺块
                        if (TextUtils.isEmpty(sessionId) || "-1".equals(sessionId)) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }catch (Throwable t) {
            return true;
        }

    }


    /**
     * Returns at once when the efs class or method was not found. A failed invocation is only
     * logged at info level.
     */
    private void setEfsPuidAndProvider(String puid, String provider) {
        if (efsClass == null) {
            return;
        }
        if (efsSetPuidMethod != null) {
            try {
                efsSetPuidMethod.invoke(efsClass, puid, provider);
            } catch (Throwable t) {
                Logger.logInfo("QtTrackRT", "--->>> reflect call setPuidAndProvider method of efs lib failed.");
            }
        }
    }

    /**
     * Returns at once when the crash class or method was not found. A failed invocation is only
     * logged at info level.
     */
    private void setCrashPuidAndProvider(String puid, String provider) {
        if (crashClass == null) {
            return;
        }
        if (crashSetPuidMethod != null) {
            try {
                crashSetPuidMethod.invoke(crashClass, puid, provider);
            } catch (Throwable t) {
                Logger.logInfo("QtTrackRT", "--->>> reflect call setPuidAndProvider method of crash lib failed.");
            }
        }
    }

    /**
     * Needs a ts value; a missing one throws and is logged when TrackLog is enabled. The buffer is
     * saved before the account is touched. With an account stored, the current session ends, a new
     * one is created, the account is cleared, the rank resets and the session restarts; the
     * session is resent only if createNewSession returned true. Without an account, nothing
     * changes after the save.
     */
    private void onProfileSignOff(Object obj) {

        try {
            JSONObject content = (JSONObject)obj;
            if (content != null && content.length() > 0) {
                long timestamp = content.getLong("ts");
                // 在此把事件内存队列中的数据给落库
                prepareCache(appContext);
                flushEventBuffer();
                String[] clb = AccountHelper.getAccount(appContext);
                if (clb != null && !TextUtils.isEmpty(clb[0]) && !TextUtils.isEmpty(clb[1])) {
                    SessionManager.getInstance().endCurrentSession(appContext, timestamp);
                    Logger.logDebug("QtTrackRT", "--->>> onProfileSignIn: force generate new session: session id = " + CircleFragment.getInstance().getSessionId(appContext));

                    boolean activeSessionCreated = SessionManager.getInstance().createNewSession(appContext, timestamp, false);

                    AccountHelper.clearAccount(appContext);

                    // 登出后做rank值的重置
                    Logger.logDebug("QtTrackRT", "账号登出，重置rank值。");
                    resetRank();

                    SessionManager.getInstance().restartSession(appContext, timestamp, true);

                    if (activeSessionCreated) {
                        SessionManager.getInstance().resendSession(appContext, timestamp);
                    }
                }
            }

        } catch (Throwable t) {
            if (TrackLog.enabled) {
                TrackLog.errorWithThrowable(" Excepthon  in  onProfileSignOff", t);
            }
        }

    }

    /**
     * Sets the shared counter to 0 and commits it at once, so the next event carries rank 0 even
     * after a process restart.
     */
    public void resetRank() {
        rankValue = 0L;
        // 立即更新
        StatisticsPrefs.getPreferences(appContext).edit().putLong(rankKey, rankValue).commit();
    }

    /**
     * Saves the buffer first, then reads provider, uid and ts; if any is missing, the read throws
     * into the catch. A sign-in with the account already stored changes nothing. A different or
     * first account runs the same session sequence as sign-off, but saves the new account instead
     * of clearing it.
     */
    private void onProfileSignIn(Object obj) {
        try {
            // 首先落库
            prepareCache(appContext);
            flushEventBuffer();

            JSONObject content = (JSONObject)obj;
            if (content != null && content.length() > 0) {
                String provider = content.getString("provider");
                String idString = content.getString("uid");
                long timestamp = content.getLong("ts");
                String[] clb = AccountHelper.getAccount(appContext);
                // 账号与设备已存在映射关系时忽略此次调用
                if (clb == null || !provider.equals(clb[0]) || !idString.equals(clb[1])) {
                    SessionManager.getInstance().endCurrentSession(appContext, timestamp);
                    // Read after the current session ends and before the new one is created; the
                    // value is only logged.
                    String fr_session_id = CircleFragment.getInstance().getSessionId(appContext);

                    boolean activeSessionCreated = SessionManager.getInstance().createNewSession(appContext, timestamp, false);

                    AccountHelper.saveAccount(appContext, provider, idString);

                    // 登录后，做rank值的重置
                    Logger.logDebug("QtTrackRT", "账号登入，重置rank值。");
                    resetRank();

                    Logger.logDebug("QtTrackRT", "--->>> onProfileSignIn: force generate new session: session id = " + fr_session_id);
                    SessionManager.getInstance().restartSession(appContext, timestamp, true);

                    if (activeSessionCreated == true) {
                        SessionManager.getInstance().resendSession(appContext, timestamp);
                    }
                }
            }
        }catch (Throwable t) {

        }
    }

    /**
     * True while the stored ana_is_f value is anything but 0, including when it is absent, since
     * the default is -1. False without a context or a preferences handle, or on an exception.
     */
    private boolean isFirstActivation() {
        try{
            Context context = appContext;
            if(context != null){
                SharedPreferences prefs = StatisticsPrefs.getPreferences(context);
                if(prefs != null){
                    return prefs.getLong(firstLaunchKey, -1L) != 0L;
                }
            }
        }catch (Throwable t){

        }
        return false;
    }

    /**
     * Debug-only. Prints the ekv, gkv, error, session, account and header summaries found in the
     * given object. It removes autopages from each session object in place before printing the
     * sessions.
     */
    private void logPacket(JSONObject object) {
        if (object == null) {
            return;
        }

        try {
            if (object.length() <= 0) {
                return;
            }

            JSONObject json = new JSONObject();
            if (object.has("analytics")) {
                JSONObject analytics = object.getJSONObject("analytics");
                if (analytics.has("ekv")) {
                    json.put("ekv", analytics.getJSONArray("ekv"));
                    if (json.length() > 0) {
                        TrackLog.debug("事件:" + json.toString());
                        json = new JSONObject();
                    }
                }

                if (analytics.has("gkv")) {
                    json.put("gkv", analytics.getJSONArray("gkv"));
                    if (json.length() > 0) {
                        TrackLog.debug("游戏事件:" + json.toString());
                        json = new JSONObject();
                    }
                }

                if (analytics.has("error")) {
                    json.put("error", analytics.getJSONArray("error"));
                    if (json.length() > 0) {
                        TrackLog.debug("错误:" + json.toString());
                        json = new JSONObject();
                    }
                }

                if (analytics.has("sessions")) {
                    JSONArray timer = analytics.getJSONArray("sessions");
                    JSONArray Alivetimer = new JSONArray();
                    for(int i = 0; i < timer.length(); i++){
                        JSONObject timer_obj = timer.getJSONObject(i);
                        if(timer_obj != null && timer_obj.length() > 0){
                            if(timer_obj.has("autopages")){
                                timer_obj.remove("autopages");
                            }
                            Alivetimer.put(timer_obj);
                        }
                    }
                    json.put("sessions", Alivetimer);
                    if (json.length() > 0) {
                        TrackLog.debug("会话:" + json.toString());
                        json = new JSONObject();
                    }
                }

                // activate_msg is not printed on its own. It is printed together with the account
                // group when active_user exists.
                if (analytics.has("activate_msg")) {
                    json.put("activate_msg", analytics.getJSONObject("activate_msg"));
                }

                if (analytics.has("active_user")) {
                    json.put("active_user", analytics.getJSONObject("active_user"));
                    if (json.length() > 0) {
                        TrackLog.debug("账号:" + json.toString());
                        json = new JSONObject();
                    }
                }
            }

            // dplus is printed only as part of the header summary below.
            if (object.has("dplus")) {
                json.put("dplus", object.getJSONObject("dplus"));
            }

            if (object.has("header") && object.has("header")) {
                JSONObject header = object.getJSONObject("header");
                if (header != null && header.length() > 0){
                    if (header.has("sdk_version")) {
                        json.put("sdk_version", header.getString("sdk_version"));
                    }
                    if (header.has("device_id")) {
                        json.put("device_id", header.getString("device_id"));
                    }
                    if (header.has("device_model")) {
                        json.put("device_model", header.getString("device_model"));
                    }
                    if (header.has("version_code")) {
                        json.put("version", header.getInt("version_code"));
                    }
                    if (header.has("appkey")) {
                        json.put("appkey", header.getString("appkey"));
                    }
                    if (header.has("channel")) {
                        json.put("channel", header.getString("channel"));
                    }

                    if (json.length() > 0) {
                        TrackLog.debug("基础信息:" + json.toString());
                        json = new JSONObject();
                    }
                }
            }

        }catch (Throwable t) {
            TrackLog.errorThrowable(t);
        }
    }

    /**
     * Debug-only counterpart for the instant envelope. It prints session, account and header
     * summaries and leaves the object unchanged.
     */
    private void logSessionPacket(JSONObject object) {
        if (object == null) {
            return;
        }

        try {
            if (object.length() <= 0) {
                return;
            }

            JSONObject json = new JSONObject();
            if (object.has("analytics")) {
                JSONObject analytics = object.getJSONObject("analytics");
                if (analytics.has("sessions")) {
                    JSONArray timer = analytics.getJSONArray("sessions");
                    JSONArray Alivetimer = new JSONArray();
                    for(int i = 0; i < timer.length(); i++){
                        JSONObject timer_obj = timer.getJSONObject(i);
                        if(timer_obj != null && timer_obj.length() > 0){
                            Alivetimer.put(timer_obj);
                        }
                    }
                    json.put("sessions", Alivetimer);
                    if (json.length() > 0) {
                        TrackLog.debug("本次启动会话:" + json.toString());
                        json = new JSONObject();
                    }
                }

                if (analytics.has("active_user")) {
                    json.put("active_user", analytics.getJSONObject("active_user"));
                    if (json.length() > 0) {
                        TrackLog.debug("本次启动账号:" + json.toString());
                        json = new JSONObject();
                    }
                }
            }

            if (object.has("header") && object.has("header")) {
                JSONObject header = object.getJSONObject("header");
                if (header != null && header.length() > 0){
                    if (header.has("sdk_version")) {
                        json.put("sdk_version", header.getString("sdk_version"));
                    }
                    if (header.has("device_id")) {
                        json.put("device_id", header.getString("device_id"));
                    }
                    if (header.has("device_model")) {
                        json.put("device_model", header.getString("device_model"));
                    }
                    if (header.has("version_code")) {
                        json.put("version", header.getInt("version_code"));
                    }
                    if (header.has("appkey")) {
                        json.put("appkey", header.getString("appkey"));
                    }
                    if (header.has("channel")) {
                        json.put("channel", header.getString("channel"));
                    }

                    if (json.length() > 0) {
                        TrackLog.debug("本次启动基础信息:" + json.toString());
                        json = new JSONObject();
                    }
                }
            }

        }catch (Throwable t) {
            TrackLog.errorThrowable(t);
        }
    }

    /**
     * Acts on a built envelope unless it is empty or carries exception code 101. An argument that
     * is not a JSONObject fails the cast and is ignored.
     */
    public void handleNormalResponse(Object obj) {
        if (obj != null) {
            try {
                JSONObject body = (JSONObject) obj;
                if (body.length() > 0) {
                    // 错误码为101时不处理回应
                    if (body.has("exception")) {
                        if (101 != body.getInt("exception")) {
                            applyNormalResponse(body);
                        }
                    } else {
                        applyNormalResponse(body);
                    }
                }
            } catch (Throwable t) {
            }
        }
    }

    /**
     * Same gate as handleNormalResponse, leading to removeInstantData instead of
     * applyNormalResponse.
     */
    public void handleInstantResponse(Object obj) {
        if (obj != null) {
            try {
                JSONObject body = (JSONObject) obj;
                if (body.length() > 0) {
                    // 错误码为101时不处理回应
                    if (body.has("exception")) {
                        if (101 != body.getInt("exception")) {
                            removeInstantData(body);
                        }
                    } else {
                        removeInstantData(body);
                    }
                }
            }catch (Throwable t) {
            }

        }
    }


    /**
     * Clears the stored data that went into the envelope. A header with eof marks a split packet:
     * when its analytics holds sessions, errors and events are cleared, sessions are marked and
     * records are flushed. A whole packet clears only the parts it contains: sessions are marked,
     * ekv or gkv clear events, error clears errors, and records are flushed in every case. A
     * missing header throws, and nothing is cleared.
     */
    private void applyNormalResponse(JSONObject msgBody) {
        try {
            JSONObject head = msgBody.getJSONObject("header");
            if (head.has("eof")) { // 分离的包体数据
                if (msgBody.has("content")) {
                    msgBody = msgBody.getJSONObject("content");
                }
                if (msgBody.has("analytics")) {
                    JSONObject data_content = msgBody.getJSONObject("analytics");
                    if (data_content.has("sessions")) {
                        // 删除掉服务端已经接收的数据
                        EventStore.getInstance(appContext).clearErrorRecords();
                        EventStore.getInstance(appContext).clearEventRecords();
                        EventStore.getInstance(appContext).updateSessionRecords(true, false);
                        EventStore.getInstance(appContext).flushRecords();
                    } else {
                        Logger.logDebug("QtTrackRT", "--->>> Error, Should not go to this branch.");
                    }
                }
            } else { // 完整的包
                if (msgBody.has("content")) {
                    msgBody = msgBody.getJSONObject("content");
                }
                if (msgBody.has("analytics")) {
                    JSONObject data_content = msgBody.optJSONObject("analytics");
                    if (data_content != null && data_content.length() > 0) {
                        if (data_content.has("sessions")) {
                            EventStore.getInstance(appContext).updateSessionRecords(true, false);
                        }
                        if (data_content.has("ekv") || data_content.has("gkv")) {
                            EventStore.getInstance(appContext).clearEventRecords();
                        }
                        if (data_content.has("error")) {
                            EventStore.getInstance(appContext).clearErrorRecords();
                        }
                    }

                }

                EventStore.getInstance(appContext).flushRecords();
            }

        } catch (Exception e) {

        }
    }

    /**
     * For a split instant packet, the first session's id is deleted from the store, the instant
     * session is cleared and a rebuild is requested. A whole packet marks the instant session if
     * it carried sessions, then clears it. A missing header throws, and nothing is removed.
     */
    private void  removeInstantData(JSONObject body) {
        try {
            JSONObject head = body.getJSONObject("header");
            if (head.has("eof")) {
                if (body.has("content")) {
                    body = body.getJSONObject("content");
                }

                if (body.has("analytics")) {
                    JSONObject data_content = body.getJSONObject("analytics");

                    // 删除即时会话数据
                    if (data_content.has("sessions")) {
                        JSONArray timerArray = data_content.getJSONArray("sessions");
                        JSONObject timer = timerArray.optJSONObject(0);
                        if (timer != null) {
                            String sessionId = timer.optString("id");
                            if (!TextUtils.isEmpty(sessionId)) {
                                Logger.logDebug("QtTrackRT", "--->>> removeAllInstantData: really delete instant session data");
                                EventStore.getInstance(appContext).deleteSession(sessionId);
                            }
                        }
                    }

                }

                EventStore.getInstance(appContext).clearInstantSession();

                Logger.logDebug("QtTrackRT", "--->>> removeAllInstantData: send INSTANT_SESSION_START_CONTINUE event because OVERSIZE.");
                // 请求重新构建即时会话数据包
                Context context = appContext;
                MessageDispatcher.dispatch(context, MessageType.MSG_INSTANT_SESSION_REBUILD, MessageExtras.build(context), null);
            } else {
                if(body.has("content")) {
                    body = body.getJSONObject("content");
                }

                if(body.has("analytics")) {
                    JSONObject data_content = body.optJSONObject("analytics");
                    if (data_content != null && data_content.length() > 0) {
                        if(data_content.has("sessions")){
                            EventStore.getInstance(appContext).updateInstantSession(true, false);
                        }
                    }
                }
                // 清空即时会话数据
                EventStore.getInstance(appContext).clearInstantSession();
            }
        } catch (Exception e) {
        }
    }
}
