/*
 * Follows the launch chain Splash, PermissionCheck, MainActivity, building each screen from the
 * Intent the previous one started, since Robolectric records starts but does not perform them.
 * Time on the paused main looper is advanced rather than waited for, so the 3 s delay costs
 * nothing. No system dialog answers the permission request, so the grant is applied to the shadow
 * application and the callback is invoked by hand.
 */
package com.quaterel.menphotosuit;

import static com.quaterel.menphotosuit.TestSupport.idle;
import static com.quaterel.menphotosuit.TestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Starts the app as its launcher does: splash, the 3 s version check, the permission asked and
 * granted, then the home screen. Each screen reached is kept as target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherReachesHomeScreen() throws Exception {
        // The package manager's launch Intent is handed to Splash so it sees the same Intent a
        // real launch gives it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quaterel.menphotosuit");
        Activity splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
        screenshot(splash, "1-splash");
        // Nothing may be started before the delay elapses.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());

        // Advances the looper clock by 3000 ms, running every delayed post due by then, including
        // Splash's move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionCheck.class.getName(), next.getComponent().getClassName());

        PermissionCheck permission = Robolectric.buildActivity(PermissionCheck.class, next).setup().get();
        screenshot(permission, "2-permission");
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        // Only the first requested permission is checked; others may follow in the array.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
        // Granting first makes any checkSelfPermission inside the callback report granted,
        // matching the result array passed below.
        shadowOf(permission.getApplication()).grantPermissions(request.requestedPermissions);
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        next = shadowOf(permission).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Lets posted work finish so the screenshot shows the settled home screen.
        idle();
        screenshot(home, "3-home");
    }
}
