/*
 * Starts activities inside this app's own package with a cleared task, and opens the
 * not-authorized screen at most once per process while the static flag stays set.
 */
package com.gartera.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IntentUtil {
    /**
     * This is set to true once the not-authorized screen has been started. Nothing in this class
     * sets it back to false, so later 401 or 412 errors do not reopen the screen.
     */
    public static boolean notAuthorizedShown = false;

    public static void gotoNotAuthorized(Context context, int type) {
        if (!notAuthorizedShown) {
            Intent intent = new Intent();
            intent.setAction("com.gartera.action.NOT_AUTHORIZED");
            intent.putExtra("notAuthorizedType", type);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(context.getPackageName());
            // When no activity handles the action, the flag stays false and a later call can try
            // again.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                notAuthorizedShown = true;
                // The application context is used with FLAG_ACTIVITY_NEW_TASK, so the caller does
                // not have to be an Activity.
                context.getApplicationContext().startActivity(intent);
            } else {
                Log.e("IntentUtil", "gotoNotAuthorized  not exists");
            }
        }
    }

    public static void startActivityAndFinish(Activity activity, Class<?> clazz){
        if(activity!= null && clazz!=null){
            startActivityAndFinish(activity, new Intent(activity, clazz));
        }
    }

    public static void startActivityAndFinish(Activity activity, Intent intent) {
        if (activity != null && intent != null) {
            startActivity(activity, intent);
            // finish is called after the new activity is started, so the current one is closed.
            activity.finish();
        }
    }

    public static void startActivity(Context context, Intent intent) {
        if (context != null && intent != null) {
            // CLEAR_TASK together with NEW_TASK removes every activity in the task. The flags and
            // package are added to the caller's Intent object itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        }
    }
}
