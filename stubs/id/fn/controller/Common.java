// Stand-in for the Indofun SDK (sign-in, billing and analytics), which no registry serves.
package id.fn.controller;

import android.content.Context;
import android.content.SharedPreferences;

import com.indofun.android.Indofun;

/** Values are kept in SharedPreferences as they are. */
public class Common {
    public static final int get_id = 0;
    public static final int set_id = 1;

    public static String setget_preference_str_crypt(String value, Context context, int mode, String key) {
        SharedPreferences preferences = context.getSharedPreferences(Indofun.TAG, Context.MODE_PRIVATE);
        if (mode == set_id) {
            preferences.edit().putString(key, value).commit();
            return value;
        }
        return preferences.getString(key, "");
    }
}
