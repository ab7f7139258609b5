package app.ui.handlers;

import android.util.Log;

import com.jalretra.gtstore.ui.MainActivity;

import app.util.AppUtils;
import g.f.a.b.l.h_2;
import g.f.b.o.w;
import g.f.b.o.x;
import kotlin.jvm.internal.Intrinsics;

public final class FcmTokenListener<TResult> implements g.f.a.b.l.c<w> {

    public final MainActivity activity;

    @Override
    public final void a(h_2<w> task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        if (!task.d()) {
            Exception exception = task.a();
            if (exception == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String message = exception.getMessage();
            if (message != null) {
                Log.e("FcmIdService", message);
                return;
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        w result = task.b();
        if (result == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull((Object) result, "task.result!!");
        x tokenResult = (x) result;
        String token = tokenResult.b;
        Intrinsics.checkExpressionValueIsNotNull((Object) token, "task.result!!.token");
        String deviceId = AppUtils.INSTANCE.getLauncherDeviceId(this.activity);
        if (deviceId.length() == 0) {
            deviceId = AppUtils.INSTANCE.getDeviceId(this.activity);
        }
        MainViewModel mainViewModel = this.activity.viewModel;
        if (mainViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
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
