/*
 * Lets the key-set list be written to and read from a Parcel. The parcel holds a count followed by
 * id, key and iv for each entry.
 */
package com.lordara.base.nhttp.http;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Key sets for encrypted replies: each key has an id (the first 4 chars of a reply), a key and an iv.
 */
public class XKLRsp implements Parcelable {

    public List<XKL> keys = new ArrayList<>();

    public XKLRsp() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; changing one side without the other
     * scrambles the fields.
     */
    protected XKLRsp(Parcel in) {
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            XKL kl = new XKL();
            kl.id = in.readString();
            kl.key = in.readString();
            kl.iv = in.readString();
            keys.add(kl);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as 0 entries and reads back as an empty list.
        dest.writeInt(keys == null ? 0 : keys.size());
        if (keys != null) {
            for (XKL kl : keys) {
                dest.writeString(kl.id);
                dest.writeString(kl.key);
                dest.writeString(kl.iv);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XKLRsp> CREATOR = new Creator<XKLRsp>() {
        @Override
        public XKLRsp createFromParcel(Parcel in) {
            return new XKLRsp(in);
        }

        @Override
        public XKLRsp[] newArray(int size) {
            return new XKLRsp[size];
        }
    };

    /**
     * Plain holder; the parcel code and callers set its public fields directly.
     */
    public static class XKL {
        public String id;
        public String key;
        public String iv;
    }
}
