/*
 * Drives MainActivity under Robolectric against the local server that HostSupport starts, and
 * checks the category panel, paging, refresh, typed and preset search, the push-token upload and
 * error handling. Before each test the host acts as a device with one fixed ANDROID_ID. Each test
 * then goes through launch, which can preset the chosen category in Prefs before the activity is
 * built. Server replies and debounces arrive in real time, so each test waits with
 * HostSupport.waitFor rather than asserting at once. names flattens the adapter's items into one
 * comma-separated string, so a whole list can be compared in one step.
 */
package com.jalretra.gtstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jalretra.gtstore.ui.MainActivity;
import com.jalretra.gtstore.widget.AppToolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;

import app.device.Prefs;
import app.dto.AppItem;
import app.ui.handlers.FcmTokenListener;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The application Robolectric built for the current test; it is used for strings, settings and
     * the server URL.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        // Runs before each test, so each one starts with permissions granted and the device id
        // set. startServer returns at once when the port already answers, so the server is started
        // only once per JVM.
        HostSupport.actAsDevice(app, "a1b2c3d4e5f60708");
    }

    private MainActivity launch(long categoryId, String searchApp) {
        // -1 leaves the stored preference untouched; any other value is written before the
        // activity is built. For example, launch(1, "") stores category 1.
        if (categoryId != -1) Prefs.pref.edit().putLong("category_id", categoryId).apply();
        // setup takes the activity through create, start and resume, so it is on screen when it is
        // returned; searchApp is sent even when it is empty.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("searchApp", searchApp)).setup().get();
    }

    private static String names(MainActivity activity) {
        StringBuilder names = new StringBuilder();
        // A separator goes in only once something is already written, so there is no leading or
        // trailing comma: Calculator then Notes gives "Calculator,Notes", and an empty list gives
        // "".
        for (AppItem item : activity.adapter.items) names.append(names.length() > 0 ? "," : "").append(item.name);
        return names.toString();
    }

    @Test
    public void categoriesShowUntilOneIsChosenAndTheFilterButtonTogglesThem() {
        MainActivity main = launch(-1, "");
        View panel = main.findViewById(R.id.frameCategory);
        RecyclerView categories = main.findViewById(R.id.rvCategory);
        // The panel's visibility is checked only after all three categories have come from the
        // server.
        HostSupport.waitFor(() -> main.categoryAdapter.getItemCount() == 3);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Without a measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null.
        HostSupport.layout(categories);
        TextView second = categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnCategory);
        assertEquals("Công cụ", second.getText().toString());
        // The click is expected to store id 2 and hide the panel before it returns; only the
        // filtered app list arrives later.
        second.performClick();
        assertEquals(2L, Prefs.pref.getLong("category_id", -1L));
        assertEquals(View.GONE, panel.getVisibility());
        HostSupport.waitFor(() -> names(main).equals("Calculator,Notes"));

        View filter = ((AppToolbar) main.findViewById(R.id.toolbar)).getRightButton();
        // The toolbar's right button flips the panel on each click: first shown, then hidden
        // again.
        filter.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        filter.performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void listPagesOnScrollAndRefreshReloadsTheFirstPage() {
        MainActivity main = launch(1, "");
        // The first page holds 20 rows.
        HostSupport.waitFor(() -> main.adapter.getItemCount() == 20);
        assertTrue(names(main).startsWith("Radio 01,Radio 02"));

        RecyclerView list = main.findViewById(R.id.view_recyclerview);
        HostSupport.layout(list);
        // Scrolling to the last row and laying out again lets the scroll listener see row 19 as
        // visible. The second page then adds 5 rows, 25 in all.
        list.scrollToPosition(19);
        HostSupport.layout(list);
        HostSupport.waitFor(() -> main.adapter.getItemCount() == 25);
        assertTrue(names(main).endsWith("Radio 20,Radio 21,Radio 22,Radio 23,Radio 24,Radio 25"));

        // onRefresh is called directly in place of a swipe; the list must fall back to the first
        // page's 20 rows and the spinner must be off.
        main.onRefresh();
        HostSupport.waitFor(() -> main.adapter.getItemCount() == 20);
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipe)).isRefreshing());
    }

    @Test
    public void typedSearchReloadsWithTheNameAndAnEmptyResultSaysSo() {
        MainActivity main = launch(1, "");
        HostSupport.waitFor(() -> main.adapter.getItemCount() == 20);
        EditText search = main.findViewById(R.id.edtSearch);
        // Setting the text alone is expected to reload the list, with no search call. The
        // lower-case input "radio 2" is expected to match Radio 20 to Radio 25.
        search.setText("radio 2");
        HostSupport.waitFor(() -> names(main).equals("Radio 20,Radio 21,Radio 22,Radio 23,Radio 24,Radio 25"));

        search.setText("no such app");
        // No matches leaves zero rows, and the empty layout with its notice text must then show.
        HostSupport.waitFor(() -> main.adapter.getItemCount() == 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_empty_layout).getVisibility());
        assertEquals("Nội dung trống", ((TextView) main.findViewById(R.id.view_empty_result_notice)).getText().toString());
    }

    @Test
    public void searchAppExtraSearchesOnStart() {
        // With no typing, the searchApp extra alone is expected to narrow the list to that one
        // app.
        MainActivity main = launch(1, "Radio 25");
        HostSupport.waitFor(() -> names(main).equals("Radio 25"));
    }

    @Test
    public void pushTokenReachesTheServer() throws Exception {
        // a token request that fails without a message is only logged
        new FcmTokenListener(launch(1, "")).onComplete(Tasks.forException(new IOException()));
        // The token is read after the failing onComplete call. The server's api/tokens reply is
        // then polled until it maps this device id to that token; a failed fetch counts as "not
        // yet".
        String token = FirebaseInstanceId.getInstance().getToken();
        HostSupport.waitFor(() -> {
            try {
                return HostSupport.get(app, "api/tokens").contains("\"a1b2c3d4e5f60708\":\"" + token + "\"");
            } catch (Exception e) {
                return false;
            }
        });
        // the request went out, but neither its body nor the token reached the device log
        assertTrue(ShadowLog.getLogs().stream().anyMatch(item -> item.msg.startsWith("--> POST")));
        // Across the whole log, no line may contain the token value.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(item -> item.msg.contains(token)));
    }

    @Test
    public void aServerErrorReachesGetErrorsAndStopsRefreshing() {
        // Category 999 relies on the server failing that request; code 102 is the one
        // ResultObserver gives a 500 (see RulesTest).
        MainActivity main = launch(999, "");
        HostSupport.waitFor(() -> main.viewModel.getErrors().getValue() != null);
        assertEquals(102, main.viewModel.getErrors().getValue().code);

        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        // The spinner is turned on by hand, so the test can see the error turn it off.
        swipe.setRefreshing(true);
        // Clearing the old error means the next waitFor can only be met by a new error from the
        // refresh.
        main.viewModel.getErrors().setValue(null);
        main.onRefresh();
        HostSupport.waitFor(() -> main.viewModel.getErrors().getValue() != null);
        assertFalse(swipe.isRefreshing());
    }
}
