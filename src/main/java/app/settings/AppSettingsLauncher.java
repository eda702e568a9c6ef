/*
 * Opens the system application details settings screen for the app named by packageName.
 */
package app.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsLauncher {

    public static void openAppSettings(Activity activity, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + packageName);
        intent.setData(uri);
        // Request code 14 is what the calling activity's onActivityResult receives when the
        // settings screen returns.
        activity.startActivityForResult(intent, 14);
    }
}
