/*
 * Holds a chat contact whose equality and hash rest only on phone. Most profile data (name,
 * gender, avatar, cid, verify state, stats) goes through a nested SimpleUserEntity that each
 * setter creates on first use. Getters return fixed defaults while it is null. A local
 * bookingCount can override the count in the nested stats.
 */
package com.belralor.booking.friend.entity;

import com.tortelix.order.service.data.api.response.carpool.item.SimpleUserEntity;

import java.io.Serializable;

public class ChatUserEntity implements Serializable {
    // 手机号码
    public String phone = "";
    public String indexCharacters;
    // 昵称
    public String didaNickName = "";

    public String label;

    public String pinyin;
    // 是否已经是我的好友
    public boolean isMyFriend = false;
    //视图类型
    public int viewType;

    public String last_ride_time;

    /**
     * A value of -1 means "not set locally", so getBookingCount falls back to user_info's stats.
     */
    private int bookingCount = -1;

    private boolean to_be_verified = false;

    public SimpleUserEntity user_info;



    /**
     * Two contacts with the same phone are equal whatever their other fields. The getClass
     * comparison means an instance of a subclass never equals one of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o == this) return true;
        if (o.getClass() != getClass()) {
            return false;
        }
        ChatUserEntity other = (ChatUserEntity) o;
        return other.phone.equals(this.phone);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only phone, so hash-based collections keep one entry per
        // phone.
        return phone.hashCode();
    }


    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }


    public String getName() {
        // Returns "" while user_info is null.
        if (user_info != null) {
            return user_info.getName();
        }
        return "";
    }

    public void setName(String name) {
        // Setters for name, gender, avatar and cid create user_info when it is null, so a set
        // followed by a get returns the value.
        if (user_info == null) {
            user_info = new SimpleUserEntity();
        }
        user_info.setName(name);
    }

    public void setGender(int gender) {
        if (user_info == null) {
            user_info = new SimpleUserEntity();
        }
        user_info.setGender(gender);
    }

    public void setBookingCount(int bookingCount) {
        this.bookingCount = bookingCount;
    }

    public String getLogoUrl() {
        if (user_info != null) {
            return user_info.getLogourl();
        }
        return null;
    }

    public void setLogoUrl(String logoUrl) {
        if (user_info == null) {
            user_info = new SimpleUserEntity();
        }
        user_info.setLogourl(logoUrl);
    }

    public int getGender() {
        if (user_info != null) {
            return user_info.getGender();
        }
        // Without user_info the gender reads as 1.
        return 1;
    }

    public int getVerifyState() {
        if (user_info != null) {
            // Reads the driver_state field of the nested user; it is 0 when user_info is null.
            return user_info.getDriver_state();
        }
        return 0;
    }


    public String getCid() {
        if (user_info != null) {
            return user_info.getCid();
        }
        return "";
    }

    public void setCid(String cid) {
        if (user_info == null) {
            user_info = new SimpleUserEntity();
        }
        user_info.setCid(cid);
    }

    public int getBookingCount() {
        // Any local value of 0 or more wins. Example: after setBookingCount(0) this returns 0 even
        // if the stats hold 5. With the default -1 it returns the stats count, or 0 when user_info
        // or its stats are null.
        if (bookingCount >= 0) {
            return bookingCount;
        }
        if (user_info != null && user_info.getStats() != null) {
            return user_info.getStats().getBookingCount();
        }

        return 0;
    }

    public boolean isTo_be_verified() {
        return to_be_verified;
    }

    public void setTo_be_verified(boolean to_be_verified) {
        this.to_be_verified = to_be_verified;
    }

    public String getDidaNickName() {
        return didaNickName;
    }

    public void setDidaNickName(String didaNickName) {
        this.didaNickName = didaNickName;
    }

    public String getLabel() {
        return label;
    }

    public SimpleUserEntity getUser_info() {
        return user_info;
    }

    public void setUser_info(SimpleUserEntity user_info) {
        this.user_info = user_info;
    }
}
