/*
 * Matches remote key presses against registered patterns, app-wide through the single enum
 * instance. Each key becomes a pattern character appended to a rolling buffer. Every pattern the
 * buffer ends with fires, and then the buffer starts over. register, unregister and the buffer
 * update share one lock, and onMatch runs outside it.
 */
package com.lordara.base.keypattern;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the keys typed last and fires a registered pattern when they end with it. One pattern
 * string holds one listener: registering the same string again replaces the earlier one.
 */
public enum KeyPatternManager {
    INSTANCE;

    /**
     * Insertion-ordered, so patterns fire in the order their strings were first registered;
     * replacing one keeps its place.
     */
    private final Map<String, KeyPattern> patterns = new LinkedHashMap<>();
    private final StringBuilder typed = new StringBuilder();

    public synchronized void register(KeyPattern... keyPatterns) {
        for (KeyPattern keyPattern : keyPatterns) {
            if (keyPattern != null && !keyPattern.getPattern().isEmpty()) {
                patterns.put(keyPattern.getPattern(), keyPattern);
            }
        }
    }

    public synchronized void unregister(KeyPattern keyPattern) {
        // Removes only when this very instance is the registered one, so an old listener can't
        // remove the one that replaced it.
        if (keyPattern != null && patterns.get(keyPattern.getPattern()) == keyPattern) {
            patterns.remove(keyPattern.getPattern());
        }
    }

    public void onKeyClick(Activity activity, int keyCode) {
        List<KeyPattern> matched = new ArrayList<>();
        synchronized (this) {
            char c = KeyPattern.keyChar(keyCode);
            if (c == 0) {
                // Any other key, such as Back, wipes the progress, so a pattern must be typed
                // without interruption.
                typed.setLength(0);
                return;
            }
            typed.append(c);
            int longest = 0;
            for (String pattern : patterns.keySet()) {
                longest = Math.max(longest, pattern.length());
                // Several patterns can match at once when one ends another, e.g. "R1" and
                // "UUDDLRLR1"; all of them fire.
                if (endsWith(typed, pattern)) {
                    matched.add(patterns.get(pattern));
                }
            }
            if (!matched.isEmpty()) {
                typed.setLength(0);
            } else if (typed.length() > longest) {
                typed.delete(0, typed.length() - longest);
            }
        }
        // Listeners run after the lock is released. A listener that registers or unregisters
        // therefore can't disturb the map mid-iteration, and it doesn't hold up key handling on
        // other threads.
        for (KeyPattern keyPattern : matched) {
            keyPattern.onMatch(activity);
        }
    }

    private static boolean endsWith(StringBuilder typed, String pattern) {
        // A pattern longer than the typed keys gives a negative offset and no match. "XUUDDLRLR1"
        // against "UUDDLRLR1" gives offset 1, and indexOf finds the pattern there.
        int offset = typed.length() - pattern.length();
        return offset >= 0 && typed.indexOf(pattern, offset) == offset;
    }
}
