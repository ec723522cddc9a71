/*
 * Sends platform requests for a login risk check, withdraw page info and two withdraw-account
 * bindings. Each method fills a string map of extra parameters and turns it, with the context,
 * into name-value pairs via the inherited getNameValuePair. It then takes headers from getHeaders
 * and issues a GET through callMethod. Results come back only through the callback, and callers
 * get no return value.
 */
package com.quaveza.gcenter.platform.api;

import android.content.Context;

import com.jifen.framework.core.utils.NameValueUtils;
import com.jifen.framework.http.napi.Method;
import com.quaveza.gcenter.base.api.base.BasicApi;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.common.GCHosts;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.base.utils.GCSdkTools;
import com.quaveza.gcenter.platform.api.bean.RiskModel;
import com.quaveza.gcenter.platform.api.bean.WithdrawPageModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * describe：平台相关接口
 */
public class GCQttApi extends BasicApi {

    /**
     * describe 登录风控检查接口
     *
     * @param callBack 用于处理结果回调
     */
    public static void accountLogin(Context context, IRequestCallback<BasicResponse<RiskModel>> callBack) {
        HashMap<String, String> extraParams = new HashMap<>();
        // The login check adds only the tuid from GCSdkTools, not the g_token the other requests
        // send.
        extraParams.put("tuid", GCSdkTools.getTUid(context));
        // The inherited helper builds the list from the context and this map, and callMethod sends
        // that list with the request.
        List<NameValueUtils.NameValuePair> nameValuePairs = getNameValuePair(context, extraParams);
        Map<String, String> headers = getHeaders(context);
        // The class argument must match the callback's BasicResponse type argument, because
        // generic types are erased at runtime.
        callMethod(Method.Get, "https://game-api.example/x/gapp/cheat-check", headers, nameValuePairs, callBack,
                RiskModel.class);
    }

    /**
     * Asks for withdraw page data for the current user, who is identified by the g_token.
     */
    public static void loadWithdrawPageInfo(Context context, IRequestCallback<BasicResponse<WithdrawPageModel>> callBack) {
        HashMap<String, String> extraParams = new HashMap<>();
        // The token is read from the user info singleton on each call, so each request uses
        // whichever token is current.
        extraParams.put("g_token", GCUserInfoManager.get().getGToken());
        List<NameValueUtils.NameValuePair> nameValuePairs = getNameValuePair(context, extraParams);
        Map<String, String> headers = getHeaders(context);
        callMethod(Method.Get, GCHosts.GAPP_HOST + "/x/gapp/withdraw/get-info", headers, nameValuePairs, callBack,
                WithdrawPageModel.class);
    }

    /**
     * Binds a withdraw account from an auth code, tagged with the app id and the current g_token.
     */
    public static void updateAuthCode(Context context, String authCode, int tpWay, IRequestCallback<BasicResponse<Object>> callBack) {
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("auth_code", authCode);
        // The map holds only strings, so tpWay is converted, for example 2 becomes "2".
        extraParams.put("tp_way", String.valueOf(tpWay));
        extraParams.put("app_id", GCConfigManager.getAppId());
        extraParams.put("g_token", GCUserInfoManager.get().getGToken());
        List<NameValueUtils.NameValuePair> nameValuePairs = getNameValuePair(context, extraParams);
        Map<String, String> headers = getHeaders(context);
        callMethod(Method.Get, GCHosts.GAPP_HOST + "/x/gapp/withdraw/bind", headers, nameValuePairs, callBack,
                Object.class);
    }

    /**
     * Sends the given WeChat profile fields to bind them for withdrawal.
     */
    public static void updateWxAuthInfo(Context context, String wxAppId, String unionId, String openid, String nickname, String headimgurl, int sex, IRequestCallback<BasicResponse<Object>> callBack) {
        HashMap<String, String> extraParams = new HashMap<>();
        extraParams.put("g_token", GCUserInfoManager.get().getGToken());
        extraParams.put("wx_app_id", wxAppId);
        extraParams.put("unionid", unionId);
        extraParams.put("openid", openid);
        extraParams.put("nickname", nickname);
        extraParams.put("headimgurl", headimgurl);
        // sex is stringified the same way, for example 1 becomes "1".
        extraParams.put("sex", String.valueOf(sex));
        List<NameValueUtils.NameValuePair> nameValuePairs = getNameValuePair(context, extraParams);
        Map<String, String> headers = getHeaders(context);
        callMethod(Method.Get, GCHosts.GAPP_HOST + "/x/gapp/withdraw/wx-bind", headers, nameValuePairs, callBack,
                Object.class);
    }
}
