/*
 * Walks through the SDK the way a game app would, printing what each feature gives instead of
 * asserting it. It first sets the config, the user's g_token and TimeRecordUtil's init, and starts
 * GappServer, all before any call that reports or reaches the network. It then runs a timed task,
 * a location lookup, a share report, the user-protocol page, a camera permission round trip and
 * the account risk check. The main looper runs only when idled, so the timed task and the risk
 * check idle it before their results are read.
 */
package com.quaveza.gcenter.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.jifen.bridge.b_2;
import com.quaveza.gcenter.base.api.base.BasicResponse;
import com.quaveza.gcenter.base.api.base.IRequestCallback;
import com.quaveza.gcenter.base.manager.GCConfig;
import com.quaveza.gcenter.base.manager.GCConfigManager;
import com.quaveza.gcenter.base.manager.GCUserInfoManager;
import com.quaveza.gcenter.base.module.task.GCTask;
import com.quaveza.gcenter.base.proxy.GCFunLocationProxy;
import com.quaveza.gcenter.base.utils.GBaseReport;
import com.quaveza.gcenter.base.utils.GCWebTools;
import com.quaveza.gcenter.base.utils.permission.PermissionBeen;
import com.quaveza.gcenter.base.utils.permission.PermissionHelper;
import com.quaveza.gcenter.base.utils.point.TimeRecordUtil;
import com.quaveza.gcenter.platform.api.GCQttApi;
import com.quaveza.gcenter.platform.api.bean.RiskModel;
import com.quaveza.gcenter.sdk.entities.GCGpsEntity;
import com.quaveza.gcenter.sdk.interfaces.ILocationCallback;
import com.quaveza.gcenter.stub.GappServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** A game app calling the SDK, with Robolectric as the Android host and the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class GameAppExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GCConfig config = new GCConfig();
        config.APP_ID = "demo_app";
        config.APP_NAME_EN = "demo";
        config.PROTOCOL_USER_URL = "https://game-api.example/h5/user-protocol.html";
        GCConfigManager.setConfig(config);
        GCUserInfoManager.get().setGToken("token-of-the-signed-in-user");
        TimeRecordUtil.getInstance().init(app);
        GappServer server = new GappServer();
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // A one-element array, because the lambda can change state only through an effectively
        // final reference.
        int[] fired = new int[1];
        new GCTask("example", 1000, 1000, 0, 2, (code, data) -> fired[0]++).resume();
        // Advances the clock three seconds so the task's timer can fire; how many times it fires
        // depends on GCTask's arguments, and the count is printed, not checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("timed task fired " + fired[0] + " times");

        // The device: location allowed, with a GPS fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        // LocationManager's shadow returns this fix as the GPS provider's last known location; the
        // fine-location permission is granted just above.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        GCFunLocationProxy.get().locate(activity, new ILocationCallback() {
            @Override
            public void success(GCGpsEntity entity) {
                System.out.println("located " + entity.latitude + ", " + entity.longitude + " city '" + entity.city + "'");
            }

            @Override
            public void failure(int code, String message) {
                System.out.println("locate failed " + code + " " + message);
            }
        });
        System.out.println("location extras " + GCFunLocationProxy.get().createExtraBundle());

        GBaseReport.reportGCSDKShareEvent("2", "wx");
        // Prints whatever Robolectric captured under the EventUtils tag, which is where the share
        // report is looked for.
        ShadowLog.getLogsForTag("EventUtils").forEach(line -> System.out.println("event report: " + line.msg));

        GCWebTools.openUserProtocol(activity);
        // Robolectric records a started activity's intent instead of launching it; the page shown
        // is read from the extra keyed by b_2.e.
        Intent page = shadowOf(app).getNextStartedActivity();
        System.out.println("web page " + page.getComponent().getShortClassName() + " shows " + page.getStringExtra(b_2.e));

        PermissionHelper.add(new PermissionBeen(Manifest.permission.CAMERA,
                () -> System.out.println("camera granted"), () -> System.out.println("camera refused")));
        PermissionHelper.request(activity, answered -> System.out.println("permission request answered " + answered));
        // Only location was granted, so CAMERA should produce a system request; asked would be
        // null if no request had been made.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The user allows it, and the game's activity forwards the result.
        PermissionHelper.handleResult(activity, asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        // Holds the outcome; onFailed stores an empty response so the loop below also stops on
        // failure.
        BasicResponse<?>[] risk = new BasicResponse<?>[1];
        GCQttApi.accountLogin(activity, new IRequestCallback<BasicResponse<RiskModel>>() {
            @Override
            public void onSuccess(BasicResponse<RiskModel> response) {
                risk[0] = response;
                System.out.println("risk check: code " + response.code + ", hit " + response.data.hit);
            }

            @Override
            public void onFailed(Throwable error) {
                risk[0] = new BasicResponse<>();
                System.out.println("risk check failed: " + error);
            }
        });
        // Polls up to 1000 times, 10 ms apart, idling the main looper each time so a posted
        // callback can run; it gives up after about ten seconds.
        for (int i = 0; i < 1000 && risk[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stops GappServer so its port is released.
        server.stop();
    }
}
