package harry.bmd.cameratopdfscanner.util;

import android.content.Context;

/**
 * Settings kept in SharedPreferences, by preference file name and key.
 */
public class HARRY_Sp {

    public static int getInt(Context context, String pref, String key) {
        // An unset key reads as 0.
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * An unset key reads as "default".
     */
    public static String getString(Context context, String pref, String key) {
        return context.getSharedPreferences(pref, Context.MODE_PRIVATE).getString(key, "default");
    }

    public static void saveInt(Context context, String pref, String key, int value) {
        // apply writes to disk in the background, while later reads see the new value at once.
        context.getSharedPreferences(pref, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
