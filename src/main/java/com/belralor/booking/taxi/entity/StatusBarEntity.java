/*
 * Status bar item that carries an id, a deadline string, a countdown length, text and a link,
 * passes between Android components as a Parcelable, and sorts by its deadline. writeToParcel and
 * the Parcel constructor must handle the five fields in the same order, and compareTo orders items
 * only when both deadlines are numeric.
 */
package com.belralor.booking.taxi.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public final class StatusBarEntity implements Parcelable, Comparable<StatusBarEntity> {
    private String id;//状态栏id
    private String end_dead_line;//截止期限
    private int last_sec;//倒计时时长
    private String text;//文案
    private String url;//跳转链接


    public String getEnd_dead_line() {
        return end_dead_line;
    }

    public String getId() {
        return id;
    }

    public int getLast_sec() {
        return last_sec;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setEnd_dead_line(String end_dead_line) {
        this.end_dead_line = end_dead_line;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLast_sec(int last_sec) {
        this.last_sec = last_sec;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Leaves out last_sec and url, so two items that differ only there print the same.
        return "id = " + id
                + ", end_dead_line = " + end_dead_line
                + ", text = " + text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, end_dead_line, last_sec, text, url; the Parcel constructor reads in this
        // same sequence, and moving one write shifts every later field.
        dest.writeString(this.id);
        dest.writeString(this.end_dead_line);
        dest.writeInt(this.last_sec);
        dest.writeString(this.text);
        dest.writeString(this.url);
    }

    public StatusBarEntity() {
    }

    public StatusBarEntity(Parcel in) {
        this.id = in.readString();
        this.end_dead_line = in.readString();
        this.last_sec = in.readInt();
        this.text = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<StatusBarEntity> CREATOR = new Parcelable.Creator<StatusBarEntity>() {
        @Override
        public StatusBarEntity createFromParcel(Parcel source) {
            return new StatusBarEntity(source);
        }

        @Override
        public StatusBarEntity[] newArray(int size) {
            return new StatusBarEntity[size];
        }
    };

    @Override
    public int compareTo(@NonNull StatusBarEntity other) {
        // Deadlines are compared as numbers, not text: "100" against "25" gives Long.compare(100,
        // 25) > 0, so "100" sorts after. If either side is null, empty or has a non-digit, the
        // result is 0 and the pair counts as equal; a digit string too long for a long makes
        // Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(end_dead_line) && !TextUtils.isEmpty(other.end_dead_line)
                && TextUtils.isDigitsOnly(end_dead_line) && TextUtils.isDigitsOnly(other.end_dead_line)) {
            return Long.compare(Long.parseLong(end_dead_line), Long.parseLong(other.end_dead_line));
        }
        return 0;
    }
}
