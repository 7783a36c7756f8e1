/*
 * Configures comScore Analytics with a publisher id and secret read from string resources, then
 * starts it; start and stop report the app entering and leaving the foreground, and ReportHelper
 * calls them from its onResume and onPause.
 */
package com.gartera.util.report;

import android.content.Context;
import android.content.res.Resources;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.gartera.res.ResourceIds;

public class ComscoreReporter {

    public void init(Context context) {
        Resources resource = context.getResources();
        String c2 = resource.getString(ResourceIds.StringIds.key_comscore_c2_value);
        String publisherSecret = resource.getString(ResourceIds.StringIds.key_comscore_publisher_secret_code);

        PublisherConfiguration coreConfig = new PublisherConfiguration.Builder().publisherId(c2)
                .publisherSecret(publisherSecret).build();
        Analytics.getConfiguration().addClient(coreConfig);
        Analytics.start(context);
    }

    public void start() {
        Analytics.notifyEnterForeground();
    }

    public void stop() {
        Analytics.notifyExitForeground();
    }
}
