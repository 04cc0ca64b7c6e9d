/*
 * Parcelable response carrying cancellation counts, responsibility data, titles and a result code
 * between Android components. writeToParcel and the Parcel constructor must write and read the
 * same eleven values in the same order, and CREATOR rebuilds instances by calling that
 * constructor.
 */
package com.belralor.booking.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CancelVerificationResp implements Parcelable{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The int fields here and code start at -1 rather than 0, so an instance built by the
     * no-argument constructor reports -1 until a value is assigned.
     */
    public int remain_cancel_times = -1;
    public int responsible = -1;
    public String responsible_message;
    public String responsible_message_rich;
    public String taxi_ride_status;
    public int total_cancel_times = -1;
    public String sub_title;
    public String foot_title;

    public String getHead_title() {
        return head_title;
    }

    public void setHead_title(String head_title) {
        this.head_title = head_title;
    }

    /**
     * Field order in the source has no effect; its position in the parcel sequence does.
     */
    public String head_title;
    public int code = -1;
    public String message;

    public static final Parcelable.Creator<CancelVerificationResp> CREATOR = new Parcelable.Creator<CancelVerificationResp>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public CancelVerificationResp createFromParcel(Parcel in) {
            // When PatchProxy reports isSupported, its result is returned instead of reading the
            // parcel.
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{in}, this,
                    changeQuickRedirect, false, 11222, new Class[]{Parcel.class}, CancelVerificationResp.class);
            if (patchResult.isSupported) {
                return (CancelVerificationResp) patchResult.result;
            } else {
                return new CancelVerificationResp(in);
            }
        }

        @Override
        public CancelVerificationResp[] newArray(int size) {
            return new CancelVerificationResp[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If the PatchProxy call reports isSupported, nothing is written here, so the parcel
        // contents then depend entirely on that handler.
        if (PatchProxy.proxy(new Object[]{dest, new Integer(flags)}, this,
                changeQuickRedirect, false, 11221, new Class[]{Parcel.class, int.class}, Void.TYPE).isSupported) {
            return;
        } else {
            // The sequence is int, int, three strings, int, three strings, int, string; adding or
            // moving a field needs the same change in the Parcel constructor, or every later value
            // is read into the wrong field.
            dest.writeInt(this.remain_cancel_times);
            dest.writeInt(this.responsible);
            dest.writeString(this.responsible_message);
            dest.writeString(this.responsible_message_rich);
            dest.writeString(this.taxi_ride_status);
            dest.writeInt(this.total_cancel_times);
            dest.writeString(this.sub_title);
            dest.writeString(this.foot_title);
            dest.writeString(this.head_title);
            dest.writeInt(this.code);
            dest.writeString(this.message);
        }
    }

    public CancelVerificationResp() {
    }

    public CancelVerificationResp(Parcel in) {
        this.remain_cancel_times = in.readInt();
        this.responsible = in.readInt();
        this.responsible_message = in.readString();
        this.responsible_message_rich = in.readString();
        this.taxi_ride_status = in.readString();
        this.total_cancel_times = in.readInt();
        this.sub_title = in.readString();
        this.foot_title = in.readString();
        this.head_title = in.readString();
        this.code = in.readInt();
        this.message = in.readString();
    }
}
