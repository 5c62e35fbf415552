/*
 * Static helpers that read and write single values in SharedPreferences. Every call opens the
 * named file in MODE_PRIVATE. The save methods write one key and call commit, which writes
 * synchronously on the calling thread, and their boolean result is ignored. The getters return
 * false or 0 when the key is absent.
 */
package telratra.create.mpthreeaudiotageditor;

import android.content.Context;
import android.content.SharedPreferences;

public class ROX_MUSIC_TAG_EDIT_Sp {
    /**
     * A null bool throws NullPointerException when it is unboxed for putBoolean.
     */
    public static void saveBoolean(Context con, String prefname, String name,
                                   Boolean bool) {
        SharedPreferences pref = con.getSharedPreferences(prefname,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(name, bool);
        editor.commit();
    }

    public static Boolean getBoolean(Context con, String prefname, String name) {
        SharedPreferences pref = con.getSharedPreferences(prefname,
                Context.MODE_PRIVATE);
        // Also returns false when the key was never saved, so a saved false and a missing key look
        // the same.
        return pref.getBoolean(name, false);

    }

    public static void saveInt(Context con, String prefname, String name,
                               int value) {
        SharedPreferences pref = con.getSharedPreferences(prefname,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(name, value);
        editor.commit();
    }

    public static int getInt(Context con, String prefname, String name) {
        SharedPreferences pref = con.getSharedPreferences(prefname,
                Context.MODE_PRIVATE);
        // A missing key gives 0.
        return pref.getInt(name, 0);

    }

    /**
     * As with saveBoolean, a null value throws when it is unboxed for putLong.
     */
    public static void saveLong(Context con, String prefname, String name,
                                Long value) {
        SharedPreferences pref = con.getSharedPreferences(prefname,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(name, value);
        editor.commit();
    }

    public static Long getLong(Context con, String prefname, String name) {
        SharedPreferences pref = con.getSharedPreferences(prefname,
                Context.MODE_PRIVATE);
        // The primitive long, 0 when the key is missing, is boxed, so this never returns null.
        return pref.getLong(name, 0);

    }
}
