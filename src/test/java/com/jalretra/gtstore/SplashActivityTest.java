/*
 * Checks SplashActivity's routing, its tall-screen branding and its permission prompts. routeOf
 * sets the device id and launches the splash with searchApp "radio". It waits until a delayed task
 * is scheduled and confirms nothing has started yet. It then moves the clock 4 s and returns the
 * intent the splash started. The three fixed ids and the empty one each expect one route. The
 * branding test writes an AES-encrypted launcher id file before launch. The permission test
 * answers the requests by hand and follows the settings dialog.
 */
package com.jalretra.gtstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jalretra.gtstore.ui.ActiveActivity;
import com.jalretra.gtstore.ui.DeviceNotExistActivity;
import com.jalretra.gtstore.ui.MainActivity;
import com.jalretra.gtstore.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import util.device.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity launch() {
        // Each launch carries searchApp "radio", so the tests can check that the next screen
        // receives it.
        return Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("searchApp", "radio")).setup().get();
    }

    // The screen the splash routes to: nothing before its 4 s have passed.
    private Intent routeOf(String androidId) {
        // Called once per route, so the ANDROID_ID changes between calls while the server keeps
        // running.
        HostSupport.actAsDevice(app, androidId);
        SplashActivity splash = launch();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // waitFor idles the looper, which runs only tasks that are due now. The delayed route
        // therefore stays pending, and a positive next-task time shows it has been posted.
        HostSupport.waitFor(() -> looper.getNextScheduledTaskTime().compareTo(Duration.ZERO) > 0);
        // peek leaves the queue unchanged, so it only shows that nothing has started before the
        // delay.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Moves the looper clock 4 s, which runs the delayed task.
        looper.idleFor(Duration.ofSeconds(4));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void routesByTheServersActivationStatus() {
        // Each id expects its own screen: main, activation, then "device not exist". searchApp is
        // checked only on the first two.
        Intent main = routeOf("a1b2c3d4e5f60708");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("radio", main.getStringExtra("searchApp"));
        Intent pending = routeOf("b2c3d4e5f6070809");
        assertEquals(ActiveActivity.class.getName(), pending.getComponent().getClassName());
        assertEquals("radio", pending.getStringExtra("searchApp"));
        assertEquals(DeviceNotExistActivity.class.getName(), routeOf("c3d4e5f607080910").getComponent().getClassName());
        // an empty id: the server refuses the request (HTTP 400)
        assertEquals(DeviceNotExistActivity.class.getName(), routeOf("").getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w960dp-h480dp")
    public void tallScreenWithALauncherShowsTheLaunchersIdOnTheTallSplash() throws Exception {
        // The test relies on this installed package name to make the splash read the launcher id
        // file.
        PackageInfo launcher = new PackageInfo();
        launcher.packageName = "com.android.launcher3";
        shadowOf(app.getPackageManager()).installPackage(launcher);
        // the launcher's id, AES-encrypted with the wlan MAC as the key, as the launcher writes it
        String key = (DeviceUtils.getMacAddress().replace(":", "") + "0000000000000000").substring(0, 16);
        // Plain "AES" takes the provider's default mode and padding, which the code that reads the
        // file has to match.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
        File dir = new File(Environment.getExternalStorageDirectory(), "vn.jalretra");
        dir.mkdirs();
        // Closing the stream writes the last padded block; without the close the file would be
        // left short.
        try (CipherOutputStream out = new CipherOutputStream(new FileOutputStream(new File(dir, "_data")), cipher)) {
            out.write("LAUNCHER-42\n".getBytes("UTF-8"));
        }
        // Called only after the file exists; it grants storage access and starts the server.
        HostSupport.actAsDevice(app, "a1b2c3d4e5f60708");

        SplashActivity splash = launch();
        // The newline that was written does not appear in the expected text.
        assertEquals("ID: LAUNCHER-42", ((TextView) splash.findViewById(R.id.tvImei)).getText().toString());
        ImageView image = splash.findViewById(R.id.imageView);
        // getCreatedFromResId tells which drawable resource the image was built from.
        assertEquals(R.drawable.ic_splash_screen_mazda, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void asksPhoneThenStorageAndARefusalLeadsToTheSettingsPage() {
        // Only the id is set, without actAsDevice, so no permission is granted and the splash has
        // to ask.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
        SplashActivity splash = launch();
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        // a first refusal, which the system would let the app ask again, also leads to the settings page
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        // Request code 1 stands for the phone permission and 2 for storage. Even with a rationale
        // allowed, the dialog's positive button must open settings.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_DENIED});
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());

        // The permission is granted before the result is reported, so any later permission check
        // agrees with the result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Once phone access is granted, storage is the next permission requested.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        splash.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page must point at this app's own package.
        assertEquals("package:com.jalretra.gtstore", settings.getData().toString());
    }
}
