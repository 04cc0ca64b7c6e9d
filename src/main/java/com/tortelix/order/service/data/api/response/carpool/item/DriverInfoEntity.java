/*
 * Holds the driver profile returned by the driver-info request: identity, licence and vehicle
 * data, photo URLs, review states and display flags, plus nested permission, car-photo and
 * replacement-photo objects. Every field is public, and most also have a plain getter and setter,
 * so reading the field and calling the accessor reach the same value. No accessor validates,
 * converts or copies anything. Unset fields read as 0 for int, false for boolean, and null for
 * String, Integer, list and nested objects, which matters because several status codes give 0 a
 * meaning of its own. Because the class is Serializable, every object held in its fields must also
 * be serializable when an instance is written.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;
import java.util.List;

/**
 * 司机信息接口返回信息
 */
public class DriverInfoEntity implements Serializable {

	/**
	 * 已经更换的图片
	 */
	public static final int STATE_SUCCESS = 3;
	/**
	 * 更换图片失败
	 */
	public static final int STATE_FAILED = 2;
	/**
	 * 正在更换图片
	 */
	public static final int STATE_PROCESSING = 1;
	/**
	 * 从来没有更换过图片
	 */
	public static final int STATE_INVALID = 0;

	/**
	 * Fixes the serialized class identity; changing it makes streams written with the old value
	 * fail to read back with InvalidClassException.
	 */
	public static final long serialVersionUID = -1923265332636539457L;
	/**
	 * Explicitly 0, the same as the int default, so an instance built without this value reports 0
	 * from getAllVerified.
	 */
	public int allVerified = 0;
	/**
	 * An int here, while DriverItemEntity keeps its cid as a String, so values from the two
	 * classes must be converted before they are compared.
	 */
	public int cid;
	public String real_name;
	public String engine_no;//发动机号
	public String vin;//vin码
	public String carplate;//车牌号
	/**
	 * A numeric code rather than a color name; an unset value reads as 0.
	 */
	public int carcolor;//车身颜色
	public String cartype;//车型ID
	public String cartypename;//车型名称
	public String age_desc;//年龄段描述
	/**
	 * The small and large vehicle images are separate fields with separate accessors; setting one
	 * leaves the other untouched.
	 */
	public String carphotourl;//车辆小图
	public String bigCarphotourl;//车辆大图

	/**
	 * Each URL and the matching have* flag are independent fields, so one can be set while the
	 * other is still null or 0.
	 */
	public String licensephotourl;
	public String driverlicensephotourl;
	public String idcard_photo_url;
	public String idcard_back_photo_url;

	//车辆认证状态（0其他，1待初审，2待复审，3审核通过，4审核不通过）
	public int car_identification_status;
	//驾驶证认证状态（0其他，1待初审，2待复审，3审核通过，4审核不通过）
	public int driver_lic_status;
	public String licence_id_no;
	//驾驶证、车辆信息是否已校验通过
	public boolean lic_check_pass;
	/**
	 * Both check flags default to false and have is-getters but no setters, so only direct writes
	 * to the public fields change them.
	 */
	public boolean car_check_pass;

	//底部按钮 0：不显示入口 1：显示提速入口 2：显示审核中入口
	public int speed_up_enable;
	//剩余审核时间
	public int surplus_day;
	//车型图标地址
	public String cartypelogo;
	//是否新能源
	public int new_energy;
	// 是否需要车型信息
	public boolean needCarType;
	//司机证件状态
	public int driver_info_state;
	/**
	 * Both times are kept as raw strings; nothing here parses or validates them.
	 */
	public String security_identify_time;
	public String last_face_verify_time;
	//是否通过安全考试(1通过,0未通过)
	public int pass_safety_test;
	//是否显示车辆图片
	public int show_car_pho;
	//是否认证车辆(1认证车辆,0不认证)
	public int has_certify_car;
	//底部按钮是否显示  0:不显示 1:显示
	public Integer speed_up_button_enable;
	/**
	 * Unlike the int flags, these three are Integer and stay null when absent; unboxing a null
	 * into an int, for example int n = getHavecarphoto(), throws NullPointerException.
	 */
	public Integer havedriverlicensephoto;
	public Integer havecarphoto;
	public Integer havelicensephoto;
	//验证照片水印地址
	public String verifyWaterMarkerUrl;
	//司机认证类型,1-兼职,2-实习,3-客运
	public int certify_type;

	/**
	 * Null until set, so callers reading permissions through it must check for null first.
	 */
	public DriverForcePermissions driver_force_permissions;
	//剩余可用实习期天数
	public int intern_usable_surplus_day;
	public String internship_subhead;



	public String idcard_no;
	// 车辆注册日期
	public String car_register_date;
	// 车辆所有者
	public String car_owner_name;
	// 发证日期
	public String licenseissuedate;
	// 车辆生产日期
	public String carproducedate;
	/**
	 * Four independent reason texts, each null until set; no code here ties any of them to a
	 * status field.
	 */
	public String car_lic_auth_reason;
	public String dri_lic_auth_reason;
	public String idcard_auth_reason;
	public String car_auth_reason;
	//座位数
	public int seat_num;
	//是否设置银行卡(通过还是没通过)
	public int bank_card_pass;
	//邀请码
	public String invite_code;
	/**
	 * Like the other dates in this class, kept as a String with no parsing or range check.
	 */
	public String license_expire_date;
	public String car_photo_back_url;
	public String licence_back_url;
	// 车辆照片信息
	public List<CarPhotoInfoEntity> carPhotoInfos;
	//司机替换驾驶证
	public ReplacePhotoEntity rep_driver_lic;

	/**
	 * 是否认证身份证(1认证身份证.0不是)
	 */
	public int have_idcard_photo;
	/**
	 * 是否认证身份证背面
	 */
	public int have_idcard_back_photo;



	/**
	 * Stores the given reference as is; passing null clears it.
	 */
	public void setRep_driver_lic(ReplacePhotoEntity rep_driver_lic) {
		this.rep_driver_lic = rep_driver_lic;
	}



	public  ReplacePhotoEntity  getRep_driver_lic() {
		return rep_driver_lic;
	}

	public void setBigCarphotourl(String bigCarphotourl) {
		this.bigCarphotourl = bigCarphotourl;
	}

	public String getBigCarphotourl() {
		return bigCarphotourl;
	}

	public void setCar_lic_auth_reason(String car_lic_auth_reason) {
		this.car_lic_auth_reason = car_lic_auth_reason;
	}

	public void setDri_lic_auth_reason(String dri_lic_auth_reason) {
		this.dri_lic_auth_reason = dri_lic_auth_reason;
	}

	public void setIdcard_auth_reason(String idcard_auth_reason) {
		this.idcard_auth_reason = idcard_auth_reason;
	}

	public void setCar_auth_reason(String car_auth_reason) {
		this.car_auth_reason = car_auth_reason;
	}

	public String getCar_lic_auth_reason() {
		return car_lic_auth_reason;
	}

	public String getDri_lic_auth_reason() {
		return dri_lic_auth_reason;
	}

	public String getIdcard_auth_reason() {
		return idcard_auth_reason;
	}

	public String getCar_auth_reason() {
		return car_auth_reason;
	}

	/**
	 * An unset status returns 0, which the scale on the field reads as 其他; 3 means 审核通过 and 4
	 * means 审核不通过.
	 */
	public int getCar_identification_status() {
		return car_identification_status;
	}

	public void setCar_identification_status(int car_identification_status) {
		this.car_identification_status = car_identification_status;
	}

	public int getPass_safety_test() {
		return pass_safety_test;
	}

	public void setPass_safety_test(int pass_safety_test) {
		this.pass_safety_test = pass_safety_test;
	}


	/**
	 * Returns the stored list itself, so adding or removing entries through the result changes
	 * this object's list; null when never set.
	 */
	public List<CarPhotoInfoEntity> getCarPhotoInfos() {
		return carPhotoInfos;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
	 * that list show up here.
	 */
	public void setCarPhotoInfos(List<CarPhotoInfoEntity> carPhotoInfos) {
		this.carPhotoInfos = carPhotoInfos;
	}

	public String getCar_photo_back_url() {
		return car_photo_back_url;
	}

	public void setCar_photo_back_url(String car_photo_back_url) {
		this.car_photo_back_url = car_photo_back_url;
	}

	public String getLicence_back_url() {
		return licence_back_url;
	}

	public void setLicence_back_url(String licence_back_url) {
		this.licence_back_url = licence_back_url;
	}

	public String getLicence_id_no() {
		return licence_id_no;
	}

	public void setLicence_id_no(String licence_id_no) {
		this.licence_id_no = licence_id_no;
	}

	public String getLicense_expire_date() {
		return license_expire_date;
	}

	public void setLicense_expire_date(String license_expire_date) {
		this.license_expire_date = license_expire_date;
	}

	public String getInvite_code() {
		return invite_code;
	}

	public void setInvite_code(String invite_code) {
		this.invite_code = invite_code;
	}

	public int getBank_card_pass() {
		return bank_card_pass;
	}

	public void setBank_card_pass(int bank_card_pass) {
		this.bank_card_pass = bank_card_pass;
	}

	public int getAllVerified() {
		return allVerified;
	}

	public void setAllVerified(int allVerified) {
		this.allVerified = allVerified;
	}

	public String getSecurity_identify_time() {
		return security_identify_time;
	}

	public void setSecurity_identify_time(String security_identify_time) {
		this.security_identify_time = security_identify_time;
	}

	public String getLast_face_verify_time() {
		return last_face_verify_time;
	}

	public void setLast_face_verify_time(String last_face_verify_time) {
		this.last_face_verify_time = last_face_verify_time;
	}

	public int getSeat_num() {
		return seat_num;
	}

	public void setSeat_num(int seat_num) {
		this.seat_num = seat_num;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getEngine_no() {
		return engine_no;
	}

	public void setEngine_no(String engine_no) {
		this.engine_no = engine_no;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getCarplate() {
		return carplate;
	}

	public void setCarplate(String carplate) {
		this.carplate = carplate;
	}

	public int getCarcolor() {
		return carcolor;
	}

	public void setCarcolor(int carcolor) {
		this.carcolor = carcolor;
	}

	public String getCartype() {
		return cartype;
	}

	public void setCartype(String cartype) {
		this.cartype = cartype;
	}

	/**
	 * Reads age_desc under a differently styled name; there is no matching setter, so the value is
	 * set only by writing the public field.
	 */
	public String getAgeDesc() {
		return age_desc;
	}

	public String getCartypename() {
		return cartypename;
	}

	public void setCartypename(String cartypename) {
		this.cartypename = cartypename;
	}

	public String getCarphotourl() {
		return carphotourl;
	}

	public void setCarphotourl(String carphotourl) {
		this.carphotourl = carphotourl;
	}

	public String getLicensephotourl() {
		return licensephotourl;
	}

	public void setLicensephotourl(String licensephotourl) {
		this.licensephotourl = licensephotourl;
	}

	public String getDriverlicensephotourl() {
		return driverlicensephotourl;
	}

	public void setDriverlicensephotourl(String driverlicensephotourl) {
		this.driverlicensephotourl = driverlicensephotourl;
	}

	public int getHas_certify_car() {
		return has_certify_car;
	}

	public void setHas_certify_car(int has_certify_car) {
		this.has_certify_car = has_certify_car;
	}

	/**
	 * Returns the boxed value, null when absent; speed_up_enable is a separate int field with its
	 * own 0, 1 and 2 codes and is not derived from this one.
	 */
	public Integer getSpeed_up_button_enable() {
		return speed_up_button_enable;
	}

	public void setSpeed_up_button_enable(Integer speed_up_button_enable) {
		this.speed_up_button_enable = speed_up_button_enable;
	}

	public int getIntern_usable_surplus_day() {
		return intern_usable_surplus_day;
	}

	public void setIntern_usable_surplus_day(int intern_usable_surplus_day) {
		this.intern_usable_surplus_day = intern_usable_surplus_day;
	}

	public String getInternship_subhead() {
		return internship_subhead;
	}

	public void setInternship_subhead(String internship_subhead) {
		this.internship_subhead = internship_subhead;
	}

	public DriverForcePermissions getDriver_force_permissions() {
		return driver_force_permissions;
	}

	public void setDriver_force_permissions(DriverForcePermissions driver_force_permissions) {
		this.driver_force_permissions = driver_force_permissions;
	}

	/**
	 * An unset type returns 0, which lies outside the documented 1 to 3 range.
	 */
	public int getCertify_type() {
		return certify_type;
	}

	public void setCertify_type(int certify_type) {
		this.certify_type = certify_type;
	}

	public int getShow_car_pho() {
		return show_car_pho;
	}

	public void setShow_car_pho(int show_car_pho) {
		this.show_car_pho = show_car_pho;
	}

	public String getVerifyWaterMarkerUrl() {
		return verifyWaterMarkerUrl;
	}

	public void setVerifyWaterMarkerUrl(String verifyWaterMarkerUrl) {
		this.verifyWaterMarkerUrl = verifyWaterMarkerUrl;
	}

	public Integer getHavecarphoto() {
		return havecarphoto;
	}

	public void setHavecarphoto(Integer havecarphoto) {
		this.havecarphoto = havecarphoto;
	}

	public Integer getHavelicensephoto() {
		return havelicensephoto;
	}

	public void setHavelicensephoto(Integer havelicensephoto) {
		this.havelicensephoto = havelicensephoto;
	}

	public Integer getHavedriverlicensephoto() {
		return havedriverlicensephoto;
	}

	public void setHavedriverlicensephoto(Integer havedriverlicensephoto) {
		this.havedriverlicensephoto = havedriverlicensephoto;
	}

	public void setNeedCarType(boolean needCarType) {
		this.needCarType = needCarType;
	}

	public boolean isNeedCarType() {
		return needCarType;
	}

	public int getSpeed_up_enable() {
		return speed_up_enable;
	}

	public void setSpeed_up_enable(int speed_up_enable) {
		this.speed_up_enable = speed_up_enable;
	}

	/**
	 * Returns 0 both when no remaining-day value was set and when the value is zero.
	 */
	public int getSurplus_day() {
		return surplus_day;
	}

	public void setSurplus_day(int surplus_day) {
		this.surplus_day = surplus_day;
	}

	public String getCartypelogo() {
		return cartypelogo;
	}

	public void setCartypelogo(String cartypelogo) {
		this.cartypelogo = cartypelogo;
	}

	public int getNew_energy() {
		return new_energy;
	}

	public void setNew_energy(int new_energy) {
		this.new_energy = new_energy;
	}

	public String getCar_register_date() {
		return car_register_date;
	}

	public void setCar_register_date(String car_register_date) {
		this.car_register_date = car_register_date;
	}

	public String getCar_owner_name() {
		return car_owner_name;
	}

	public void setCar_owner_name(String car_owner_name) {
		this.car_owner_name = car_owner_name;
	}

	public String getLicenseissuedate() {
		return licenseissuedate;
	}

	public void setLicenseissuedate(String licenseissuedate) {
		this.licenseissuedate = licenseissuedate;
	}

	public String getCarproducedate() {
		return carproducedate;
	}

	public void setCarproducedate(String carproducedate) {
		this.carproducedate = carproducedate;
	}

	public int getDriver_info_state() {
		return driver_info_state;
	}

	public void setDriver_info_state(int driver_info_state) {
		this.driver_info_state = driver_info_state;
	}

	public String getIdcard_photo_url() {
		return idcard_photo_url;
	}

	public void setIdcard_photo_url(String idcard_photo_url) {
		this.idcard_photo_url = idcard_photo_url;
	}

	public String getIdcard_back_photo_url() {
		return idcard_back_photo_url;
	}

	public void setIdcard_back_photo_url(String idcard_back_photo_url) {
		this.idcard_back_photo_url = idcard_back_photo_url;
	}

	public String getIdcard_no() {
		return idcard_no;
	}

	public void setIdcard_no(String idcard_no) {
		this.idcard_no = idcard_no;
	}

	/**
	 * False both when the check failed and when no value was ever set.
	 */
	public boolean isLic_check_pass() {
		return lic_check_pass;
	}

	public boolean isCar_check_pass() {
		return car_check_pass;
	}

	public int getDriver_lic_status() {
		return driver_lic_status;
	}

	public void setDriver_lic_status(int driver_lic_status) {
		this.driver_lic_status = driver_lic_status;
	}

	public int getHave_idcard_photo() {
		return have_idcard_photo;
	}

	public void setHave_idcard_photo(int have_idcard_photo) {
		this.have_idcard_photo = have_idcard_photo;
	}

	/**
	 * Returns an int, so a missing back-photo flag reads as 0 rather than null, unlike the Integer
	 * photo flags.
	 */
	public int getHave_idcard_back_photo() {
		return have_idcard_back_photo;
	}

	public void setHave_idcard_back_photo(int have_idcard_back_photo) {
		this.have_idcard_back_photo = have_idcard_back_photo;
	}
}
