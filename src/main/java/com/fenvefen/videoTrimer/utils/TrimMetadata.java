package com.fenvefen.videoTrimer.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The extra trim information that TrimConfig carries through a Parcel. Nothing sets any yet, so it
 * parcels as empty.
 */
public class TrimMetadata implements Parcelable {

    public TrimMetadata() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<TrimMetadata> CREATOR = new Creator<TrimMetadata>() {
        @Override
        public TrimMetadata createFromParcel(Parcel in) {
            return new TrimMetadata();
        }

        @Override
        public TrimMetadata[] newArray(int size) {
            return new TrimMetadata[size];
        }
    };
}
