/*
 * Holds a location as a long address, a short address, a longitude and a latitude, all strings.
 * FriendMediaInfo holds the same four values under other names. Each class has a constructor that
 * copies from the other, so a value converts both ways without loss. A null source leaves every
 * field null.
 */
package com.tortelix.imservice.logic.entity;

import java.io.Serializable;

public class MediaInfo implements Serializable {
    /**
     * Fixed at 1L, so serialized copies stay readable after compatible field changes.
     * FriendMediaInfo declares none.
     */
    public static final long serialVersionUID = 1L;

    public static class FriendMediaInfo implements Serializable {
        public String long_address;//长地址
        public String short_address;//短地址
        public String longitude;//经度
        public String latitude;//纬度

        public FriendMediaInfo() {}

        public FriendMediaInfo(MediaInfo info) {

            if (info == null) {
                return;
            }
            this.long_address = info.address;
            this.short_address = info.shortaddress;
            this.longitude = info.lon;
            this.latitude = info.lat;
        }
    }

    public String address;//长地址
    public String shortaddress;//短地址
    public String lon;//经度
    public String lat;//纬度


    public MediaInfo(FriendMediaInfo info){
        if (info == null) {
            return;
        }
        this.address = info.long_address;
        this.shortaddress = info.short_address;
        this.lon = info.longitude;
        this.lat = info.latitude;
    }


    public MediaInfo() {
    }
}
