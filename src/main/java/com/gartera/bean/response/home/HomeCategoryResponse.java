/*
 * Home page reply with a page-level lock flag and a list of HomeCategoryBean tiles, mapped by
 * field name.
 */
package com.gartera.bean.response.home;

import com.gartera.bean.BaseResponse;

import java.util.List;

public class HomeCategoryResponse extends BaseResponse {

    private int isLock;
    private List<HomeCategoryBean> homePage;

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public List<HomeCategoryBean> getHomePage() {
        return homePage;
    }

    public void setHomePage(List<HomeCategoryBean> homePage) {
        this.homePage = homePage;
    }

    /**
     * Page-level counterpart of HomeCategoryBean.isLock(): true only when isLock is exactly 1.
     */
    public boolean isShowLock() {
        return isLock == 1;
    }

    @Override
    public boolean isHaveType() {
        return false;
    }

    @Override
    public String toString() {
        return "HomeCategoryResponse{" +
                "isLock=" + isLock +
                ", homePage=" + homePage +
                '}';
    }
}
