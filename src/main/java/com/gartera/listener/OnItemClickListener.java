/*
 * Reports a clicked view, its position and a type value chosen by the caller.
 */
package com.gartera.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position, int mType);
}
