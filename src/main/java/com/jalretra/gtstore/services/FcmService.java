/*
 * Handles incoming Firebase messages. It logs the payload, and when the message carries data it
 * builds an AppItem from the data keys and opens NotificationActivity with the item as JSON and
 * the notification body as content. Only a message with a notification part and no data entries is
 * instead broadcast to NotificationClickReceiver with its body. Any exception while building the
 * item is printed, and the message is then dropped.
 */
package com.jalretra.gtstore.services;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jalretra.gtstore.ui.NotificationActivity;

import app.dto.AppItem;
import app.util.AppUtils;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FcmService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("FcmService", new StringBuilder("onMessageReceived: looper = ").append(Looper.myLooper()).toString());

        Map<String, String> data = remoteMessage.getData();
        if (!data.isEmpty()) {
            Log.d("FcmService", new StringBuilder("Message data payload: ").append(remoteMessage.getData()).toString());
        }

        if (remoteMessage.getNotification() != null) {
            StringBuilder text = new StringBuilder("Message Notification Body: ");
            RemoteMessage.Notification notification = remoteMessage.getNotification();
            if (notification == null) {
                Intrinsics.throwNpe();
            }

            Log.d("FcmService", text.append(notification.getBody()).toString());
        }

        // Data takes priority: a non-empty data map returns from both branches below, so the
        // broadcast at the end is skipped.
        if (remoteMessage.getData() != null) {
            Map<String, String> data1 = remoteMessage.getData();
            if (!data1.isEmpty()) {
                try {
                    try {
                        String id = remoteMessage.getData().get("id");
                        Integer parsedId = id == null ? null : StringsKt.toIntOrNull(id);
                    } catch (Exception e) {
                        System.currentTimeMillis();
                    }

                    // A data-only message has no notification part: no title or body then
                    RemoteMessage.Notification notification = remoteMessage.getNotification();
                    String title = notification == null ? null : notification.getTitle();
                    RemoteMessage.Notification message = remoteMessage.getNotification();
                    String body = message == null ? null : message.getBody();
                    AppItem appItem = new AppItem();
                    String idValue = remoteMessage.getData().get("id");
                    Integer parsedIdValue = idValue == null ? null : StringsKt.toIntOrNull(idValue);
                    // A missing or non-numeric id becomes -1; for example "42" gives 42 and "abc"
                    // gives -1.
                    appItem.id = parsedIdValue == null ? -1 : parsedIdValue;
                    // String.valueOf stores an absent key as the text "null", so every string
                    // field here is non-null even when its key is missing.
                    appItem.name = String.valueOf(remoteMessage.getData().get("name"));
                    appItem.nameSearch = String.valueOf(remoteMessage.getData().get("name_search"));
                    appItem.image = String.valueOf(remoteMessage.getData().get("image"));
                    appItem.version = String.valueOf(remoteMessage.getData().get("version"));
                    appItem.packageName = String.valueOf(remoteMessage.getData().get("package_name"));
                    appItem.author = String.valueOf(remoteMessage.getData().get("author"));
                    String status = remoteMessage.getData().get("status");
                    Integer parsedStatus = status == null ? null : StringsKt.toIntOrNull(status);

                    appItem.updatedAt = String.valueOf(remoteMessage.getData().get("updated_at"));
                    appItem.file = String.valueOf(remoteMessage.getData().get("file"));
                    Intent activityIntent = new Intent(this, NotificationActivity.class);

                    // A serialization failure is only logged, and the activity still starts, just
                    // without the json extra.
                    try {
                        activityIntent.putExtra("json", AppUtils.INSTANCE.getGson().toJson(appItem));
                    } catch (Exception e) {
                        Log.e("123123123", String.valueOf(e));
                    }

                    // body is null for a data-only message, so the activity then gets a null
                    // content extra.
                    activityIntent.putExtra("content", body);
                    // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service
                    // context.
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(activityIntent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

        if (remoteMessage.getNotification() != null) {
            Intent broadcastIntent = new Intent(this, NotificationClickReceiver.class);
            RemoteMessage.Notification message = remoteMessage.getNotification();
            String content;

            // A missing body is sent as an empty string, so the receiver always gets a non-null
            // content extra.
            if (message == null || (content = message.getBody()) == null) {
                content = "";
            }

            broadcastIntent.putExtra("content", content);
            this.sendBroadcast(broadcastIntent);
        }
    }

    /**
     * This override only logs; the token is neither read nor stored.
     */
    @Override public void onNewToken(String token) {
        Log.e("FcmIdService", "New token received");
    }
}
