/*
 * Fixed platform base address, plus two page URLs built by appending paths to it.
 */
package com.quaveza.gcenter.base.common;

public class GCHosts {
    /** The game platform's address. */
    public static final String GAPP_HOST = "https://game-api.example";
    public static final String COIN_CENTER_URL = GAPP_HOST + "/h5/coin-center.html";
    public static final String FEED_BACK_URL = GAPP_HOST + "/h5/feedback.html";
}
