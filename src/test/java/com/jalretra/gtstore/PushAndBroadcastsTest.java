/*
 * Checks how a push reaches the notification screen and how the app's broadcast receivers react.
 * deliver imitates the messaging client: it starts FcmService with the push extras and runs the
 * main looper. It then expects the next started activity to be NotificationActivity and builds
 * that activity from the same intent. The tests read the screen's text views and extras. The last
 * test sends the app's own action and hands PACKAGE_ADDED to the matching receivers by hand.
 */
package com.jalretra.gtstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.jalretra.gtstore.services.FcmService;
import com.jalretra.gtstore.ui.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushAndBroadcastsTest {
    /**
     * The Robolectric application, whose shadow records started activities, services and
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    // What the messaging client does with a push: it starts the app's messaging service with the message.
    private NotificationActivity deliver(Intent push) {
        // create then startCommand with flags 0 and start id 1, as the system would deliver one
        // start.
        Robolectric.buildService(FcmService.class, push).create().startCommand(0, 1);
        // Runs whatever the service posted to the main thread, so the activity it starts is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each delivery sees only its own
        // screen.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(NotificationActivity.class, opened).setup().get();
    }

    private static String text(NotificationActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void dataMessageOpensTheNotificationScreenWithTheApp() {
        // Data keys plus the gcm.notification title and body keys that a notification message
        // carries. The screen is expected to show the app name as its title and the body as its
        // content.
        NotificationActivity screen = deliver(new Intent().putExtra("id", "3").putExtra("name", "Maps Offline")
                .putExtra("version", "5.4").putExtra("package_name", "com.example.maps")
                .putExtra("file", "http://127.0.0.1:18080/files/MapsOffline.apk")
                .putExtra("gcm.notification.title", "Cập nhật").putExtra("gcm.notification.body", "Bản mới 5.4"));
        assertEquals("Maps Offline", text(screen, R.id.tvTitle));
        assertEquals("Bản mới 5.4", text(screen, R.id.tvContent));
        // The data fields are expected to reach the screen as one JSON string in the json extra.
        assertTrue(screen.getIntent().getStringExtra("json").contains("\"package_name\":\"com.example.maps\""));
    }

    @Test
    public void notificationOnlyGoesThroughTheClickReceiver() {
        // Only notification keys and no app data; the body must still reach the content view.
        NotificationActivity screen = deliver(new Intent().putExtra("gcm.notification.title", "GT Store")
                .putExtra("gcm.notification.body", "Chào mừng"));
        assertEquals("Chào mừng", text(screen, R.id.tvContent));
    }

    @Test
    public void storeActionStartsTheMessagingServiceAndPackageAddedIsPassedOn() {
        // The app's custom action; a receiver is expected to start FcmService in response.
        app.sendBroadcast(new Intent("com.jalretra.action.gstore"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FcmService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // the system's part: PACKAGE_ADDED reaches the receivers the manifest registers for it
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes"));
        // The test calls each matching receiver itself, in place of the system. One of them must
        // re-broadcast ACTION_INSTALL_APP.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) receiver.onReceive(app, added);
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(intent -> "com.jalretra.gtstore.ACTION_INSTALL_APP".equals(intent.getAction())));
    }
}
