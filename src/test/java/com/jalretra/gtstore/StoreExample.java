/*
 * Runs the app as a demo and checks nothing. The loop settles the main looper for 2 s, prints the
 * screen, and taps the first category when MainActivity has categories but no apps. Otherwise it
 * settles another 4.5 s and builds whatever activity the screen started. The loop ends once a
 * screen starts none. settle mixes simulated time with short real sleeps, so both delayed tasks
 * and network replies come in.
 */
package com.jalretra.gtstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalretra.gtstore.ui.MainActivity;
import com.jalretra.gtstore.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.dto.Category;

// Starts the app under Robolectric as a device would (not part of the test run), with the stand-in server of the
// README (started here if none is running). Run: mvn test -Dtest=StoreExample [-Ddevice.id=...]
@RunWith(RobolectricTestRunner.class)
public class StoreExample {
    /**
     * print lists, by resource name, those of these five row buttons that are visible.
     */
    private static final int[] BUTTONS = {R.id.btnOpen, R.id.btnUpdate, R.id.btnUninstall, R.id.btnInstall, R.id.btnDownload};

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device id comes from -Ddevice.id; the default is the id that gets the main route.
        HostSupport.actAsDevice(app, System.getProperty("device.id", "a1b2c3d4e5f60708"));

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        while (screen != null) {
            settle(2000);
            print(screen);
            if (screen instanceof MainActivity && ((MainActivity) screen).adapter.getItemCount() == 0
                    && ((MainActivity) screen).categoryAdapter.getItemCount() > 0) {
                System.out.println("(the user taps the first category)");
                ((RecyclerView) screen.findViewById(R.id.rvCategory)).getChildAt(0).findViewById(R.id.btnCategory).performClick();
                // continue settles and prints the same screen again after the tap, without looking
                // for a next activity.
                continue;
            }
            // 4.5 s covers the splash's 4 s delay before it starts the next screen.
            settle(4500);
            Intent next = shadowOf(screen).getNextStartedActivity();
            // The started intent's class is built as a new activity from the same intent;
            // Class.forName needs the intent's component to be set.
            screen = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void settle(long millis) throws InterruptedException {
        // 2000 ms gives 20 steps of 100 ms simulated time, each followed by a 20 ms real sleep,
        // about 400 ms of real time in all.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void print(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // A full-screen measure and layout make the RecyclerViews create the row children that are
        // printed below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("== " + screen.getClass().getSimpleName());
        if (screen instanceof MainActivity) {
            MainActivity main = (MainActivity) screen;
            StringBuilder categories = new StringBuilder("categories:");
            // The items are cast to Category, so the adapter is expected to hold only categories.
            for (Object category : main.categoryAdapter.items) categories.append(" [").append(((Category) category).name).append(']');
            System.out.println(categories);
            ViewGroup rows = main.findViewById(R.id.view_recyclerview);
            // Only rows that have been laid out are children, so rows off the 1920 px screen are
            // not printed.
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                StringBuilder line = new StringBuilder("  " + text(row, R.id.tvName) + "  " + text(row, R.id.tvVersion) + "  buttons:");
                for (int id : BUTTONS) {
                    // getResourceEntryName gives the id's name as written, such as btnOpen.
                    if (row.findViewById(id).getVisibility() == View.VISIBLE) line.append(' ').append(screen.getResources().getResourceEntryName(id));
                }
                System.out.println(line);
            }
        } else {
            // Other screens print whichever of these three text views they have.
            for (int id : new int[]{R.id.tvImei, R.id.tvTitle, R.id.tvContent}) {
                if (screen.findViewById(id) != null) System.out.println(text(screen.getWindow().getDecorView(), id));
            }
        }
    }

    private static String text(View parent, int id) {
        // The id must exist under parent and be a TextView.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
