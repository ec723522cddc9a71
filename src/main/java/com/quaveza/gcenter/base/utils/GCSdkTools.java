package com.quaveza.gcenter.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.inno.innosdk.pb.InnoMain;
import com.jifen.framework.core.common.App;
import com.jifen.framework.core.utils.PreferenceUtil;

import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;

public class GCSdkTools {

    /**
     * Cached after the first non-empty load; an empty result is retried on the next call.
     */
    private static String TUid="";

    public static String getTUid(){
        return getTUid(App.a());
    }

    public static String getTUid(Context context){
        if(!TextUtils.isEmpty(TUid)){
            return TUid;
        }
        if(context == null){
            // With no context it returns "0" without caching.
            return "0";
        }
        TUid = InnoMain.loadTuid(context);
        return TUid;
    }

    public static String getTk() {
        return InnoMain.loadInfo(App.a());
    }

    /**
     * The year and the day of the year, such as 2026347, so no other date counts as the same
     * record day.
     */
    public static int getCurrentDay() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }

    public static void storeUseTime(long useTime) {
        // Runs off the calling thread; the read and the write of the total hold one lock, so
        // overlapping calls each add their time.
        new Thread() {
            @Override
            public void run() {
                super.run();
                synchronized (GCSdkTools.class) {
                    int day = getCurrentDay();
                    int recordDay = PreferenceUtil.b(App.a(), "key_record_day");
                    // On a new day the total is reset to this useTime instead of being added.
                    if (day == recordDay) {
                        long recordTime = PreferenceUtil.c(App.a(), "key_record_time");
                        PreferenceUtil.a(App.a(),"key_record_time", recordTime + useTime);
                    } else {
                        PreferenceUtil.a(App.a(), "key_record_day", day);
                        PreferenceUtil.a(App.a(), "key_record_time", useTime);
                    }
                }
            }
        }.start();
    }

    /**
     * 当前累计时长
     * @return 今天已记录的累计时长，今天未记录或读取失败时为 0
     */
    public static Long getTodayUseTime() {
        long time = 0L;
        try {
            if (PreferenceUtil.b(App.a(), "key_record_day") == getCurrentDay())
                time = PreferenceUtil.b(App.a(), "key_record_time", 0L);
        } catch (Exception e) {

        }
        return time;
    }

    //url转map
    public static HashMap<String, String> url2map(String url) {
        HashMap<String, String> result_map = new HashMap<>();

        //判空
        if (url == null) return result_map;
        //前后strip
        url = url.trim();
        //判空
        if (url.equals("")) return result_map;

        //split url
        String[] url_arr = url.split("\\?");
        // The base URL is stored under the key "url", so a query parameter named url overwrites
        // it.
        result_map.put("url", url_arr[0]);
        //没有参数可用拼接
        if (url_arr.length == 1) return result_map;

        String parmes_arr[] = url_arr[1].split("&");
        for (String item : parmes_arr) {
            // Pairs with no value are dropped; a value keeps any '=' after the first.
            String t[] = item.split("=", 2);
            // Only values are URL-decoded; keys are kept as they appear.
            if (t.length > 1 && !t[1].isEmpty()) result_map.put(t[0], URLDecoder.decode(t[1]));
        }
        return result_map;
    }
}
