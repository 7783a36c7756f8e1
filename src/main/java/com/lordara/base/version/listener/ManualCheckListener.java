/*
 * Shows the same dialog as ActivityCheckListener when a new version is found and, because the user
 * asked, a message when there is none.
 */
package com.lordara.base.version.listener;

import android.app.Activity;

import com.lordara.base.utils.AppUtils;

/**
 * A check the user asked for: like ActivityCheckListener, and also says when there is no update.
 */
public class ManualCheckListener extends ActivityCheckListener {

    static final String NO_UPDATE = "This is the latest version.";

    public ManualCheckListener(Activity activity) {
        super(activity);
    }

    @Override
    public void onNo() {
        // The message is shown whenever the activity still exists.
        Activity activity = activityRef.get();
        if (activity != null) {
            AppUtils.showMessage(activity, NO_UPDATE);
        }
    }
}
