/*
 * Abstract base for a report packet made of a header (the fv byte and the type bytes) followed by
 * payloads. In the list form, payloads come from the EventValue entries in values, in insertion
 * order. In the JSON form, a single payload is built by createEventObject or createActionObject,
 * and once that payload exists the values list is ignored by every output method. A JSONObject
 * added as a value replaces all other values and blocks later non-JSON ones. Routing is set either
 * by host and port or by prefix and postfix, each clearing the other, and report hands the event
 * to EventReporter.
 */
package com.zalnotix.base.reporter;

import com.lordara.base.utils.ByteUtils;
import com.lordara.base.utils.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 如果有 Event Object 会互斥 Event Value
 */

public abstract class Event {

    /**
     * Filled by addActionId, addExtObj and addCommonData, and serialised by createEventObject.
     */
    EventObject eventObject = new EventObject();
    /**
     * When non-null, this single payload replaces the values list in contentBytes, content,
     * rawContent and toString.
     */
    EventValue eventObjectValue;

    ActionObject mActionObject = new ActionObject();
    /**
     * A LinkedHashMap, so payloads are written in the order they were added.
     */
    LinkedHashMap<String, EventValue> values;
    byte fv;
    short type;
    boolean isJsonSet;
    private String prefix;
    private String postfix;
    private String host;
    private int port;
    private String mLogTag;
    private String mCreationTime;
    private int mReporterVersion;

    public Event(byte fv, short type) {
        this.fv = fv;
        this.type = type;
        values = new LinkedHashMap<>();
        isJsonSet = false;
        // Captured once at construction in 24-hour form; createActionObject stamps it into the
        // common map as creation_time.
        mCreationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
    }

    public Event addValue(Object value) {
        // The key comes from the current count: with two values held, the new key is value_2, and
        // an existing entry with that key is replaced.
        return addValue("value_" + values.size(), value);
    }

    public Event addValue(String key, Object value) {
        // A null value is skipped silently and takes no key.
        if (value == null) return this;
        Class<?> cls = value.getClass();
        // The check is on the exact class, so a subclass of JSONObject goes through the normal
        // value path instead.
        if (cls == JSONObject.class) {
            setJson(key == null ? "json" : key, value);
        } else if (!isJsonSet) {
            values.put(key == null ? "value_" + values.size() : key, new EventValue(value));
        }
        return this;
    }

    public Event addValues(LinkedHashMap<String, Object> values) {
        if (values == null)
            return this;
        for (String key : values.keySet()) {
            Object obj = values.get(key);
            addValue(key, obj);
        }
        return this;
    }

    public Event addValues(Object... values) {
        if (values == null)
            return this;
        int size = this.values.size();
        // Numbering continues from the current size: with three values held, two new ones get
        // value_3 and value_4. A null entry is skipped but still uses up its number.
        for (int i = size, end = i + values.length; i < end; i++) {
            Object obj = values[i - size];
            addValue("value_" + i, obj);
        }
        return this;
    }

    public Event addValues(ArrayList<Object> values) {
        if (values == null)
            return this;
        Object[] array = values.toArray();
        addValues(array);
        return this;
    }

    /**
     * Only values is cleared; isJsonSet is left as it was, so after a JSON value, non-JSON values
     * passed here are still dropped.
     */
    public Event setValues(LinkedHashMap<String, Object> values) {
        this.values.clear();
        return addValues(values);
    }

    public Event setValues(Object... values) {
        this.values.clear();
        return addValues(values);
    }

    /**
     * A null list leaves the current values untouched instead of clearing them.
     */
    public Event setValues(ArrayList<Object> values) {
        if (values == null)
            return this;
        Object[] array = values.toArray();
        setValues(array);
        return this;
    }

    /**
     * Keeps only the JSON entry; from here on, addValue accepts only another JSONObject.
     */
    private void setJson(String key, Object json) {
        values.clear();
        values.put(key, new EventValue(json));
        isJsonSet = true;
    }

    //==========================新发包格式===============================

    /**
     * 设置Action Object 的 Action 参数
     */
    public Event addActionName(String action) {
        mActionObject.actionName = action;
        return this;
    }

    /**
     * 设置Event Object 的 Action Id 参数
     */
    public Event addActionId(int actionID) {
        eventObject.aid = actionID;
        return this;
    }

    /**
     * 设置Event Object 的 Extra Object 参数
     */
    public Event addExtObj(Object ext) {
        eventObject.ext = ext;
        return this;
    }

    /**
     * 设置Event Object 的 Common Object 参数
     */
    public Event addCommonData(Object common) {
        eventObject.common = common;
        return this;
    }

    /**
     * 构建Event Object
     */
    void createEventObject() {
        // If eventObject reports that its values are set, it is serialised to JSON as the single
        // payload, which switches the event to the JSON form.
        if (eventObject.isValueSet()) {
            eventObjectValue = new EventValue(JsonUtils.toJson(eventObject));
        }
    }

    /**
     * Makes sure a common map exists and adds creation_time to it, then replaces the payload with
     * the serialised Action. When both build methods run, whichever runs last sets the payload.
     * common and ext must be Map instances, or null for ext, because of the casts.
     */
    void createActionObject() {
        if (mActionObject.isValueSet()) {
            //动态 Common
            if (eventObject.common == null) {
                eventObject.common = new ConcurrentHashMap<>();
            }
            ((Map) eventObject.common).put("creation_time", mCreationTime);
            eventObjectValue = new EventValue(JsonUtils.toJson(mActionObject.getAction(((Map) eventObject.common), ((Map) eventObject.ext))));
        }
    }

//===========================================================//

    public String getPrefix() {
        return prefix;
    }

    public String getPostfix() {
        return postfix;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    /**
     * Setting a host clears prefix and postfix, and prefix or postfix clear the host, so only one
     * routing mode is ever in effect; the port survives both.
     */
    public Event target(String ip, int port) {
        this.prefix = null;
        this.postfix = null;
        this.host = ip;
        this.port = port;
        return this;
    }

    public Event prefix(String prefix) {
        this.prefix = prefix;
        this.host = null;
        return this;
    }

    public Event postfix(String postfix) {
        this.postfix = postfix;
        this.host = null;
        return this;
    }

    public Event port(int port) {
        this.port = port;
        return this;
    }

    public Event host(String host) {
        this.prefix = null;
        this.postfix = null;
        this.host = host;
        return this;
    }

    /**
     * Concatenates the header with either the single JSON payload or each list payload in order.
     * In the JSON form, one of the build methods must have run first.
     */
    public byte[] contentBytes() {
        List<byte[]> contents = new ArrayList<>();
        byte[] version = {fv};
        byte[] type = ByteUtils.toBytes(this.type);
        contents.add(version);
        contents.add(type);
        if (isNewUDPFormat()) {
            contents.add(eventObjectValue.getBytes());
        } else {
            for (EventValue value : values.values()) {
                contents.add(value.getBytes());
            }
        }
        return ByteUtils.concat(contents);
    }

    public abstract byte[] getBytes();

    /**
     * Each header byte is written in hex inside brackets, and a negative byte prints as unsigned:
     * -1 gives [0xff].
     */
    public String content() {
        StringBuilder builder = new StringBuilder();
        byte[] type = ByteUtils.toBytes(this.type);
        byte[] head = {fv, type[0], type[1]};
        for (byte b : head) {
            builder.append("[").append(String.format("0x%x", b)).append("]");
        }
        if (isNewUDPFormat()) {
            builder.append("(").append(eventObjectValue.content()).append(")");
        } else {
            for (EventValue value : values.values()) {
                builder.append("(").append(value.content()).append(")");
            }
        }
        return builder.toString();
    }

    /**
     * Matches content except that each payload is written through its rawContent form.
     */
    public String rawContent() {
        StringBuilder builder = new StringBuilder();
        byte[] type = ByteUtils.toBytes(this.type);
        byte[] head = {fv, type[0], type[1]};
        for (byte b : head) {
            builder.append("[").append(String.format("0x%x", b)).append("]");
        }
        if (isNewUDPFormat()) {
            builder.append("(").append(eventObjectValue.rawContent()).append(")");
        } else {
            for (EventValue value : values.values()) {
                builder.append("(").append(value.rawContent()).append(")");
            }
        }
        return builder.toString();
    }

    //判断是否是新UDP埋点校验方式
    private boolean isNewUDPFormat() {
        return eventObjectValue != null;
    }

    /**
     * In the list form, each entry is written as [key : value].
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (isNewUDPFormat()) {
            builder.append(eventObjectValue.toString());
        } else {
            for (String key : values.keySet()) {
                builder.append("[").append(key).append(" : ").append(values.get(key)).append("]");
            }
        }
        return builder.toString();
    }

    /**
     * target resets prefix and postfix before the event is handed to EventReporter.
     */
    public void report(String ip, int port) {
        target(ip, port);
        report();
    }

    public void report() {
        EventReporter.INSTANCE.report(this);
    }

    public String getLogTag() {
        return mLogTag;
    }

    public Event setLogTag(String tag) {
        mLogTag = tag;
        return this;
    }

    public Event setReporterVersion(int version) {
        mReporterVersion = version;
        return this;
    }

    public int getReporterVersion() {
        return mReporterVersion;
    }
}
