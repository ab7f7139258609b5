package app.device;

import android.content.SharedPreferences;

public final class Prefs {
    public static SharedPreferences prefs;

    public static final Prefs instance = new Prefs();

}
