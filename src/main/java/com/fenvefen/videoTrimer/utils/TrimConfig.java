/*
 * Holds the settings of one trim job and flattens them into a Parcel so the settings can travel in
 * a Bundle or Intent. The settings are the time range, mode, audio, mute and loop flags, key frame
 * times, output and thumbnail paths, and extra metadata. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order with the same types, and CREATOR rebuilds each
 * instance through that constructor.
 */
package com.fenvefen.videoTrimer.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class TrimConfig implements Parcelable {

    public String name;
    public TrimMode mode = TrimMode.DEFAULT;
    public long startMs;
    public long endMs;

    public boolean isAudio;
    public boolean isMuted;
    public boolean isLoop;
    public long[] keyFrames;

    public String outputPath;
    public String thumbPath;
    public TrimMetadata extra;

    public TrimConfig() {
    }

    protected TrimConfig(Parcel in) {
        name = in.readString();
        int tmpMode = in.readInt();
        // -1 marks a null mode, and any other value is an ordinal, so 2 reads back as
        // MIN_DURATION; reordering TrimMode changes what stored values mean.
        mode = tmpMode == -1 ? null : TrimMode.values()[tmpMode];
        startMs = in.readLong();
        endMs = in.readLong();
        isAudio = in.readByte() != 0;
        isMuted = in.readByte() != 0;
        isLoop = in.readByte() != 0;
        // A null array is written as a length of -1, and createLongArray turns it back into null.
        keyFrames = in.createLongArray();
        outputPath = in.readString();
        thumbPath = in.readString();
        extra = in.readParcelable(TrimMetadata.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(mode == null ? -1 : mode.ordinal());
        dest.writeLong(startMs);
        dest.writeLong(endMs);
        dest.writeByte((byte) (isAudio ? 1 : 0));
        dest.writeByte((byte) (isMuted ? 1 : 0));
        dest.writeByte((byte) (isLoop ? 1 : 0));
        dest.writeLongArray(keyFrames);
        dest.writeString(outputPath);
        dest.writeString(thumbPath);
        dest.writeParcelable(extra, flags);
    }

    public static final Creator<TrimConfig> CREATOR = new Creator<TrimConfig>() {
        @Override
        public TrimConfig createFromParcel(Parcel in) {
            return new TrimConfig(in);
        }

        @Override
        public TrimConfig[] newArray(int size) {
            return new TrimConfig[size];
        }
    };

}
