package com.gartera.listener;

import com.gartera.bean.TvReleaseList;

/**
 * @Description 频道选择事件
 */
public interface OnChannelSelectListener {

    /**
     * @param mChannel
     * @param isNum        是否为数字键触发回调
     */
    void onChannelSelect(TvReleaseList mChannel, boolean isNum);
}
