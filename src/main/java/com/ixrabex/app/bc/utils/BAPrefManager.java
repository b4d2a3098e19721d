package com.ixrabex.app.bc.utils;

import android.content.Context;
import android.preference.PreferenceManager;

// Shared Preference Manager that manages whether its the first time the app has run
public class BAPrefManager {

    // check whether the app is running for the first time
    public static final boolean getSPFirst(Context context) {
        // Defaults to true when the key has never been written, so a fresh install reads as a
        // first run.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constants.KEY_SP_FIRST, true);
    }

    public static final void setSPFirst(Context context, boolean value) {
        // commit() writes synchronously, so the flag is stored before this method returns.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(Constants.KEY_SP_FIRST, value)
                .commit();
    }

}
