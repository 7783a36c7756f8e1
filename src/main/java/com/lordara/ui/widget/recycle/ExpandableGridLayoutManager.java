package com.lordara.ui.widget.recycle;

import android.content.Context;

/**
 * Grid whose items come in groups laid one after another: group g holds groupSizes[g] items.
 * Translates an adapter position into its group and its index within that group.
 */
public class ExpandableGridLayoutManager extends GridLayoutManager {

    private int[] groupSizes = new int[0];

    public ExpandableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setGroupSizes(int... groupSizes) {
        this.groupSizes = groupSizes == null ? new int[0] : groupSizes.clone();
    }

    /**
     * -1 for a position beyond the last group.
     */
    public int getGroupIndex(int position) {
        for (int group = 0; group < groupSizes.length; group++) {
            if (position < groupSizes[group]) {
                return position < 0 ? -1 : group;
            }
            position -= groupSizes[group];
        }
        return -1;
    }

    /**
     * -1 for a position beyond the last group.
     */
    public int getChildIndex(int position) {
        for (int size : groupSizes) {
            if (position < size) {
                return position;
            }
            position -= size;
        }
        return -1;
    }
}
