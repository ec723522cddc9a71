/*
 * Checks that GBaseReport's calls reach EventUtils on the expected channel, topic, event and
 * action, by reading back the lines ShadowLog keeps under the EventUtils tag.
 */
package com.quaveza.gcenter.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GBaseReportTest {

    /**
     * Returns every line logged so far under the tag, in order, so indexes keep counting across
     * the whole test.
     */
    public static List<String> events() {
        return ShadowLog.getLogsForTag("EventUtils").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void reportsGoOutOnTheirChannels() {
        // ANDROID_ID is set to dev42, which the superLinkV3 event is expected to carry as oaid.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        GBaseReport.reportGCSDKShareEvent("2", "wx");
        List<String> events = events();
        // Exactly one line, so the share report is expected to log once.
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("plain topic=NAGame/Sdk event=share action=start"));
        // Share index and target are expected among the properties as index and shareObj.
        assertTrue(events.get(0).contains("index=2") && events.get(0).contains("shareObj=wx"));

        HashMap<String, String> info = new HashMap<>();
        info.put("level", "3");
        GBaseReport.reportGameInfoEventImmediate(info);
        GBaseReport.reportWlxEvent("click", GBaseReport.COUNTER_TYPE_REQUEST, "a1", "s1", "p1", "c1");
        GBaseReport.reportGCSDKCommonEvent("open", "main");
        events = events();
        // An exact match pins the channel, topic, event and action, and the map's toString.
        assertEquals("immediate topic=NAGame/Game event=game_report action=report properties={level=3}", events.get(1));
        assertTrue(events.get(2), events.get(2).startsWith("superLinkV3 topic=NAGame/Sdk event=gcenter_super_link action=click"));
        // COUNTER_TYPE_REQUEST is expected to appear as counter_type=10001.
        assertTrue(events.get(2).contains("oaid=dev42") && events.get(2).contains("counter_type=10001"));
        // A report with no properties logs properties=null.
        assertEquals("plain topic=NAGame/Sdk event=open action=main properties=null", events.get(3));
    }
}
