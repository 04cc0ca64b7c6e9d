/*
 * Holds one serializable snapshot of home-screen values for passenger and driver modes: texts,
 * to-do counts, int flags, ad entries, a recommended trip, photo data and driver line lists. Every
 * field is public, and each accessor reads or writes exactly one field. Field writes and setter
 * calls therefore reach the same storage. Neither path validates, copies or defaults anything, so
 * nulls, zeros and negative counts come back exactly as stored.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.item.CarPhotoInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserStatEntity;
import com.belralor.booking.driver.entity.DriverInterCityLineEntity;
import com.belralor.booking.home.entity.DriverCityLineEntity;
import com.belralor.booking.passenger.entity.TripItemEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class UserHomeEntity implements Serializable {

    /**
     * Static patch hook that no method in this class reads; being static, it is shared by all
     * instances and left out of serialization.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Fixed stream version for Java serialization; changing it makes copies serialized under the
     * old value fail to read back with InvalidClassException.
     */
    public static final long serialVersionUID = 8683458519206508861L;
    //乘客模式tab 导航文案
    public String passenger_bar_text;
    //乘客模式输入框文案
    public String trip_text;
    //乘客模式输入框是否可用
    public int trip_enable;
    /**
     * Kept separate from passenger_todo_count_v3 below; setting one never updates the other, so
     * reading the one that was not filled gives 0.
     */
    public int passenger_todo_count;
    public int passenger_todo_count_v3;
    //乘客模式推荐行程
    public TripItemEntity recommend_trip;
    /**
     * Null until set; getStat_info returns it without substituting a default.
     */
    public UserStatEntity stat_info;
    /**
     * This list and onekey_ad_list below are two independent lists with their own accessors, and
     * neither getter replaces null with an empty list.
     */
    public List<AdEntity> onekey_ad_list_d;
    /**
     * boot_ad_driver and boot_ad are independent slots; filling one leaves the other null.
     */
    public AdEntity boot_ad_driver;
    public AdEntity boot_ad;
    public AdEntity side_ad;
    public List<AdEntity> onekey_ad_list;

    /**
     * These ints carry no range checks, and a field that is never set stays at 0, so an unset
     * value cannot be told apart from a real 0.
     */
    public int drivers_count;
    public int customReport;
    public int autoReport;
    public int replace_driver_lic;
    public int driver_info_state;
    public int driver_account_status;

    /**
     * Stored as an int rather than a boolean, so any value passes through unchanged and callers
     * decide which values mean verified.
     */
    public int driver_allVerified;

    /**
     * Both photo flags are plain ints that are not derived from the photo-info strings below, so
     * nothing here keeps a flag and its string in agreement.
     */
    public int havelicensephoto;
    public int havedriverlicensephoto;
    public int today_shake_times;
    public int driver_todo_count;
    public int config_version;
    /**
     * carPhotoInfo (a string), carPhotoInfos (a list) and car_photo (an int) are three independent
     * fields; updating one leaves the other two unchanged.
     */
    public String carPhotoInfo;
    public String licensePhotoInfo;
    public String driverLicensePhotoInfo;
    public DriverComplaintEntity driver_complaint;
    /**
     * Two route lists with different element types; their setters store the caller's list
     * reference, so later changes to that list show through this object.
     */
    public List<DriverInterCityLineEntity> driver_intercity_infos;
    public List<DriverCityLineEntity> driver_city_infos;
    public List<CarPhotoInfoEntity> carPhotoInfos;
    public int car_photo;
    /**
     * Null until set, like every other reference field here.
     */
    public List<String> nearby_user_avatars;

    /**
     * The getters from here to getTrip_text return the raw field, including null references and
     * default zeros; list getters hand out the live list, so a caller that modifies it modifies
     * this object.
     */
    public int getAutoReport() {
        return autoReport;
    }

    public AdEntity getBoot_ad() {
        return boot_ad;
    }

    public AdEntity getBoot_ad_driver() {
        return boot_ad_driver;
    }

    public String getCarPhotoInfo() {
        return carPhotoInfo;
    }

    public List<CarPhotoInfoEntity> getCarPhotoInfos() {
        return carPhotoInfos;
    }

    public int getCar_photo() {
        return car_photo;
    }

    public int getConfig_version() {
        return config_version;
    }

    public int getCustomReport() {
        return customReport;
    }

    public String getDriverLicensePhotoInfo() {
        return driverLicensePhotoInfo;
    }

    public int getDriver_account_status() {
        return driver_account_status;
    }

    public int getDriver_allVerified() {
        return driver_allVerified;
    }

    public List<DriverCityLineEntity> getDriver_city_infos() {
        return driver_city_infos;
    }

    public DriverComplaintEntity getDriver_complaint() {
        return driver_complaint;
    }

    public int getDriver_info_state() {
        return driver_info_state;
    }

    public List<DriverInterCityLineEntity> getDriver_intercity_infos() {
        return driver_intercity_infos;
    }

    public int getDriver_todo_count() {
        return driver_todo_count;
    }

    public int getDrivers_count() {
        return drivers_count;
    }

    public int getHavedriverlicensephoto() {
        return havedriverlicensephoto;
    }

    public int getHavelicensephoto() {
        return havelicensephoto;
    }

    public String getLicensePhotoInfo() {
        return licensePhotoInfo;
    }

    public List<String> getNearby_user_avatars() {
        return nearby_user_avatars;
    }

    public List<AdEntity> getOnekey_ad_list() {
        return onekey_ad_list;
    }

    public List<AdEntity> getOnekey_ad_list_d() {
        return onekey_ad_list_d;
    }

    public String getPassenger_bar_text() {
        return passenger_bar_text;
    }

    public int getPassenger_todo_count() {
        return passenger_todo_count;
    }

    public int getPassenger_todo_count_v3() {
        return passenger_todo_count_v3;
    }

    public TripItemEntity getRecommend_trip() {
        return recommend_trip;
    }

    public int getReplace_driver_lic() {
        return replace_driver_lic;
    }

    public AdEntity getSide_ad() {
        return side_ad;
    }

    public UserStatEntity getStat_info() {
        return stat_info;
    }

    public int getToday_shake_times() {
        return today_shake_times;
    }

    public int getTrip_enable() {
        return trip_enable;
    }

    public String getTrip_text() {
        return trip_text;
    }

    /**
     * Each setter from here on stores its argument as given, with no null or range check, and
     * keeps no other field in step with it.
     */
    public void setAutoReport(int autoReport) {
        this.autoReport = autoReport;
    }

    public void setBoot_ad(AdEntity boot_ad) {
        this.boot_ad = boot_ad;
    }

    public void setBoot_ad_driver(AdEntity boot_ad_driver) {
        this.boot_ad_driver = boot_ad_driver;
    }

    public void setCarPhotoInfo(String carPhotoInfo) {
        this.carPhotoInfo = carPhotoInfo;
    }

    public void setCarPhotoInfos(List<CarPhotoInfoEntity> carPhotoInfos) {
        this.carPhotoInfos = carPhotoInfos;
    }

    public void setCar_photo(int car_photo) {
        this.car_photo = car_photo;
    }

    public void setConfig_version(int config_version) {
        this.config_version = config_version;
    }

    public void setCustomReport(int customReport) {
        this.customReport = customReport;
    }

    public void setDriverLicensePhotoInfo(String driverLicensePhotoInfo) {
        this.driverLicensePhotoInfo = driverLicensePhotoInfo;
    }

    public void setDriver_account_status(int driver_account_status) {
        this.driver_account_status = driver_account_status;
    }

    public void setDriver_allVerified(int driver_allVerified) {
        this.driver_allVerified = driver_allVerified;
    }

    public void setDriver_city_infos(List<DriverCityLineEntity> driver_city_infos) {
        this.driver_city_infos = driver_city_infos;
    }

    public void setDriver_complaint(DriverComplaintEntity driver_complaint) {
        this.driver_complaint = driver_complaint;
    }

    public void setDriver_info_state(int driver_info_state) {
        this.driver_info_state = driver_info_state;
    }

    public void setDriver_intercity_infos(List<DriverInterCityLineEntity> driver_intercity_infos) {
        this.driver_intercity_infos = driver_intercity_infos;
    }

    public void setDriver_todo_count(int driver_todo_count) {
        this.driver_todo_count = driver_todo_count;
    }

    public void setDrivers_count(int drivers_count) {
        this.drivers_count = drivers_count;
    }

    public void setHavedriverlicensephoto(int havedriverlicensephoto) {
        this.havedriverlicensephoto = havedriverlicensephoto;
    }

    public void setHavelicensephoto(int havelicensephoto) {
        this.havelicensephoto = havelicensephoto;
    }

    public void setLicensePhotoInfo(String licensePhotoInfo) {
        this.licensePhotoInfo = licensePhotoInfo;
    }

    public void setNearby_user_avatars(List<String> nearby_user_avatars) {
        this.nearby_user_avatars = nearby_user_avatars;
    }

    public void setOnekey_ad_list(List<AdEntity> onekey_ad_list) {
        this.onekey_ad_list = onekey_ad_list;
    }

    public void setOnekey_ad_list_d(List<AdEntity> onekey_ad_list_d) {
        this.onekey_ad_list_d = onekey_ad_list_d;
    }

    public void setPassenger_bar_text(String passenger_bar_text) {
        this.passenger_bar_text = passenger_bar_text;
    }

    public void setPassenger_todo_count(int passenger_todo_count) {
        this.passenger_todo_count = passenger_todo_count;
    }

    public void setPassenger_todo_count_v3(int passenger_todo_count_v3) {
        this.passenger_todo_count_v3 = passenger_todo_count_v3;
    }

    /**
     * Stores the TripItemEntity reference itself; changes made to that object through another
     * reference appear here too.
     */
    public void setRecommend_trip(TripItemEntity recommend_trip) {
        this.recommend_trip = recommend_trip;
    }

    public void setReplace_driver_lic(int replace_driver_lic) {
        this.replace_driver_lic = replace_driver_lic;
    }

    public void setSide_ad(AdEntity side_ad) {
        this.side_ad = side_ad;
    }

    public void setStat_info(UserStatEntity stat_info) {
        this.stat_info = stat_info;
    }

    public void setToday_shake_times(int today_shake_times) {
        this.today_shake_times = today_shake_times;
    }

    public void setTrip_enable(int trip_enable) {
        this.trip_enable = trip_enable;
    }

    public void setTrip_text(String trip_text) {
        this.trip_text = trip_text;
    }
}
