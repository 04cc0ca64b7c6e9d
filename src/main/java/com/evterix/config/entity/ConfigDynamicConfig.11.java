package com.evterix.config.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Dynamic configuration fields with fallback getters, plus nested entity classes
// whose getters return defaults when a value is missing.
public class ConfigDynamicConfig {

    /**
     * Fields stay boxed (Integer, Boolean, List) so a missing key remains null and the getters can
     * substitute defaults. Read through the getters rather than the fields to avoid unboxing a
     * null.
     */
    public List<String> plutoClosedEvents;

    public Boolean openPopupqueue;

    public String onOffWorkSettingGuide_d;

    public String test_111111;

    public String webview_error_handler;

    public String sctx_passenger_eta_title;

    public Integer switchSSaint;

    public String passengerHomAAAAA;

    public Integer pay_zhima_looper_duration;

    public sctx_nav_strategyEntity sctx_nav_strategy;

    public String track_route_type;

    public String usualRouteShareSwitch_d;

    public String passengerCommonRouteTestSwitch;

    public Integer patchSwitch;

    public Integer passenger_common_route_closure_expiration_time;

    public String switch_9591;

    public String onTheWayDrvs_p;

    public Integer requestPriority;

    public Boolean passenger_is_open_walk_navigation;

    public Integer payMolderReconstructionSwitch;

    public testForRheaMigrationEntity testForRheaMigration;

    public Integer setHTTPMaxConcurrentOperationCount;

    public Integer phoneStatePermission;

    /**
     * Getters on this entity never return null; each missing field maps to a fixed int.
     */
    public static class sctx_nav_strategyEntity{

        public Integer pick_preference;
        public Integer pick_strategy;
        public Integer send_preference;
        public Integer send_strategy;

        
        /**
         * Int getters check only null, so a configured 0 is honoured and the fallback applies only
         * when the key is absent. Preferences default to 0 while strategies default to -1.
         */
        public int getpick_preference(){
            if(pick_preference != null){
                return pick_preference;
            }
            return 0;
        }

        
        public int getpick_strategy(){
            if(pick_strategy != null){
                return pick_strategy;
            }
            return -1;
        }

        
        public int getsend_preference(){
            if(send_preference != null){
                return send_preference;
            }
            return 0;
        }

        
        public int getsend_strategy(){
            if(send_strategy != null){
                return send_strategy;
            }
            return -1;
        }

    }

    
    public String getonOffWorkSettingGuide_d(){
        // TextUtils.isEmpty treats null and "" alike, so an empty string from config cannot
        // override the default. The same holds for every String getter in this file.
        if(!TextUtils.isEmpty(onOffWorkSettingGuide_d)){
            return onOffWorkSettingGuide_d;
        }
        // The fallback JSON carries test_1 bounds of -1/-1, test_2 bounds of 0/999, and a name
        // equal to the field name. If the field is renamed, keep name in step with it. The
        // embedded newlines do not change the parsed values.
        return "{\n" +
                "  \"test_1_start\": -1,\n" +
                "  \"test_1_end\": -1,\n" +
                "  \"test_2_start\": 0,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"onOffWorkSettingGuide_d\"\n" +
                "}";
    }

    
    public String gettest_111111(){
        if(!TextUtils.isEmpty(test_111111)){
            return test_111111;
        }
        return "cessssssss";
    }

    
    public String getwebview_error_handler(){
        if(!TextUtils.isEmpty(webview_error_handler)){
            return webview_error_handler;
        }
        // All three switches default to 0 when the value is missing or empty.
        return "{ \"collectErrorSwitch\":0, \"sslCancelSwitch\":0, \"httpDnsSwitch\":0}";
    }

    
    /**
     * The null check guards auto-unboxing; returning the Boolean field directly would throw
     * NullPointerException when the key is missing.
     */
    public boolean getopenPopupqueue(){
        if(openPopupqueue != null){
            return openPopupqueue;
        }
        return false;
    }

    
    public String getsctx_passenger_eta_title(){
        if(!TextUtils.isEmpty(sctx_passenger_eta_title)){
            return sctx_passenger_eta_title;
        }
        // Keys "3" and "10" are JSON strings, so a parser must look them up as text, not as
        // integers.
        return "{" +
                "  \"3\": \"稍等片刻，车主即将到达\"," +
                "  \"10\": \"车主正在快马加鞭赶到\"" +
                "}";
    }

    
    public int getswitchSSaint(){
        if(switchSSaint != null){
            return switchSSaint;
        }
        return 1;
    }

    
    public String getpassengerHomAAAAA(){
        if(!TextUtils.isEmpty(passengerHomAAAAA)){
            return passengerHomAAAAA;
        }
        return "aaaaaaa";
    }

    
    /**
     * A missing key yields 10; any configured value, including 0 or a negative one, passes through
     * unchanged.
     */
    public int getsetHTTPMaxConcurrentOperationCount(){
        if(setHTTPMaxConcurrentOperationCount != null){
            return setHTTPMaxConcurrentOperationCount;
        }
        return 10;
    }

    
    /**
     * A configured 0 is returned as is; only a missing key yields 1000.
     */
    public int getpay_zhima_looper_duration(){
        if(pay_zhima_looper_duration != null){
            return pay_zhima_looper_duration;
        }
        return 1000;
    }

    
    /**
     * When absent, a new entity is built on each call and never stored back, so setting its fields
     * has no effect on later callers. Its getters then give 0, -1, 0, -1.
     */
    public sctx_nav_strategyEntity getsctx_nav_strategy(){
        if(sctx_nav_strategy != null){
            return sctx_nav_strategy;
        }
        return new sctx_nav_strategyEntity();
    }

    
    public String gettrack_route_type(){
        if(!TextUtils.isEmpty(track_route_type)){
            return track_route_type;
        }
        return "0";
    }

    
    public String getusualRouteShareSwitch_d(){
        if(!TextUtils.isEmpty(usualRouteShareSwitch_d)){
            return usualRouteShareSwitch_d;
        }
        // Built without newlines, unlike getonOffWorkSettingGuide_d; the parsed values are
        // identical.
        return "{" +
                "  \"test_1_start\": -1," +
                "  \"test_1_end\": -1," +
                "  \"test_2_start\": 0," +
                "  \"test_2_end\": 999," +
                "  \"name\": \"usualRouteShareSwitch_d\"" +
                "}";
    }

    
    public String getpassengerCommonRouteTestSwitch(){
        if(!TextUtils.isEmpty(passengerCommonRouteTestSwitch)){
            return passengerCommonRouteTestSwitch;
        }
        return "{" +
                "  \"test_1_start\": -1," +
                "  \"test_1_end\": -1," +
                "  \"test_2_start\": 0," +
                "  \"test_2_end\": 999," +
                "  \"name\": \"passengerCommonRouteTestSwitch\"" +
                "}";
    }

    
    public int getpatchSwitch(){
        if(patchSwitch != null){
            return patchSwitch;
        }
        return 1;
    }

    
    /**
     * A missing key yields 15; a configured 0 is kept.
     */
    public int getpassenger_common_route_closure_expiration_time(){
        if(passenger_common_route_closure_expiration_time != null){
            return passenger_common_route_closure_expiration_time;
        }
        return 15;
    }

    
    public String getswitch_9591(){
        if(!TextUtils.isEmpty(switch_9591)){
            return switch_9591;
        }
        // The default equals the field name itself.
        return "switch_9591";
    }

    
    public String getonTheWayDrvs_p(){
        if(!TextUtils.isEmpty(onTheWayDrvs_p)){
            return onTheWayDrvs_p;
        }
        return "{\n" +
                "  \"test_1_start\": -1,\n" +
                "  \"test_1_end\": -1,\n" +
                "  \"test_2_start\": 0,\n" +
                "  \"test_2_end\": 999,\n" +
                "  \"name\": \"onTheWayDrvs_p\"\n" +
                "}";
    }

    
    /**
     * Unlike the nested list getters, only null falls back here, and a configured empty list is
     * returned as is. Collections.emptyList() is immutable, so callers must not add to the result.
     */
    public List<String> getplutoClosedEvents(){
        if(plutoClosedEvents != null){
            return plutoClosedEvents;
        }
        return Collections.emptyList();
    }

    
    public int getrequestPriority(){
        if(requestPriority != null){
            return requestPriority;
        }
        return 0;
    }

    
    public boolean getpassenger_is_open_walk_navigation(){
        if(passenger_is_open_walk_navigation != null){
            return passenger_is_open_walk_navigation;
        }
        return false;
    }

    
    public int getpayMolderReconstructionSwitch(){
        if(payMolderReconstructionSwitch != null){
            return payMolderReconstructionSwitch;
        }
        return 0;
    }

    
    public testForRheaMigrationEntity gettestForRheaMigration(){
        if(testForRheaMigration != null){
            return testForRheaMigration;
        }
        return new testForRheaMigrationEntity();
    }

    
    public int getphoneStatePermission(){
        if(phoneStatePermission != null){
            return phoneStatePermission;
        }
        return 0;
    }

    /**
     * getmap_type yields 0 when map_type is absent.
     */
    public static class basic_map_configEntity{

        public Integer map_type;

        
        public int getmap_type(){
            if(map_type != null){
                return map_type;
            }
            return 0;
        }

    }

    public static class Passenger_PlaceOrder_Point_OptimizeEntity{

        public List<String> endPointSourceType;
        public Integer limitDistance;
        public List<String> startPointSourceType;
        public Integer walkMetersDistance;

        
        /**
         * An empty list counts as missing, so a configured [] can never switch the defaults off.
         * The fallback is a fresh unmodifiable list on every call, so adding to it throws
         * UnsupportedOperationException. A configured list is returned as the same mutable
         * instance the field holds.
         */
        public List<String> getendPointSourceType(){
            if(endPointSourceType != null && !endPointSourceType.isEmpty()){
                return endPointSourceType;
            }
            List<String> list = new ArrayList<String>(4);
            list.add("5");list.add("6");list.add("9");list.add("10");
            return Collections.unmodifiableList(list);
        }

        
        public int getlimitDistance(){
            if(limitDistance != null){
                return limitDistance;
            }
            return 60;
        }

        
        /**
         * Same rule as getendPointSourceType: null or empty yields a new read-only list of "5",
         * "6", "9", "10". The two getters keep separate copies of these values, so changing one
         * default leaves the other as it is.
         */
        public List<String> getstartPointSourceType(){
            if(startPointSourceType != null && !startPointSourceType.isEmpty()){
                return startPointSourceType;
            }
            List<String> list = new ArrayList<String>(4);
            list.add("5");list.add("6");list.add("9");list.add("10");
            return Collections.unmodifiableList(list);
        }

        
        public int getwalkMetersDistance(){
            if(walkMetersDistance != null){
                return walkMetersDistance;
            }
            return 30;
        }

    }

    /**
     * Same shape and default as basic_map_configEntity, kept as a separate type.
     */
    public static class basic_map_config_iOSEntity{

        public Integer map_type;

        
        public int getmap_type(){
            if(map_type != null){
                return map_type;
            }
            return 0;
        }

    }

    /**
     * distance falls back to 15 and isOpenTest to 1 when absent; a configured 0 is kept.
     */
    public static class PassengerBook_PoiAnalysis_LimitationEntity{

        public Integer distance;
        public Integer isOpenTest;

        
        public int getdistance(){
            if(distance != null){
                return distance;
            }
            return 15;
        }

        
        public int getisOpenTest(){
            if(isOpenTest != null){
                return isOpenTest;
            }
            return 1;
        }

    }

    /**
     * Monitoring defaults on (1) and stopping outside map pages defaults off (0).
     */
    public static class LocationServiceOptionConfigEntity {

        public Integer isOpenMonitor;
        public Integer isStopInNoMapPage;

        public int getisOpenMonitor(){
            if(isOpenMonitor != null){
                return isOpenMonitor;
            }
            return 1;
        }

        public int getisStopInNoMapPage(){
            if(isStopInNoMapPage != null){
                return isStopInNoMapPage;
            }
            return 0;
        }

    }

    /**
     * Same defaults as LocationServiceOptionConfigEntity: collection on (1), stopping outside map
     * pages off (0).
     */
    public static class NewLocationComplianceConfigEntity{

        public Integer collectLocationInTracker;
        public Integer stopLocationInNoMapPage;

        
        public int getcollectLocationInTracker(){
            if(collectLocationInTracker != null){
                return collectLocationInTracker;
            }
            return 1;
        }

        
        public int getstopLocationInNoMapPage(){
            if(stopLocationInNoMapPage != null){
                return stopLocationInNoMapPage;
            }
            return 0;
        }

    }

    public static class Driver_DiDa_Route_ConfigEntity{

        public Integer isOptimizeOpen;
        public Double similarityLimit;
        public Integer threshold;

        
        public int getisOptimizeOpen(){
            if(isOptimizeOpen != null){
                return isOptimizeOpen;
            }
            return 1;
        }

        
        /**
         * Unboxing happens only after the null check, giving 0.9 when absent.
         */
        public double getsimilarityLimit(){
            if(similarityLimit != null){
                return similarityLimit;
            }
            return 0.9;
        }

        
        public int getthreshold(){
            if(threshold != null){
                return threshold;
            }
            return 12;
        }

    }

    public static class NotificationStatusNewControlEntity{

        public List<Integer> PassengerNotificationTestControl;
        public List<Integer> PassengerNotificationTestOne;
        public List<Integer> PassengerNotificationTestTwo;

        
        /**
         * Null or empty falls back to a new two-element read-only list. The three getters default
         * to 500/750, 0/250 and 250/500, ranges that meet end to end from 0 to 750.
         */
        public  List<Integer> getPassengerNotificationTestControl(){
            if(PassengerNotificationTestControl != null && !PassengerNotificationTestControl.isEmpty()){
                return PassengerNotificationTestControl;
            }
            List<Integer> list = new ArrayList<Integer>(2);
            list.add(500);list.add(750);
            return Collections.unmodifiableList(list);
        }

        
        public  List<Integer> getPassengerNotificationTestOne(){
            if(PassengerNotificationTestOne != null && !PassengerNotificationTestOne.isEmpty()){
                return PassengerNotificationTestOne;
            }
            List<Integer> list = new ArrayList<Integer>(2);
            list.add(0);list.add(250);
            return Collections.unmodifiableList(list);
        }

        
        public  List<Integer> getPassengerNotificationTestTwo(){
            if(PassengerNotificationTestTwo != null && !PassengerNotificationTestTwo.isEmpty()){
                return PassengerNotificationTestTwo;
            }
            List<Integer> list = new ArrayList<Integer>(2);
            list.add(250);list.add(500);
            return Collections.unmodifiableList(list);
        }

    }

    public static class PlutoConfigEntity{

        public Integer maxUploadMB;

        
        /**
         * Only null falls back to 1, so a configured 0 is returned.
         */
        public int getmaxUploadMB(){
            if(maxUploadMB != null){
                return maxUploadMB;
            }
            return 1;
        }

    }

    public static class InfoPre_Driver_InfoEntity{

        public String status_30_mainTitle_late;
        public String status_30_subTitle_late;
        public String status_40_mainTitle_late;
        public String status_40_subTitle_late;

        
        /**
         * The status 30 and status 40 getters share identical default texts, held separately, so
         * editing one leaves the other unchanged.
         */
        public String getstatus_30_mainTitle_late(){
            if(!TextUtils.isEmpty(status_30_mainTitle_late)){
                return status_30_mainTitle_late;
            }
            return  "你已迟到，请尽快前往乘客起点";
        }

        
        public String getstatus_30_subTitle_late(){
            if(!TextUtils.isEmpty(status_30_subTitle_late)){
                return status_30_subTitle_late;
            }
            return  "尽快联系乘客，不要让对方太着急";
        }

        
        public String getstatus_40_mainTitle_late(){
            if(!TextUtils.isEmpty(status_40_mainTitle_late)){
                return status_40_mainTitle_late;
            }
            return  "你已迟到，请尽快前往乘客起点";
        }

        
        public String getstatus_40_subTitle_late(){
            if(!TextUtils.isEmpty(status_40_subTitle_late)){
                return status_40_subTitle_late;
            }
            return  "尽快联系乘客，不要让对方太着急";
        }

    }

    public static class DriverHome_CarServiceEntity{

        public String image;
        public String title;

        
        /**
         * The fallback is "", so missing and empty input look the same to callers, who must handle
         * "" themselves.
         */
        public String getimage(){
            if(!TextUtils.isEmpty(image)){
                return image;
            }
            return "";
        }

        
        public String gettitle(){
            if(!TextUtils.isEmpty(title)){
                return title;
            }
            return "车生活";
        }

    }

    public static class DriverCarpoolDetail_ShareOrderEntity{

        public String link;
        public Integer miniprogramType;
        public String thumbnail;
        public String title;
        public String userName;
        public Boolean withShareTicket;

        
        public String getlink(){
            if(!TextUtils.isEmpty(link)){
                return link;
            }
            // The default keeps the {%3} and {%2} placeholders and percent escapes as they are;
            // this getter does no substitution.
            return "/pages/index?type=share&sharepath=%2Fpages%2Fsharelogin%3Fride_id%3D{%3}%26share_cid%3D{%2}";
        }

        
        public int getminiprogramType(){
            if(miniprogramType != null){
                return miniprogramType;
            }
            return 0;
        }

        
        public String getthumbnail(){
            if(!TextUtils.isEmpty(thumbnail)){
                return thumbnail;
            }
            return "https://static.ridesample.example/pics/g/jcj8lthj9u/shareico.png";
        }

        
        public String gettitle(){
            if(!TextUtils.isEmpty(title)){
                return title;
            }
            return "我正使用示例拼车，点击查看";
        }

        
        public String getuserName(){
            if(!TextUtils.isEmpty(userName)){
                return userName;
            }
            return "YOUR_MINIPROGRAM_USERNAME";
        }

        
        /**
         * This is the only Boolean fallback in the file that is true. A missing key enables it,
         * and only an explicit false turns it off.
         */
        public boolean getwithShareTicket(){
            if(withShareTicket != null){
                return withShareTicket;
            }
            return true;
        }

    }

    public static class DriverHome_iOS_behavior_threshold_dEntity{

        public Integer acc;
        public Integer dece;
        public Integer distance;
        public Integer endTime;
        public Integer filterVersion;
        public Integer horizontalAccuracy;
        public Integer initSpeed;
        public String name;
        public Integer speed;
        public Integer speedAccTap;
        public Integer speedTimeTap;
        public Integer startTime;
        public Integer test_1_end;
        public Integer test_1_start;
        public Integer test_2_end;
        public Integer test_2_start;
        public Integer turn;

        
        public int getacc(){
            if(acc != null){
                return acc;
            }
            return 4;
        }

        
        public int getdece(){
            if(dece != null){
                return dece;
            }
            return -4;
        }

        
        public int getdistance(){
            if(distance != null){
                return distance;
            }
            return 50;
        }

        
        public int getendTime(){
            if(endTime != null){
                return endTime;
            }
            return 1100;
        }

        
        public int getfilterVersion(){
            if(filterVersion != null){
                return filterVersion;
            }
            return 0;
        }

        
        public int gethorizontalAccuracy(){
            if(horizontalAccuracy != null){
                return horizontalAccuracy;
            }
            return 16;
        }

        
        public int getinitSpeed(){
            if(initSpeed != null){
                return initSpeed;
            }
            return 60;
        }

        
        /**
         * The default follows the same pattern as the JSON defaults, where name carries the config
         * key.
         */
        public String getname(){
            if(!TextUtils.isEmpty(name)){
                return name;
            }
            return "iOS_behavior_threshold_d";
        }

        
        public int getspeed(){
            if(speed != null){
                return speed;
            }
            return 120;
        }

        
        public int getspeedAccTap(){
            if(speedAccTap != null){
                return speedAccTap;
            }
            return 25;
        }

        
        public int getspeedTimeTap(){
            if(speedTimeTap != null){
                return speedTimeTap;
            }
            return 3;
        }

        
        public int getstartTime(){
            if(startTime != null){
                return startTime;
            }
            return 900;
        }

        
        /**
         * test_1 bounds default to -1/-1 and test_2 to 0/999, the same values as the JSON string
         * defaults in the outer class.
         */
        public int gettest_1_end(){
            if(test_1_end != null){
                return test_1_end;
            }
            return -1;
        }

        
        public int gettest_1_start(){
            if(test_1_start != null){
                return test_1_start;
            }
            return -1;
        }

        
        public int gettest_2_end(){
            if(test_2_end != null){
                return test_2_end;
            }
            return 999;
        }

        
        public int gettest_2_start(){
            if(test_2_start != null){
                return test_2_start;
            }
            return 0;
        }

        
        public int getturn(){
            if(turn != null){
                return turn;
            }
            return 40;
        }

    }

    public static class PassengerHome_NoLoginBubbleThemeEntity{

        public String bgImg;
        public String buttonBgColor;
        public String buttonTextColor;

        
        /**
         * All three fallbacks are "", so callers cannot tell an unset theme from an explicitly
         * empty one.
         */
        public String getbgImg(){
            if(!TextUtils.isEmpty(bgImg)){
                return bgImg;
            }
            return "";
        }

        
        public String getbuttonBgColor(){
            if(!TextUtils.isEmpty(buttonBgColor)){
                return buttonBgColor;
            }
            return "";
        }

        
        public String getbuttonTextColor(){
            if(!TextUtils.isEmpty(buttonTextColor)){
                return buttonTextColor;
            }
            return "";
        }

    }

}
