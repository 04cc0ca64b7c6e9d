/*
 * Carries a ride id, a user cid, a time and a user name between Android components as a
 * Parcelable. The constructor takes fields in the order ride, cid, time, name, but the parcel
 * stores them as ride, cid, name, time. isEquals compares only ride id and user cid.
 */
package com.belralor.booking.friend.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class GroupIMEntity implements Parcelable {



    private String rideId;
    private String userCid;
    private String time;
    private String userName;

    /**
     * Arguments map as startTime to time and name to userName.
     */
    public GroupIMEntity(String rideId, String cid, String startTime , String name) {
        this.rideId = rideId;
        this.userCid = cid;
        this.time = startTime;
        this.userName = name;
    }

    public String getRideId() {
        return rideId;
    }

    public String getUserCid() {
        return userCid;
    }

    public String getUserName() {
        return userName;
    }

    public String getTime() {
        return time;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads fields in exactly this order. Reordering either side
        // without the other would swap name and time on the receiving end.
        dest.writeString(this.rideId);
        dest.writeString(this.userCid);
        dest.writeString(this.userName);
        dest.writeString(this.time);
    }

    public GroupIMEntity(Parcel in) {
        this.rideId = in.readString();
        this.userCid = in.readString();
        this.userName = in.readString();
        this.time = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances from a parcel. newArray gives
     * typed arrays for parcelled arrays.
     */
    public static final Parcelable.Creator<GroupIMEntity> CREATOR = new Parcelable.Creator<GroupIMEntity>() {
        @Override
        public GroupIMEntity createFromParcel(Parcel source) {
            return new GroupIMEntity(source);
        }

        @Override
        public GroupIMEntity[] newArray(int size) {
            return new GroupIMEntity[size];
        }
    };

   /**
    * Objects.equals lets either id be null on either side, but obj itself must be non-null. This
    * is not equals(), so collections still compare instances by identity.
    */
   public boolean isEquals(GroupIMEntity obj) {
        return Objects.equals(getRideId(), obj.getRideId()) && Objects.equals(getUserCid(), obj.getUserCid());
    }
}
