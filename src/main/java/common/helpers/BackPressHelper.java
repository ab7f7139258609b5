/*
 * Only sets the given view enabled again.
 */
package common.helpers;

import android.view.View;

public final class BackPressHelper {
    public static void enable(View view) {
        view.setEnabled(true);
    }
}
