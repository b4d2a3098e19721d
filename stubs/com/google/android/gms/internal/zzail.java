// Stand-in for a helper of Google's ads SDK, which can't be had here: runs a runnable on the main
// thread, at once when called there, else posted to the main looper.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzail {

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
