/*
 * A VideoSourceBean with one more field: a record id from the JSON key "id", kept separate from
 * the inherited videoId.
 */
package com.gartera.bean.response.video;

import com.google.gson.annotations.SerializedName;

public class CollectionHistoryBean extends VideoSourceBean {

    @SerializedName("id")
    private int historyCollectionId;

    public int getHistoryCollectionId() {
        return historyCollectionId;
    }

    public void setHistoryCollectionId(int historyCollectionId) {
        this.historyCollectionId = historyCollectionId;
    }
}
