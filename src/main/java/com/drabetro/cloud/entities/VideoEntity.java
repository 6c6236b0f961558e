package com.drabetro.cloud.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A video file picked or recorded on the device, with its length in milliseconds. Parcelable, as
 * the ask form takes the picked videos back as a parcelable list.
 */
public class VideoEntity implements Serializable, Parcelable {

    private String path;
    private long duration;

    public VideoEntity(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(duration);
    }

    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel in) {
            return new VideoEntity(in.readString(), in.readLong());
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };
}
