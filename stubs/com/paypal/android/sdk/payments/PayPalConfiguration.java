package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the PayPal Android SDK (not served by any registry reached here), a billing
 * stand-in: no payment is ever made. Member names are the ones the app calls.
 * PayPalConfiguration: the environment and the client id.
 */
public class PayPalConfiguration implements Parcelable {

    private String environment;
    private String clientId;

    public PayPalConfiguration() {
    }

    /** Sets the environment ("live", "sandbox", ...). */
    public PayPalConfiguration a(String environment) {
        this.environment = environment;
        return this;
    }

    /** Sets the client id. */
    public PayPalConfiguration b(String clientId) {
        this.clientId = clientId;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeString(clientId);
    }

    public static final Creator<PayPalConfiguration> CREATOR = new Creator<PayPalConfiguration>() {
        @Override
        public PayPalConfiguration createFromParcel(Parcel in) {
            return new PayPalConfiguration().a(in.readString()).b(in.readString());
        }

        @Override
        public PayPalConfiguration[] newArray(int size) {
            return new PayPalConfiguration[size];
        }
    };
}
