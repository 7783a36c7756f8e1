/*
 * Checks that ClearManager leaves the app's files in place when this build has no clear version,
 * even though the preferences record that an earlier build already cleared.
 */
package com.gartera.data.manager;

import android.content.Context;

import com.gartera.DataTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class ClearManagerTest {

    @Test
    public void buildWithoutClearVersionKeepsDataAfterAnEarlierClearing() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An earlier build, configured to clear, cleared and saved its version code.
        context.getSharedPreferences("Clear", Context.MODE_PRIVATE).edit().putInt("clearVersion", 5).commit();
        File saved = new File(context.getFilesDir(), "saved.txt");
        // createNewFile returns true only when the file did not exist before, so the later exists
        // check can pass only if checkAndClear kept the file.
        assertTrue(saved.createNewFile());

        // This build's clear_version is -1 (none).
        new ClearManager().checkAndClear();
        assertTrue(saved.exists());
    }
}
