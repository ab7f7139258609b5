/*
 * Robolectric start-up check: the application's component exposes an injector, Prefs is
 * initialised, and the session's base URL equals the BASE_URL string. Then, with the host acting
 * as device "device-123", a fully set-up SplashActivity must show "ID: device-123" in its tvImei
 * view.
 */
package com.jalretra.gtstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import android.widget.TextView;

import com.jalretra.gtstore.app.MyApp;
import com.jalretra.gtstore.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.device.Prefs;
import app.network.AppState;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appStartsAndSplashShowsTheDeviceId() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertNotNull(app.getAppComponent().injector);
        assertNotNull(Prefs.pref);
        assertEquals(app.getString(R.string.BASE_URL), AppState.session.getBaseUrl());

        HostSupport.actAsDevice(app, "device-123");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("ID: device-123", ((TextView) splash.findViewById(R.id.tvImei)).getText().toString());
    }
}
