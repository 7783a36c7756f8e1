/*
 * Category of TV channels whose id, image path, name and lock flag are filled from JSON through
 * Gson's SerializedName keys. It also holds a channel list that starts null and is created on the
 * first addChannel call. Every reader of that list (removeChannel, hasData, getSize, toString)
 * treats null the same as empty, so callers never need to create the list first.
 */
package com.gartera.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TvTypeList implements Serializable, Cloneable {

    public static final int ALL_LIST = -1;
    public static final int FAV_LIST = -2;
    public static final int LOCK_LIST = -3;

    @SerializedName("id")
    private int id;
    @SerializedName("imagePath")
    private String imagePath;
    @SerializedName("name")
    private String name;
    @SerializedName("isLock")
    private boolean isLock;

    /**
     * Stays null until the first addChannel call, so getReleaseLists can return null.
     */
    private List<TvReleaseList> releaseLists;

    public List<TvReleaseList> getReleaseLists() {
        return releaseLists;
    }

    /**
     * Makes a shallow copy of id, image path, name and lock flag, then gives the copy its own
     * empty list. Adding or removing channels on the copy never touches the original's list, and
     * the copy starts with zero channels.
     */
    @Override
    public TvTypeList clone() throws CloneNotSupportedException {
        TvTypeList o = (TvTypeList) super.clone();
        o.releaseLists = new ArrayList<>();
        return o;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Does nothing if no channel was ever added. List.remove deletes only the first element equal
     * to the argument.
     */
    public void removeChannel(TvReleaseList tvReleaseList) {
        if (releaseLists != null) {
            releaseLists.remove(tvReleaseList);
        }
    }

    /**
     * Creates the list on first use. Duplicates are kept, so adding the same channel twice makes
     * getSize return 2.
     */
    public void addChannel(TvReleaseList tvReleaseList) {
        if (releaseLists == null) {
            releaseLists = new ArrayList<>();
        }
        releaseLists.add(tvReleaseList);
    }

    @Override
    public String toString() {
        return "TvTypeList{" +
                "id=" + id +
                ", imagePath='" + imagePath + '\'' +
                ", name='" + name + '\'' +
                ", isLock=" + isLock +
                ", releaseLists=" + releaseLists +
                '}';
    }

    /**
     * False both when the list is null and when it is empty.
     */
    public boolean hasData() {
        return releaseLists != null && releaseLists.size() > 0;
    }


    public int getSize() {
        return releaseLists != null ? releaseLists.size() : 0;
    }
}
