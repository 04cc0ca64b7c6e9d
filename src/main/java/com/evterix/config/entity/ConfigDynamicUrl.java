/*
 * Supplies web page and resource addresses through public string fields, each read through a
 * getter of matching name. Each getter returns its field when TextUtils.isEmpty reports it as
 * neither null nor zero-length. Otherwise it falls back to a fixed default, which is an absolute
 * address, a relative path or an empty string. The methods share no state beyond their own fields
 * and need no call order.
 */
package com.evterix.config.entity;

import android.text.TextUtils;

public class ConfigDynamicUrl {

    /**
     * An unset field stays null, and each getter treats null and "" alike, so callers receive a
     * non-null string from every getter.
     */
    public String ChatList_lllegalCarpoolLandingPageUrl;
    public String UserPage_HeaderBgUrl;
    public String a;
    public String PassengerCarpoolDetail_FeedBackUrl;
    public String DriverInfomation_ContactServiceUrl;
    public String PassengerBook_CardTop_BackgroundUrl;
    public String PassengerBook_CardTop_BgUrl;
    public String PassengerBook_Button_BackgroundUrl;
    public String PassengerBook_Button_BgUrl;
    public String PassengerBook_PointUrl;
    public String DriverOrder_TipsUrl;
    public String PassengerBook_BaggageMainTitleUrl;
    public String PassengerCarpoolDetail_SurveyDescUrl;
    public String DriverSelectPoint_PotintUrl;
    public String DriverPublish_PointUrl;
    public String DriverCarpoolDetail_SurveyDescUrl;
    public String DriverVerify_BankCardVerifyGuideUrl;
    public String DriverPublish_Button_BackgroundUrl;
    public String DriverPublish_Button_BgUrl;
    public String DidaApm_Net_Upload_Url;

    /**
     * When the field is null or empty, this falls back to an absolute web page address.
     */
    public String getChatList_lllegalCarpoolLandingPageUrl() {
        if(!TextUtils.isEmpty(ChatList_lllegalCarpoolLandingPageUrl)){
            return ChatList_lllegalCarpoolLandingPageUrl;
        }
        return "https://web.evterix.com/web/baseh5/go/code/Cvmps";
    }

    public String getUserPage_HeaderBgUrl() {
        if(!TextUtils.isEmpty(UserPage_HeaderBgUrl)){
            return UserPage_HeaderBgUrl;
        }
        return "";
    }

    public String geta() {
        if(!TextUtils.isEmpty(a)){
            return a;
        }
        return "";
    }

    /**
     * This default has no scheme or host, only a path and query string, so it can only be loaded
     * once combined with a base address. A configured value is returned exactly as given.
     */
    public String getPassengerCarpoolDetail_FeedBackUrl() {
        if(!TextUtils.isEmpty(PassengerCarpoolDetail_FeedBackUrl)){
            return PassengerCarpoolDetail_FeedBackUrl;
        }
        return "web-feedback/?webviewBar=true";
    }

    public String getDriverInfomation_ContactServiceUrl() {
        if(!TextUtils.isEmpty(DriverInfomation_ContactServiceUrl)){
            return DriverInfomation_ContactServiceUrl;
        }
        return "";
    }

    /**
     * The card-top background has two fields with separate getters, and only this one has a
     * default. An unset PassengerBook_CardTop_BgUrl still returns "" even while this getter
     * returns its fallback.
     */
    public String getPassengerBook_CardTop_BackgroundUrl() {
        if(!TextUtils.isEmpty(PassengerBook_CardTop_BackgroundUrl)){
            return PassengerBook_CardTop_BackgroundUrl;
        }
        return "https://static.belralor.com/pics/g/2tokc25vh8kpassen%E3%80%81gerOrderBg.png";
    }

    public String getPassengerBook_CardTop_BgUrl() {
        if(!TextUtils.isEmpty(PassengerBook_CardTop_BgUrl)){
            return PassengerBook_CardTop_BgUrl;
        }
        return "";
    }

    /**
     * The button background getters and the point and description getters that follow all default
     * to the empty string.
     */
    public String getPassengerBook_Button_BackgroundUrl() {
        if(!TextUtils.isEmpty(PassengerBook_Button_BackgroundUrl)){
            return PassengerBook_Button_BackgroundUrl;
        }
        return "";
    }

    public String getPassengerBook_Button_BgUrl() {
        if(!TextUtils.isEmpty(PassengerBook_Button_BgUrl)){
            return PassengerBook_Button_BgUrl;
        }
        return "";
    }

    public String getPassengerBook_PointUrl() {
        if(!TextUtils.isEmpty(PassengerBook_PointUrl)){
            return PassengerBook_PointUrl;
        }
        return "";
    }

    public String getDriverOrder_TipsUrl() {
        if(!TextUtils.isEmpty(DriverOrder_TipsUrl)){
            return DriverOrder_TipsUrl;
        }
        return "";
    }

    public String getPassengerBook_BaggageMainTitleUrl() {
        if(!TextUtils.isEmpty(PassengerBook_BaggageMainTitleUrl)){
            return PassengerBook_BaggageMainTitleUrl;
        }
        return "";
    }

    public String getPassengerCarpoolDetail_SurveyDescUrl() {
        if(!TextUtils.isEmpty(PassengerCarpoolDetail_SurveyDescUrl)){
            return PassengerCarpoolDetail_SurveyDescUrl;
        }
        return "";
    }

    public String getDriverSelectPoint_PotintUrl() {
        if(!TextUtils.isEmpty(DriverSelectPoint_PotintUrl)){
            return DriverSelectPoint_PotintUrl;
        }
        return "";
    }

    public String getDriverPublish_PointUrl() {
        if(!TextUtils.isEmpty(DriverPublish_PointUrl)){
            return DriverPublish_PointUrl;
        }
        return "";
    }

    public String getDriverCarpoolDetail_SurveyDescUrl() {
        if(!TextUtils.isEmpty(DriverCarpoolDetail_SurveyDescUrl)){
            return DriverCarpoolDetail_SurveyDescUrl;
        }
        return "";
    }

    public String getDriverVerify_BankCardVerifyGuideUrl() {
        if(!TextUtils.isEmpty(DriverVerify_BankCardVerifyGuideUrl)){
            return DriverVerify_BankCardVerifyGuideUrl;
        }
        return "";
    }

    /**
     * The driver publish button fields mirror the passenger booking pair, and both default to the
     * empty string.
     */
    public String getDriverPublish_Button_BackgroundUrl() {
        if(!TextUtils.isEmpty(DriverPublish_Button_BackgroundUrl)){
            return DriverPublish_Button_BackgroundUrl;
        }
        return "";
    }

    public String getDriverPublish_Button_BgUrl() {
        if(!TextUtils.isEmpty(DriverPublish_Button_BgUrl)){
            return DriverPublish_Button_BgUrl;
        }
        return "";
    }

    /**
     * This falls back to an absolute tracking address, so it returns a non-empty address even when
     * the field is never set.
     */
    public String getDidaApm_Net_Upload_Url() {
        if(!TextUtils.isEmpty(DidaApm_Net_Upload_Url)){
            return DidaApm_Net_Upload_Url;
        }
        return "https://pluto-apm.belralor.com/app/tracking";
    }
}
