/*
 * Receives the result of a Firebase instance ID request and registers the device with the backend.
 * A failure is only logged under the FcmIdService tag. On success, the token is paired with a
 * device id and sent through the view model of MainActivity via saveDevice.
 */
package app.ui.handlers;

import android.util.Log;

import com.jalretra.gtstore.ui.MainActivity;

import app.util.AppUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import kotlin.jvm.internal.Intrinsics;

public final class FcmTokenListener implements OnCompleteListener<InstanceIdResult> {

    public final MainActivity activity;

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        if (!task.isSuccessful()) {
            // A failed task is expected to carry an exception. Its message is logged, or its
            // toString() when the message is null.
            Exception exception = task.getException();
            if (exception == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String message = exception.getMessage();
            if (message != null) {
                Log.e("FcmIdService", message);
                return;
            } else {
                Log.e("FcmIdService", exception.toString());
                return;
            }
        }
        InstanceIdResult result = task.getResult();
        if (result == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(result, "task.result!!");
        String token = result.getToken();
        Intrinsics.checkExpressionValueIsNotNull(token, "task.result!!.token");
        // The launcher device id is preferred. If it is empty, the id falls back to getDeviceId.
        String deviceId = AppUtils.INSTANCE.getLauncherDeviceId(this.activity);
        if (deviceId.length() == 0) {
            deviceId = AppUtils.INSTANCE.getDeviceId(this.activity);
        }
        // The viewModel of the activity must be assigned before this task completes, or the call
        // throws.
        MainViewModel mainViewModel = this.activity.viewModel;
        if (mainViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // A null from the fallback becomes an empty string, because saveDevice rejects a null
        // device id.
        if (deviceId == null) {
            deviceId = "";
        }
        mainViewModel.saveDevice(deviceId, token);
    }

    public FcmTokenListener(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }
}
