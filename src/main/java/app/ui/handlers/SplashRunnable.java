/*
 * Leaves the splash screen for ActiveActivity, carrying the splash activity's searchApp value as
 * an extra. It then finishes the splash activity so that back navigation does not return to it.
 */
package app.ui.handlers;

import android.content.Intent;

import com.jalretra.gtstore.ui.ActiveActivity;
import com.jalretra.gtstore.ui.SplashActivity;

public final class SplashRunnable implements Runnable {

    public final SplashActivity activity;

    @Override
    public final void run() {
        Intent intent = new Intent(activity, ActiveActivity.class);
        intent.putExtra("searchApp", activity.searchApp);
        activity.startActivity(intent);
        activity.finish();
    }

    public SplashRunnable(SplashActivity splashActivity) {
        super();
        this.activity = splashActivity;
    }
}
