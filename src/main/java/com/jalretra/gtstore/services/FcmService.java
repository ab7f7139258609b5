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
                    AppItem data2 = new AppItem();
                    String idValue = remoteMessage.getData().get("id");
                    Integer parsedIdValue = idValue == null ? null : StringsKt.toIntOrNull(idValue);
                    data2.id = parsedIdValue == null ? -1 : parsedIdValue;
                    data2.name = String.valueOf(remoteMessage.getData().get("name"));
                    data2.nameSearch = String.valueOf(remoteMessage.getData().get("name_search"));
                    data2.image = String.valueOf(remoteMessage.getData().get("image"));
                    data2.version = String.valueOf(remoteMessage.getData().get("version"));
                    data2.packageName = String.valueOf(remoteMessage.getData().get("package_name"));
                    data2.author = String.valueOf(remoteMessage.getData().get("author"));
                    String status = remoteMessage.getData().get("status");
                    Integer parsedStatus = status == null ? null : StringsKt.toIntOrNull(status);

                    data2.updatedAt = String.valueOf(remoteMessage.getData().get("updated_at"));
                    data2.file = String.valueOf(remoteMessage.getData().get("file"));
                    Intent broadcastIntent = new Intent(this, NotificationActivity.class);

                    try {
                        broadcastIntent.putExtra("json", AppUtils.INSTANCE.getGson().toJson(data2));
                    } catch (Exception e) {
                        Log.e("123123123", String.valueOf(e));
                    }

                    broadcastIntent.putExtra("content", body);
                    broadcastIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(broadcastIntent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

        if (remoteMessage.getNotification() != null) {
            Intent broadcastIntentx = new Intent(this, NotificationClickReceiver.class);
            RemoteMessage.Notification message = remoteMessage.getNotification();
            String content;

            if (message == null || (content = message.getBody()) == null) {
                content = "";
            }

            broadcastIntentx.putExtra("content", content);
            this.sendBroadcast(broadcastIntentx);
        }
    }

    @Override public void onNewToken(String p0) {
        Log.e("FcmIdService", "New token received");
    }
}
