package com.quaveza.gcenter.base.manager;

import java.util.HashMap;
import java.util.Map;

/** The game's config, handed in by the game app through GCConfigManager.setConfig. */
public class GCConfig {
    /**
     * Every field except REPORT_ACTIVITY_NAMES stays null until the game app sets it.
     */
    public String APP_ID;
    public String NATIVE_ID;
    public String ACCOUNT_ID;
    public String APP_NAME_EN;
    public String APP_NAME_CN;
    public String APP_PLATFORM;
    public String GAME_SOURCE;
    public String PROTOCOL_USER_URL;
    public String PROTOCOL_PRIVACY_URL;
    public String PROTOCOL_CMCC_LOGIN_URL;
    public String PROTOCOL_CUCC_LOGIN_URL;
    public String PROTOCOL_CTCC_LOGIN_URL;
    /** Activities' simple names mapped to the names their pages are reported under. */
    public Map<String, String> REPORT_ACTIVITY_NAMES = new HashMap<>();
}
