/*
 * Shows one day cell of the EPG date strip, inflated from a layout, with the week text and the
 * date number of an EpgDate. A null date hides the cell and keeps its space. Selection changes
 * only through the two-argument setSelected; the one-argument override discards every call that
 * does not come from it, such as a parent passing its own selected state down.
 */
package com.gartera.ui.widget.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalnotix.tvlayout.TvFrameLayout;
import com.gartera.res.ResourceIds;
import com.gartera.bean.EpgDate;

public class EpgDayItemView extends TvFrameLayout {

    private TextView weekView;

    private TextView dateNumberView;

    private Context context;

    public EpgDayItemView(Context context) {
        this(context, null);
    }

    public EpgDayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(this.context, ResourceIds.layout.epg_day_item, this);
        weekView = (TextView) findViewById(ResourceIds.id.epg_day);
        dateNumberView = (TextView) findViewById(ResourceIds.id.epg_time);
    }

    /**
     * The date is kept as the tag only when it is not null, so a hidden cell keeps its previous
     * tag.
     */
    public void setDateInfo(EpgDate date) {
        if (date != null) {
            setVisibility(View.VISIBLE);
            setTag(date);
            weekView.setText(date.getWeek());
            dateNumberView.setText(date.getDateNumber());
        } else {
            setVisibility(View.INVISIBLE);
        }

    }

    private boolean selectPending;

    /**
     * The change applies only when pending is true; with false it is dropped.
     */
    public void setSelected(boolean selected, boolean pending) {
        // The flag is consumed by the override in the next line, which clears it once the change
        // is applied.
        selectPending = pending;
        setSelected(selected);
    }

    // Applies only a selection change requested through setSelected(boolean, boolean)
    @Override
    public void setSelected(boolean selected) {
        if (selectPending) {
            super.setSelected(selected);
            selectPending = false;
        }
    }
}
