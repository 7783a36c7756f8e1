/*
 * Turns one event value into a field of the event's wire form: the constructor fixes the text
 * once, getBytes prefixes its UTF-8 bytes with their count as a short, and content gives a
 * readable "count:text" form. rawContent and toString return the bare text.
 */
package com.zalnotix.base.reporter;

import com.lordara.base.utils.ByteUtils;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * One value of an event. On the wire it is the UTF-8 text of the value, preceded by its length
 * in bytes as two bytes.
 */
class EventValue {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String text;

    EventValue(Object value) {
        // String.valueOf turns a null value into the text "null", so text is never null.
        text = String.valueOf(value);
    }

    byte[] getBytes() {
        byte[] data = text.getBytes(UTF_8);
        List<byte[]> parts = new ArrayList<>(2);
        // The prefix counts UTF-8 bytes, not chars. For example, "é" is 1 char but 2 bytes, so the
        // field is 0x0002 followed by the two bytes.
        parts.add(ByteUtils.toBytes((short) data.length));
        parts.add(data);
        return ByteUtils.concat(parts);
    }

    /**
     * The wire form made readable: the length, then the text.
     */
    String content() {
        return text.getBytes(UTF_8).length + ":" + text;
    }

    String rawContent() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
