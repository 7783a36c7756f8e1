/*
 * Loads lookup tables from Android string arrays and answers key-to-value lookups.
 * loadDictionaries must run before getDictValue, which otherwise finds no groups. Each group is
 * named in the dict_groups array and stored in the shared static map.
 */
package com.gartera.util2;

import android.content.Context;
import android.content.res.Resources;

import com.gartera.res.ResourceIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <br>类描述:字典管理工具类
 * <br>功能详细描述:
 */
public class DictUtil {

    /**
     * 记录每个字典的分组信息
     */
    private static Map<String, List<DictEntry>> groups = new HashMap<>();

    public static void loadDictionaries(Context context) {
        Resources res = context.getResources();
        String[] dictGroups = res.getStringArray(ResourceIds.ArrayIds.dict_groups);
        for (String group : dictGroups) {
            List<DictEntry> dictEntries = new ArrayList<>();
            // getIdentifier returns 0 for an unknown name, so a group whose array is missing is
            // skipped and gets no map entry.
            int id = ResourceUtil.getResourceId("array", group);
            if (id > 0) {
                String[] dictEntry = res.getStringArray(id);
                for (String entry : dictEntry) {
                    // Each entry has the form "key#value" or "key#value#extra"; for example,
                    // "1#Male" gives key "1" and value "Male". Entries with one part, or with more
                    // than three, are dropped.
                    String[] key_value = entry.split("#");
                    if (key_value.length < 2) {
                        continue;
                    }
                    if (key_value.length == 2) {
                        dictEntries.add(new DictEntry(group, key_value[0], key_value[1]));
                    } else if (key_value.length == 3) {
                        dictEntries.add(new DictEntry(group, key_value[0], key_value[1], key_value[2]));

                    }

                }
                // Calling load again replaces each group's list rather than appending to it.
                groups.put(group, dictEntries);
            }
        }
    }

    /**
     * This is a linear scan that returns the first matching key. An unknown group or key gives "",
     * never null.
     */
    public static String getDictValue(String group, String key) {
        List<DictEntry> items = groups.get(group);
        if (items != null) {
            for (DictEntry entry : items) {
                if (entry.key.equals(key)) {
                    return entry.value;
                }
            }
        }
        return "";
    }
}
