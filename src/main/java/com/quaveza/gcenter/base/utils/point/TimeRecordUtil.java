/*
 * Tracks app and page lifetimes by hooking Application activity lifecycle callbacks and sends
 * timing events through EventUtils. Each activity gets a PageRecord, keyed by its hashCode, whose
 * setState turns resume and pause into per-page start and leave events with the time spent on
 * screen. Separately, the callbacks keep app-level flags (top activity, switch, alive, exited) to
 * report one stay-time event per foreground session, ending either when the top activity is
 * stopped without a switch or when the last page is destroyed. init must be called once on the
 * singleton before any activity is created, or the first page and the app start event are missed.
 */
package com.quaveza.gcenter.base.utils.point;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.SparseArray;

import com.jifen.framework.core.utils.PreferenceUtil;
import com.jifen.platform.a.a_2;
import com.quaveza.gcenter.base.manager.GCActivityManager;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.utils.EventUtils;
import com.quaveza.gcenter.base.utils.GCSdkTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TimeRecordUtil {

    public static final String TAG = TimeRecordUtil.class.getSimpleName();
    /**
     * Started minus stopped activities, so it counts activities currently between onStart and
     * onStop.
     */
    public static volatile int sActivityShowedCount;

    /**
     * Hash of the most recently created or resumed activity, compared in onActivityStopped to tell
     * going to background from moving between pages.
     */
    private int taskTopActivityHashCode;
    private boolean isAppAlive = false;
    private boolean isActivitySwitch = false;
    private boolean isAppExited = false;
    /**
     * Taken from SystemClock.elapsedRealtime so durations are not affected by wall-clock changes;
     * startSysTime holds the matching wall-clock time for the report.
     */
    private long startCpuTime = 0;
    private long startSysTime = 0;
    private boolean isAppStart = false;
    private SparseArray<PageRecord> pagesRecord = new SparseArray<>();

    /**
     * Holder class: instance is built when getInstance first touches Inner, and class
     * initialization makes that happen once.
     */
    private static class Inner {
        private static TimeRecordUtil instance = new TimeRecordUtil();
    }

    public static TimeRecordUtil getInstance() {
        return Inner.instance;
    }

    public void init(Application context) {
        if (context == null) {
            return;
        }
        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                GCActivityManager.getInstance().addActivity(activity);
                EventUtils.trackEvent("NAGame/" + GCConfigManager.getReportGameActivityName(activity.getClass().getSimpleName()),
                        "app_page", "create", null);
                // Creates the PageRecord now so later callbacks for this activity find it.
                getPageRecord(activity);
                // isAppStart is never reset, so the app start events go out once per process, for
                // whichever activity is created first.
                if (!isAppStart) {
                    isAppStart = true;
                    Map<String, String> startParams = new HashMap<>();
                    startParams.put("start_time", String.valueOf(System.currentTimeMillis()));
                    // app启动事件（atx平台）
                    EventUtils.trackEvent(GCConfigManager.getAppNameEn(), "app_first_atx_start", "exposure", startParams);
                    int isNew = PreferenceUtil.b(activity, "key_is_first_open_game", 1);
                    Map<String, String> trackParams = new HashMap<>();
                    trackParams.put("is_new", isNew + "");
                    trackParams.put("isNewVersion", "1");
                    EventUtils.trackEventImmediate("NAGame/" + GCConfigManager.getReportGameActivityName(activity.getClass().getSimpleName())
                            , "app_main_page", "create", trackParams);
                }
                // Setting the top here means that when A opens B, B's resume sees no switch (B
                // equals top), and A's later stop does not match the top, so no stay time is
                // reported.
                taskTopActivityHashCode = activity.hashCode();
                isActivitySwitch = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sActivityShowedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                getPageRecord(activity).setState(true);
                // True when returning to a different page, e.g. back from B to A, so B's stop in
                // that move is not mistaken for going to background.
                isActivitySwitch = activity.hashCode() != taskTopActivityHashCode;
                taskTopActivityHashCode = activity.hashCode();
                // A new session starts only after the previous one ended, either by
                // onActivityStopped (clears isAppAlive) or by the last page being destroyed (sets
                // isAppExited).
                if (!isAppAlive || isAppExited) {
                    isAppExited = false;
                    startCpuTime = SystemClock.elapsedRealtime();
                    startSysTime = System.currentTimeMillis();
                    isAppAlive = true;
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity != null)
                    getPageRecord(activity).setState(false);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sActivityShowedCount--;
                // Only the top page stopping without a switch counts as leaving the app; e.g.
                // startCpuTime 10000 and stop at 70500 report use_time 60500.
                if (taskTopActivityHashCode == activity.hashCode() && !isActivitySwitch) {
                    // 从打开到退出到后台 或者从后台回到前台，再退到后台
                    long lateCpuTime = SystemClock.elapsedRealtime();
                    long lateSysTime = System.currentTimeMillis();
                    long aliveTime = lateCpuTime - startCpuTime;
                    isAppAlive = false;
                    reportStayTime(aliveTime, startSysTime, lateSysTime);
                }
                // Reset so the switch flag only affects the stop that follows the resume that set
                // it.
                isActivitySwitch = false;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                GCActivityManager.getInstance().removeActivity(activity);
                // Removing the record lets pagesRecord.size() count live pages; when it reaches
                // zero while a session is still open, that session is closed and reported here.
                pagesRecord.remove(activity.hashCode());
                if (pagesRecord.size() == 0 && isAppAlive) {
                    long lateCpuTime = SystemClock.elapsedRealtime();
                    long lateSysTime = System.currentTimeMillis();
                    long aliveTime = lateCpuTime - startCpuTime;
                    isAppAlive = false;
                    reportStayTime(aliveTime, startSysTime, lateSysTime);
                }
                // Flags a full exit so the next resume opens a new session even if isAppAlive were
                // still set.
                isAppExited = pagesRecord.size() == 0;
            }
        });
    }

    private void reportStayTime(long alive, long showTime, long hideTime) {
        Map<String, String> trackParams = new HashMap<>();
        trackParams.put("use_time", String.valueOf(alive));
        trackParams.put("start_time", String.valueOf(showTime));
        trackParams.put("end_time", String.valueOf(hideTime));
        EventUtils.trackEvent("NAGame/" + GCConfigManager.getAppNameEn(), "app_per_use_long", "stay", trackParams);
    }

    /**
     * Lazily creates and caches the record, so repeated calls for one activity return the same
     * PageRecord.
     */
    private PageRecord getPageRecord(Activity activity) {
        int hashCode = activity.hashCode();
        if (pagesRecord.get(hashCode) != null) {
            return pagesRecord.get(hashCode);
        } else {
            PageRecord p = new PageRecord(activity, hashCode);
            pagesRecord.put(hashCode, p);
            return p;
        }
    }

    class PageRecord {
        int rid;
        String pageName;
        String pagePath;
        boolean state;
        long lateStateCpuTime;
        long lateStateSysTime;
        Activity activity;

        PageRecord(Activity activity, int rid) {
            this.rid = rid;
            this.pageName = activity.getClass().getSimpleName();
            this.pagePath = activity.getClass().getName();
            this.activity = activity;
        }

        /**
         * Repeated calls with the current state do nothing, and state starts false, so a pause
         * with no resume before it sends no leave event.
         */
        void setState(boolean s) {
            if (this.state == s)
                return;

            if (s) {
                lateStateCpuTime = SystemClock.elapsedRealtime();
                lateStateSysTime = System.currentTimeMillis();
                // The page the config maps to SplashActivity is sent with trackEventImmediate and
                // extra is_new fields; other pages use trackEvent with no extra fields.
                if ("SplashActivity".equals(GCConfigManager.getReportGameActivityName(pageName))) {
                    int isNew = PreferenceUtil.b(activity, "key_is_new_open", 1);
                    HashMap<String, String> trackParams = new HashMap<>();
                    trackParams.put("is_new", isNew + "");
                    trackParams.put("isNewVersion", "1");
                    EventUtils.trackEventImmediate("NAGame/" + GCConfigManager.getReportGameActivityName(pageName)
                            , "app_alive_time", "start", trackParams);
                } else {
                    EventUtils.trackEvent("NAGame/" + GCConfigManager.getReportGameActivityName(pageName)
                            , "app_alive_time", "start", null);
                }
            } else {
                long lateSysTime = System.currentTimeMillis();
                long lateCpuTime = SystemClock.elapsedRealtime();
                // Time on screen since the last resume, measured on the elapsedRealtime clock.
                long alive = lateCpuTime - lateStateCpuTime;

                Map<String, String> trackParams = new HashMap<>();
                trackParams.put("use_time", String.valueOf(alive));
                trackParams.put("show_time", String.valueOf(lateStateSysTime));
                trackParams.put("hide_time", String.valueOf(lateSysTime));
                trackParams.put("page_path", pagePath);
                // Only for the splash page is the key_is_new_open value passed on as is_new, and
                // when it was 1, PreferenceUtil.a is called with 0 for the same key.
                if ("SplashActivity".equals(GCConfigManager.getReportGameActivityName(pageName))) {
                    int isNew = PreferenceUtil.b(activity, "key_is_new_open", 1);
                    if (isNew == 1)
                        PreferenceUtil.a(activity, "key_is_new_open", 0);
                    trackParams.put("is_new", isNew + "");
                    trackParams.put("isNewVersion", "1");
                    EventUtils.trackEventImmediate("NAGame/" + GCConfigManager.getReportGameActivityName(pageName)
                            , "app_alive_time", "leave", trackParams);
                } else {
                    EventUtils.trackEvent("NAGame/" + GCConfigManager.getReportGameActivityName(pageName)
                            , "app_alive_time", "leave", trackParams);
                }

                a_2.c(TAG, pageName + " event:" + "alive_time" + "   action:" + "leave" + "      l:" + alive + "   " + tran(alive) + "   s:" + timeStamp2Date(lateStateSysTime) + "   e:" + timeStamp2Date(lateSysTime));
                // Both start times are moved to the leave moment after reporting, so they hold the
                // last change of state.
                lateStateCpuTime = lateCpuTime;
                lateStateSysTime = lateSysTime;
                GCSdkTools.storeUseTime(alive);
            }
            this.state = s;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private String timeStamp2Date(long s) {
        // A new formatter is built on each call; it uses the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(s);
        return format.format(date);
    }

    /**
     * Turns milliseconds into a short text for the log, dropping sub-second parts: 45000 gives
     * "45s", 60000 gives "60s" because 60 is still in the first branch, 90000 gives "1m30s" and
     * 3725000 gives "1h2m5s".
     */
    private String tran(long s) {
        long durationInSec = s / 1000;
        long durationInHour;
        long durationInMin;
        if (durationInSec <= 60) {
            return durationInSec + "s";
        } else if (durationInSec < 60 * 60) {
            durationInMin = durationInSec / 60;
            durationInSec = durationInSec % 60;
            return durationInMin + "m" + durationInSec + "s";
        } else {
            durationInHour = durationInSec / 3600;
            durationInMin = durationInSec % 3600 / 60;
            durationInSec = durationInSec % 3600 % 60;
            return durationInHour + "h" + durationInMin + "m" + durationInSec + "s";
        }
    }
}
