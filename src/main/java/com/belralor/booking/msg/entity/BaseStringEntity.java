/*
 * Holds one message string in plain, rich and HTML forms, together with integer id, type and
 * delete fields. It can be passed between components through an Android Parcel or through Java
 * serialization. writeToParcel and the Parcel constructor must handle the fields in the same
 * order, five ints then three strings, or values land in the wrong fields.
 */
package com.belralor.booking.msg.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BaseStringEntity implements Parcelable, Serializable{

    /**
     * msgType starts at -1 here, while the other ints keep Java's default of 0.
     */
    public BaseStringEntity(){
        msgType = -1;
    }

    private int id;
    private String string;
    private String rich_string;
    private String html_string;
    private int delType;
    private int type;
    /**
     * msgType and messageType are separate fields; each has its own accessors, and both are
     * parceled.
     */
    private int msgType;

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    private int messageType;

    public int getDelType() {
        return delType;
    }

    public void setDelType(int delType) {
        this.delType = delType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getHtml_string() {
        return html_string;
    }

    public void setHtml_string(String html_string) {
        this.html_string = html_string;
    }

    public String getRich_string() {
        return rich_string;
    }

    public void setRich_string(String rich_string) {
        this.rich_string = rich_string;
    }

    /**
     * delType is always set to 0 here, since the constructor has no parameter for it.
     */
    public BaseStringEntity(int id, String string, String rich_string, String html_string, int type, int msgType, int messageType) {
        this.id = id;
        this.string = string;
        this.rich_string = rich_string;
        this.html_string = html_string;
        this.delType = 0;
        this.type = type;
        this.msgType = msgType;
        this.messageType = messageType;
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, delType, type, msgType and messageType,
     * then string, rich_string and html_string. The initial -1 for msgType is overwritten by the
     * read.
     */
    public BaseStringEntity(Parcel in) {
        msgType = -1;

        id = in.readInt();
        delType = in.readInt();
        type = in.readInt();
        msgType = in.readInt();
        messageType = in.readInt();
        string = in.readString();
        rich_string = in.readString();
        html_string = in.readString();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(delType);
        dest.writeInt(type);
        dest.writeInt(msgType);
        dest.writeInt(messageType);
        dest.writeString(string);
        dest.writeString(rich_string);
        dest.writeString(html_string);
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel, including arrays
     * through newArray.
     */
    public static final Parcelable.Creator<BaseStringEntity> CREATOR = new Parcelable.Creator<BaseStringEntity>() {
        @Override public BaseStringEntity createFromParcel(Parcel in) {
            return new BaseStringEntity(in);
        }

        @Override public BaseStringEntity[] newArray(int size) {
            return new BaseStringEntity[size];
        }
    };
}
