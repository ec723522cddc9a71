package com.quaveza.gcenter.platform.api.bean;

/** The withdraw account as the platform holds it: tp_way is 0 when nothing is bound. */
public class WithdrawPageModel {
    /**
     * A missing tp_way parses as 0, the same as nothing bound.
     */
    public int tp_way;
    public String nickname;
    public String headimgurl;
}
