/*
 * Names each backend host kind; every constant carries a string equal to its own name, which
 * value() returns.
 */
package com.belralor.booking.http;

/**
 * 定义所有的host类型
 */

public enum  HostType {
    /**
     * RESTFUL服务地址
     */
    @Deprecated
    REST("REST"),
    /**
     * IM服务地址
     */
    IM("IM"),
    /**
     * H5服务地址
     */
    H5("H5"),
    /**
     * Pluto数据服务地址
     */
    PLUTO("PLUTO"),
    /**
     * 文件服务地址
     */
    CLOUDFS("CLOUDFS"),
    /**
     * 新版Harley服务地址
     */
    HARLEYT("HARLEYT");

    private String value;


    HostType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

}
