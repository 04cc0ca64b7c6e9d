/*
 * Supplies image addresses for many screens through public string fields, each paired with a
 * getter of the same name. Each getter returns its field when the field is neither null nor
 * zero-length, as tested by TextUtils.isEmpty. Otherwise it returns a built-in default address, or
 * an empty string where no default exists. The getters share no state beyond their own fields and
 * need no call order. A field must be assigned before its getter is called for the assigned value
 * to take effect.
 */
package com.evterix.config.entity;

import android.text.TextUtils;

public class ConfigDynamicImage {

    /**
     * The public fields have no initial values, so an unset field stays null, and each getter
     * below treats null the same as an empty string.
     */
    public String DriverVerify_MainPageTipImg;
    public String DriverVerify_WelcomePageImg;
    public String Login_BgImgForAndroid;
    public String Login_BgImg;
    public String Login_VerificationCodeImg;
    public String Login_PasswordImg;
    public String Login_OnekeyBgImg;
    public String Login_OnekeyImg;
    public String DriverVerify_DriverIdBackExampleUrl;
    public String DriverVerify_DriverIdExampleUrl;
    public String PassengerBook_TaxiImg;
    public String PassengerBook_Pinche1plus1ImgUrl;
    public String PassengerBook_Youxiang1plus1ImgUrl;
    public String PassengerBook_DuxiangImgUrl;
    public String PassengerBook_ShareCarSingleImg;
    public String PassengerBook_ShareCar1plus1Img;
    public String ModifyItinerary_HeaderImgUrl;
    public String WelfareCenter_NoviceImg;
    public String WelfareCenter_NoviceBgImg;

    /**
     * A value of one space is not empty to TextUtils.isEmpty, so it is returned as-is instead of
     * falling back to the default address.
     */
    public String getDriverVerify_MainPageTipImg() {
        if(!TextUtils.isEmpty(DriverVerify_MainPageTipImg)){
            return DriverVerify_MainPageTipImg;
        }
        return "https://static.belralor.com/pics/g/8dqheji5r6eregister_driver_marketing_pic.png";
    }

    /**
     * There is no default address here, so an unset field yields an empty string rather than null,
     * and callers must check for emptiness before loading an image.
     */
    public String getDriverVerify_WelcomePageImg() {
        if(!TextUtils.isEmpty(DriverVerify_WelcomePageImg)){
            return DriverVerify_WelcomePageImg;
        }
        return "";
    }

    /**
     * This falls back separately from getLogin_BgImg. Setting only Login_BgImg leaves this getter
     * returning its own default address.
     */
    public String getLogin_BgImgForAndroid() {
        if(!TextUtils.isEmpty(Login_BgImgForAndroid)){
            return Login_BgImgForAndroid;
        }
        return "https://static.belralor.com/pics/g/2y0q53uil3jbg_hi_signin.png";
    }

    public String getLogin_BgImg() {
        if(!TextUtils.isEmpty(Login_BgImg)){
            return Login_BgImg;
        }
        return "https://static.belralor.com/pics/g/Login_img_login_bg.png";
    }

    public String getLogin_VerificationCodeImg() {
        if(!TextUtils.isEmpty(Login_VerificationCodeImg)){
            return Login_VerificationCodeImg;
        }
        return "https://static.belralor.com/pics/g/ru17036ugirlogin_btn_verification.png";
    }

    public String getLogin_PasswordImg() {
        if(!TextUtils.isEmpty(Login_PasswordImg)){
            return Login_PasswordImg;
        }
        return "https://static.belralor.com/pics/g/ambs98ezxv9login_btn_password.png";
    }

    /**
     * Both one-key login images default to the empty string, so an empty result means no image is
     * configured.
     */
    public String getLogin_OnekeyBgImg() {
        if(!TextUtils.isEmpty(Login_OnekeyBgImg)){
            return Login_OnekeyBgImg;
        }
        return "";
    }

    public String getLogin_OnekeyImg() {
        if(!TextUtils.isEmpty(Login_OnekeyImg)){
            return Login_OnekeyImg;
        }
        return "";
    }

    /**
     * The back and front identity-card example images each have their own field and default.
     * Setting one leaves the other on its fallback.
     */
    public String getDriverVerify_DriverIdBackExampleUrl() {
        if(!TextUtils.isEmpty(DriverVerify_DriverIdBackExampleUrl)){
            return DriverVerify_DriverIdBackExampleUrl;
        }
        return "https://static.belralor.com/pics/g/7il6a54ihaauthenticate_driver_identity_card_back%403x.png";
    }

    public String getDriverVerify_DriverIdExampleUrl() {
        if(!TextUtils.isEmpty(DriverVerify_DriverIdExampleUrl)){
            return DriverVerify_DriverIdExampleUrl;
        }
        return "https://static.belralor.com/pics/g/ovvuyahmgauthenticate_driver_identity_card_front%403x.png";
    }


    /**
     * Unlike the other passenger booking images below, the taxi image has no default address, so
     * an empty result is expected until the field is set.
     */
    public String getPassengerBook_TaxiImg() {
        if(!TextUtils.isEmpty(PassengerBook_TaxiImg)){
            return PassengerBook_TaxiImg;
        }
        return "";
    }

    public String getPassengerBook_Pinche1plus1ImgUrl() {
        if(!TextUtils.isEmpty(PassengerBook_Pinche1plus1ImgUrl)){
            return PassengerBook_Pinche1plus1ImgUrl;
        }
        return "https://static.belralor.com/pics/g/heh3btv4qphimg_pinche1plus1.png";
    }

    public String getPassengerBook_Youxiang1plus1ImgUrl() {
        if(!TextUtils.isEmpty(PassengerBook_Youxiang1plus1ImgUrl)){
            return PassengerBook_Youxiang1plus1ImgUrl;
        }
        return "https://static.belralor.com/pics/g/n8xant9d0eimg_youxiang1plus1.png";
    }

    public String getPassengerBook_DuxiangImgUrl() {
        if(!TextUtils.isEmpty(PassengerBook_DuxiangImgUrl)){
            return PassengerBook_DuxiangImgUrl;
        }
        return "https://static.belralor.com/pics/g/1yy64nmw23img_duxiang.png";
    }

    /**
     * If PassengerBook_ShareCarSingleImg is null, the default address is returned. If it is
     * "x.png", then "x.png" is returned unchanged, with no check that the value is a URL.
     */
    public String getPassengerBook_ShareCarSingleImg() {
        if(!TextUtils.isEmpty(PassengerBook_ShareCarSingleImg)){
            return PassengerBook_ShareCarSingleImg;
        }
        return "https://static.belralor.com/pics/g/dfh50luhpalimg_place_the_orde_shunfeng_duxiang.png";
    }

    public String getPassengerBook_ShareCar1plus1Img() {
        if(!TextUtils.isEmpty(PassengerBook_ShareCar1plus1Img)){
            return PassengerBook_ShareCar1plus1Img;
        }
        return "https://static.belralor.com/pics/g/vgmc0uqh6fimg_place_the_orde_shunfeng_pinche%403x.png";
    }

    public String getModifyItinerary_HeaderImgUrl() {
        if(!TextUtils.isEmpty(ModifyItinerary_HeaderImgUrl)){
            return ModifyItinerary_HeaderImgUrl;
        }
        return "https://static.belralor.com/pics/g/neymfhh23xkimg_modify_travelyouxiang1plus1.png";
    }

    /**
     * Both welfare center images default to the empty string.
     */
    public String getWelfareCenter_NoviceImg() {
        if(!TextUtils.isEmpty(WelfareCenter_NoviceImg)){
            return WelfareCenter_NoviceImg;
        }
        return "";
    }

    public String getWelfareCenter_NoviceBgImg() {
        if(!TextUtils.isEmpty(WelfareCenter_NoviceBgImg)){
            return WelfareCenter_NoviceBgImg;
        }
        return "";
    }
}
