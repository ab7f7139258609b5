/*
 * Handles a chosen category in three steps: it stores the category id under the category_id
 * preference, asks MainActivity to reload the first page, and then hides the category panel.
 */
package app.ui.handlers;

import android.content.SharedPreferences;
import android.widget.FrameLayout;

import com.jalretra.gtstore.R;
import com.jalretra.gtstore.ui.MainActivity;

import app.auth.callback.CallbackLoader;
import app.device.Prefs;
import app.dto.Category;
import kotlin.jvm.internal.Intrinsics;

public final class CategorySelectListener implements CallbackLoader.Callback {

    public final MainActivity activity;

    @Override
    public void onResult(int position, Object data, int action) {
        Category category = (Category) data;
        Intrinsics.checkParameterIsNotNull(category, "data");
        long categoryId = category.id;
        SharedPreferences sharedPreferences = Prefs.pref;
        if (sharedPreferences != null) {
            // apply() writes to disk in the background, but the in-memory preferences already hold
            // the new id when the reload starts on the next line.
            sharedPreferences.edit().putLong("category_id", categoryId).apply();
            MainActivity.access$reloadFirstPage(activity);
            FrameLayout frameLayout = (FrameLayout) activity.findCachedViewById(R.id.frameCategory);
            Intrinsics.checkExpressionValueIsNotNull(frameLayout, "frameCategory");
            MainActivity.access$hideCategoryPanel(activity, frameLayout);
            return;
        }
        // A null Prefs.pref means the preferences were never set up. This path throws instead of
        // saving, reloading or hiding the panel.
        Intrinsics.throwUninitializedPropertyAccessException("pref");
        throw null;
    }

    public CategorySelectListener(MainActivity activity) {
        super();
        this.activity = activity;
    }
}
