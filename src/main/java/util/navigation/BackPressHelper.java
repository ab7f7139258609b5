package util.navigation;

import android.app.Activity;

public final class BackPressHelper {
    // Up navigation stays inside the app: the caller goes back right after this, and nothing is finished here.
    public static void GotoMainDashNoExit(Activity activity) {
    }
}
