package com.evterix.config.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dynamic configuration entities. Each getter returns the configured value,
 * or a built-in default when the value is unset.
 */
public class ConfigDynamicConfig {

    /**
     * Each field holds one comma-separated string of section names, for example
     * "titleInfo,payInfo,driverInfo,questionInfo". It is neither split nor checked here, so an
     * unknown or repeated name passes through to the caller unchanged.
     */
    public static class TaxiDetail_OrderStatusSortedFuncListEntity {
        public String getwaitingPay() {
            // TextUtils.isEmpty treats null and "" alike, so a configured empty string still
            // yields the full default list. Config therefore cannot switch off every section this
            // way. The same rule holds for every String getter in this file.
            if (!TextUtils.isEmpty(waitingPay)) {
                return waitingPay;
            }
            return "titleInfo,payInfo,driverInfo,questionInfo";
        }
        public String getarrived() {
            if (!TextUtils.isEmpty(arrived)) {
                return arrived;
            }
            return "titleInfo,driverInfo,questionInfo,middleAd,loopBulletAd,bottomAds";
        }
        public String getpaid() {
            if (!TextUtils.isEmpty(paid)) {
                return paid;
            }
            return "titleInfo,driverInfo,evaluateInfo,middleAd,loopBulletAd,questionInfo,bottomAds";
        }
        public String getaboard() {
            if (!TextUtils.isEmpty(aboard)) {
                return aboard;
            }
            return "titleInfo,orangeSurvey,driverInfo,changeDestination,middleAd,loopBulletAd,changePhone,questionInfo,bottomAds";
        }
        public String getcancelled() {
            if (!TextUtils.isEmpty(cancelled)) {
                return cancelled;
            }
            return "titleInfo,payCompensation,reOrder,questionInfo,middleAd,loopBulletAd,bottomAds";
        }
        public String getreplied() {
            if (!TextUtils.isEmpty(replied)) {
                return replied;
            }
            return "titleInfo,driverInfo,changePhone,questionInfo,middleAd,loopBulletAd,changeDestination,bottomAds";
        }
        public String getradar() {
            if (!TextUtils.isEmpty(radar)) {
                return radar;
            }
            return "addDispatchFee,cancelOrder,middleAd,loopBulletAd,highWayTollFee,bottomAds";
        }
        public String waitingPay;
        public String arrived;
        public String paid;
        public String aboard;
        public String cancelled;
        public String replied;
        public String radar;
    }

    public static class DriverOrderDetail_DiDa_ETAEntity {
        public int getopen() {
            // The boxed field separates unset (null) from a configured 0, which is returned as 0.
            // The String getters differ: there an empty value falls back to the default.
            if (null != open) {
                return open;
            }
            return 0;
        }
        public double getratio() {
            if (null != ratio) {
                return ratio;
            }
            return 0.3;
        }
        public Integer open;
        public Double ratio;
    }

    /**
     * Nothing here keeps min_ratio below max_ratio. The defaults run from -0.3 to 0.6, a span of
     * 0.9, and the minimum is allowed to be negative.
     */
    public static class DriverOrderDetail_DiDa_ETA_v2Entity {
        public double getmax_ratio() {
            if (null != max_ratio) {
                return max_ratio;
            }
            return 0.6;
        }
        public double getmin_ratio() {
            if (null != min_ratio) {
                return min_ratio;
            }
            return -0.3;
        }
        public Double max_ratio;
        public Double min_ratio;
    }

    public static class navi_regeoEntity {
        public boolean getopen() {
            // An unset flag reads as enabled, so only an explicit false turns this off.
            if (null != open) {
                return open;
            }
            return true;
        }
        public int getdistance() {
            if (null != distance) {
                return distance;
            }
            return 3;
        }
        public Boolean open;
        public Integer distance;
    }

    public static class basic_mapType_configEntity {
        public int getmap_type() {
            if (null != map_type) {
                return map_type;
            }
            return 0;
        }
        public Integer map_type;
    }

    public static class sctx_nav_strategyEntity {
        /**
         * An unset strategy reads as -1, which callers can tell apart from a configured 0. The
         * preferences below have no such marker, so unset and a configured 0 both read as 0.
         */
        public int getpick_strategy() {
            if (null != pick_strategy) {
                return pick_strategy;
            }
            return -1;
        }
        public int getsend_strategy() {
            if (null != send_strategy) {
                return send_strategy;
            }
            return -1;
        }
        public int getpick_preference() {
            if (null != pick_preference) {
                return pick_preference;
            }
            return 0;
        }
        public int getsend_preference() {
            if (null != send_preference) {
                return send_preference;
            }
            return 0;
        }
        public Integer pick_strategy;
        public Integer send_strategy;
        public Integer pick_preference;
        public Integer send_preference;
    }

    public static class LocationComplianceConfigEntity {
        /**
         * The two flags below are ints, not booleans. Unset reads as 1 for stopLocationInNoMapPage
         * and as 0 for collectLocationInTracker, and any other configured number is passed
         * through.
         */
        public int getlocationFrequency() {
            if (null != locationFrequency) {
                return locationFrequency;
            }
            return 15;
        }
        public int getstopLocationInNoMapPage() {
            if (null != stopLocationInNoMapPage) {
                return stopLocationInNoMapPage;
            }
            return 1;
        }
        public int getcollectLocationInTracker() {
            if (null != collectLocationInTracker) {
                return collectLocationInTracker;
            }
            return 0;
        }
        public Integer locationFrequency;
        public Integer stopLocationInNoMapPage;
        public Integer collectLocationInTracker;
    }

    public static class dida_sctxEntity {
        public int getgd_send_type() {
            if (null != gd_send_type) {
                return gd_send_type;
            }
            return 10;
        }
        public int getgd_pick_type() {
            if (null != gd_pick_type) {
                return gd_pick_type;
            }
            return 10;
        }
        public String getgd_send_smart() {
            if (!TextUtils.isEmpty(gd_send_smart)) {
                return gd_send_smart;
            }
            // The default is a JSON object stored as text, with keys "0" to "6000" in steps of
            // 1000 and every value 10. That value matches the gd_send_type and gd_pick_type
            // defaults. The text is not parsed here, so a malformed configured value is handed on
            // as it is.
            return "{\"0\":10,\"1000\":10,\"2000\":10,\"3000\":10,\"4000\":10,\"5000\":10,\"6000\":10}";
        }
        public String getgd_pick_smart() {
            if (!TextUtils.isEmpty(gd_pick_smart)) {
                return gd_pick_smart;
            }
            // Same default text as gd_send_smart, so pick and send behave alike unless configured
            // apart.
            return "{\"0\":10,\"1000\":10,\"2000\":10,\"3000\":10,\"4000\":10,\"5000\":10,\"6000\":10}";
        }
        /**
         * The pick and GPS intervals are doubles with a default of 1.5. send_interval is an int,
         * so a fractional send interval cannot be configured.
         */
        public double getpick_interval() {
            if (null != pick_interval) {
                return pick_interval;
            }
            return 1.5;
        }
        public double getgd_gps_interval() {
            if (null != gd_gps_interval) {
                return gd_gps_interval;
            }
            return 1.5;
        }
        public int getsend_interval() {
            if (null != send_interval) {
                return send_interval;
            }
            return 3;
        }
        /**
         * Unset reads as 1 here. In DriverOrderDetail_DiDa_ETAEntity the same open name defaults
         * to 0, so the two classes treat a missing flag differently.
         */
        public int getopen() {
            if (null != open) {
                return open;
            }
            return 1;
        }
        public Integer gd_send_type;
        public Integer gd_pick_type;
        public String gd_send_smart;
        public String gd_pick_smart;
        public Double pick_interval;
        public Double gd_gps_interval;
        public Integer send_interval;
        public Integer open;
    }

    public static class Passenger_Service_QPS_Threshold_ConfigurationEntity {
        public int getother_regeo() {
            if (null != other_regeo) {
                return other_regeo;
            }
            return 70;
        }
        public int getother_search() {
            if (null != other_search) {
                return other_search;
            }
            return 80;
        }
        public int getother_route() {
            if (null != other_route) {
                return other_route;
            }
            return 90;
        }
        public int getai_regeo() {
            if (null != ai_regeo) {
                return ai_regeo;
            }
            return 60;
        }
        public int getai_search() {
            if (null != ai_search) {
                return ai_search;
            }
            return 80;
        }
        public int getai_recommend() {
            if (null != ai_recommend) {
                return ai_recommend;
            }
            return 70;
        }
        public int getai_route() {
            if (null != ai_route) {
                return ai_route;
            }
            return 90;
        }
        public Integer other_regeo;
        public Integer other_search;
        public Integer other_route;
        public Integer ai_regeo;
        public Integer ai_search;
        public Integer ai_recommend;
        public Integer ai_route;
    }

    public static class PassengerTXSCTX_EtaCompensativeEntity {
        public int getend_distance() {
            if (null != end_distance) {
                return end_distance;
            }
            return 200;
        }
        public int getstart_time_space() {
            if (null != start_time_space) {
                return start_time_space;
            }
            return 60;
        }
        public int getopen() {
            if (null != open) {
                return open;
            }
            return 1;
        }
        public int gettimer_space() {
            if (null != timer_space) {
                return timer_space;
            }
            return 10;
        }
        public int geteta_send_time() {
            if (null != eta_send_time) {
                return eta_send_time;
            }
            return 60;
        }
        public Integer end_distance;
        public Integer start_time_space;
        public Integer open;
        public Integer timer_space;
        public Integer eta_send_time;
    }

    /**
     * Same fields as PassengerTXSCTX_EtaCompensativeEntity but with different defaults. Here open
     * is 0, timer_space is 15 and end_distance is 150, against 1, 10 and 200 there. Check which
     * class a caller reads before relying on a default.
     */
    public static class PassengerSCTX_EtaCompensativeEntity {
        public int gettimer_space() {
            if (null != timer_space) {
                return timer_space;
            }
            return 15;
        }
        public int getopen() {
            if (null != open) {
                return open;
            }
            return 0;
        }
        public int getstart_time_space() {
            if (null != start_time_space) {
                return start_time_space;
            }
            return 60;
        }
        public int getend_distance() {
            if (null != end_distance) {
                return end_distance;
            }
            return 150;
        }
        public int geteta_send_time() {
            if (null != eta_send_time) {
                return eta_send_time;
            }
            return 60;
        }
        public Integer timer_space;
        public Integer open;
        public Integer start_time_space;
        public Integer end_distance;
        public Integer eta_send_time;
    }

    public static class PassengerSub_Aoi_Kinds_OptionEntity {
        public List<Object> getaoi_home_kinds() {
            // Only null falls back here. Unlike the other list getters, a configured empty list is
            // returned as it is. The fallback is the shared immutable empty list, so callers must
            // not add to it.
            if (null != aoi_home_kinds) {
                return aoi_home_kinds;
            }
            return Collections.emptyList();
        }
        public List<Object> getaoi_search_kinds() {
            if (null != aoi_search_kinds) {
                return aoi_search_kinds;
            }
            return Collections.emptyList();
        }
        public List<Object> aoi_home_kinds;
        public List<Object> aoi_search_kinds;
    }

    public static class Setting_ChangePhoneTipsEntity {
        public List<String> gettips() {
            // Null and an empty list both count as unset, so config cannot clear the tips. The
            // default list is built anew and wrapped unmodifiable on each call. A configured list
            // is returned as the same mutable instance that the field holds.
            if (null != tips
                    && !tips.isEmpty()) {
                return tips;
            }
            // The capacity matches the number of entries added below. Keep the two in step when
            // the tips change.
            int capacity = 3;
            List<String> list = new ArrayList<>(capacity);
            list.add("手机号更换成功后，本账号其他信息不变，下次登录时需使用新手机号登录本账号。");
            list.add("原手机号将无法登录本账号，从更换日起三个月内，原手机号无法注册新的星途约车账号。");
            list.add("若更换的新手机号，之前绑定过星途约车其他账号，更换成功后，则无法使用该手机号登录之前绑定的账号。");
            return Collections.unmodifiableList(list);
        }
        public List<String> tips;
    }

    public static class PassengerHome_baiduGeoCodeSearchOptionEntity {
        /**
         * Null or empty falls back to a one-element unmodifiable list holding 1000. The list type
         * allows several values, but the default supplies only one.
         */
        public List<Integer> getraduis() {
            if (null != raduis
                    && !raduis.isEmpty()) {
                return raduis;
            }
            int capacity = 1;
            List<Integer> list = new ArrayList<>(capacity);
            list.add(1000);
            return Collections.unmodifiableList(list);
        }
        public List<Integer> raduis;
    }

    public static class Ipv6ConfigEntity {
        public int getipv6_switch() {
            if (null != ipv6_switch) {
                return ipv6_switch;
            }
            return 0;
        }
        public int getdns_switch() {
            if (null != dns_switch) {
                return dns_switch;
            }
            return 1;
        }
        public int getttl() {
            if (null != ttl) {
                return ttl;
            }
            return 86400;
        }
        public Integer ipv6_switch;
        public Integer dns_switch;
        public Integer ttl;
    }

    public static class DriverNavigation_DidaMapNavPopContentEntity {
        /**
         * Both getters share the same default text. An empty string for one field does not affect
         * the other.
         */
        public String getlineDetail_content() {
            if (!TextUtils.isEmpty(lineDetail_content)) {
                return lineDetail_content;
            }
            return "可使用「星途导航」查看乘客的路线详情。";
        }
        public String getstartEnd_content() {
            if (!TextUtils.isEmpty(startEnd_content)) {
                return startEnd_content;
            }
            return "可使用「星途导航」查看乘客的路线详情。";
        }
        public String lineDetail_content;
        public String startEnd_content;
    }

    public static class InterCityBusPlaceOrder_PassengerNoticeEntity {
        public String gettitle() {
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
            return "乘车须知";
        }
        /**
         * The stamp is kept as plain text and is never parsed or compared here. An empty string
         * falls back to the built-in stamp.
         */
        public String getupdate_stamp() {
            if (!TextUtils.isEmpty(update_stamp)) {
                return update_stamp;
            }
            return "20200220105334";
        }
        public List<String> getcontent_list() {
            // An empty configured list falls back to all six default entries. Config cannot
            // publish an empty notice.
            if (null != content_list
                    && !content_list.isEmpty()) {
                return content_list;
            }
            int capacity = 6;
            List<String> list = new ArrayList<>(capacity);
            list.add("儿童(含婴幼儿)需购全票，且需监护人陪同，否则驾驶员有权拒载");
            list.add("每人可免费携带1件24寸以下行李");
            list.add("若携宠物上车，需自带宠物箱");
            list.add("禁止携带违禁物品上车");
            list.add("行程中务必佩戴口罩");
            list.add("乘车时间为预估时间，实际以驾驶员联系为准");
            return Collections.unmodifiableList(list);
        }
        public String title;
        public String update_stamp;
        public List<String> content_list;
    }

    /**
     * If the end bounds are inclusive, the defaults make three adjacent ranges, 0–299, 300–699 and
     * 700–999. These hold 300, 400 and 300 values, 1000 in all, with no gap or overlap. Each bound
     * is overridden on its own, and nothing here checks that configured bounds still line up.
     */
    public static class testForRheaMigrationEntity {
        public int gettest_1_start() {
            if (null != test_1_start) {
                return test_1_start;
            }
            return 0;
        }
        public int gettest_1_end() {
            if (null != test_1_end) {
                return test_1_end;
            }
            return 299;
        }
        public int gettest_2_start() {
            if (null != test_2_start) {
                return test_2_start;
            }
            return 300;
        }
        public int gettest_2_end() {
            if (null != test_2_end) {
                return test_2_end;
            }
            return 699;
        }
        public int gettest_3_start() {
            if (null != test_3_start) {
                return test_3_start;
            }
            return 700;
        }
        public int gettest_3_end() {
            if (null != test_3_end) {
                return test_3_end;
            }
            return 999;
        }
        public Integer test_1_start;
        public Integer test_1_end;
        public Integer test_2_start;
        public Integer test_2_end;
        public Integer test_3_start;
        public Integer test_3_end;
    }

    public static class DriverCarpoolGrab_FirstRideTipsEntity {
        public int getstatus() {
            if (null != status) {
                return status;
            }
            return 0;
        }
        public int getdistance() {
            if (null != distance) {
                return distance;
            }
            return 3000;
        }
        public int getmatch_percent() {
            if (null != match_percent) {
                return match_percent;
            }
            return 90;
        }
        public int getextra_time() {
            if (null != extra_time) {
                return extra_time;
            }
            return 10;
        }
        public Integer status;
        public Integer distance;
        public Integer match_percent;
        public Integer extra_time;
    }

    public static class DriverCarpool_PassengerSCTX_ConfigEntity {
        public int geteta_frequency() {
            if (null != eta_frequency) {
                return eta_frequency;
            }
            return 3;
        }
        public int getchange_left_distance() {
            if (null != change_left_distance) {
                return change_left_distance;
            }
            return 200;
        }
        public int getchange_left_time() {
            if (null != change_left_time) {
                return change_left_time;
            }
            return 2;
        }
        public int getchange_move_distance() {
            if (null != change_move_distance) {
                return change_move_distance;
            }
            return 50;
        }
        public int getsctx_enable_distance() {
            if (null != sctx_enable_distance) {
                return sctx_enable_distance;
            }
            return 500;
        }
        public int getsctx_enable_time() {
            if (null != sctx_enable_time) {
                return sctx_enable_time;
            }
            return 5;
        }
        public Integer eta_frequency;
        public Integer change_left_distance;
        public Integer change_left_time;
        public Integer change_move_distance;
        public Integer sctx_enable_distance;
        public Integer sctx_enable_time;
    }

}
