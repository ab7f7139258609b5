/*
 * Downloads an app package for an AppItem and reports its progress by broadcast. onStartCommand
 * decodes the item from the json extra and downloads its file URL. startDownload chooses the
 * extension, builds a listener that rebroadcasts progress, success and failure with the item's
 * JSON attached, and runs a DownloadTask on the shared AsyncTask thread pool.
 */
package com.jalretra.gtstore.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Pair;

import alirezat775.lib.downloader.core.DownloadTask;
import alirezat775.lib.downloader.core.OnDownloadListener;
import alirezat775.lib.downloader.core.database.DownloaderDao;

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
            // The extension is zip only when the item has a non-empty zip field and the requested
            // URL equals it, so a url equal to data.file while zip is set still gives apk.
            String extensions = zip != null && zip.length() > 0 && Intrinsics.areEqual(url, data.zip) ? "zip" : "apk";
            // The item is serialized once here, so every broadcast from this download carries the
            // same JSON for receivers to match against.
            String json = AppUtils.INSTANCE.getGson().toJson(data);
            OnDownloadListener listener = new OnDownloadListener() {
                @Override
                public void onProgressUpdate(int percent, int downloadedSize, int totalSize) {
                    sendBroadcast(new Intent("com.jalretra.gtstore.ACTION_DOWNLOAD_UPDATE_PROGRESS")
                            .putExtra("json", json).putExtra("content", percent));
                }

                @Override
                public void onCompleted(File file) {
                    sendBroadcast(new Intent("com.jalretra.gtstore.ACTION_DOWNLOAD_SUCCESS")
                            .putExtra("json", json));
                }

                @Override
                public void onFailure(String reason) {
                    sendBroadcast(new Intent("com.jalretra.gtstore.ACTION_DOWNLOAD_FAILED")
                            .putExtra("json", json));
                }
            };
            String downloadDir = String.valueOf(AppUtils.INSTANCE.getDownloadDir(this));
            String fileName = data.name;
            // An empty URL is rejected before any task is created, and the catch below passes the
            // exception on to the caller unwrapped.
            if (url.length() == 0) {
                throw new MalformedURLException("The entered URL is not valid");
            }
            // When the download directory is empty, the app-specific external files directory is
            // used instead, which may be null if external storage is unavailable.
            if (downloadDir == null || downloadDir.length() == 0) {
                File externalFilesDir = getExternalFilesDir(null);
                downloadDir = externalFilesDir != null ? externalFilesDir.toString() : null;
            }
            AsyncTask<Void, Void, Pair<Boolean, Exception>> task = new DownloadTask(url, new WeakReference<>(this),
                    DownloaderDao.getInstance(this), downloadDir, 60000, listener, null, fileName, extensions);
            if (task == null) {
                throw new IllegalAccessException("Rebuild new instance after \"pause or cancel\" download");
            }
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Throwable thrown) {
            // Any failure, checked or unchecked, reaches the caller as the original throwable
            // instead of being wrapped.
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
        // A restart with a null intent, which START_STICKY can produce, has no action and just
        // returns.
        String action = intent == null ? null : intent.getAction();
        if (action != null) {
            switch(action.hashCode()) {
                // The hash match is only a quick filter: the equals check confirms the exact
                // action, and any other action falls through to the return.
                case 621663761:
                    if (!action.equals("com.jalretra.gtstore.ACTION_DOWNLOAD")) {
                        break;
                    }

                    Bundle extras = intent.getExtras();
                    // Callers must supply the item JSON under the json extra, and the item's file
                    // field is then used as the download URL.
                    AppItem data = AppUtils.INSTANCE.getGson().fromJson(extras == null ? null : extras.getString("json"), AppItem.class);
                    this.startDownload(data.file, data);
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, without
        // redelivering the last intent.
        return START_STICKY;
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
