/*
 * Ride review made of a score, free text, a list of tag strings and an evaluate value, passed
 * between components as a Parcelable.
 */
package com.belralor.booking.taxi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TaxiReviewEntity implements Parcelable {
    private int score;
    private String content;
    /**
     * Stays null if never set, and a null list comes back from a Parcel round trip as null.
     */
    private List<String> tags;
    private int evaluate;

    public String getContent() {
        return content;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public int getScore() {
        return score;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor: score, then content, then tags, then evaluate.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.score);
        dest.writeString(this.content);
        // writeStringList writes the count and then each string, with -1 for a null list.
        dest.writeStringList(this.tags);
        dest.writeInt(this.evaluate);
    }

    public TaxiReviewEntity() {
    }

    public TaxiReviewEntity(Parcel in) {
        this.score = in.readInt();
        this.content = in.readString();
        // createStringArrayList reads that count and returns null for -1, so unlike
        // TaxiOrangeStarEntity's list, null tags are not turned into an empty list.
        this.tags = in.createStringArrayList();
        this.evaluate = in.readInt();
    }

    public static final Parcelable.Creator<TaxiReviewEntity> CREATOR = new Parcelable.Creator<TaxiReviewEntity>() {
        @Override
        public TaxiReviewEntity createFromParcel(Parcel source) {
            return new TaxiReviewEntity(source);
        }

        @Override
        public TaxiReviewEntity[] newArray(int size) {
            return new TaxiReviewEntity[size];
        }
    };
}
