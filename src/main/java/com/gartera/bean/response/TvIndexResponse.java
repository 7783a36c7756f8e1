/*
 * Serializable holder for a TV index with a release list, a type list and a version number. It has
 * plain accessors and no annotations, so any JSON mapping uses the field names releaseList,
 * typeList and version.
 */
package com.gartera.bean.response;

import com.gartera.bean.TvReleaseList;
import com.gartera.bean.TvTypeList;

import java.io.Serializable;
import java.util.List;

public class TvIndexResponse implements Serializable {

    private List<TvReleaseList> releaseList;
    private List<TvTypeList> typeList;
    private long version;

    public List<TvReleaseList> getReleaseList() {
        return releaseList;
    }

    public void setReleaseList(List<TvReleaseList> releaseList) {
        this.releaseList = releaseList;
    }

    public List<TvTypeList> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TvTypeList> typeList) {
        this.typeList = typeList;
    }

    /**
     * The output covers only the two lists; version does not appear in it.
     */
    @Override
    public String toString() {
        return "ChannelInfo{" +
                "releaseList=" + releaseList +
                ", typeList=" + typeList +
                '}';
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
