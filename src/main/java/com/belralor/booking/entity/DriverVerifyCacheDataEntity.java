/*
 * Holds one set of driver verification data as public mutable fields: photo URLs, document numbers
 * and dates, per-document error messages and codes, int or boolean pass flags, and licence-type
 * images. Every String getter returns an empty string instead of null, and the Integer getters for
 * commuting city id and licence type return 0 instead of null, while every setter stores its
 * argument as given, null included. getLicenseTypeImgList creates an empty list on first use, and
 * getVehicleTypeParam joins that list's URLs only when show_license_type is set. clone gives a
 * shallow copy, and several methods first let an installed PatchProxy patch supply their result.
 */
package com.belralor.booking.entity;

import android.text.TextUtils;

import com.belralor.booking.me.entity.LicenseTypeCertificateItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 司机认证缓存实体
 */
public class DriverVerifyCacheDataEntity implements Serializable, Cloneable {
    /**
     * Static, so it is not part of the serialized form; PatchProxy.proxy reads it in clone,
     * getCommuting_city_id, getLicenseTypeImgList, getLicense_type and getVehicleTypeParam to find
     * a patch for those methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed serial version; changing it makes previously serialized instances fail to deserialize
     * with InvalidClassException.
     */
    public static final long serialVersionUID = 2475507043948033586L;

    public String real_name;
    public String idcard_photo_url;
    public String idcard_back_photo_url;
    public String idcard_no;
    public String car_type;
    public String car_license_url;
    public String car_photo_url;
    public String car_vin;
    public int car_validate;
    /**
     * The verification flags are plain ints or booleans, so an instance that never had them set
     * reads 0 or false, and their getters return the stored value without any mapping.
     */
    public int is_pass_id_verify;
    public int car_upload_photo;
    public int is_pass_license_verify;
    public String driver_license_url;
    public int car_color;
    public String driver_license_back_url;
    public int is_pass_vehicle_verify;
    public int is_pass_vehicle_photo_verify;
    public String real_name_error_msg;
    public String engine_no;
    public String car_back_photo_url;
    /**
     * Boxed Boolean left null until set; its getter returns it unchanged, so a caller that unboxes
     * it to boolean gets a NullPointerException while it is null.
     */
    public Boolean driver_license_no_local_check_enable;
    public String car_owner_name;
    public String car_register_date;
    public String licence_id_no;
    public String licence_issue_date;
    public String license_expire_date;
    public String idcard_photo_error_msg;
    public String idcard_back_photo_error_msg;
    public String idcard_no_error_msg;
    public String driver_license_photo_error_msg;
    public int driver_license_photo_error_msg_code;
    public String driver_license_back_photo_error_msg;
    public String car_license_photo_error_msg;
    public int car_license_photo_error_msg_code;
    /**
     * Starts as 京 on every new instance, so getProvince returns it until setProvince replaces it;
     * setting null makes getProvince return an empty string.
     */
    public String province = "京";
    public String carBrand;
    public String user_cid;
    public String invite_no;
    /**
     * Boxed and nullable; getCommuting_city_id maps null to 0, whereas reading the public field
     * directly still sees null.
     */
    public Integer commuting_city_id;
    public String commuting_city_name;
    public String restCarNumber;
    /**
     * Kept separate from commuting_city_id and returned by its getter without any null mapping, so
     * callers may receive null.
     */
    public Integer commuting_city_id_last;
    public boolean is_pass_name_verify;
    /**
     * 驾驶证类型
     */
    public Integer license_type = 0;

    /**
     * 驾驶证类型信息
     */
    public List<LicenseTypeCertificateItem> licenseTypeImgList;


    /**
     * 是否显示驾驶证类型需求
     */
    public boolean show_license_type;



    /**
     * 强制重新上传驾驶证反面
     */
    public boolean force_upload_license_back;


    /**
     * Returns a shallow copy from Object.clone, so the copy shares the same licenseTypeImgList
     * object with this instance and adding or removing items through one shows in the other;
     * assigning a new value to a field on either object does not affect the other.
     */
    @Override
    public DriverVerifyCacheDataEntity clone() {
        // When an installed patch reached through changeQuickRedirect handles this method,
        // result.isSupported is true and the patch's value is returned without running the body
        // below; the same check opens the other patched methods.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11273, new Class[]{}, DriverVerifyCacheDataEntity.class);
        if (result.isSupported) {
            return (DriverVerifyCacheDataEntity) result.result;
        }
        DriverVerifyCacheDataEntity o = null;
        try {
            // The class implements Cloneable, so Object.clone does not throw here and o is set; it
            // would stay null only if that exception were thrown.
            o = (DriverVerifyCacheDataEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Like the other String getters, maps a null field to an empty string so callers can use the
     * result without a null check; the field itself still holds null.
     */
    public String getCarBrand() {
        return carBrand == null ? "" : carBrand;
    }

    public String getCar_back_photo_url() {
        return car_back_photo_url == null ? "" : car_back_photo_url;
    }

    public int getCar_color() {
        return car_color;
    }

    public String getCar_license_photo_error_msg() {
        return car_license_photo_error_msg == null ? "" : car_license_photo_error_msg;
    }

    public int getCar_license_photo_error_msg_code() {
        return car_license_photo_error_msg_code;
    }

    public String getCar_license_url() {
        return car_license_url == null ? "" : car_license_url;
    }

    public String getCar_owner_name() {
        return car_owner_name == null ? "" : car_owner_name;
    }

    public String getCar_photo_url() {
        return car_photo_url == null ? "" : car_photo_url;
    }

    public String getCar_register_date() {
        return car_register_date == null ? "" : car_register_date;
    }

    public String getCar_type() {
        return car_type == null ? "" : car_type;
    }

    public int getCar_upload_photo() {
        return car_upload_photo;
    }

    public int getCar_validate() {
        return car_validate;
    }

    public String getCar_vin() {
        return car_vin == null ? "" : car_vin;
    }

    /**
     * After the patch check, substitutes 0 for a null id: a never-set field yields 0, while a
     * stored 110 yields 110.
     */
    public Integer getCommuting_city_id() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11274, new Class[]{}, Integer.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return commuting_city_id != null ? commuting_city_id : 0;
    }

    public Integer getCommuting_city_id_last() {
        return commuting_city_id_last;
    }

    public String getCommuting_city_name() {
        return commuting_city_name == null ? "" : commuting_city_name;
    }

    public String getDriver_license_back_photo_error_msg() {
        return driver_license_back_photo_error_msg == null ? "" : driver_license_back_photo_error_msg;
    }

    public String getDriver_license_back_url() {
        return driver_license_back_url == null ? "" : driver_license_back_url;
    }

    public Boolean getDriver_license_no_local_check_enable() {
        return driver_license_no_local_check_enable;
    }

    public String getDriver_license_photo_error_msg() {
        return driver_license_photo_error_msg == null ? "" : driver_license_photo_error_msg;
    }

    public int getDriver_license_photo_error_msg_code() {
        return driver_license_photo_error_msg_code;
    }

    public String getDriver_license_url() {
        return driver_license_url == null ? "" : driver_license_url;
    }

    public String getEngine_no() {
        return engine_no == null ? "" : engine_no;
    }

    public String getIdcard_back_photo_error_msg() {
        return idcard_back_photo_error_msg == null ? "" : idcard_back_photo_error_msg;
    }

    public String getIdcard_back_photo_url() {
        return idcard_back_photo_url == null ? "" : idcard_back_photo_url;
    }

    public String getIdcard_no() {
        return idcard_no == null ? "" : idcard_no;
    }

    public String getIdcard_no_error_msg() {
        return idcard_no_error_msg == null ? "" : idcard_no_error_msg;
    }

    public String getIdcard_photo_error_msg() {
        return idcard_photo_error_msg == null ? "" : idcard_photo_error_msg;
    }

    public String getIdcard_photo_url() {
        return idcard_photo_url == null ? "" : idcard_photo_url;
    }

    public String getInvite_no() {
        return invite_no == null ? "" : invite_no;
    }

    public int getIs_pass_id_verify() {
        return is_pass_id_verify;
    }

    public int getIs_pass_license_verify() {
        return is_pass_license_verify;
    }

    public boolean getIs_pass_name_verify() {
        return is_pass_name_verify;
    }

    public int getIs_pass_vehicle_photo_verify() {
        return is_pass_vehicle_photo_verify;
    }

    public int getIs_pass_vehicle_verify() {
        return is_pass_vehicle_verify;
    }

    public String getLicence_id_no() {
        return licence_id_no == null ? "" : licence_id_no;
    }

    public String getLicence_issue_date() {
        return licence_issue_date == null ? "" : licence_issue_date;
    }

    public List<LicenseTypeCertificateItem> getLicenseTypeImgList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11276, new Class[]{}, List.class);
        if (result.isSupported) {
            return (List<LicenseTypeCertificateItem>) result.result;
        }
        // Lazily replaces a null list with a new empty ArrayList and stores it in the field, so
        // the first call changes the instance and later calls, including those from
        // getVehicleTypeParam, return that same list; adding to the returned list changes this
        // object's state.
        if (licenseTypeImgList == null) {
            licenseTypeImgList = new ArrayList<>();
        }
        return licenseTypeImgList;
    }

    public String getLicense_expire_date() {
        return license_expire_date == null ? "" : license_expire_date;
    }

    public Integer getLicense_type() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11275, new Class[]{}, Integer.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Returns 0 both when the type is 0 and when setLicense_type stored null, so callers
        // cannot tell the two apart through this getter.
        return license_type != null ? license_type : 0;
    }

    public String getProvince() {
        return province == null ? "" : province;
    }

    public String getReal_name() {
        return real_name == null ? "" : real_name;
    }

    public String getReal_name_error_msg() {
        return real_name_error_msg == null ? "" : real_name_error_msg;
    }

    public String getRestCarNumber() {
        return restCarNumber == null ? "" : restCarNumber;
    }

    public String getUser_cid() {
        return user_cid == null ? "" : user_cid;
    }


    /**
     * 驾驶证类型图片地址，以逗号分隔
     */
    public String getVehicleTypeParam() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 11277, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Accumulates each usable URL followed by a comma; the result stays empty unless
        // show_license_type is true and at least one item has a non-empty URL.
        StringBuilder res = new StringBuilder();
        if (isShow_license_type()) {
            // Goes through getLicenseTypeImgList, so a null list becomes an empty list and the
            // loop simply does not run.
            for (LicenseTypeCertificateItem item : getLicenseTypeImgList()) {
                // Null items and items whose URL is null or empty are skipped, so no empty
                // segments such as a,,b are produced.
                if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                    res.append(item.getUrl()).append(",");
                }
            }
            // Removes the single trailing comma: URLs x and y build "x,y," and deleting the last
            // character gives "x,y"; with one URL x the builder holds "x," of length 2 and ends as
            // "x". Each appended URL is non-empty, so this check only skips the empty builder.
            if (res.length() > 1) {
                res.deleteCharAt(res.length() - 1);
            }
        }
        return res.toString();
    }

    public boolean isForce_upload_license_back() {
        return force_upload_license_back;
    }

    /**
     * Gates getVehicleTypeParam: while false, that method returns an empty string whatever the
     * list holds.
     */
    public boolean isShow_license_type() {
        return show_license_type;
    }

    /**
     * Setters assign the argument as given without validation, so null is stored and only the
     * getters translate it.
     */
    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public void setCar_back_photo_url(String car_back_photo_url) {
        this.car_back_photo_url = car_back_photo_url;
    }

    public void setCar_color(int car_color) {
        this.car_color = car_color;
    }

    public void setCar_license_photo_error_msg(String car_license_photo_error_msg) {
        this.car_license_photo_error_msg = car_license_photo_error_msg;
    }

    public void setCar_license_photo_error_msg_code(int car_license_photo_error_msg_code) {
        this.car_license_photo_error_msg_code = car_license_photo_error_msg_code;
    }

    public void setCar_license_url(String car_license_url) {
        this.car_license_url = car_license_url;
    }

    public void setCar_owner_name(String car_owner_name) {
        this.car_owner_name = car_owner_name;
    }

    public void setCar_photo_url(String car_photo_url) {
        this.car_photo_url = car_photo_url;
    }

    public void setCar_register_date(String car_register_date) {
        this.car_register_date = car_register_date;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public void setCar_upload_photo(int car_upload_photo) {
        this.car_upload_photo = car_upload_photo;
    }

    public void setCar_validate(int car_validate) {
        this.car_validate = car_validate;
    }

    public void setCar_vin(String car_vin) {
        this.car_vin = car_vin;
    }

    public void setCommuting_city_id(Integer commuting_city_id) {
        this.commuting_city_id = commuting_city_id;
    }

    public void setCommuting_city_id_last(Integer commuting_city_id_last) {
        this.commuting_city_id_last = commuting_city_id_last;
    }

    public void setCommuting_city_name(String commuting_city_name) {
        this.commuting_city_name = commuting_city_name;
    }

    public void setDriver_license_back_photo_error_msg(String driver_license_back_photo_error_msg) {
        this.driver_license_back_photo_error_msg = driver_license_back_photo_error_msg;
    }

    public void setDriver_license_back_url(String driver_license_back_url) {
        this.driver_license_back_url = driver_license_back_url;
    }

    public void setDriver_license_no_local_check_enable(Boolean driver_license_no_local_check_enable) {
        this.driver_license_no_local_check_enable = driver_license_no_local_check_enable;
    }

    public void setDriver_license_photo_error_msg(String driver_license_photo_error_msg) {
        this.driver_license_photo_error_msg = driver_license_photo_error_msg;
    }

    public void setDriver_license_photo_error_msg_code(int driver_license_photo_error_msg_code) {
        this.driver_license_photo_error_msg_code = driver_license_photo_error_msg_code;
    }

    public void setDriver_license_url(String driver_license_url) {
        this.driver_license_url = driver_license_url;
    }

    public void setEngine_no(String engine_no) {
        this.engine_no = engine_no;
    }

    public void setForce_upload_license_back(boolean force_upload_license_back) {
        this.force_upload_license_back = force_upload_license_back;
    }

    public void setIdcard_back_photo_error_msg(String idcard_back_photo_error_msg) {
        this.idcard_back_photo_error_msg = idcard_back_photo_error_msg;
    }

    public void setIdcard_back_photo_url(String idcard_back_photo_url) {
        this.idcard_back_photo_url = idcard_back_photo_url;
    }

    public void setIdcard_no(String idcard_no) {
        this.idcard_no = idcard_no;
    }

    public void setIdcard_no_error_msg(String idcard_no_error_msg) {
        this.idcard_no_error_msg = idcard_no_error_msg;
    }

    public void setIdcard_photo_error_msg(String idcard_photo_error_msg) {
        this.idcard_photo_error_msg = idcard_photo_error_msg;
    }

    public void setIdcard_photo_url(String idcard_photo_url) {
        this.idcard_photo_url = idcard_photo_url;
    }

    public void setInvite_no(String invite_no) {
        this.invite_no = invite_no;
    }

    public void setIs_pass_id_verify(int is_pass_id_verify) {
        this.is_pass_id_verify = is_pass_id_verify;
    }

    public void setIs_pass_license_verify(int is_pass_license_verify) {
        this.is_pass_license_verify = is_pass_license_verify;
    }

    public void setIs_pass_name_verify(boolean is_pass_name_verify) {
        this.is_pass_name_verify = is_pass_name_verify;
    }

    public void setIs_pass_vehicle_photo_verify(int is_pass_vehicle_photo_verify) {
        this.is_pass_vehicle_photo_verify = is_pass_vehicle_photo_verify;
    }

    public void setIs_pass_vehicle_verify(int is_pass_vehicle_verify) {
        this.is_pass_vehicle_verify = is_pass_vehicle_verify;
    }

    public void setLicence_id_no(String licence_id_no) {
        this.licence_id_no = licence_id_no;
    }

    public void setLicence_issue_date(String licence_issue_date) {
        this.licence_issue_date = licence_issue_date;
    }

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list show
     * through getLicenseTypeImgList; passing null makes the next getLicenseTypeImgList call create
     * a fresh empty list.
     */
    public void setLicenseTypeImgList(List<LicenseTypeCertificateItem> licenseTypeImgList) {
        this.licenseTypeImgList = licenseTypeImgList;
    }

    public void setLicense_expire_date(String license_expire_date) {
        this.license_expire_date = license_expire_date;
    }

    /**
     * Accepts null, which overrides the field's initial 0; getLicense_type still reports 0 in that
     * case.
     */
    public void setLicense_type(Integer license_type) {
        this.license_type = license_type;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setReal_name_error_msg(String real_name_error_msg) {
        this.real_name_error_msg = real_name_error_msg;
    }

    public void setRestCarNumber(String restCarNumber) {
        this.restCarNumber = restCarNumber;
    }

    public void setShow_license_type(boolean show_license_type) {
        this.show_license_type = show_license_type;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }

}
