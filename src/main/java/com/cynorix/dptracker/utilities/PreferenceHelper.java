/*
 * Reads and writes string values in a private SharedPreferences file named at construction. The
 * file is opened lazily on the first load or save, so callers need not call initPref first.
 */
package com.cynorix.dptracker.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/** A named preferences file of the service-call screens. */
public class PreferenceHelper {

    private final Context context;
    private final String name;
    private SharedPreferences preferences;

    public PreferenceHelper(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void initPref() {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String LoadStringPref(String key, String defaultValue) {
        // Opening on first use keeps a load that comes before any save from failing on a null
        // preferences object.
        if (preferences == null)
            initPref();
        return preferences.getString(key, defaultValue);
    }

    public void SaveStringPref(String key, String value) {
        if (preferences == null)
            initPref();
        // apply() makes the value visible to later loads at once and writes it to disk in the
        // background.
        preferences.edit().putString(key, value).apply();
    }
}
