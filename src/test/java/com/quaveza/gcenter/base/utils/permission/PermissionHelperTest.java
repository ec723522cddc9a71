/*
 * Checks PermissionHelper's round trip under Robolectric: the test queues a PermissionBeen for
 * each permission, calls request, then plays the system's answer back through handleResult. Only
 * CAMERA is granted beforehand, so in each test LOCATION is the one permission the system is asked
 * for. The shared ran list records, in order, every grant action, refuse action and final
 * callback. The tests compare that list whole, so they check both which actions run and the order
 * they run in.
 */
package com.quaveza.gcenter.base.utils.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.quaveza.gcenter.base.utils.GBaseReportTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    /**
     * Filled by the lambdas in request; JUnit makes a fresh test instance for each test, so each
     * test starts with an empty list.
     */
    private final List<String> ran = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // CAMERA counts as already held, so its grant action is expected to run during request
        // itself, before any answer.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
    }

    private void request(String... permissions) {
        for (String permission : permissions) {
            PermissionHelper.add(new PermissionBeen(permission, () -> ran.add("granted " + permission),
                    () -> ran.add("refused " + permission)));
        }
        // The final callback's argument is recorded as well; both tests expect it to be true, even
        // after a refusal.
        PermissionHelper.request(activity, granted -> ran.add("callback " + granted));
    }

    /** Answers the system's request as the game's activity forwards it. */
    private void answer(int grant) {
        // Robolectric keeps the last permission request the activity made, and its requestCode is
        // passed back unchanged, as a real onRequestPermissionsResult would pass it.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{LOCATION}, asked.requestedPermissions);
        // There is one result for each requested permission, so a single-element array matches the
        // single LOCATION entry.
        PermissionHelper.handleResult(activity, asked.requestCode, asked.requestedPermissions, new int[]{grant});
    }

    private static boolean reported(String phase, String permission) {
        return GBaseReportTest.events().contains("plain topic=NAGame/App event=gcenter_launch_request_permissions action="
                + phase + " properties={permission=" + permission + "}");
    }

    @Test
    public void missingPermissionIsAskedAndItsGrantRunsItsAction() {
        request(CAMERA, LOCATION);
        assertEquals(List.of("granted " + CAMERA), ran);
        assertTrue(reported("exposure", LOCATION));
        // Only the LOCATION exposure is expected; CAMERA, already held, adds no event.
        assertEquals(1, GBaseReportTest.events().size());
        answer(PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("granted " + CAMERA, "granted " + LOCATION, "callback true"), ran);
    }

    @Test
    public void refusalRunsTheRejectActionAndNothingMissingAsksNothing() {
        request(CAMERA, LOCATION);
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("granted " + CAMERA, "refused " + LOCATION, "callback true"), ran);
        assertTrue(reported("failure", LOCATION));

        // A new activity is needed because the old one's shadow still holds the LOCATION request,
        // which would make the assertNull below fail.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ran.clear();
        request(CAMERA);
        // Only CAMERA's action is expected, so the LOCATION been from the first round must not run
        // again.
        assertEquals(List.of("granted " + CAMERA, "callback true"), ran);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
