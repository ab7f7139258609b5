/*
 * A static slot for the Application: getApp returns null until setApp stores one.
 */
package util.app;

import android.app.Application;

public final class AppContextHolder {
    private static Application app;

    public static Application getApp() {
        return app;
    }

    public static void setApp(Application application) {
        app = application;
    }
}
