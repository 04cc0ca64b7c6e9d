/*
 * Holds a driver's bill for one ride: the received price, base, tip and award amounts, one more
 * money amount, and a free text and image. As a Parcelable, writeToParcel writes eight fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in the same
 * order. getPriceText falls back to a built-in message when freeText is empty, and several methods
 * defer to Robust patches when one is installed.
 */
package com.belralor.booking.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RideDriverBillEntity implements Parcelable {
    /**
     * Android looks up this CREATOR by name to rebuild instances from a Parcel; createFromParcel
     * uses the Parcel constructor unless a Robust patch returns its own instance.
     */
    public static final Parcelable.Creator<RideDriverBillEntity> CREATOR = new Parcelable.Creator<RideDriverBillEntity>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public RideDriverBillEntity createFromParcel(Parcel in) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{in}, this, changeQuickRedirect, false, 6736, new Class[]{Parcel.class}, RideDriverBillEntity.class);
            if (proxyResult.isSupported) {
                return (RideDriverBillEntity) proxyResult.result;
            }
            return new RideDriverBillEntity(in);
        }

        @Override
        public RideDriverBillEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new RideDriverBillEntity[size];
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
    public float award_price;
    public float base_price;
    public float driver_received_price;
    public String freeImg;
    public String freeText;
    public float multi_sub_money;
    public long ride_id;
    public float tip_price;

    public RideDriverBillEntity() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    public float getAward_price() {
        return this.award_price;
    }

    public float getBase_price() {
        return this.base_price;
    }

    public float getDriver_received_price() {
        return this.driver_received_price;
    }

    public String getFreeImg() {
        return this.freeImg;
    }

    public String getFreeText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6733, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        TextUtils.isEmpty(this.freeText);
        return this.freeText;
    }

    public float getMulti_sub_money() {
        return this.multi_sub_money;
    }

    @Deprecated
    public float getPrice() {
        // Adds only base_price and tip_price, leaving out award_price and multi_sub_money; for
        // example, a base of 30.0 and a tip of 5.0 give 35.0 whatever the award is.
        return this.base_price + this.tip_price;
    }

    public String getPriceText() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6734, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either one returns the fixed
        // fallback message, and any other freeText is returned unchanged.
        return TextUtils.isEmpty(this.freeText) ? "本单费用将于次日到达侧栏“顺风车费”账户" : this.freeText;
    }

    public long getRide_id() {
        return this.ride_id;
    }

    public float getTip_price() {
        return this.tip_price;
    }

    public void setDriver_received_price(float driver_received_price) {
        this.driver_received_price = driver_received_price;
    }

    public void setFreeImg(String freeImg) {
        this.freeImg = freeImg;
    }

    public void setFreeText(String freeText) {
        this.freeText = freeText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (!PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this, changeQuickRedirect, false, 6735, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE).isSupported) {
            // This write order is the wire format, and the Parcel constructor must read the same
            // types in the same order. For example, the long ride_id comes second, and a mismatch
            // would read every later field from the wrong offset. If a Robust patch handles the
            // call, nothing is written here.
            dest.writeFloat(this.driver_received_price);
            dest.writeLong(this.ride_id);
            dest.writeFloat(this.base_price);
            dest.writeFloat(this.tip_price);
            dest.writeFloat(this.award_price);
            dest.writeFloat(this.multi_sub_money);
            dest.writeString(this.freeText);
            dest.writeString(this.freeImg);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the two strings can come back
     * null, which getPriceText handles.
     */
    public RideDriverBillEntity(Parcel in) {
        this.driver_received_price = in.readFloat();
        this.ride_id = in.readLong();
        this.base_price = in.readFloat();
        this.tip_price = in.readFloat();
        this.award_price = in.readFloat();
        this.multi_sub_money = in.readFloat();
        this.freeText = in.readString();
        this.freeImg = in.readString();
    }
}
