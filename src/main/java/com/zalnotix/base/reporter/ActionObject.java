/*
 * Builds the Action payload for new-format reports by merging maps into one property map, where
 * later sources override earlier keys: first EventReporter's common data, then the given common
 * map, then the extra map. Event sets actionName and calls getAction once through
 * createActionObject. The resulting Action carries the device uuid when EventReporter has a
 * context.
 */
package com.zalnotix.base.reporter;

import android.text.TextUtils;

import com.lordara.base.app.DeviceUuid;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class ActionObject {

    String actionName;
    Map<String, Object> common;
    Map<String, Object> extra;
    private Action mAction;

    /**
     * The merged map is a ConcurrentHashMap, so a null value in any source map makes putAll throw
     * NullPointerException.
     */
    Action getAction(Map<String, Object> common, Map<String, Object> ext) {
        this.common = common;
        this.extra = ext;
        Map<String, Object> commonData = new ConcurrentHashMap<>(5);
        commonData.putAll(EventReporter.INSTANCE.getCommonData());
        if (common != null) {
            commonData.putAll(common);
        }
        if (ext != null) {
            commonData.putAll(ext);
        }
        mAction = new Action(actionName, commonData);
        return mAction;
    }

    /**
     * True only while no Action has been built and a non-empty name is set, so a second
     * createActionObject call does not rebuild it.
     */
    boolean isValueSet() {
        return mAction == null && !TextUtils.isEmpty(actionName);
    }

    @Override
    public String toString() {
        return "ActionObject{" + "actionName='" + actionName + '\'' + ", common=" + common + ", extra=" + extra + ", mAction=" + mAction + '}';
    }

    public static class Action {
        Map<String, Object> properties;
        String action;
        String uuid;

        public Action() {

        }

        public Action(String action, Map<String, Object> properties) {
            this.properties = properties;
            this.action = action;
            if (EventReporter.INSTANCE.getContext() != null) {
                this.uuid = DeviceUuid.getUuid(EventReporter.INSTANCE.getContext());
            }
        }

        @Override
        public String toString() {
            return "Action{" + "properties=" + properties + ", action='" + action + '\'' + ", uuid='" + uuid + '\'' + '}';
        }
    }

}
