/*
 * Cycles through a list of TvUrlBean addresses: next advances a wrapping index and posts a
 * MultiSelectEvent carrying the new position and the list size.
 */
package com.gartera.data.manager;

import com.lordara.base.debug.logger.Logger;
import com.gartera.bean.tv.TvUrlBean;
import com.gartera.event.MultiSelectEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChooseManager {

    private List<TvUrlBean> urls;
    /**
     * -1 means no address has been taken yet, and next then starts at 0.
     */
    private int index = -1;
    private int extraCount = 0;
    private boolean enabled = true;

    /**
     * 循环取下一个地址
     *
     * @return 下一个地址，列表为空时为null
     */
    public TvUrlBean next() {
        TvUrlBean now = null;
        if (urls == null || urls.size() == 0) {
            return now;
        }
        if (index == -1) {
            index = 0;
        } else {
            index++;
        }
        // Wraps to the start, so a list of 3 gives 0, 1, 2, 0. It also resets an index left too
        // large by setIndex or by a shorter list from setUrls.
        if (index >= urls.size()) {
            index = 0;
        }
        EventBus.getDefault().post(new MultiSelectEvent(index,urls.size()));
        now = urls.get(index);
        Logger.d("ChooseManager", "bean:" + now);
        return now;
    }

    public int getIndex() {
        return index;
    }

    public int getCount(){
        return urls==null?0:urls.size();
    }
    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The index is kept, so the next call to next continues from the old position.
     */
    public void setUrls(List<TvUrlBean> urls) {
        this.urls = urls;
    }

    public void clear() {
        urls = null;
        index = -1;
    }

}
