/*
 * Checks GCWebTools' page openers. Each test catches the intent an opener starts, resolves it
 * against the manifest, and shows it in BasePortWebActivity to read the URL the WebView loaded.
 * setUp installs a config and the token t1 that the URLs are expected to carry.
 */
package com.quaveza.gcenter.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jifen.bridge.b_2;
import com.quaveza.gcenter.base.activity.BaseLandWebActivity;
import com.quaveza.gcenter.base.activity.BasePortWebActivity;
import com.quaveza.gcenter.base.activity.BaseSensorWebActivity;
import com.quaveza.gcenter.base.common.GCHosts;
import com.quaveza.gcenter.base.manager.GCConfig;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GCWebToolsTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        // APP_ID, ACCOUNT_ID and APP_NAME_CN are expected back as app_id, app_name and
        // chinese_name. The user protocol URL brings its own lang=en query.
        GCConfig config = new GCConfig();
        config.APP_ID = "app1";
        config.ACCOUNT_ID = "acc1";
        config.APP_NAME_CN = "demo";
        config.PROTOCOL_USER_URL = "https://a.example/user.html?lang=en";
        GCConfigManager.setConfig(config);
        GCUserInfoManager.get().setGToken("t1");
        app = RuntimeEnvironment.getApplication();
        // A plain activity taken through setup, so the openers have a running activity to start
        // from.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The next started intent, which must resolve to an activity the manifest declares. */
    private Intent started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A null resolve means the named page is not declared, so the test fails here.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        return intent;
    }

    private static Activity show(Intent intent) {
        // Always shows the page with BasePortWebActivity, whatever class the intent names; the
        // land and sensor pages add no code, so the loaded URL is the same.
        return Robolectric.buildActivity(BasePortWebActivity.class, intent).setup().get();
    }

    private static String shownUrl(Activity page) {
        // The WebView is the only child of the content frame because setContentView was called
        // with it.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void openedPageShowsTheUrlWithTokenAndAppId() {
        GCWebTools.openUserProtocol(activity);
        Intent intent = started();
        assertEquals(BaseSensorWebActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = show(intent);
        String url = shownUrl(page);
        assertTrue(url, url.startsWith("https://a.example/user.html?"));
        // Checks only that each parameter is present, not their order.
        assertTrue(url, url.contains("lang=en") && url.contains("g_token=t1") && url.contains("app_id=app1"));
        // A page opened without hide_tool_bar keeps its action bar.
        assertTrue(page.getActionBar().isShowing());

        GCWebTools.openTeenagerWebActivity(activity, "https://t.example/teen");
        // The teenager page is expected to open with its action bar hidden.
        assertFalse(show(started()).getActionBar().isShowing());
    }

    @Test
    public void urlRulesAndOrientationChoosePage() {
        GCWebTools.openFeedBackCenter(activity);
        // An exact string, so the feedback URL is expected to carry these three parameters in this
        // order and no token.
        assertEquals(GCHosts.FEED_BACK_URL + "?channel=game_center&app_name=acc1&chinese_name=demo",
                started().getStringExtra(b_2.e));

        GCWebTools.openCmccProtocol(activity, 9);
        // Argument 9, with no CMCC URL in the config, is expected to start nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        GCWebTools.openWebActivity(activity, "https://a.example/x");
        assertEquals(BasePortWebActivity.class.getName(), started().getComponent().getClassName());
        RuntimeEnvironment.setQualifiers("land");
        // A fresh activity is built so it sees the landscape configuration.
        GCWebTools.openWebActivity(Robolectric.buildActivity(Activity.class).setup().get(), "https://a.example/x");
        assertEquals(BaseLandWebActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void qrGameOpensAGameOrAUrl() {
        // The web URL comes percent-encoded and is expected to be logged decoded.
        GCWebTools.openQrGame("qgame://open?action=game&app_id=g1&source=s1");
        GCWebTools.openQrGame("qgame://open?action=web&url=https%3A%2F%2Fg.example%2Fplay");
        // Both calls are expected to log under QRuntime in call order.
        assertTrue(ShadowLog.getLogsForTag("QRuntime").get(0).msg.startsWith("openGame app_id=g1 source=s1 "));
        assertTrue(ShadowLog.getLogsForTag("QRuntime").get(1).msg.startsWith("openUrl url=https://g.example/play "));
    }
}
