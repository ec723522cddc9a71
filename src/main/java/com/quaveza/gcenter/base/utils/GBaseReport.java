/*
 * Static wrappers that build a property map and hand each event to EventUtils under one of three
 * categories: NAGame/Sdk for SDK events, NAGame/Game for game data and NAGame/App for app events.
 * Callers pass the name and group, except where a helper fixes them itself.
 */
package com.quaveza.gcenter.base.utils;

import com.jifen.open.manager.JFIdentifierManager;

import java.util.HashMap;

/**
 * Describe:    统计上报工具类
 */
public class GBaseReport {
    
    private static final String TAG = "GBaseReport";

    //上报 游戏中心 SDK 公共事件
    public static void reportGCSDKCommonEvent(String name, String group){
        // Passes a null property map.
        reportGCSDKCommonEvent(name, group, null);
    }

    public static void reportGCSDKCommonEvent(String name, String group, HashMap hashMap){
        EventUtils.trackEvent("NAGame/Sdk", name, group, hashMap);
    }

    public static void reportGCSDKADEvent(String name, String group , String slotId){
        HashMap<String ,String > properties = new HashMap<>();
        // The map holds only slot_id; a null slotId is stored as null.
        properties.put("slot_id",slotId);
        EventUtils.trackEvent("NAGame/Sdk", name, group, properties);
    }

    //上报游戏数据
    public static void reportGameInfoEvent(HashMap<String, String> hashMap){
        EventUtils.trackEvent("NAGame/Game", "game_report", "report", hashMap);
    }
    //立即上报游戏数据
    public static void reportGameInfoEventImmediate(HashMap<String, String> hashMap){
        // Uses the same category, name, group and map as reportGameInfoEvent, but sends through
        // trackEventImmediate.
        EventUtils.trackEventImmediate("NAGame/Game", "game_report", "report", hashMap);
    }

    //上报游戏中心统计
    public static void reportAppEvent(String name, String group){
        EventUtils.trackEvent("NAGame/App", name, group, null);
    }

    //上报 Application 创建
    public static void reportApplicationCreate(HashMap<String, String> properties){
        EventUtils.trackEvent("NAGame/App", "app_application_create", "time", properties);
    }

    //上报分享数据
    public static void reportGCSDKShareEvent(String index, String obj){
        HashMap<String, String> properties = new HashMap<>();
        properties.put("index", index);
        properties.put("shareObj", obj);
        EventUtils.trackEvent("NAGame/Sdk", "share", "start", properties);
    }

    /**
     * 上报 权限
     *
     * @param phase 权限请求阶段
     * @param param 权限
     */
    public static void reportAppPermissions(String phase, String param) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("permission", param);
        // phase becomes the event group, so each request stage is a separate group under one event
        // name.
        EventUtils.trackEvent("NAGame/App", "gcenter_launch_request_permissions", phase, properties);
    }

    /**
     * @param counterType 10001是请求，10002是接收，10003是消费
     */
    public static void reportWlxEvent(String type, String counterType, String appId, String sourceId, String productId, String categoryId) {
        HashMap<String, String> properties = new HashMap<>();
        properties.put("counter_type", counterType);
        properties.put("app_id", appId);
        properties.put("source_id", sourceId);
        properties.put("product_id", productId);
        properties.put("category_id", categoryId);
        // The oaid is read at call time and added to each super-link event.
        properties.put("oaid", JFIdentifierManager.getInstance().getOaid());
        // Uses its own EventUtils entry rather than trackEvent.
        EventUtils.trackSuperLinkV3Event("NAGame/Sdk", "gcenter_super_link", type, properties);
    }

    /**
     * These are the values for the counterType argument of reportWlxEvent.
     */
    public static final String COUNTER_TYPE_REQUEST = "10001";
    public static final String COUNTER_TYPE_RECEIVE = "10002";
    public static final String COUNTER_TYPE_CONSUMED = "10003";
}
