package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * The WeChat pay parameters of a pay order answer (weixin_payload); the pay screens copy them one to
 * one into the WeChat SDK's PayReq (appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign).
 */
public class WeixinPayloadEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private long timestamp;
    private String wxpackage;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getWxpackage() {
        return wxpackage;
    }

    public String getSign() {
        return sign;
    }
}
