package app.ui.handlers;

import android.app.Activity;

import com.jalretra.gtstore.ui.MainActivity;

import app.auth.callback.CallbackLoader;
import app.dto.AppItem;
import g.f.b.s.h_2;
import kotlin.jvm.internal.Intrinsics;

public final class MainActionListener implements CallbackLoader.Callback {

    public final MainActivity activity;

    @Override
    public void onResult(int i, Object o, int i2) {
        AppItem appInfo = (AppItem) o;
        Intrinsics.checkParameterIsNotNull(appInfo, "data");
        switch (i2) {
            case 1:
                MainActivity mainActivity = activity;
                String str = appInfo.packageName;
                if (str == null) {
                    str = "";
                }
                MainActivity.launchApp(mainActivity, str);
                return;
            case 3:
                MainActivity mainActivity2 = activity;
                mainActivity2.installApk((Activity) mainActivity2, appInfo.name);
                return;
            case 4:
                MainActivity mainActivity3 = activity;
                String uninstallPackage = appInfo.packageName;
                MainActivity.showUninstallDialogOf(mainActivity3, uninstallPackage != null ? uninstallPackage : "");
                return;
            case 5:
                h_2.a(activity);
                return;
            default:
                return;
        }
    }

    public MainActionListener(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }
}
