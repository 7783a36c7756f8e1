/*
 * Inflates every layout file under the module's source layout directory with the app theme set on
 * an AppCompatActivity. Each file name is turned into its R.layout id by reflection, and the
 * layout is inflated into a throwaway FrameLayout without being attached. Exceptions and Errors
 * are collected rather than thrown, so one run reports every layout that fails.
 */
package com.gartera.mould.phone;

import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Every layout of the app inflates under the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // The path is relative to the working directory, so the test expects to run from the
        // module root.
        String[] files = new File("src/main/res/layout").list();
        for (String file : files) {
            // Cuts the name at the first dot; for example, "main.xml" gives "main", the name of
            // the field in R.layout.
            String name = file.substring(0, file.indexOf('.'));
            try {
                int id = R.layout.class.getField(name).getInt(null);
                assertTrue(inflater.inflate(id, new FrameLayout(activity), false) != null);
            } catch (Exception | Error e) {
                failed.add(name + ": " + e);
            }
        }
        // Requires at least one file as well, so an empty directory cannot pass.
        assertTrue(failed.toString(), files.length > 0 && failed.isEmpty());
    }
}
