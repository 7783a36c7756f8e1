package com.gartera.listener;

import com.gartera.bean.EpgPrograms;

/**
 * Takes positions, whereas ChannelEpgClickEvent holds typeId and channelId.
 */
public interface OnEpgClickListener {

    /**
     * EPG单个节目单击
     */
    void onEpgClick(int typePosition, int channelPosition, EpgPrograms epgPrograms);
}
