/*
 * Tracks page visits for analytics. recordPageBegin stores each page's start times and arguments
 * and updates the page-name and spm queues. recordPageEnd measures the visit, adds the current
 * page and URL context, and sends a $$_page_end event through AnalyticsEngine. Arguments given to
 * setPendingArgs are applied at the next page begin and then attached once to a following page end
 * or event. Each small queue of recent values has its own lock, pageLock guards the open-page map
 * and stateLock the pending state. Call init with a Context first, because without it no page end
 * is reported.
 */
package com.quick.qt.analytics.pro;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.quick.qt.analytics.AnalyticsEngine;

public class PageTracker {
    private static final String URL_KEY = "url";
    private static final String REF_URL_KEY = "ref_url";
    private static final String SPM_CNT_KEY = "spm-cnt";
    private static final String SPM_URL_KEY = "spm-url";
    private static final String SPM_PRE_KEY = "spm-pre";
    public static final String IGNORE_KEY = "$$_ignore";
    public static final String TRACK_TYPE_KEY = "track_type";
    private static final String PRE_KEY = "pre";
    private static final String SPM_PRE_VALUE_KEY = "spm-pre";
    private static final String SPM_URL_VALUE_KEY = "spm-url";
    private static final String TAG = "PM";
    /**
     * Queue capacities: the page-name and URL queues hold a referring slot 0 and a current slot 1,
     * and the spm queue holds three slots that getSpmPre, getSpmUrl and getSpmCnt read as 0, 1 and
     * 2.
     */
    private static final int PAGE_QUEUE_SIZE = 2;
    private static final int EKV_QUEUE_SIZE = 2;
    private static final int SPM_QUEUE_SIZE = 3;
    private static final String UNKNOWN_VALUE = "unknown";

    private static final String PAGE_END_EVENT = "$$_page_end";
    private static final String PAGE_START_KEY = "page_start";
    private static final String DURATION_KEY = "duration";
    private static final String PAGE_NAME_KEY = "page_name";
    private static final String REF_PAGE_NAME_KEY = "ref_page_name";

    private Object pageLock = new Object();
    /**
     * Open pages by name. An entry exists from recordPageBegin until recordPageEnd for that name,
     * and a repeated begin replaces it.
     */
    private final Map<String, PageInfo> pageInfos = new HashMap<>();

    private Object stateLock = new Object();
    /**
     * Arguments from setPendingArgs that wait for the next page begin, which applies their spm
     * values and moves them to lastArgs.
     */
    private Map<String, Object> pendingArgs = null;
    /**
     * Arguments ready to go out as extra data with the next page end or event; takePendingArgs
     * hands them out once and clears them.
     */
    private Map<String, Object> lastArgs = null;
    /**
     * Set by setPendingArgs and cleared by recordPageBegin; while it is set, a page end sends no
     * extra arguments and leaves lastArgs in place.
     */
    private boolean ignoreNextPage = false;
    private Object refPageLock = new Object();
    private BoundedQueue<String> refPageNames = new BoundedQueue<>(PAGE_QUEUE_SIZE);
    private Object urlLock = new Object();
    private BoundedQueue<String> urls = new BoundedQueue<>(PAGE_QUEUE_SIZE);
    private Object ekvLock = new Object();
    private BoundedQueue<String> ekvUrls = new BoundedQueue<>(EKV_QUEUE_SIZE);
    private Object spmLock = new Object();
    private BoundedQueue<String> spmValues = new BoundedQueue<>(SPM_QUEUE_SIZE);

    private Context context = null;
    /**
     * Posts delayed page-end events and is created at most once, in init.
     */
    private Handler handler = null;
    private static class SingletonHolder {
        private static final PageTracker INSTANCE = new PageTracker();
    }

    /**
     * Pre-fills the page-name, event-URL and spm queues with empty strings so each read slot holds
     * "" before the first page begins.
     */
    private PageTracker() {
        int i = 0;

        for(i = 0; i < PAGE_QUEUE_SIZE; i++) {
            synchronized (refPageLock) {
                refPageNames.offer("");
            }
        }

        for(i = 0; i < EKV_QUEUE_SIZE; i++) {
            synchronized (ekvLock) {
                ekvUrls.offer("");
            }
        }

        for(i = 0; i < SPM_QUEUE_SIZE; i++) {
            synchronized (spmLock) {
                spmValues.offer("");
            }
        }
    }

    public static PageTracker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one; later calls replace the Context but keep the first handler.
     */
    public void init(Context context) {
        this.context = context;

        if (this.handler == null) {
            this.handler = new Handler();
        }
    }

    private void setPageName(String pageName) {
        synchronized (refPageLock) {
            refPageNames.setItem(1, pageName);
        }
    }

    private void setRefPageName(String refPageName) {
        synchronized (refPageLock) {
            refPageNames.setItem(0, refPageName);
        }
    }

    public String getRefPageName() {
        synchronized (refPageLock) {
            return refPageNames.getItem(0);
        }
    }

    public String getPageName() {
        synchronized (refPageLock) {
            return refPageNames.getItem(1);
        }
    }

    private void setPageNameAndRef(String pageName) {
        setPageName(pageName);
    }

    private void setRefUrl(String url) {
        synchronized (urlLock) {
            urls.setItem(0, url);
        }
    }

    private void setUrl(String url) {
        synchronized (urlLock) {
            urls.setItem(1, url);
        }
    }

    public String getRefUrl() {
        synchronized (urlLock) {
            return urls.getItem(0);
        }
    }

    public String getUrl() {
        synchronized (urlLock) {
            return urls.getItem(1);
        }
    }

    /**
     * Adds a page URL to the queue whose slots 0 and 1 getRefUrl and getUrl read.
     */
    public void offerPageUrl(String url) {
        LogUtil.d("U4ALOG", "--->>> call offerPageUrl: " + url);
        synchronized (urlLock) {
            urls.offer(url);
        }
    }

    public void offerEkvUrl(String url) {
        LogUtil.d("U4ALOG", "--->>> call offerEkvUrl: " + url);
        synchronized (ekvLock) {
            ekvUrls.offer(url);
        }
    }

    /**
     * Reads both event-URL slots under one lock so the pair is consistent: slot 0 becomes ref_url
     * and slot 1 becomes url.
     */
    public Map<String, Object> getEkvUrlMap() {
        Map<String, Object> map = new HashMap();
        String refUrl;
        String url;

        synchronized (ekvLock) {
            refUrl = ekvUrls.getItem(0);
            url = ekvUrls.getItem(1);
        }

        map.put(URL_KEY, url);
        map.put(REF_URL_KEY, refUrl);

        return map;
    }

    /**
     * Same snapshot as getEkvUrlMap, but for the page URL queue.
     */
    public Map<String, Object> getPageUrlMap() {
        Map<String, Object> map = new HashMap();
        String refUrl;
        String url;

        synchronized (urlLock) {
            refUrl = urls.getItem(0);
            url = urls.getItem(1);
        }

        map.put(URL_KEY, url);
        map.put(REF_URL_KEY, refUrl);

        return map;
    }

    /**
     * Builds a fresh map, so callers may add keys to it. It holds the referring and current page
     * names, the page URLs and the three spm slots. Each group is read under its own lock, so the
     * groups are not read together atomically.
     */
    private Map<String, Object> collectPageArgs() {
        Map<String, Object> map = new HashMap();

        String refPageName = null;
        String pageName = null;
        synchronized (refPageLock) {
            refPageName = refPageNames.getItem(0);
            pageName = refPageNames.getItem(1);
        }

        String refUrl = null;
        String url = null;
        synchronized (urlLock) {
            refUrl = urls.getItem(0);
            url = urls.getItem(1);
        }

        String spmPreValue = null;
        String spmUrlValue = null;
        String spmCntValue = null;
        synchronized (spmLock) {
            spmPreValue = spmValues.getItem(0);
            spmUrlValue = spmValues.getItem(1);
            spmCntValue = spmValues.getItem(2);
        }

        map.put(REF_PAGE_NAME_KEY, refPageName);
        map.put(PAGE_NAME_KEY, pageName);
        map.put(REF_URL_KEY, refUrl);
        map.put(URL_KEY, url);
        map.put(SPM_PRE_KEY, spmPreValue);
        map.put(SPM_URL_KEY, spmUrlValue);
        map.put(SPM_CNT_KEY, spmCntValue);

        return map;
    }

    /**
     * Returns lastArgs and clears it, so one set of arguments is attached to at most one event;
     * gives null when nothing is waiting.
     */
    private Map<String, Object> takePendingArgs() {
        synchronized (stateLock) {
            Map<String, Object> ret = lastArgs;
            lastArgs = null;
            return ret;
        }
    }

    /**
     * Sends with no ekv arguments; any Throwable from the engine is swallowed so tracking failures
     * do not reach the caller.
     */
    private void sendEvent(Context context, String event, Map<String, Object> eventArgs, Map<String, Object> pageArgs, Map<String, Object> extraArgs) {
        try {
            AnalyticsEngine.getInstance().trackEvent(context, event, eventArgs, -1L, pageArgs, extraArgs, null);
        } catch (Throwable e) {
        }
    }

    private void sendEventWithExtra(Context context, String event, Map<String, Object> eventArgs, Map<String, Object> pageArgs, Map<String, Object> extraArgs, Map<String, Object> ekvArgs) {
        try {
            AnalyticsEngine.getInstance().trackEvent(context, event, eventArgs, -1L, pageArgs, extraArgs, ekvArgs);
        } catch (Throwable e) {
        }
    }

    /**
     * Copies the page's arguments and marks the copy with $$_ignore = "1", leaving the stored map
     * unchanged.
     */
    private Map<String, Object> copyWithIgnore(Map<String, Object> source) {
        Map<String, Object> hashMap = (Map)(new HashMap(source));
        hashMap.put(IGNORE_KEY, "1");
        return hashMap;
    }

    // Very short page visits are reported after a delay instead of immediately
    private void firePageEnd(final String duration, final Map<String, Object> pageArgs, final Map<String, Object> eventArgs, final Map<String, Object> extraArgs) {
        // A duration that does not parse stays 0 and so takes the delayed path.
        long durationInt = 0L;
        try {
            durationInt = Long.parseLong(duration);
        } catch(NumberFormatException e) {
        }

        // Example: a 150 ms visit is posted to be sent 500 ms later, while a 350 ms visit is sent
        // at once. If init never created a handler, the short visit is not sent at all.
        if (durationInt < 200L) {
            if (this.handler != null) {
                LogUtil.d("U4ALOG", "--->>> fireEvent delay...");
                this.handler.postDelayed(new Runnable() {
                    public void run() {
                        LogUtil.d("U4ALOG", "--->>> really fireEvent $$_page_end ...");
                        // Reads the context field when the delayed task runs, not when it was
                        // posted.
                        sendEvent(context, PAGE_END_EVENT, eventArgs, pageArgs, extraArgs);
                    }
                }, 500L);
            }
        } else {
            LogUtil.d("U4ALOG", "--->>> directly fireEvent $$_page_end ...");
            sendEvent(this.context, PAGE_END_EVENT, eventArgs, pageArgs, extraArgs);
        }
    }

    /**
     * Ends a visit begun by recordPageBegin under the same name. Empty or unknown names do
     * nothing, and any Throwable is swallowed. The context parameter is unused; events use the one
     * stored by init.
     */
    public void recordPageEnd(Context context, String pageName) {
        LogUtil.d("U4ALOG", "pageEnd: " + pageName);

        if (TextUtils.isEmpty(pageName)) {
            return;
        }

        try {
            synchronized (pageLock) {
                if (pageInfos.containsKey(pageName)) {
                    // Without a Context from init no event is built, but the entry is still
                    // removed below.
                    if (this.context != null) {
                        PageInfo pageInfo = pageInfos.get(pageName);
                        long start_time = pageInfo.getStartTime();
                        long elapsed_start = pageInfo.getElapsedStart();
                        // elapsedRealtime keeps wall-clock changes out of the duration; e.g. a
                        // start at 10000 and an end at 12500 give "2500".
                        String duration = Long.toString(SystemClock.elapsedRealtime() - elapsed_start);
                        Map<String, Object> pageArgs = this.collectPageArgs();
                        // A copy, so a setPageProperty call after this point cannot change the
                        // arguments being sent.
                        Map<String, Object> args = pageInfo.copyArgs();
                        LogUtil.d("U4ALOG", "pv args size: " + args.size());
                        Map<String, Object> ignoredArgs = this.copyWithIgnore(args);
                        if (pageArgs != null) {
                            pageArgs.put(TRACK_TYPE_KEY, 0);
                            pageArgs.put(PAGE_START_KEY, start_time);
                            pageArgs.put(DURATION_KEY, duration);
                            pageArgs.put(PAGE_NAME_KEY, pageName);

                            // Locks pageLock and then stateLock, the same order as
                            // recordPageBegin, so the two cannot deadlock each other. While
                            // ignoreNextPage is set, no extra arguments are attached and lastArgs
                            // stays for a later event.
                            synchronized (stateLock) {
                                if (!ignoreNextPage) {
                                    firePageEnd(duration, pageArgs, ignoredArgs, takePendingArgs());
                                } else {
                                    firePageEnd(duration, pageArgs, ignoredArgs, null);
                                }
                            }
                        }
                    }

                    pageInfos.remove(pageName);
                }
            }
        } catch (Throwable e) {
            return;
        }
    }

    /**
     * Delegates to recordPageEnd, which uses the Context stored by init rather than this argument.
     */
    public void pageEnd(Context context, String pageName) {
        recordPageEnd(context, pageName);
    }

    /**
     * Writes spm slot 1, the slot getSpmUrl reads.
     */
    void setSpmPre(String spmPre) {
        synchronized (spmLock) {
            spmValues.setItem(1, spmPre);
        }
    }

    /**
     * Writes spm slot 0, the slot getSpmPre reads.
     */
    void setSpmPreValue(String spmPre) {
        synchronized (spmLock) {
            spmValues.setItem(0, spmPre);
        }
    }

    public String getSpmPre() {
        synchronized (spmLock) {
            return spmValues.getItem(0);
        }
    }

    public void setSpmUrl(String spmUrl) {
        setSpmUrlValue(spmUrl);
    }

    /**
     * Writes spm slot 2, the slot getSpmCnt reads.
     */
    void setSpmUrlValue(String spmUrl) {
        synchronized (spmLock) {
            spmValues.setItem(2, spmUrl);
        }
    }

    public String getSpmUrl() {
        synchronized (spmLock) {
            return spmValues.getItem(1);
        }
    }

    public String getSpmCnt() {
        synchronized (spmLock) {
            return spmValues.getItem(2);
        }

    }

    /**
     * Starts tracking pageName and replaces any open visit with the same name; empty names are
     * ignored and the extra argument is unused.
     */
    public void recordPageBegin(String pageName, String extra, String spm, Map<String, Object> pageArgs) {
        if (TextUtils.isEmpty(pageName)) {
            return;
        }
        LogUtil.d("U4ALOG", "pageBegin: " + pageName);

        synchronized (pageLock) {
            if (pageInfos.containsKey(pageName)) {
                pageInfos.remove(pageName);
            }

            // The wall-clock time is reported as page_start, and the elapsed time is used only to
            // measure the duration at page end.
            Long start_time = System.currentTimeMillis();
            Long elapsed_start = SystemClock.elapsedRealtime();
            // Pending arguments from setPendingArgs take effect here. Their non-empty spm-pre and
            // spm-url values overwrite spm slots, and the map becomes lastArgs for the next page
            // end or event.
            synchronized (stateLock) {
                ignoreNextPage = false;
                if (pendingArgs != null) {
                    String spmPre = (String)pendingArgs.get(SPM_PRE_VALUE_KEY);
                    if (!TextUtils.isEmpty(spmPre)) {
                        setSpmPre(spmPre);
                    }

                    String spmUrl = (String)pendingArgs.get(SPM_URL_VALUE_KEY);
                    if (!TextUtils.isEmpty(spmUrl)) {
                        setSpmUrlValue(spmUrl);
                    }

                    lastArgs = pendingArgs;
                    pendingArgs = null;
                }
            }

            // Adds the new name to the queue whose slots 0 and 1 are read as the referring and
            // current page names.
            synchronized (refPageLock) {
                if (TextUtils.isEmpty(pageName)) {
                    refPageNames.offer("");
                } else {
                    refPageNames.offer(pageName);
                }
            }

            // Adds this page's spm value to the spm queue, or "" when none is given.
            synchronized (spmLock) {
                if (TextUtils.isEmpty(spm)) {
                    spmValues.offer("");
                } else {
                    spmValues.offer(spm);
                }
            }
            String refUrl = urls.getItem(0);
            LogUtil.i("U4ALOG", "--->>> pv_ref_url: " + refUrl + ";  pv_url: " + urls.getItem(1) + ";");

            LogUtil.i("U4ALOG", "--->>> ekv_ref_url: " + ekvUrls.getItem(0) + ";  ekv_url: " + ekvUrls.getItem(1) + ";");

            // Copies the caller's map so later changes to it do not reach the stored visit.
            Map<String, Object> newPageArgs = new HashMap();
            if (pageArgs != null && pageArgs.size() > 0) {
                Iterator<String> keyIterator = pageArgs.keySet().iterator();

                while(keyIterator.hasNext()) {
                    String key = (String)keyIterator.next();
                    synchronized (pageLock) {
                        newPageArgs.put(key, pageArgs.get(key));
                    }
                }
            }

            PageInfo pageInfo = new PageInfo(start_time, elapsed_start, newPageArgs);
            pageInfos.put(pageName, pageInfo);
        }
    }

    public void pageBegin(String pageName, String extra, String spm, Map<String, Object> pageArgs) {
        recordPageBegin(pageName, extra, spm, pageArgs);
    }

    /**
     * Merges pageArgs into an open page's live arguments, overwriting equal keys; null or empty
     * input and unknown pages are ignored. Changes made before recordPageEnd copies the arguments
     * appear in the page-end event.
     */
    public void updatePageArgs(String pageName, Map<String, Object> pageArgs) {
        synchronized (pageLock) {
            if (pageInfos.containsKey(pageName)) {
                if (pageArgs == null) {
                    return;
                }

                if (pageArgs.size() <= 0) {
                    return;
                }
                PageInfo pageInfo = (PageInfo)pageInfos.get(pageName);
                if (pageInfo != null) {
                    Map<String, Object> curPageArgs = pageInfo.getArgs();
                    Iterator<String> keyIterator = pageArgs.keySet().iterator();

                    while(keyIterator.hasNext()) {
                        String pageArgKey = (String)keyIterator.next();
                        curPageArgs.put(pageArgKey, pageArgs.get(pageArgKey));
                    }
                }
            }
        }
    }

    public void setPageProperty(String pageName, Map<String, Object> propertys) {
        LogUtil.d("U4ALOG", "--->>> really setPageProperty for page: " + pageName);
        updatePageArgs(pageName, propertys);
    }

    /**
     * page_name is reported as "" when the current page name is set but that page is no longer
     * open.
     */
    public Map<String, Object> getPageArgs() {
        Map<String, Object> pageArgs = collectPageArgs();
        synchronized (pageLock) {
            String pageName = getPageName();
            if (!TextUtils.isEmpty(pageName) && !pageInfos.containsKey(pageName)) {
                pageArgs.put(PAGE_NAME_KEY, "");
            }

            return pageArgs;
        }
    }

    /**
     * Sends without pending arguments. The caller's pageArgs fill trackEvent's event-argument
     * position and eventParams fill its page-argument position.
     */
    public void sendEventDirect(String eventName, Map<String, Object> eventParams, Map<String, Object> pageArgs, Map<String, Object> ekvArgs) {
        sendEventWithExtra(this.context, eventName, pageArgs, eventParams, null, ekvArgs);
    }

    /**
     * Promotes any pending arguments to lastArgs and then takes them, so they, or an already
     * waiting lastArgs, go out once with this event. The next page begin then has no pending spm
     * values to apply.
     */
    public void sendEventWithPending(String eventName, Map<String, Object> eventParams, Map<String, Object> pageArgs, Map<String, Object> ekvArgs) {
        synchronized (stateLock) {
            if (pendingArgs != null) {
                lastArgs = pendingArgs;
                pendingArgs = null;
            }
        }
        Map<String, Object> pending = takePendingArgs();
        sendEventWithExtra(this.context, eventName, pageArgs, eventParams, pending, ekvArgs);
    }

    /**
     * A null or empty map clears the pending arguments. Either way ignoreNextPage stays set until
     * the next recordPageBegin.
     */
    public void setPendingArgs(Map<String, Object> pendingArgs) {
        synchronized (stateLock) {
            if (pendingArgs != null && pendingArgs.size() > 0) {
                this.pendingArgs = pendingArgs;
            } else {
                this.pendingArgs = null;
            }

            ignoreNextPage = true;
        }
    }

    /**
     * One open visit: its wall-clock start, its elapsedRealtime start and the live argument map
     * that updatePageArgs edits.
     */
    private class PageInfo {
        private Map<String, Object> args;
        private Long startTime;
        private Long elapsedStart;
        public PageInfo(Long start_time, Long elapsed_start, Map<String, Object> args) {
            this.startTime = start_time;
            this.elapsedStart = elapsed_start;
            this.args = args;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getElapsedStart() {
            return elapsedStart;
        }

        public Map<String, Object> getArgs() {
            return args;
        }

        /**
         * Shallow copy: the keys and value references are copied, so the value objects themselves
         * are shared.
         */
        public Map<String, Object> copyArgs() {
            Map<String, Object> target_args = new HashMap();
            if (args.size() > 0) {
                Iterator<String> keyIterator = args.keySet().iterator();

                while(keyIterator.hasNext()) {
                    String key = (String)keyIterator.next();
                    target_args.put(key, args.get(key));
                }
            }

            return target_args;
        }
    }
}
