/*
 * Node of a category tree parsed from JSON, holding an id, a name, an int lock type and child
 * nodes under "kids". Each child is itself a ChildCategoryBean, so the tree can nest to any depth.
 * Two extra boolean fields, isSelected and isSearch, sit beside the parsed data, and the negative
 * id constants name the history and the two collection categories.
 */
package com.gartera.bean.response.video;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChildCategoryBean {
    // 历史id
    public final static int HISTORY_CATEGORY_ID = -1;
    // 视频收藏id
    public final static int COLLECTION_CHILD_VIDEO_ID = -3;
    // 电视收藏id
    public final static int COLLECTION_CHILD_LIVE_TV_ID = -4;

    /**
     * id : 订阅的包名id
     * name : 名称
     * isLock : 是否有锁
     * kids : []
     * 0 无需锁
     * 1 需要锁
     */

    @SerializedName("id")
    private int mCategoryId;
    @SerializedName("name")
    private String mCategoryName;
    @SerializedName("isLock")
    private int mLockType;
    /**
     * A node with no "kids" key gets a null list rather than an empty one.
     */
    @SerializedName("kids")
    private List<ChildCategoryBean> mChildCategoryList;

    /**
     * Has no annotation, so Gson also reads and writes this field under its own name; it is false
     * unless set.
     */
    private boolean isSelected;
    private boolean isSearch;

    /**
     * Parses a single node, including its whole kids subtree, with a new Gson.
     */
    public static ChildCategoryBean objectFromData(String str) {

        return new Gson().fromJson(str, ChildCategoryBean.class);
    }

    public int getLockType() {
        return mLockType;
    }

    public void setLockType(int mLockType) {
        this.mLockType = mLockType;
    }

    public boolean isCategoryLock() {
        return (mLockType == 1);
    }

    /**
     * Writes only 1 or 0, which isCategoryLock reads back consistently. A parsed value other than
     * 0 or 1 reads as unlocked and is overwritten once this is called.
     */
    public void setCategoryLock(boolean isLock) {
        if (isLock) {
            mLockType = 1;
        } else {
            mLockType = 0;
        }
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }

    public boolean isSearch() {
        return isSearch;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int mCategoryId) {
        this.mCategoryId = mCategoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public List<ChildCategoryBean> getChildCategoryList() {
        return mChildCategoryList;
    }

    public void setChildCategoryList(List<ChildCategoryBean> mChildCategoryList) {
        this.mChildCategoryList = mChildCategoryList;
    }

    @Override
    public String toString() {
        return "ChildCategoryBean{" +
                "mCategoryId=" + mCategoryId +
                ", mCategoryName='" + mCategoryName + '\'' +
                ", mLockType=" + mLockType +
                ", mChildCategoryList=" + mChildCategoryList +
                ", isSelected=" + isSelected +
                ", isSearch=" + isSearch +
                '}';
    }
}
