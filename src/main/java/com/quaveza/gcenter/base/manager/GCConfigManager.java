/*
 * Static holder for the game's GCConfig, replaced whole by setConfig. The getters read single
 * fields from whichever config is current.
 */
package com.quaveza.gcenter.base.manager;

public class GCConfigManager {
    private static GCConfig config = new GCConfig();

    public static void setConfig(GCConfig gameConfig) {
        config = gameConfig;
    }

    public static GCConfig getConfig() {
        return config;
    }

    public static String getAppId() {
        return config.APP_ID;
    }

    public static String getNativeId() {
        return config.NATIVE_ID;
    }

    public static String getAccountId() {
        return config.ACCOUNT_ID;
    }

    public static String getAppNameEn() {
        return config.APP_NAME_EN;
    }

    public static String getReportGameActivityName(String simpleName) {
        String name = config.REPORT_ACTIVITY_NAMES.get(simpleName);
        // Example: with no mapping for MainActivity, the page is reported as MainActivity itself.
        return name != null ? name : simpleName;
    }
}
