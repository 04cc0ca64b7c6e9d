/*
 * Holds the picture settings for many screens as public ImageParam fields, each pairing a picture
 * address (imageUrl) with a second address (url). Nothing in this class assigns the outer fields,
 * so they stay null until other code fills them. Every field has a matching getter. It returns the
 * configured ImageParam when the field is non-null, and otherwise builds a fresh ImageParam
 * carrying a hard-coded default picture. ImageParam's two string getters turn null into "", so a
 * caller going through both layers gets a string, never null.
 */
package com.evterix.config.entity;

import android.text.TextUtils;

/**
 * The field doc comments say where each picture appears. The getters further down are the read
 * path that adds defaults; reading a field directly can yield null.
 */
public class ConfigDynamicCMSImage {
    /**
     * applesign登录图片
     */
    public ImageParam icon_login_appleSign;
    /**
     * 微信登录图片
     */
    public ImageParam icon_login_wechat;
    /**
     * 拼车/独享顶部背景图
     */
    public ImageParam public_img_pinche;
    /**
     * Shares the doc comment above with public_img_pinche. Like that field, its getter falls back
     * to an ImageParam with both strings empty instead of a default picture.
     */
    public ImageParam public_img_duxiang;

    /**
     * 顺风车车型车牌示例
     */
    public ImageParam car_license_example_url;
    /**
     * 顺风车车型照片示例
     */
    public ImageParam car_photo_example_url;

    /**
     * 顺风车车型照片示例后檐
     */
    public ImageParam car_back_photo_example_url;

    /**
     * 原顺风车驾照示例
     */
    public ImageParam driver_license_example_url;
    /**
     * 原驾照反面示例
     */
    public ImageParam driver_license_back_example_url;

    /**
     * 顺风车首页下背景
     */
    public ImageParam home_page_bottom_atmosphere_background;
    /**
     * 顺风车首页下前景
     */
    public ImageParam home_page_bottom_atmosphere_foreground;

    /**
     * 顺风车首页下背景(司机)
     */
    public ImageParam driverHome_page_bottom_atmosphere_background;
    /**
     * 顺风车首页下前景(司机)
     */
    public ImageParam driverHome_page_bottom_atmosphere_foreground;

    /**
     * 登录背景图
     */
    public ImageParam driver_login_background;

    /**
     * 优享1plus1动效
     */
    public ImageParam PassengerBook_Youxiang1plus1ImgUrl_Inter;

    /**
     * 拼车1plus1动效
     */
    public ImageParam PassengerBook_Pinche1plus1ImgUrl_Inter;

    /**
     * 督享组单动效
     */
    public ImageParam PassengerBook_DuxiangImgUrl_Inter;

    /**
     * 优享1plus1动效
     */
    public ImageParam PassengerBook_Youxiang1plus1ImgUrl;

    /**
     * 拼车1plus1动效
     */
    public ImageParam PassengerBook_Pinche1plus1ImgUrl;

    /**
     * 督享组单动态图
     */
    public ImageParam PassengerBook_DuxiangImgUrl;

    /**
     * 每日福袋动效
     */
    public ImageParam everyday_welfare_image_url;

    /**
     * 每日福袋背景动效
     */
    public ImageParam everyday_welfare_background_image_url;

    /**
     * 新版出租车动效
     */
    public ImageParam PassengerBook_TaxiImg_Url;

    /**
     * 新作顺风车动效
     */
    public ImageParam newhome_station_carpool_entrance_link;


    /**
     * 司机客服页面自动化顶部背景图
     */
    public ImageParam NPS_topBgImage;//默认图
    /**
     * The trailing comments mark NPS_topBgImage as the default picture and this one as the task
     * picture. Each has its own getter and fallback, so configuring one leaves the other on its
     * built-in picture.
     */
    public ImageParam NPS_fullScreenTopBgImage;//任务图


    /**
     * 登录页一键登陆背景图
     */
    public ImageParam Login_OnekeyBgImg;

    /**
     * 登陆页背景图 一键登陆
     */
    public ImageParam Login_OnekeyImg;

    /**
     * 登陆页背景图 密码登陆
     */
    public ImageParam Login_PasswordImg;

    /**
     * 登陆页背景图 验证码登陆
     */
    public ImageParam Login_VerificationCodeImg;


    /**
     * 乘客首页底部标签
     */
    public ImageParam PassengerHomeTabBackground;

    /**
     * Has no doc comment. It is read through getUpdate_DialogBgImg, which supplies a built-in
     * picture and an empty url when this field is null.
     */
    public ImageParam Update_DialogBgImg;
    /**
     * 【顶部背景图】司机身份认证-欢迎页
     */
    public ImageParam DriverVerify_WelcomePageImg;
    /**
     * 【顶部背景图】司机身份认证-主页页头
     */
    public ImageParam DriverVerify_MainPageTipImg;


    /**
     * 地图底部搜索栏终点输入框搜索按钮图标
     */
    public ImageParam PassengerHomeEndPointInPutSearchIconUrl;

    /**
     * 出发地上车点下方的移动图标
     */
    public ImageParam PassengerSelectStartPointRecommendCircleDotImgUrl;

    /**
     * 选择位置页，击点地图终点标记位置
     */
    public ImageParam PassengerHomeRecommendCircleDotImgUrl;

    /**
     * 所有搜索结果列表前的搜索小图标
     */
    public ImageParam PassengerSelectAddressSearchIconUrl;


    /**
     * 终点输入框搜索按钮
     */
    public ImageParam DriverHomeEndPointInPutSearchIconUrl;

    /**
     * 【终点选址搜索框按钮】
     */
    public ImageParam DriverSelectAddressSearchIconUrl;

    /**
     * 【位置微调页起点下方红点】
     */
    public ImageParam DriverSelectStartPointRecommendCircleDotImgUrl;

    /**
     * Has no doc comment. Its getter and the one for PassengerHomeTabBackground fall back to
     * different built-in pictures, so the two are configured independently.
     */
    public ImageParam DriverHomeTabBackground;

    /**
     * 【司机发单】按钮背景
     */
    public ImageParam DriverPublish_Button_BackgroundUrl;

    /**
     * 【司机发单】起点标志
     */
    public ImageParam DriverPublish_PointUrl;


    /**
     * 【修改行程页背景】
     */
    public ImageParam ModifyItinerary_HeaderImgUrl;

    /**
     * WelfareCenter_NoviceBgImg and the field below are independent entries. Each getter checks
     * only its own field, so configuring one does not replace the other's default.
     */
    public ImageParam WelfareCenter_NoviceBgImg;

    public ImageParam WelfareCenter_NoviceImg;


    /**
     * 首页拼车按钮、拼车派单页车型选择框
     */
    public ImageParam PassengerBook_CardTop_BackgroundUrl_New;

    /**
     * 【首页】【调客标识】
     */
    public ImageParam PassengerBook_Button_BackgroundUrl;
    /**
     * 【首页】【出发地上车点】
     */
    public ImageParam PassengerBook_PointUrl;
    /**
     * 【输入面板】【顶部】
     */
    public ImageParam PassengerBook_CardTop_BackgroundUrl;
    /**
     * 【出租车卡片】【出租车图片】
     */
    public ImageParam PassengerBook_TaxiImg;

    /**
     * The four ShareCar fields come as plain and _Inner pairs, each with its own getter and
     * default. A configured plain entry does not fill in its _Inner partner, and the reverse holds
     * too.
     */
    public ImageParam PassengerBook_ShareCar1plus1Img;

    public ImageParam PassengerBook_ShareCar1plus1Img_Inner;

    public ImageParam PassengerBook_ShareCarSingleImg;

    public ImageParam PassengerBook_ShareCarSingleImg_Inner;

    /**
     * 新作个人中心header背景url
     */
    public ImageParam UserPage_HeaderBgUrl;

    /**
     * Has no doc comment. getDriverSelectPoint_PotintUrl, spelled the same way, returns this field
     * or a built-in default picture.
     */
    public ImageParam DriverSelectPoint_PotintUrl;


    /**
     * One picture slot: imageUrl is the picture itself and url is a second address. The built-in
     * defaults leave url empty except in two getters, which set a web page address or an
     * app-scheme link.
     */
    public static class ImageParam {

        /**
         * May be null or empty on a configured instance. getimageUrl maps both cases to "", and
         * the outer getters never look at this string.
         */
        public String imageUrl;
        /**
         * Empty in every built-in default except those built by getDriverVerify_MainPageTipImg and
         * getnewhome_station_carpool_entrance_link.
         */
        public String url;

        /**
         * These setters are private, but Java lets the enclosing class call private members of its
         * nested classes. The fallback getters in this file are the only callers shown.
         */
        private void seturl(String url) {
            this.url = url;
        }

        private void setimageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * Returns url unchanged when it has at least one character, otherwise "". A null url and
         * an empty one both come back as "", so callers can test for emptiness without a null
         * check.
         */
        public String geturl() {
            // TextUtils.isEmpty is true for null and for a zero-length string, so both reach the
            // else branch. A string of only spaces is not empty and is returned as it is.
            if (!TextUtils.isEmpty(url)) {
                return url;
            } else {
                return "";
            }
        }

        /**
         * Applies the same mapping to imageUrl. For example, if an entry is configured with
         * imageUrl null, the outer getter returns it as is and this method yields "", not the
         * built-in picture. The fallback fires only when the whole ImageParam is null.
         */
        public String getimageUrl() {
            if (!TextUtils.isEmpty(imageUrl)) {
                return imageUrl;
            } else {
                return "";
            }
        }
    }

    /**
     * This is the pattern every getter below follows. A non-null field is returned as the same
     * instance each time, so a caller that changes its strings changes what later callers see. A
     * null field gives a freshly built default on each call. That default is never stored, so the
     * field stays null and two calls return distinct objects.
     */
    public ImageParam getWelfareCenter_NoviceBgImg() {
        if (WelfareCenter_NoviceBgImg != null) {
            return WelfareCenter_NoviceBgImg;
        }
        // The default is built through the private setters. Its url is set to "", so geturl on it
        // reports no link.
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/hsuc0vwaprm28h86hkf22l.png");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * Checks only WelfareCenter_NoviceImg, so a null here falls back to its default even when
     * WelfareCenter_NoviceBgImg is configured.
     */
    public ImageParam getWelfareCenter_NoviceImg() {
        if (WelfareCenter_NoviceImg != null) {
            return WelfareCenter_NoviceImg;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/sgxk3wewzr02kvb85t67.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getcar_back_photo_example_url() {
        if (car_back_photo_example_url != null) {
            return car_back_photo_example_url;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/ot6qf31zo2u625mfre54k.png");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * driver_license_example_url and driver_license_back_example_url fall back separately.
     * Configuring only the front image leaves the back image on its built-in picture.
     */
    public ImageParam getdriver_license_example_url() {
        if (driver_license_example_url != null) {
            return driver_license_example_url;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/ea4hoiky0mv6wugybz3ji.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getcar_license_example_url() {
        if (car_license_example_url != null) {
            return car_license_example_url;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/6z52tle8u2oju0fltgbmna.png");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * The default is rebuilt on every call. While the field is null, two results compared with ==
     * are therefore different objects; once the field is set, both calls return the same object.
     */
    public ImageParam getUserPage_HeaderBgUrl() {
        if (UserPage_HeaderBgUrl != null) {
            return UserPage_HeaderBgUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/hbqnhx60wqeqv1tl2ckh6k.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getcar_photo_example_url() {
        if (car_photo_example_url != null) {
            return car_photo_example_url;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/nsxtaopdyc9883ulbh49g.png");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * One of the two defaults whose url is not empty; the other is in
     * getnewhome_station_carpool_entrance_link. geturl() on this fallback returns a web page
     * address instead of "".
     */
    public ImageParam getDriverVerify_MainPageTipImg() {
        if (DriverVerify_MainPageTipImg != null) {
            return DriverVerify_MainPageTipImg;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/ewdm2bux0kag7txhwgj8.png");
        imageParam.seturl("https://web-pages.example/web-10ce35c/");
        return imageParam;
    }

    /**
     * Unlike the header getter above, this default leaves url empty, so of the two verification
     * pictures only the header's fallback carries a link.
     */
    public ImageParam getDriverVerify_WelcomePageImg() {
        if (DriverVerify_WelcomePageImg != null) {
            return DriverVerify_WelcomePageImg;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/ovhxmwv8ps3um93barlwl.png");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * Separate from PassengerBook_CardTop_BackgroundUrl, which has a different default.
     * Configuring that field does not affect this one, and the reverse holds too.
     */
    public ImageParam getPassengerBook_CardTop_BackgroundUrl_New() {
        if (PassengerBook_CardTop_BackgroundUrl_New != null) {
            return PassengerBook_CardTop_BackgroundUrl_New;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/lm04vtzba8hvzine7il38.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getUpdate_DialogBgImg() {
        if (Update_DialogBgImg != null) {
            return Update_DialogBgImg;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/0pda13oh8ghzlynpnz6ebm.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getdriver_license_back_example_url() {
        if (driver_license_back_example_url != null) {
            return driver_license_back_example_url;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/hzz4zgmosjmdqmikutn4.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getNPS_topBgImage() {
        if (NPS_topBgImage != null) {
            return NPS_topBgImage;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/8o8sfzpwutet11vws19r.png");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * Tests only NPS_fullScreenTopBgImage. When it is null, this returns its own built-in picture
     * and never falls back to NPS_topBgImage.
     */
    public ImageParam getNPS_fullScreenTopBgImage() {
        if (NPS_fullScreenTopBgImage != null) {
            return NPS_fullScreenTopBgImage;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/6h9xunfjsrhvxqwqbocu6.png");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * Without a configured picture the url is "", and the caller keeps its bundled one.
     */
    public ImageParam getpublic_img_pinche() {
        // Unlike most getters here, the fallback carries no picture: both strings are "".
        // getimageUrl() therefore returns "" both when the field is null and when it is configured
        // without an imageUrl, so that value alone cannot tell the two cases apart.
        if (public_img_pinche != null) {
            return public_img_pinche;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * Builds the same empty fallback as getpublic_img_pinche, but the null check looks only at
     * public_img_duxiang.
     */
    public ImageParam getpublic_img_duxiang() {
        if (public_img_duxiang != null) {
            return public_img_duxiang;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * Independent of geteveryday_welfare_background_image_url. Configuring only the background
     * leaves this entry on its default picture.
     */
    public ImageParam geteveryday_welfare_image_url() {
        if (everyday_welfare_image_url != null) {
            return everyday_welfare_image_url;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/5yebg7kq803nscde4hn2m.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getnewhome_station_carpool_entrance_link() {
        if (newhome_station_carpool_entrance_link != null) {
            return newhome_station_carpool_entrance_link;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/pk3wray28e4tt4vv71f7.png");
        imageParam.seturl("carpool://passengerStation");
        return imageParam;
    }

    public ImageParam getPassengerBook_PointUrl() {
        if (PassengerBook_PointUrl != null) {
            return PassengerBook_PointUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/9c77ph65p6q39280hq1pe.png");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * The Youxiang1plus1, Pinche1plus1 and Duxiang entries each come as a plain field and an
     * _Inter field, with separate getters and defaults. None of them falls back to its partner.
     */
    public ImageParam getPassengerBook_Pinche1plus1ImgUrl_Inter() {

        if (PassengerBook_Pinche1plus1ImgUrl_Inter != null) {
            return PassengerBook_Pinche1plus1ImgUrl_Inter;
        }

        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/i5knyoj93wj4lkdqycwy.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getPassengerBook_Youxiang1plus1ImgUrl() {
        if (PassengerBook_Youxiang1plus1ImgUrl != null) {
            return PassengerBook_Youxiang1plus1ImgUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/4ttug1qn4du69gfksubuc.png");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * The driverHome_ fields and the home_page_ fields read by the gethome_page_bottom_atmosphere
     * getters are separate slots with separate defaults.
     */
    public ImageParam getdriverHome_page_bottom_atmosphere_foreground() {
        if (driverHome_page_bottom_atmosphere_foreground != null) {
            return driverHome_page_bottom_atmosphere_foreground;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/i2oka7jh7uor5xe1rtax.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getPassengerBook_Youxiang1plus1ImgUrl_Inter() {
        if (PassengerBook_Youxiang1plus1ImgUrl_Inter != null) {
            return PassengerBook_Youxiang1plus1ImgUrl_Inter;
        }

        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/d46jbtpuqkm06v650pa2r.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getPassengerBook_ShareCarSingleImg_Inner() {
        if (PassengerBook_ShareCarSingleImg_Inner != null) {
            return PassengerBook_ShareCarSingleImg_Inner;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/fhqchwi9nmjs9v0eio80l.png");
        imageParam.seturl("");
        return imageParam;

    }

    /**
     * getPassengerBook_TaxiImg and getPassengerBook_TaxiImg_Url read different fields and return
     * different default pictures.
     */
    public ImageParam getPassengerBook_TaxiImg() {
        if (PassengerBook_TaxiImg != null) {
            return PassengerBook_TaxiImg;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/5t6xyeewou36fox4tcts.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getdriver_login_background() {
        if (driver_login_background != null) {
            return driver_login_background;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/dxstamal3pedx1d57b6vlk.jpg");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getDriverPublish_PointUrl() {
        if (DriverPublish_PointUrl != null) {
            return DriverPublish_PointUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/rbcxm75ohyajgug3b0lkt.png");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * The four Login_ getters are independent, because each tests only its own field. If only
     * Login_OnekeyImg is configured, the password and verification-code pictures stay on their
     * defaults.
     */
    public ImageParam getLogin_PasswordImg() {
        if (Login_PasswordImg != null) {
            return Login_PasswordImg;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/rzviy5sfz0ocoo6blk1ey.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getDriverHomeEndPointInPutSearchIconUrl() {
        if (DriverHomeEndPointInPutSearchIconUrl != null) {
            return DriverHomeEndPointInPutSearchIconUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/y7yem2nmofg0idx4g360a.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getLogin_OnekeyImg() {
        if (Login_OnekeyImg != null) {
            return Login_OnekeyImg;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/hmdphd6kybx119xvz44ps.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getPassengerBook_ShareCarSingleImg() {
        if (PassengerBook_ShareCarSingleImg != null) {
            return PassengerBook_ShareCarSingleImg;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/th5e6xza8abpmw4a5pyzm.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getPassengerBook_TaxiImg_Url() {
        if (PassengerBook_TaxiImg_Url != null) {
            return PassengerBook_TaxiImg_Url;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/62r395532kirkyx8pt0zg.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getPassengerBook_DuxiangImgUrl_Inter() {
        if (PassengerBook_DuxiangImgUrl_Inter != null) {
            return PassengerBook_DuxiangImgUrl_Inter;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/x3ydpz9w1yb2azgh0ddcg.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getDriverPublish_Button_BackgroundUrl() {
        if (DriverPublish_Button_BackgroundUrl != null) {
            return DriverPublish_Button_BackgroundUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/gt17gaxomztpw9l8cqrxa.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getPassengerBook_ShareCar1plus1Img() {
        if (PassengerBook_ShareCar1plus1Img != null) {
            return PassengerBook_ShareCar1plus1Img;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/x1tpox5akaz0vt9alt5.png");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * The passenger search icons and the driver ones, such as getDriverSelectAddressSearchIconUrl,
     * are different fields with different defaults.
     */
    public ImageParam getPassengerSelectAddressSearchIconUrl() {
        if (PassengerSelectAddressSearchIconUrl != null) {
            return PassengerSelectAddressSearchIconUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/hbxw4epvyklbi1puczda9.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getPassengerSelectStartPointRecommendCircleDotImgUrl() {
        if (PassengerSelectStartPointRecommendCircleDotImgUrl != null) {
            return PassengerSelectStartPointRecommendCircleDotImgUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/k4mo0o9xq7hseajp4whd3n.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getPassengerHomeEndPointInPutSearchIconUrl() {
        if (PassengerHomeEndPointInPutSearchIconUrl != null) {
            return PassengerHomeEndPointInPutSearchIconUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/v928u7s6n3eq6v9m7ai0xl.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getPassengerHomeRecommendCircleDotImgUrl() {
        if (PassengerHomeRecommendCircleDotImgUrl != null) {
            return PassengerHomeRecommendCircleDotImgUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/mi7df6q7cxorva1gbx6e.png");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * A new default object is built per call. A caller holding an earlier result keeps the old
     * default picture even after the field is set later.
     */
    public ImageParam getPassengerHomeTabBackground() {
        if (PassengerHomeTabBackground != null) {
            return PassengerHomeTabBackground;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/aqb6yc0p5oxcpclm7ao3j.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getPassengerBook_ShareCar1plus1Img_Inner() {
        if (PassengerBook_ShareCar1plus1Img_Inner != null) {
            return PassengerBook_ShareCar1plus1Img_Inner;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/a6kap7xo70fwswnvyyqp5.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getLogin_OnekeyBgImg() {
        if (Login_OnekeyBgImg != null) {
            return Login_OnekeyBgImg;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/2mugys2n5vthksvnimshq.jpg");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getLogin_VerificationCodeImg() {
        if (Login_VerificationCodeImg != null) {
            return Login_VerificationCodeImg;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/el0zuge8q0udbct1gxe5h5.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getPassengerBook_Pinche1plus1ImgUrl() {
        if (PassengerBook_Pinche1plus1ImgUrl != null) {
            return PassengerBook_Pinche1plus1ImgUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/y8igei3yvgbghirltiunri.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getDriverHomeTabBackground() {
        if (DriverHomeTabBackground != null) {
            return DriverHomeTabBackground;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/fz578s0z8i6m8t2jnqu6c.png");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * Tests only PassengerBook_CardTop_BackgroundUrl. A configured
     * PassengerBook_CardTop_BackgroundUrl_New does not replace this default.
     */
    public ImageParam getPassengerBook_CardTop_BackgroundUrl() {
        if (PassengerBook_CardTop_BackgroundUrl != null) {
            return PassengerBook_CardTop_BackgroundUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/vr40rn8bbzl9xdff3u4bw.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getDriverSelectAddressSearchIconUrl() {
        if (DriverSelectAddressSearchIconUrl != null) {
            return DriverSelectAddressSearchIconUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/bn453xpvg47hinwbpiez8p.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getDriverSelectStartPointRecommendCircleDotImgUrl() {
        if (DriverSelectStartPointRecommendCircleDotImgUrl != null) {
            return DriverSelectStartPointRecommendCircleDotImgUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/lmxi1r2wjk9g0lreavimp5.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getDriverSelectPoint_PotintUrl() {
        if (DriverSelectPoint_PotintUrl != null) {
            return DriverSelectPoint_PotintUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/vw682nezbrgeiarz73ym.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getdriverHome_page_bottom_atmosphere_background() {
        if (driverHome_page_bottom_atmosphere_background != null) {
            return driverHome_page_bottom_atmosphere_background;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/pqh8c61rutd4i2bnmpjybk.jpg");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * The foreground and background are looked up separately. A caller drawing both layers can get
     * one configured picture and one default picture.
     */
    public ImageParam gethome_page_bottom_atmosphere_foreground() {
        if (home_page_bottom_atmosphere_foreground != null) {
            return home_page_bottom_atmosphere_foreground;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/yfwqt5fiiu8qluqie3xv.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam gethome_page_bottom_atmosphere_background() {
        if (home_page_bottom_atmosphere_background != null) {
            return home_page_bottom_atmosphere_background;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/jjetlo5tywr54xjjo9fsq.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam geticon_login_wechat() {
        if (icon_login_wechat != null) {
            return icon_login_wechat;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/7a1pwn4sncgega4euizy5l.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam geticon_login_appleSign() {
        if (icon_login_appleSign != null) {
            return icon_login_appleSign;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/8ow0cgr0ezbdp4n4c59u.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getModifyItinerary_HeaderImgUrl() {
        if (ModifyItinerary_HeaderImgUrl != null) {
            return ModifyItinerary_HeaderImgUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/85udqmz529xd319as2yy.png");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getPassengerBook_Button_BackgroundUrl() {
        if (PassengerBook_Button_BackgroundUrl != null) {
            return PassengerBook_Button_BackgroundUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://cdn-static.example/pics/g/g9r1lzsf5v8dl9gy3kicc.jpg");
        imageParam.seturl("");
        return imageParam;
    }

    public ImageParam getPassengerBook_DuxiangImgUrl() {
        if (PassengerBook_DuxiangImgUrl != null) {
            return PassengerBook_DuxiangImgUrl;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/7ltx31397zjc2auh1zsa.png");
        imageParam.seturl("");
        return imageParam;
    }

    /**
     * Like every getter above, this never returns null, and its fallback url is empty.
     */
    public ImageParam geteveryday_welfare_background_image_url() {
        if (everyday_welfare_background_image_url != null) {
            return everyday_welfare_background_image_url;
        }
        ImageParam imageParam = new ImageParam();
        imageParam.setimageUrl("https://static-assets.example/pics/g/uyeo22zrbw8lthgy017.png");
        imageParam.seturl("");
        return imageParam;
    }

}
