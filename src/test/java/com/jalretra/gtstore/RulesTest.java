/*
 * Checks three rules without the server. ResultObserver must turn failures into error codes.
 * BaseActivity must reject an intent that lacks its required extras. MainScrollListener must
 * request a page only near the end of the list. The scroll test feeds the listener a layout
 * manager whose item count and last visible position are plain fields set by hand. This gives
 * exact numbers with no real rows.
 */
package com.jalretra.gtstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalretra.gtstore.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import app.auth.BaseActivity;
import app.network.ResultObserver;
import app.ui.handlers.MainScrollListener;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    @Test
    public void resultObserverMapsFailuresToErrorCodes() {
        List<Integer> codes = new ArrayList<>();
        // Records only the codes, in call order, so the list can be compared at the end.
        ResultObserver<Object> observer = new ResultObserver<Object>() {
            @Override
            public void showError(int code, String message) {
                codes.add(code);
            }

            @Override
            public void onSuccess(Object data) {
            }
        };
        // Response.error needs a non-2xx code; the body is empty and has no media type.
        observer.onError(new HttpException(Response.error(401, ResponseBody.create("", null))));
        observer.onError(new HttpException(Response.error(500, ResponseBody.create("", null))));
        observer.onError(new UnknownHostException("store"));
        observer.onError(new SocketTimeoutException());
        observer.onError(new IllegalStateException("other"));
        // Expected: 401 gives 100, 500 gives 102, an unknown host and a timeout both give 101, and
        // any other exception gives 103.
        assertEquals(List.of(100, 102, 101, 101, 103), codes);
    }

    /**
     * Public and static, so Robolectric can create it from outside the test class.
     */
    public static class NeedsIdActivity extends BaseActivity {
        @Override
        public List<String> getRequiredExtras() {
            return List.of("id");
        }
    }

    @Test
    public void baseActivityRefusesAnIntentWithoutItsRequiredExtras() {
        // The extra only has to be present; here its value is an int.
        assertTrue(new NeedsIdActivity().hasRequiredExtras(new Intent().putExtra("id", 1)));
        assertFalse(new NeedsIdActivity().hasRequiredExtras(new Intent()));
        // Creating the activity with the extra missing is expected to throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(NeedsIdActivity.class, new Intent()).create());
    }

    /**
     * count and lastVisible are returned as they are, so each onScrolled call sees exactly the
     * numbers set just before it.
     */
    static final class FakeManager extends LinearLayoutManager {
        int count, lastVisible;

        FakeManager() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public int findLastVisibleItemPosition() {
            return lastVisible;
        }
    }

    @Test
    public void scrollListenerLoadsTheNextPageWithinFiveRowsOfTheEndOnce() {
        FakeManager manager = new FakeManager();
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // The activity is built but not set up. The same manager object fills both manager
        // parameters.
        MainScrollListener listener = new MainScrollListener(Robolectric.buildActivity(MainActivity.class).get(), manager, manager);
        manager.count = 20;
        // With 20 rows and last visible 15, the gap is 5 and nothing loads. At 16 the gap is 4,
        // and page 1 is requested.
        manager.lastVisible = 15;
        listener.onScrolled(list, 0, 0);
        assertEquals(0, listener.currentPage);
        manager.lastVisible = 16;
        listener.onScrolled(list, 0, 0);
        // A second scroll with the same numbers must not move past page 1.
        listener.onScrolled(list, 0, 0);
        assertEquals(1, listener.currentPage);
        // a shorter list (a reload) starts again from the first page
        manager.count = 0;
        // The count dropping to 0 puts currentPage back to 0.
        listener.onScrolled(list, 0, 0);
        assertEquals(0, listener.currentPage);
    }
}
