/*
 * Driver profile for a taxi ride that passes between Android components as a Parcelable, nesting a
 * TaxiOrangeStarEntity for the orange star details. writeToParcel and the Parcel constructor list
 * the fields in the same order, which differs from their declaration order, and the nested entity
 * is written last through its own Parcelable code. isOrangeTaxi is the one derived value: it reads
 * the nested status.
 */
package com.belralor.booking.taxi.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TaxiDriverInfoEntity implements Parcelable {
    private String cid;
    private String nick_name;
    private String avatar_url;
    private String car_no;
    private String company_name;
    private String company_short_name;
    private String phone_no;
    private int gender;
    private String drive_time;
    private String ride_num;
    private int new_energy;
    private int praise_rate;
    private int contact_enable;
    //橙色星星信息
    private TaxiOrangeStarEntity orange_star_detail;

    public TaxiDriverInfoEntity() {
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getCar_no() {
        return car_no;
    }

    public String getCid() {
        return cid;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_short_name() {
        return company_short_name;
    }

    public int getContact_enable() {
        return contact_enable;
    }

    public String getDrive_time() {
        return drive_time;
    }

    public int getGender() {
        return gender;
    }

    public int getNew_energy() {
        return new_energy;
    }

    public String getNick_name() {
        return nick_name;
    }

    public TaxiOrangeStarEntity getOrange_star_detail() {
        return orange_star_detail;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public int getPraise_rate() {
        return praise_rate;
    }

    public String getRide_num() {
        return ride_num;
    }

    public boolean isOrangeTaxi() {
        // True only when the detail exists and its status is exactly 1; status 0, status 2 or a
        // missing detail all give false.
        return orange_star_detail != null
                && orange_star_detail.getStatus() == 1;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCompany_short_name(String company_short_name) {
        this.company_short_name = company_short_name;
    }

    public void setContact_enable(int contact_enable) {
        this.contact_enable = contact_enable;
    }

    public void setDrive_time(String drive_time) {
        this.drive_time = drive_time;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNew_energy(int new_energy) {
        this.new_energy = new_energy;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setOrange_star_detail(TaxiOrangeStarEntity orange_star_detail) {
        this.orange_star_detail = orange_star_detail;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public void setPraise_rate(int praise_rate) {
        this.praise_rate = praise_rate;
    }

    public void setRide_num(String ride_num) {
        this.ride_num = ride_num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order: cid, nick_name, avatar_url, car_no, company_name, phone_no, gender,
        // contact_enable, company_short_name, drive_time, ride_num, new_energy, praise_rate, then
        // orange_star_detail. phone_no and the two ints come before company_short_name here,
        // unlike the field list; the constructor must mirror this exact sequence or later fields
        // get the wrong values.
        dest.writeString(this.cid);
        dest.writeString(this.nick_name);
        dest.writeString(this.avatar_url);
        dest.writeString(this.car_no);
        dest.writeString(this.company_name);
        dest.writeString(this.phone_no);
        dest.writeInt(this.gender);
        dest.writeInt(this.contact_enable);
        dest.writeString(this.company_short_name);
        dest.writeString(this.drive_time);
        dest.writeString(this.ride_num);
        dest.writeInt(this.new_energy);
        dest.writeInt(this.praise_rate);
        // Writes the nested entity's class name ahead of its data so the reader can find its
        // CREATOR; a null detail is written as a null marker.
        dest.writeParcelable(this.orange_star_detail, flags);
    }

    public TaxiDriverInfoEntity(Parcel in) {
        this.cid = in.readString();
        this.nick_name = in.readString();
        this.avatar_url = in.readString();
        this.car_no = in.readString();
        this.company_name = in.readString();
        this.phone_no = in.readString();
        // gender and contact_enable are read right after phone_no, matching the write side rather
        // than declaration order.
        this.gender = in.readInt();
        this.contact_enable = in.readInt();
        this.company_short_name = in.readString();
        this.drive_time = in.readString();
        this.ride_num = in.readString();
        this.new_energy = in.readInt();
        this.praise_rate = in.readInt();
        // The TaxiOrangeStarEntity class loader is passed so the nested object can be rebuilt
        // through its CREATOR.
        this.orange_star_detail = in.readParcelable(TaxiOrangeStarEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<TaxiDriverInfoEntity> CREATOR = new Parcelable.Creator<TaxiDriverInfoEntity>() {
        @Override
        public TaxiDriverInfoEntity createFromParcel(Parcel source) {
            return new TaxiDriverInfoEntity(source);
        }

        @Override
        public TaxiDriverInfoEntity[] newArray(int size) {
            return new TaxiDriverInfoEntity[size];
        }
    };
}
