/*
 * Opens a notification screen from a bundle of message extras. It copies the content text and the
 * app JSON, after a round trip through AppItem, into an intent and starts the activity as a new
 * task.
 */
package app.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.dto.AppItem;
import app.util.AppUtils;

import com.jalretra.gtstore.ui.NotificationActivity;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationUtils {

    public static final NotificationUtils INSTANCE = new NotificationUtils();

    public void showNotification(Context context, Bundle extras) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(extras, "extras");

        Log.d("NotificationUtils", "notification:  " + extras);
        String content = extras.getString("content") != null ? extras.getString("content") : "";


        Intent intent = new Intent(context, NotificationActivity.class);

        try {
            String appJson = extras.getString("json") != null ? extras.getString("json") : "";

            // Parsing and then serializing again reduces the JSON to AppItem's fields. An empty
            // string parses to null, and null serializes as the text null.
            AppItem appItem = AppUtils.INSTANCE.getGson().fromJson(appJson, AppItem.class);
            intent.putExtra("json", AppUtils.INSTANCE.getGson().toJson(appItem));

        } catch (Exception e) {
            // On malformed JSON the json extra is left off, but the screen still opens with the
            // content.
            Log.e("123123123", String.valueOf(e));
        }
        intent.putExtra("content", content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

}
