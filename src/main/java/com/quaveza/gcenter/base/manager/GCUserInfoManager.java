package com.quaveza.gcenter.base.manager;

/** The signed-in user's token, set by the game app after its own sign-in. */
public class GCUserInfoManager {
    private static final GCUserInfoManager INSTANCE = new GCUserInfoManager();
    /**
     * The token is "" rather than null until setGToken is called.
     */
    private String gToken = "";

    public static GCUserInfoManager get() {
        return INSTANCE;
    }

    public String getGToken() {
        return gToken;
    }

    public void setGToken(String gToken) {
        this.gToken = gToken;
    }
}
