package com.jalretra.gtstore.app;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.FirebaseApp;
import com.jalretra.gtstore.R;

import app.device.Prefs;
import app.di.network.AppComponent;
import app.di.network.ApplicationModule;
import app.store.core.di.DaggerAppComponent;
import app.network.AppState;
import app.util.AppUtils;

import f.q.b;

import kotlin.jvm.internal.Intrinsics;

public final class MyApp extends b implements LifecycleObserver {
    /**
     * Reference to the application graph that is used across the whole app
     */
    public AppComponent appComponent;

    @Override public void onCreate() {
        super.onCreate();

        String BASE_URL = getString(R.string.BASE_URL);
        AppState.session.setToken(BASE_URL);
        FirebaseApp.initializeApp(this);

        appComponent = DaggerAppComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

        Prefs.prefs = this.getSharedPreferences("user_data_manager", Context.MODE_PRIVATE);
        Prefs.prefs.edit().remove("skip_update").apply();

        Resources resources = this.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        try {
            AppUtils.setInstalledApps(AppUtils.getInstalledApps(this, false));
            n.a.a.a.b.a(this.getAssets().open("WebViewStyle.css"), "UTF-8");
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
