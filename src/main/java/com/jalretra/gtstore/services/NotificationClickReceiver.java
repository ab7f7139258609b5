/*
 * Logs each extra of the incoming intent and passes the extras to NotificationUtils to show a
 * notification.
 */
package com.jalretra.gtstore.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.notification.NotificationUtils;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationClickReceiver extends BroadcastReceiver {
    public final String logTag = "NotificationClick";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null intent or null extras throws here, and the catch then shows a notification
            // from an empty bundle instead, so a notification is attempted either way.
            Bundle extras = intent.getExtras();
            if (extras == null) {
                Intrinsics.throwNpe();
            }

            Log.d(this.logTag, "onReceive: " + extras);
            Bundle extrasCopy = intent.getExtras();
            if (extrasCopy == null) {
                Intrinsics.throwNpe();
            }

            for (String key : extrasCopy.keySet()) {
                // Bundle.get reads each value whatever its type, so every extra can be logged.
                Object value = extrasCopy.get(key);
                Log.d(this.logTag, "onReceive: " + key + ": " + value);
            }

            NotificationUtils.INSTANCE.showNotification(context, extrasCopy);
        } catch (Exception e) {
            NotificationUtils.INSTANCE.showNotification(context, new Bundle());
        }

    }
}
