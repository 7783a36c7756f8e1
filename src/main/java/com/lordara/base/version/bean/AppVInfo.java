/*
 * Holds one server answer about the newest version. Gson fills it from the check response, or a
 * Parcel fills it when it is passed across the Binder callbacks. writeToParcel and readFromParcel
 * must keep the same field order, because a Parcel carries no field names.
 */
package com.lordara.base.version.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalnotix.p2p.P2PParams;

import java.util.List;

/**
 * The newest version as the update API answers it (JSON, same field names):
 * {"versionName":"1.1","versionCode":2,"minForceUpdateVersion":0,
 *  "download":"http://host/app.apk","md5":"...","descriptions":["line",...]}
 * "p2p" is optional.
 */
public class AppVInfo implements Parcelable {

    /**
     * One Gson instance is reused for the p2p field on both write and read.
     */
    private static final Gson GSON = new Gson();

    public String versionName;
    public int versionCode;
    /** Installed versions at or below this one may not skip the update. */
    public int minForceUpdateVersion;
    public String download;
    public P2PParams p2p;
    public String md5;
    public List<String> descriptions;

    public AppVInfo() {
    }

    protected AppVInfo(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Joins the lines with newlines, so ["Fixes","Speed"] gives "Fixes\nSpeed"; a null list gives
     * an empty string, so callers always get text.
     */
    public CharSequence descriptions() {
        return descriptions == null ? "" : TextUtils.join("\n", descriptions);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; it is public, so a caller
     * can also refill an existing object.
     */
    public void readFromParcel(Parcel in) {
        versionName = in.readString();
        versionCode = in.readInt();
        minForceUpdateVersion = in.readInt();
        download = in.readString();
        // P2PParams is not Parcelable: it travels as JSON.
        String p2pJson = in.readString();
        // A null string means no p2p was sent, matching the null that writeToParcel writes when
        // p2p is absent.
        p2p = p2pJson == null ? null : GSON.fromJson(p2pJson, P2PParams.class);
        md5 = in.readString();
        // createStringArrayList returns null when a null list was written, so a missing
        // descriptions stays null across the trip.
        descriptions = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionName);
        dest.writeInt(versionCode);
        dest.writeInt(minForceUpdateVersion);
        dest.writeString(download);
        // p2p is written as a JSON string, or as a null string when absent, which readFromParcel
        // turns back into null.
        dest.writeString(p2p == null ? null : GSON.toJson(p2p));
        dest.writeString(md5);
        dest.writeStringList(descriptions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CheckResultCallback.Stub uses this creator to rebuild an AppVInfo from a transaction.
     */
    public static final Creator<AppVInfo> CREATOR = new Creator<AppVInfo>() {
        @Override
        public AppVInfo createFromParcel(Parcel in) {
            return new AppVInfo(in);
        }

        @Override
        public AppVInfo[] newArray(int size) {
            return new AppVInfo[size];
        }
    };

    @Override
    public String toString() {
        // The text leaves out p2p and descriptions.
        return "AppVInfo{" + versionName + "(" + versionCode + "), min " + minForceUpdateVersion
                + ", " + download + ", md5 " + md5 + "}";
    }
}
