// Stand-in for the Indofun SDK (sign-in, billing and analytics), which no registry serves.
package id.fn.model;

import android.util.Log;

import com.indofun.android.Indofun;

public class UrlApi {
    private static String base = "";

    public static void setBase(String url) {
        base = url;
        Log.i(Indofun.TAG, "setBase [" + base + "]");
    }
}
