/*
 * When a new token is issued, reads the current instance token, throws NullPointerException if it
 * is absent, and logs that a token arrived without logging its value.
 */
package com.jalretra.gtstore.services;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessagingService;

import kotlin.jvm.internal.Intrinsics;

public final class FcmIdService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        FirebaseInstanceId instance = FirebaseInstanceId.getInstance();
        String refreshedToken = instance.getToken();
        if (refreshedToken == null) {
            Intrinsics.throwNpe();
        }
        Log.d("FcmIdService", "Refreshed token received");
    }
}
