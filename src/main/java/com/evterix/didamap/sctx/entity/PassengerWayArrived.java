/*
 * Carries a passenger id and an arrival code, ARRIVED_START (0) or ARRIVED_END (1), as a
 * Parcelable so it can be passed through an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.evterix.didamap.sctx.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接驾和送驾到达起点或终点
 */
public class PassengerWayArrived implements Parcelable {
    /**
     * 到达起点的编号
     */
    public static final int ARRIVED_START = 0;
    /**
     * 到达终点的编号
     */
    public static final int ARRIVED_END = 1;
    private final int type;
    private final String passengerId;

    /**
     * @param passengerId 乘客id
     * @param type        处于哪个状态
     */
    public PassengerWayArrived(String passengerId, int type) {
        this.passengerId = passengerId;
        this.type = type;
    }

    /**
     * Reads passengerId and then type, the order writeToParcel writes them. Changing the order on
     * only one side would mis-read every field.
     */
    public PassengerWayArrived(Parcel in) {
        passengerId = in.readString();
        type = in.readInt();
    }

    public static final Creator<PassengerWayArrived> CREATOR = new Creator<PassengerWayArrived>() {
        @Override
        public PassengerWayArrived createFromParcel(Parcel in) {
            return new PassengerWayArrived(in);
        }

        @Override
        public PassengerWayArrived[] newArray(int size) {
            return new PassengerWayArrived[size];
        }
    };

    /**
     * Returns the same value as ARRIVED_END. getArrivedStart likewise returns ARRIVED_START's 0.
     */
    public static int getArrivedEnd() {
        return 1;
    }

    public static int getArrivedStart() {
        return 0;
    }

    public int getType() {
        return type;
    }

    public String getPassengerId() {
        return passengerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(passengerId);
        dest.writeInt(type);
    }
}
