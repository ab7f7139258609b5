package com.jalretra.gtstore.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Pair;

import d.a.a.a.a;

import app.dto.AppItem;
import app.util.AppUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;

import kotlin.jvm.internal.Intrinsics;

public final class DownloadServices extends Service {
    public final void startDownload(String url, AppItem data) {
        try {
            CharSequence zip = data.zip;
            String extensions = zip != null && zip.length() > 0 && Intrinsics.areEqual(url, data.zip) ? "zip" : "apk";
            d.a.a.a.b listener = new d.a.a.a.b() {
            };
            String downloadDir = String.valueOf(AppUtils.getDownloadDir(this));
            String fileName = data.name;
            if (url.length() == 0) {
                throw new MalformedURLException("The entered URL is not valid");
            }
            if (downloadDir == null || downloadDir.length() == 0) {
                File externalFilesDir = getExternalFilesDir(null);
                downloadDir = externalFilesDir != null ? externalFilesDir.toString() : null;
            }
            AsyncTask<Void, Void, Pair<Boolean, Exception>> task = new a(url, new WeakReference<>(this),
                    d.a.a.a.c.a.c.a(this), downloadDir, 60000, listener, null, fileName, extensions);
            if (task == null) {
                throw new IllegalAccessException("Rebuild new instance after \"pause or cancel\" download");
            }
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (action != null) {
            switch(action.hashCode()) {
                case 1512077876:
                    if (!action.equals("com.jalretra.gtstore.ACTION_DOWNLOAD")) {
                        break;
                    }

                    Bundle extras = intent.getExtras();
                    AppItem data = AppUtils.getGson().fromJson(extras == null ? null : extras.getString("json"), AppItem.class);
                    this.startDownload(data.file, data);
            }
        }

        return 1;
    }

    public static final void startDownloadFrom(DownloadServices services, String url, AppItem data) {
        services.startDownload(url, data);
        return;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
