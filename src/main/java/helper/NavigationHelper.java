package helper;

import android.content.Context;
import android.content.Intent;

import router.ActivityNavigator;

/**
 * Jumps to places outside the current flow.
 */
public class NavigationHelper {

    private NavigationHelper() {
    }

    /**
     * Back to the main screen, closing the activities above it.
     */
    public static void goHome(Context context) {
        ActivityNavigator.startActivity(context, "com.mivefen.main_activity.MainActivity", null,
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    }
}
