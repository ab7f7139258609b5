/*
 * Turns the system package-added broadcast into the app's own ACTION_INSTALL_APP broadcast. The
 * action is compared case-sensitively, and a null intent or null context sends nothing.
 */
package com.jalretra.gtstore.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kotlin.text.StringsKt;

public final class InstallApkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("123123123", String.valueOf(intent != null ? intent.getAction() : null));
        if (StringsKt.equals(intent != null ? intent.getAction() : null, "android.intent.action.PACKAGE_ADDED", false)) {
            Intent intent1 = new Intent("com.jalretra.gtstore.ACTION_INSTALL_APP");
            if (context != null) {
                context.sendBroadcast(intent1);
            }
        }
    }
}
