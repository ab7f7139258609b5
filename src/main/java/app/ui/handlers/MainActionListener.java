package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalretra.gtstore.ui.MainActivity;

import app.auth.callback.CallbackLoader;
import app.dto.AppItem;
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
                MainActivity.access$showUninstallDialog(mainActivity3, uninstallPackage != null ? uninstallPackage : "");
                return;
            case 5:
                View focus = activity.getCurrentFocus();
                if (focus != null) ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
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
