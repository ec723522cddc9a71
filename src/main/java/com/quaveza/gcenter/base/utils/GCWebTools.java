/*
 * Opens in-app web pages by building an Intent for a chosen web activity class. Many entry points
 * funnel into the six-argument openWebActivity, which rewrites the URL through parseUrl to carry
 * g_token and app_id. It then calls openRealWebActivity, which attaches the fixed display extras
 * and starts the activity. openFeedBackCenter and openChatPage call openRealWebActivity directly
 * and skip that rewrite. openWeb with a class repeats the same Intent setup with portrait
 * orientation and permit forced true.
 */
package com.quaveza.gcenter.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.jifen.bridge.b_2;
import com.jifen.qu.open.single.QRuntime;
import com.jifen.qu.open.single.utils.QueryUtil;
import com.quaveza.gcenter.base.activity.BaseLandWebActivity;
import com.quaveza.gcenter.base.activity.BasePortWebActivity;
import com.quaveza.gcenter.base.activity.BaseSensorWebActivity;
import com.quaveza.gcenter.base.common.GCHosts;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;

/**
 * app内打开url
 * <p/>
 */
public class GCWebTools {

    public static void openCoinAccountCenter(Activity activity) {
        String url = GCHosts.COIN_CENTER_URL + "?app_id=" + GCConfigManager.getNativeId();
        openWebActivity(activity, url, 1, false, true, BasePortWebActivity.class);
    }

    /**
     * 意见反馈
     */
    public static void openFeedBackCenter(Activity activity) {
        String url = GCHosts.FEED_BACK_URL + "?channel=game_center"
                + "&app_name=" + GCConfigManager.getAccountId()
                + "&chinese_name=" + GCConfigManager.getConfig().APP_NAME_CN;
        // This skips parseUrl, so no g_token is appended to the feedback URL.
        openRealWebActivity(activity, url, 1, false, true, BasePortWebActivity.class);
    }

    // 青少年模式
    public static void openTeenagerWebActivity(Context context) {
        // t is the current time in millis, so each call yields a distinct URL; page is the
        // context's simple class name, e.g. page=MainActivity for that activity.
        String url = "https://identify.example/naidentify/teenMode.html" +
                "?t=" + System.currentTimeMillis() +
                "&app_name=" + GCConfigManager.getAccountId() +
                "&platform=" + GCConfigManager.getConfig().APP_PLATFORM +
                "&page=" + context.getClass().getSimpleName() +
                "&source=" + GCConfigManager.getConfig().GAME_SOURCE +
                "&dec_group=Gappna";
        // finished is true here, so the page opens with hide_tool_bar set to "1".
        openWebActivity(context, url, 1, true, true, BasePortWebActivity.class);
    }

    public static void openTeenagerWebActivity(Context context, String url) {
        if(context != null) {
            // The separator depends on an existing query: "a.html" becomes "a.html?t=..." and
            // "a.html?x=1" becomes "a.html?x=1&t=...". A null context opens nothing.
            url = url + (url.contains("?") ? "&" : "?") + "t=" +
                    System.currentTimeMillis() + "&app_name=" + GCConfigManager.getAccountId() +
                    "&platform=" + GCConfigManager.getConfig().APP_PLATFORM +
                    "&page=" + context.getClass().getSimpleName() +
                    "&source=" + GCConfigManager.getConfig().GAME_SOURCE + "&dec_group=Gappna";
            openWebActivity(context, url, 1, true, true, BasePortWebActivity.class);
        }
    }

    //实名认证
    public static void openIdentifyPage(Context context) {
        String url = "https://identify.example/naidentify/index.html?t=" +
                System.currentTimeMillis() + "&app_name=" + GCConfigManager.getAccountId() +
                "&source=" + GCConfigManager.getConfig().GAME_SOURCE +
                "&page=" + context.getClass().getSimpleName() + "&platform=" +
                GCConfigManager.getConfig().APP_PLATFORM + "&dec_group=Gappna";
        // Routed through openWeb, which forces portrait orientation and permit true and shows the
        // toolbar.
        openWeb(context, url, BasePortWebActivity.class);
    }

    //用户协议
    public static void openUserProtocol(Context context) {
        String url = GCConfigManager.getConfig().PROTOCOL_USER_URL;
        openWebActivity(context, url, 1, false, true, BaseSensorWebActivity.class);
    }

    /**
     * 隐私协议
     *
     * @param context the context
     */
    public static void openPrivacyProtocol(Context context) {
        String url = GCConfigManager.getConfig().PROTOCOL_PRIVACY_URL;
        openWebActivity(context, url, 1, false, true, BaseSensorWebActivity.class);
    }

    //运营商登录协议
    public static void openCmccProtocol(Context context, int type) {
        // A type other than 1, 2 or 3 leaves the URL empty.
        String url = "";
        switch (type) {
            case 1:
                url = GCConfigManager.getConfig().PROTOCOL_CMCC_LOGIN_URL;
                break;
            case 2:
                url = GCConfigManager.getConfig().PROTOCOL_CUCC_LOGIN_URL;
                break;
            case 3:
                url = GCConfigManager.getConfig().PROTOCOL_CTCC_LOGIN_URL;
                break;
        }
        openWebActivity(context, url, 1, false, true, BaseSensorWebActivity.class);
    }

    /**
     * 启动流水游戏
     */
    public static void openQrGame(String url) {
        QueryUtil.Entity entity = QueryUtil.parse(url);
        // The action parameter picks the target: "game" opens a game by app_id and source, "web"
        // opens the url parameter, and any other value does nothing; both paths pass the parsed
        // bundle along.
        if ("game".equals(entity.getParam("action"))) {
            QRuntime.getInstance().openGame(entity.getParam("app_id"), entity.getParam("source"), entity.getBundle());
        } else if ("web".equals(entity.getParam("action"))) {
            QRuntime.getInstance().openUrl(entity.getParam("url"), entity.getBundle());
        }
    }

    /**
     * 根据游戏横竖屏跳转
     */
    public static void openWebActivity(Context context, String url) {
        // Picks the landscape or portrait activity from the app's orientation, but the orientation
        // extra still comes from the next overload as 2.
        Class webCls = GCAppTools.isAppLandScape(context) ? BaseLandWebActivity.class : BasePortWebActivity.class;
        openWebActivity(context, url, webCls);
    }

    /**
     * 跳转各业务自己的webview页面
     */
    public static void openWebActivity(Context context, String url, Class<?> cls) {
        // Defaults are orientation 2, toolbar shown and permit false.
        openWebActivity(context, url, 2, cls);
    }

    public static void openWebActivity(Context context, boolean finished, String url) {
        Class webCls = GCAppTools.isAppLandScape(context) ? BaseLandWebActivity.class : BasePortWebActivity.class;
        // Orientation is fixed at 1 whichever class was chosen; finished controls only the toolbar
        // flag.
        openWebActivity(context, url, 1, finished, false, webCls);
    }

    /**
     * 跳转各业务自己的webview页面（可设置方向）
     */
    public static void openWebActivity(Context context, String url, int orientation, Class<?> cls) {
        openWebActivity(context, url, orientation, false, false, cls);
    }

    /**
     * 跳转各业务自己的webview页面（可设置方向和permit）
     */
    public static void openWebActivity(Context context, String url, int orientation, boolean permit, Class<?> cls) {
        openWebActivity(context, url, orientation, false, permit, cls);
    }

    public static void openWebActivity(Context context, String url, int orientation, boolean finished, boolean permit, Class<?> cls) {
        //带上g_token,app_id
        url = parseUrl(url);
        openRealWebActivity(context, url, orientation, finished, permit, cls);
    }

    public static void openRealWebActivity(Context context, String url, int orientation, boolean finished, boolean permit, Class<?> cls) {
        // Returns silently when context or class is null or the URL is empty; no Intent is built.
        if (context == null || TextUtils.isEmpty(url) || cls == null) return;
        Intent intent = new Intent(context, cls);
        intent.putExtra(b_2.e, url);
        intent.putExtra(b_2.f, orientation);//1,竖直
        intent.putExtra(b_2.a, true);
        intent.putExtra(b_2.b, permit);
        intent.putExtra(b_2.c, Color.parseColor("#c4c4c4"));
        intent.putExtra(b_2.d, Color.parseColor("#ffffff"));
        // Passed as a string, "1" or "0", not as a boolean extra.
        intent.putExtra("hide_tool_bar", finished ? "1" : "0");
        context.startActivity(intent);
    }

    // 拼接gToken与appId
    private static String parseUrl(String url) {
        // 拼接token appId
        GCQueryUtils.Entity entity = GCQueryUtils.parse(url);
        // Both values are read from their managers at each call; getFullUrl rebuilds the URL from
        // the parsed entity.
        entity.put("g_token", GCUserInfoManager.get().getGToken());
        entity.put("app_id", GCConfigManager.getAppId());
        return entity.getFullUrl();
    }

    /**
     * 空实现
     */
    public static void openWeb(Context context, String url) {
    }

    public static void openWeb(Context context, String url, Class<?> cls) {
        // The URL is rewritten before the guard, so the empty check applies to the rebuilt URL.
        url = parseUrl(url);

        if (context == null || TextUtils.isEmpty(url) || cls == null) return;
        Intent intent = new Intent(context, cls);
        intent.putExtra(b_2.e, url);
        intent.putExtra(b_2.f, 1);//1,竖直
        intent.putExtra(b_2.a, true);
        intent.putExtra(b_2.b, true);
        intent.putExtra(b_2.c, Color.parseColor("#c4c4c4"));
        intent.putExtra(b_2.d, Color.parseColor("#ffffff"));
        intent.putExtra("hide_tool_bar", "0");
        context.startActivity(intent);
    }

    /**
     * 跳转聊天页面
     */
    public static void openChatPage(Activity activity, String url) {
        // No parseUrl here, so the chat URL opens without g_token or app_id added; it uses
        // portrait orientation, shows the toolbar and passes permit false.
        openRealWebActivity(activity, url, 1, false, false, BasePortWebActivity.class);
    }
}
