/*
 * Sets up process-wide state once at startup by registering itself in a static holder, pointing
 * the shared session at the base URL resource, starting Firebase, building the dependency graph,
 * opening the shared preferences and observing the process lifecycle. Other code reaches the graph
 * through getAppComponent, which throws if onCreate has not yet assigned it.
 */
package com.jalretra.gtstore.app;

import android.content.Context;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.FirebaseApp;
import com.jalretra.gtstore.R;

import app.device.Prefs;
import app.di.network.AppComponent;
import app.di.network.ApplicationModule;
import app.network.AppState;
import app.util.AppUtils;

import androidx.multidex.MultiDexApplication;
import org.apache.commons.io.IOUtils;
import util.app.AppContextHolder;

import kotlin.jvm.internal.Intrinsics;

public final class MyApp extends MultiDexApplication implements LifecycleObserver {
    /**
     * Reference to the application graph that is used across the whole app
     */
    public AppComponent appComponent;

    @Override public void onCreate() {
        super.onCreate();
        AppContextHolder.setApp(this);

        String BASE_URL = getString(R.string.BASE_URL);
        AppState.session.setBaseUrl(BASE_URL);
        FirebaseApp.initializeApp(this);

        appComponent = AppComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

        Prefs.pref = this.getSharedPreferences("user_data_manager", Context.MODE_PRIVATE);
        // Clearing skip_update on every launch means a value stored under that key lasts only
        // until the process restarts.
        Prefs.pref.edit().remove("skip_update").apply();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        // Failures here are only printed, so startup still finishes if the installed-app scan or
        // the asset read throws.
        try {
            AppUtils.INSTANCE.setInstalledApps(AppUtils.INSTANCE.getInstalledApps(this, false));
            IOUtils.toString(this.getAssets().open("WebViewStyle.css"), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final AppComponent getAppComponent() {
        AppComponent appComponent = this.appComponent;
        if (appComponent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appComponent");
        }
        return appComponent;
    }
}
