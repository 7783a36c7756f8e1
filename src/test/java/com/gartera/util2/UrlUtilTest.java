/*
 * Checks that UrlUtil.resolveUrl returns an https address unchanged, character for character.
 */
package com.gartera.util2;

import com.gartera.DataTestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = DataTestApplication.class)
public class UrlUtilTest {

    @Test
    public void secureAddressIsKeptAsItIs() {
        // The input and expected strings are identical, so any change to the scheme, host or path
        // fails the assertion.
        assertEquals("https://img.example.com/logo.png", UrlUtil.resolveUrl("https://img.example.com/logo.png"));
    }
}
