/*
 * Dispatches row actions from the app list to MainActivity by action code. Code 1 launches the
 * item's package, 3 installs it by its name, 4 opens the uninstall dialog for its package, and 5
 * hides the soft keyboard. Any other code does nothing.
 */
package app.ui.handlers;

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
    public void onResult(int position, Object data, int action) {
        AppItem appInfo = (AppItem) data;
        Intrinsics.checkParameterIsNotNull(appInfo, "data");
        switch (action) {
            case 1:
                // A null package name is passed on as an empty string, in both the launch case and
                // the uninstall case.
                String packageName = appInfo.packageName;
                if (packageName == null) {
                    packageName = "";
                }
                MainActivity.launchApp(activity, packageName);
                return;
            case 3:
                activity.installApk(activity, appInfo.name);
                return;
            case 4:
                String uninstallPackage = appInfo.packageName;
                MainActivity.access$showUninstallDialog(activity, uninstallPackage != null ? uninstallPackage : "");
                return;
            case 5:
                // Code 5 matches the code DismissHandler sends when a dialog closes. The keyboard
                // is hidden only if some view holds focus, because its window token is needed.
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
