/*
 * Wraps the top-level category list, read from the JSON key "list" into ChildCategoryBean nodes
 * whose children can nest further.
 */
package com.gartera.bean.response.video;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChildCategoryResponse {
    @SerializedName("list")
    private List<ChildCategoryBean> mChildCategoryBeanList;

    public List<ChildCategoryBean> getChildCategoryBeanList() {
        return mChildCategoryBeanList;
    }

    public void setChildCategoryBeanList(List<ChildCategoryBean> mChildCategoryBeanList) {
        this.mChildCategoryBeanList = mChildCategoryBeanList;
    }
}
