/*
 * Drives activity lifecycles under Robolectric's paused main-looper clock and checks the events
 * TimeRecordUtil reports and the daily use time it adds up. TimeRecordUtil must be initialised
 * with the Application before any activity starts. Each showing's length is set by advancing the
 * looper clock, so the reported use_time values are exact. GamePage is shown for 5000 ms, then
 * GameSplash for two 1000 ms showings that add up to 2000.
 */
package com.quaveza.gcenter.base.utils.point;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quaveza.gcenter.base.manager.GCConfig;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.utils.GBaseReportTest;
import com.quaveza.gcenter.base.utils.GCSdkTools;
import com.quaveza.gcenter.base.utils.GCSdkToolsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class TimeRecordUtilTest {

    /**
     * An empty activity whose simple name is expected as the report topic, as in NAGame/GamePage.
     */
    public static class GamePage extends Activity {
    }

    public static class GameSplash extends Activity {
    }

    private static void showFor(ActivityController<?> page, long millis) {
        page.resume();
        // Advances the main-looper clock by millis between resume and pause, so the visible span
        // is exactly millis with no real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        page.pause();
    }

    private static boolean logged(String prefix, String... parts) {
        for (String event : GBaseReportTest.events()) {
            boolean all = event.startsWith(prefix);
            // Every part must appear in the event; with no parts, only the prefix is checked.
            for (String part : parts) all &= event.contains(part);
            if (all) return true;
        }
        return false;
    }

    @Test
    public void lifecycleReportsPageAndSessionTime() throws InterruptedException {
        GCConfig config = new GCConfig();
        config.APP_NAME_EN = "demo";
        // Maps GameSplash to SplashActivity, so its page events are expected under
        // NAGame/SplashActivity instead of under the class name.
        config.REPORT_ACTIVITY_NAMES.put("GameSplash", "SplashActivity");
        GCConfigManager.setConfig(config);
        TimeRecordUtil.getInstance().init(RuntimeEnvironment.getApplication());
        // Baseline of today's total, so the later expected totals are offsets from it: +5000 after
        // GamePage, then +6000 and +7000 after each splash showing.
        long before = GCSdkTools.getTodayUseTime();

        ActivityController<GamePage> page = Robolectric.buildActivity(GamePage.class).create().start();
        showFor(page, 5000);
        page.stop();
        GCSdkToolsTest.awaitUseTime(before + 5000);
        assertTrue(logged("plain topic=NAGame/GamePage event=app_page action=create"));
        assertTrue(logged("plain topic=NAGame/GamePage event=app_alive_time action=start"));
        assertTrue(logged("plain topic=NAGame/GamePage event=app_alive_time action=leave", "use_time=5000",
                "page_path=" + GamePage.class.getName()));
        // The session-level stay event appears under the app's English name, demo, which is taken
        // from the config above.
        assertTrue(logged("plain topic=NAGame/demo event=app_per_use_long action=stay", "use_time=5000"));

        ActivityController<GameSplash> splash = Robolectric.buildActivity(GameSplash.class).create().start();
        showFor(splash, 1000);
        GCSdkToolsTest.awaitUseTime(before + 6000);
        showFor(splash, 1000);
        GCSdkToolsTest.awaitUseTime(before + 7000);
        // The splash's stay event, with use_time=2000 as the sum of its two 1000 ms showings, is
        // checked only after stop.
        splash.stop();
        assertTrue(logged("plain topic=NAGame/demo event=app_per_use_long action=stay", "use_time=2000"));
        List<String> leaves = GBaseReportTest.events().stream()
                .filter(e -> e.startsWith("immediate topic=NAGame/SplashActivity event=app_alive_time action=leave"))
                .collect(Collectors.toList());
        // The first leave of this page in the run is marked new and the second is not; these leave
        // events are expected with the immediate prefix, unlike GamePage's plain ones.
        assertTrue(leaves.get(0).contains("is_new=1"));
        assertTrue(leaves.get(1).contains("is_new=0"));
    }
}
