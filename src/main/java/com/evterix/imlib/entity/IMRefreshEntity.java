package com.evterix.imlib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.squareup.wire.Wire;
import com.evterix.imlib.impl.impacket.OrderRefresh;
import com.evterix.imlib.impl.impacket.OrderRefreshWrapper;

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

    public static IMRefreshEntity create(OrderRefreshWrapper wrapper) {
        OrderRefresh refresh = wrapper.message != null ? wrapper.message : new OrderRefresh.Builder().build();
        IMRefreshEntity entity = new IMRefreshEntity();
        entity.orderId = refresh.orderId;
        entity.orderStatus = Wire.get(refresh.orderStatus, OrderRefresh.DEFAULT_ORDERSTATUS);
        entity.orderType = Wire.get(refresh.orderType, OrderRefresh.DEFAULT_ORDERTYPE);
        return entity;
    }

    /** The refresh as it is sent. */
    public OrderRefresh toProto() {
        return new OrderRefresh.Builder().orderId(orderId).orderStatus(orderStatus).orderType(orderType).build();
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
