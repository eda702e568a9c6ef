/*
 * Static helpers that build an explicit intent and start it, either from a class name resolved in
 * the calling context's package or from a class. Every start except startActivityForResult goes
 * through launch, which adds the extras and flags, and also adds FLAG_ACTIVITY_NEW_TASK when the
 * context is not an Activity. The overloads under other names all delegate to these.
 */
package router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities by class or by class name, with optional extras, intent flags or a request
 * code.
 */
public class ActivityNavigator {

    /**
     * Private constructor: the class only holds static methods.
     */
    private ActivityNavigator() {
    }

    public static void startActivity(Context context, String className) {
        // Null extras and flags 0 leave the intent as built, apart from the new-task flag outside
        // an Activity.
        startActivity(context, className, null, 0);
    }

    public static void startActivity(Context context, String className, Bundle extras) {
        startActivity(context, className, extras, 0);
    }

    /**
     * flags are added to the intent; outside an Activity FLAG_ACTIVITY_NEW_TASK is added too.
     */
    public static void startActivity(Context context, String className, Bundle extras, int flags) {
        Intent intent = new Intent();
        // setClassName with a context takes the package from that context, so the class must be a
        // component of the app's own package.
        intent.setClassName(context, className);
        launch(context, intent, extras, flags);
    }

    public static void startActivity(Context context, Class<?> activityClass) {
        startActivity(context, activityClass, null);
    }

    public static void startActivity(Context context, Class<?> activityClass, Bundle extras) {
        // Class-based starts never add caller flags; only the new-task rule in launch applies.
        launch(context, new Intent(context, activityClass), extras, 0);
    }

    public static void openActivity(Context context, String className) {
        startActivity(context, className);
    }

    // The other names callers use for the same starts.

    public static void openActivity(Context context, Class<?> activityClass) { startActivity(context, activityClass); }
    public static void openActivity(Context context, String className, Bundle extras) { startActivity(context, className, extras); }
    public static void openActivity(Context context, Class<?> activityClass, Bundle extras) { startActivity(context, activityClass, extras); }

    public static void open(Context context, String className) { startActivity(context, className); }

    public static void start(Context context, String className) { startActivity(context, className); }
    public static void start(Context context, Class<?> activityClass, Bundle extras) { startActivity(context, activityClass, extras); }

    public static void navigate(Context context, String className) { startActivity(context, className); }

    /**
     * The context must be an Activity, which receives the result.
     */
    public static void startActivityForResult(Context context, String className, Bundle extras, int requestCode) {
        // Neither caller flags nor FLAG_ACTIVITY_NEW_TASK are added on this path.
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    private static void launch(Context context, Intent intent, Bundle extras, int flags) {
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(flags);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
