/*
 * Cancel reason that can be passed through an Android Parcel. Only id and content are written and
 * read back, in that order. isSelect and contentUserInput are not parcelled, so after a round trip
 * they return to false and null.
 */
package com.tortelix.order.service.data.api.response.common;

import android.os.Parcel;
import android.os.Parcelable;

public class CancelReasonEntity implements Parcelable {
    /**
     * Reads must follow writeToParcel's order exactly: the int id first, then the string content.
     * Changing one side without the other misreads both fields.
     */
    public CancelReasonEntity(Parcel in) {
        id = in.readInt();
        content = in.readString();
    }

    public static final Creator<CancelReasonEntity> CREATOR = new Creator<CancelReasonEntity>() {
        @Override
        public CancelReasonEntity createFromParcel(Parcel in) {
            return new CancelReasonEntity(in);
        }

        @Override
        public CancelReasonEntity[] newArray(int size) {
            return new CancelReasonEntity[size];
        }
    };

    /**
     * Returns 0 because only an int and a string are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(content);
    }

    //取消原因id
    public int id;
    //取消原因内容
    public String content;

    //用户选择的取消原因
    public boolean isSelect;

    /**
     * Free text kept alongside the chosen reason. It starts as null and is not written to the
     * parcel.
     */
    public String contentUserInput;


    /**
     * A null content is returned as an empty string, so callers can display it without a null
     * check. setContent can still store null in the field.
     */
    public String getContent() {
        return content==null ? "" : content;
    }

    public boolean isSelect() {
        return isSelect;
    }


    public int getId() {
        return id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentUserInput(String contentUserInput) {
        this.contentUserInput = contentUserInput;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getContentUserInput() {
        return contentUserInput;
    }
}
