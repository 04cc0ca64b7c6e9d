/*
 * Carries one person's profile for a taxi ride, such as avatar, nickname, score, gender, phone
 * number, id and a contact flag, and is embedded in TaxiRideEntity through writeParcelable and
 * readParcelable. writeToParcel and the Parcel constructor move the seven fields in the same order
 * and with the same types, so any change to one must be matched in the other.
 */
package com.belralor.booking.taxi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TaxiUserInfoEntity implements Parcelable {

    private String avatar_url;

    private String nick_name;

    private String score;

    private int gender;

    private String phone_no;

    private String user_cid;

    private int contact_enable; // 0 不支持 1 支持

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    /**
     * Reads the user_cid field despite the shorter accessor name.
     */
    public String getCid() {
        return user_cid;
    }

    /**
     * Writes the user_cid field.
     */
    public void setCid(String user_cid) {
        this.user_cid = user_cid;
    }

    public int getContact_enable() {
        return contact_enable;
    }

    public void setContact_enable(int contact_enable) {
        this.contact_enable = contact_enable;
    }

    /**
     * Must stay public, static and named CREATOR for Android to unparcel this class.
     */
    public static final Creator<TaxiUserInfoEntity> CREATOR = new Parcelable.Creator<TaxiUserInfoEntity>() {
        @Override
        public TaxiUserInfoEntity createFromParcel(Parcel source) {
            return new TaxiUserInfoEntity(source);
        }

        @Override
        public TaxiUserInfoEntity[] newArray(int size) {
            return new TaxiUserInfoEntity[size];
        }
    };

    /**
     * Writes the fields in a fixed order: three strings, an int, two strings, an int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar_url);
        dest.writeString(this.nick_name);
        dest.writeString(this.score);
        dest.writeInt(this.gender);
        dest.writeString(this.phone_no);
        dest.writeString(this.user_cid);
        dest.writeInt(this.contact_enable);
    }

    public TaxiUserInfoEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote, since the parcel carries no field names.
     */
    public TaxiUserInfoEntity(Parcel in) {
        this.avatar_url = in.readString();
        this.nick_name = in.readString();
        this.score = in.readString();
        this.gender = in.readInt();
        this.phone_no = in.readString();
        this.user_cid = in.readString();
        this.contact_enable = in.readInt();
    }
}
