/*
 * Orange star rating details for a driver, carried inside TaxiDriverInfoEntity, whose isOrangeTaxi
 * reads status and counts it only when it equals 1. Score and completion rate are kept as strings,
 * and review_rate_list holds TaxiReviewRate items; the object moves between components as a
 * Parcelable, with the list written last.
 */
package com.belralor.booking.taxi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TaxiOrangeStarEntity implements Parcelable {
    private int status;
    private String score;
    private int review_num;
    private String complete_rate;
    private int last_num;
    private String assess_time;
    private String next_assess_time;
    /**
     * Can be null when set that way or left unset, but an object rebuilt from a Parcel always
     * holds a list, possibly empty.
     */
    private List<TaxiReviewRate> review_rate_list;

    public TaxiOrangeStarEntity() {
    }

    public String getAssess_time() {
        return assess_time;
    }

    public String getComplete_rate() {
        return complete_rate;
    }

    public int getLast_num() {
        return last_num;
    }

    public String getNext_assess_time() {
        return next_assess_time;
    }

    public int getReview_num() {
        return review_num;
    }

    public List<TaxiReviewRate> getReview_rate_list() {
        return review_rate_list;
    }

    public String getScore() {
        return score;
    }

    public int getStatus() {
        return status;
    }

    public void setAssess_time(String assess_time) {
        this.assess_time = assess_time;
    }

    public void setComplete_rate(String complete_rate) {
        this.complete_rate = complete_rate;
    }

    public void setLast_num(int last_num) {
        this.last_num = last_num;
    }

    public void setNext_assess_time(String next_assess_time) {
        this.next_assess_time = next_assess_time;
    }

    public void setReview_num(int review_num) {
        this.review_num = review_num;
    }

    public void setReview_rate_list(List<TaxiReviewRate> review_rate_list) {
        this.review_rate_list = review_rate_list;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format. The Parcel constructor below must read ints, strings and
     * the list in this exact sequence, or every later field is shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.score);
        dest.writeInt(this.review_num);
        dest.writeString(this.complete_rate);
        dest.writeInt(this.last_num);
        dest.writeString(this.assess_time);
        dest.writeString(this.next_assess_time);
        // writeList writes each element with its type tag, so TaxiReviewRate items must be types
        // Parcel can write; a null list is written as a length of -1.
        dest.writeList(this.review_rate_list);
    }

    public TaxiOrangeStarEntity(Parcel in) {
        this.status = in.readInt();
        this.score = in.readString();
        this.review_num = in.readInt();
        this.complete_rate = in.readString();
        this.last_num = in.readInt();
        this.assess_time = in.readString();
        this.next_assess_time = in.readString();
        // A fresh list is created first because readList only appends into the list it is given.
        // When the writer sent a null list, the -1 length makes readList add nothing, so null
        // comes back as an empty list rather than null.
        this.review_rate_list = new ArrayList<TaxiReviewRate>();
        // The TaxiReviewRate class loader lets readList rebuild the elements by their recorded
        // type.
        in.readList(this.review_rate_list, TaxiReviewRate.class.getClassLoader());
    }

    public static final Parcelable.Creator<TaxiOrangeStarEntity> CREATOR = new Parcelable.Creator<TaxiOrangeStarEntity>() {
        @Override
        public TaxiOrangeStarEntity createFromParcel(Parcel source) {
            return new TaxiOrangeStarEntity(source);
        }

        @Override
        public TaxiOrangeStarEntity[] newArray(int size) {
            return new TaxiOrangeStarEntity[size];
        }
    };
}
