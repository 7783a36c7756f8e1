/*
 * Static regex checks for phone numbers and email addresses; null input always fails.
 */
package com.gartera.util2;

import java.util.regex.Pattern;

/**
 * Format checks of account input; the area code is chosen apart, so a phone is digits only.
 */
public class FormatUtil {

    /**
     * Whole string of 5 to 15 digits: "12345" passes, "1234" and "+8612345" fail.
     */
    private static final Pattern PHONE = Pattern.compile("^\\d{5,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
