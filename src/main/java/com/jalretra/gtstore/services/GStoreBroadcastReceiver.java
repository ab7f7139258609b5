/*
 * On the action com.jalretra.action.gstore, asks the context to start FcmService; a null intent,
 * any other action, or a null context only produces the log line.
 */
package com.jalretra.gtstore.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

public final class GStoreBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("123123123", "GStoreBroadcastReceiver");
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null, "com.jalretra.action.gstore")) {
            Intent intent1 = new Intent(context, FcmService.class);
            if (context != null) {
                context.startService(intent1);
            }
        }
    }
}
