package com.evterix.imlib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Whether the app is in the foreground, as told to the IM service (it keeps the connection and
 * heartbeat in step with it).
 */
public class AppStatus implements Parcelable {

    private final boolean foreground;

    public AppStatus(boolean foreground) {
        this.foreground = foreground;
    }

    protected AppStatus(Parcel in) {
        foreground = in.readByte() != 0;
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (foreground ? 1 : 0));
    }

    @Override
    public String toString() {
        return "AppStatus{foreground=" + foreground + '}';
    }

    public static final Creator<AppStatus> CREATOR = new Creator<AppStatus>() {
        @Override
        public AppStatus createFromParcel(Parcel in) {
            return new AppStatus(in);
        }

        @Override
        public AppStatus[] newArray(int size) {
            return new AppStatus[size];
        }
    };
}
