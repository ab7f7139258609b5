/*
 * Holds a static SharedPreferences reference and one eagerly created instance.
 */
package app.device;

import android.content.SharedPreferences;

public final class Prefs {
    public static SharedPreferences pref;

    public static final Prefs instance = new Prefs();

}
