package com.evterix.imlib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import com.squareup.wire.Wire;
import com.evterix.imlib.impl.impacket.Bidding;
import com.evterix.imlib.impl.impacket.BiddingWrapper;

/**
 * A bidding message (driver offers on an order): its type and JSON body.
 */
public class IMBiddingEntity extends IMBaseEntity {

    private int msgType;
    private String message;

    public IMBiddingEntity() {
    }

    protected IMBiddingEntity(Parcel in) {
        msgType = in.readInt();
        message = in.readString();
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(msgType);
        dest.writeString(message);
    }

    public static IMBiddingEntity create(BiddingWrapper wrapper) {
        Bidding bidding = wrapper.message != null ? wrapper.message : new Bidding.Builder().build();
        IMBiddingEntity entity = new IMBiddingEntity();
        entity.setMsgType(Wire.get(bidding.msgType, Bidding.DEFAULT_MSGTYPE));
        entity.setMessage(bidding.message);
        return entity;
    }

    public static final Creator<IMBiddingEntity> CREATOR = new Creator<IMBiddingEntity>() {
        @Override
        public IMBiddingEntity createFromParcel(Parcel in) {
            return new IMBiddingEntity(in);
        }

        @Override
        public IMBiddingEntity[] newArray(int size) {
            return new IMBiddingEntity[size];
        }
    };
}
