// Stand-in for the game's channel framework, which loads this module and can't be had here.
package com.almeza.android;

import android.app.Activity;
import android.content.Context;

/** Holds the game's current Activity; the host sets it. */
public class ActivityManager {
    private static Activity activity;

    public static void setActivity(Activity current) {
        activity = current;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return activity.getApplicationContext();
    }
}
