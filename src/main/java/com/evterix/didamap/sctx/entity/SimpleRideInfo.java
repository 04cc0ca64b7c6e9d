/*
 * Holds one ride's state and passes it between Android components as a Parcelable: identifiers,
 * status codes, flags, the current point and a list of WayInfo legs matched by passenger id. Legs
 * are added and removed by passenger id, and the first leg supplies the single start point, end
 * point and passenger id. writeToParcel and the Parcel constructor must handle the same fields in
 * the same order.
 */
package com.evterix.didamap.sctx.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.util.ObjectsCompat;

import com.evterix.didamap.collect.ArrayListCompat;
import com.evterix.didamap.entity.IMapPoint;

import java.util.ArrayList;

import app.predicate.Predicate;

public class SimpleRideInfo implements Parcelable {
    public        String      rideId;
    /**
     * 主订单id
     */
    public        String      orderId;
    public        String      driverCid;
    public        int         status;
    public  int businessStatus;
    public        boolean     isCarSharing = false;
    public        int         businessType = -1;
    public        String      currentPassengerPlanStartTime ="";
    public        int         helpRide       = 0;//是否为“老板下单”，1：“老板下单”订单，0：普通订单
    public        boolean     isStartPointInOhterCity = false;
    /**
     * Per-passenger legs; the getSingle methods read index 0 as the primary leg, so entry order
     * decides which start and end count as the single ones.
     */
    private       ArrayListCompat<WayInfo> wayInfos       = new ArrayListCompat<>();
    public IMapPoint curPoint;
    public        boolean     isFocus;
    public        USE_SDK     use_sdk;
    public        int         isStation = 0;//自动到站状态: 0-未到站，1-已到站，2-系统检测已到站,司机未操作
    public        int         isWithOutDest = 0;//是否无终点,0：有终点 1：无终点

    public int tencentType;//前控下发的服务类型-司乘同显 -1:未设置；0:市内动态避让；1:静态避让；2:限高；3:预警；4:长途引导模式；
    public int tencentTypePresent;//前控下发的服务类型-主动通知

    public String focusRideId = "";//选中的ride id;

    public void setStartPointInOhterCity(boolean startPointInOhterCity) {
        isStartPointInOhterCity = startPointInOhterCity;
    }

    public SimpleRideInfo (String rideId) {
        this.rideId = rideId;
    }

    public void setIsStation(int isStation) {
        this.isStation = isStation;
    }

    public SimpleRideInfo (long rideId) {
        this.rideId = String.valueOf(rideId);
    }



    /**
     * Reads fields in exactly the order writeToParcel writes them; orderId, businessStatus,
     * isCarSharing, helpRide, isStartPointInOhterCity and isWithOutDest are not in the parcel, so
     * they come back at their declared initial values.
     */
    public SimpleRideInfo(Parcel in) {
        rideId = in.readString();
        driverCid = in.readString();
        status = in.readInt();
        wayInfos = new ArrayListCompat<>(in.createTypedArrayList(WayInfo.CREATOR));
        curPoint = in.readParcelable(IMapPoint.class.getClassLoader());
        int tmpUse_sdk = in.readInt();
        // -1 is the null marker written by writeToParcel, and any other value is an ordinal, so
        // reordering USE_SDK constants changes what an already written parcel decodes to.
        use_sdk = tmpUse_sdk == -1 ? null : USE_SDK.values()[tmpUse_sdk];
        isFocus = in.readByte() != 0;
        businessType = in.readInt();
        currentPassengerPlanStartTime = in.readString();
        isStation = in.readInt();
        tencentType = in.readInt();
        tencentTypePresent = in.readInt();
        focusRideId = in.readString();
    }

    public static final Creator<SimpleRideInfo> CREATOR = new Creator<SimpleRideInfo>() {
        @Override
        public SimpleRideInfo createFromParcel(Parcel in) {
            return new SimpleRideInfo(in);
        }

        @Override
        public SimpleRideInfo[] newArray(int size) {
            return new SimpleRideInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isStartPointInOhterCity() {
        return this.isStartPointInOhterCity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rideId);
        dest.writeString(driverCid);
        dest.writeInt(status);
        dest.writeTypedList(wayInfos);
        dest.writeParcelable(curPoint, flags);
        dest.writeInt(use_sdk == null ? -1 : use_sdk.ordinal());
        dest.writeByte((byte) (isFocus ? 1 : 0));
        dest.writeInt(businessType);
        dest.writeString(currentPassengerPlanStartTime);
        dest.writeInt(isStation);
        dest.writeInt(tencentType);
        dest.writeInt(tencentTypePresent);
        dest.writeString(focusRideId);
    }


    /**
     * Delegates to ArrayListCompat.insertOrReplace with a null second argument; how a match with
     * an existing leg is decided is left to that method.
     */
    public void addWayInfo (WayInfo wayInfo) {
        wayInfos.insertOrReplace(wayInfo, null);
    }

    /**
     * Linear scan returning the first leg whose passenger id equals the argument, or null;
     * TextUtils.equals treats two nulls as equal, so a null argument matches a leg with a null
     * passenger id.
     */
    public WayInfo find4PassengerId (final String passenger) {
        if (wayInfos == null) {
            return null;
        }

        for (WayInfo wayInfo : wayInfos) {
            if (TextUtils.equals(passenger, wayInfo.getPassengerId())) {
                return wayInfo;
            }
        }
        return null;
    }

    public IMapPoint getSingleStartPoint () {
        return wayInfos.isEmpty() ? null : wayInfos.get(0).start;
    }

    public IMapPoint getSingleEndPoint() {
        return wayInfos.isEmpty() ? null : wayInfos.get(0).end;
    }

    public String getSinglePassengerId () {
        return wayInfos.isEmpty() ? null : wayInfos.get(0).passengerId;
    }

    /**
     * Uses the same null-tolerant TextUtils.equals match as find4PassengerId, and returns whatever
     * ArrayListCompat.remove reports.
     */
    public boolean removeWayInfo4Id (final String cid) {
        return wayInfos.remove(new Predicate<WayInfo>() {
            @Override
            public boolean test (WayInfo data) {
                return TextUtils.equals(cid, data.getPassengerId());
            }
        });
    }

    /**
     * Returns the internal list itself, not a copy, so a caller that modifies it changes this ride
     * directly.
     */
    public ArrayList<WayInfo> getWayInfos () {
        return wayInfos;
    }

    /**
     * With an empty list both getters return null and ObjectsCompat.equals(null, null) is true, so
     * a ride with no legs counts as having the same start and end.
     */
    public boolean isSameStartAndEnd () {
        return ObjectsCompat.equals(getSingleStartPoint(), getSingleEndPoint());
    }

    public int getIsStation() {
        return isStation;
    }

    /**
     * Only the value 1 means no destination; 0 or any other value reads as having one.
     */
    public boolean isWithOutDest() {
        return (isWithOutDest == 1);
    }
}
