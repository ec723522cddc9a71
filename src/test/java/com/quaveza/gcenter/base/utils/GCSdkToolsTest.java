/*
 * Checks GCSdkTools: device ids that stay the same across calls, the day's use-time total across
 * calls and across a day change, and url2map parsing.
 */
package com.quaveza.gcenter.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jifen.framework.core.common.App;
import com.jifen.framework.core.utils.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class GCSdkToolsTest {

    /** Waits for storeUseTime's own thread to write the day's total. */
    public static void awaitUseTime(long expected) throws InterruptedException {
        // Polls every 10 ms up to 200 times, about two seconds. The final assert then reports the
        // last value read if the expected one never arrived.
        for (int i = 0; i < 200 && GCSdkTools.getTodayUseTime() != expected; i++) Thread.sleep(10);
        assertEquals(expected, (long) GCSdkTools.getTodayUseTime());
    }

    @Test
    public void deviceIdsAreKept() {
        String tuid = GCSdkTools.getTUid();
        assertFalse(tuid.isEmpty());
        // A second call must return the same id, not a new one.
        assertEquals(tuid, GCSdkTools.getTUid());
        assertFalse(GCSdkTools.getTk().isEmpty());
        assertEquals(GCSdkTools.getTk(), GCSdkTools.getTk());
    }

    @Test
    public void useTimeAddsUpWithinADayAndRestartsOnANewDay() throws InterruptedException {
        GCSdkTools.storeUseTime(300);
        awaitUseTime(300);
        GCSdkTools.storeUseTime(200);
        awaitUseTime(500);

        // With the previous day's number given for key_record_day, the total is expected to read
        // 0. The next store should then start over at 40 rather than 540.
        PreferenceUtil.a(App.a(), "key_record_day", GCSdkTools.getCurrentDay() - 1);
        assertEquals(0L, (long) GCSdkTools.getTodayUseTime());
        GCSdkTools.storeUseTime(40);
        awaitUseTime(40);
    }

    @Test
    public void url2mapKeepsTheBaseAndDecodedValues() {
        // x=1, y with %20 decoded to a space, and z without a value. Only three entries means url,
        // x and y, so a key without = is dropped.
        HashMap<String, String> map = GCSdkTools.url2map("https://a.example/p?x=1&y=a%20b&z");
        assertEquals(3, map.size());
        assertEquals("https://a.example/p", map.get("url"));
        assertEquals("1", map.get("x"));
        assertEquals("a b", map.get("y"));
        // A whitespace-only string gives an empty map with no url entry.
        assertEquals(0, GCSdkTools.url2map("  ").size());
    }
}
