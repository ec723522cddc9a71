package com.quaveza.gcenter.platform.api.bean;

/** The risk check's answer: hit is 1 when the device is flagged. */
public class RiskModel {
    /**
     * A missing hit field parses as 0, which is not 1, so the device counts as not flagged.
     */
    public int hit;
}
