package com.gartera.listener;

import com.gartera.bean.EpgPrograms;

/**
 * Takes the type's and the channel's ids, as ChannelEpgClickEvent holds them.
 */
public interface OnEpgClickListener {

    /**
     * EPG单个节目单击
     */
    void onEpgClick(int typeId, int channelId, EpgPrograms epgPrograms);
}
