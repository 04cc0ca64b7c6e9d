package com.evterix.imlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tells the other side of an order to refresh its route (order id, status and type).
 */
public class IMRefreshEntity extends IMBaseEntity {

    public String orderId;
    public int orderStatus;
    public int orderType;

    public IMRefreshEntity() {
    }

    protected IMRefreshEntity(Parcel in) {
        orderId = in.readString();
        orderStatus = in.readInt();
        orderType = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeInt(orderStatus);
        dest.writeInt(orderType);
    }

    public static final Creator<IMRefreshEntity> CREATOR = new Creator<IMRefreshEntity>() {
        @Override
        public IMRefreshEntity createFromParcel(Parcel in) {
            return new IMRefreshEntity(in);
        }

        @Override
        public IMRefreshEntity[] newArray(int size) {
            return new IMRefreshEntity[size];
        }
    };
}
