/*
 * Opens a named SharedPreferences file and offers remove and putString, each written with a
 * synchronous commit whose success is returned. On API 24 and up the file lives in
 * device-protected storage: the file from the ordinary context is moved there first, and a
 * separate records file keeps a flag per name. Below 24 the ordinary preferences are used
 * directly.
 */
package push.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Objects;

public class DeviceProtectedPrefs {
    public final SharedPreferences prefs;

    public DeviceProtectedPrefs(Context context, String str) {
        Context context2 = context;
        Objects.requireNonNull(context2, "context is null!");
        if (Build.VERSION.SDK_INT >= 24) {
            Context src = context2.createDeviceProtectedStorageContext();
            SharedPreferences recPrefs = src.getSharedPreferences("move_to_de_records", 0);
            boolean isTransferred = recPrefs.getBoolean(str, false);
            // The non-short-circuit & means moveSharedPreferencesFrom runs on every construction,
            // even when the name is already recorded; the flag is written only when the move
            // returns true and the name was not yet recorded.
            if (src.moveSharedPreferencesFrom(context2, str) & (!isTransferred)) {
                SharedPreferences.Editor editor = recPrefs.edit();
                editor.putBoolean(str, true);
                editor.apply();
            }
            this.prefs = src.getSharedPreferences(str, 0);
        } else {
            this.prefs = context2.getSharedPreferences(str, 0);
        }
    }

    public boolean remove(String str) {
        SharedPreferences sharedPreferences = this.prefs;
        // Both writers return false instead of throwing when no preferences or editor is
        // available.
        if (sharedPreferences == null) {
            return false;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (edit == null) {
            return false;
        }
        return edit.remove(str).commit();
    }

    public boolean putString(String str, String str2) {
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences == null) {
            return false;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (edit == null) {
            return false;
        }
        return edit.putString(str, str2).commit();
    }
}
