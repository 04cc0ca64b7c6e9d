/*
 * Tracks one car-license-type certificate photo through checking and upload: a remote url, the
 * image bytes, a state code and a local path. The constructor sets only url and bytes, so state
 * starts at 0, which the field note lists as needing an availability check, and localPath starts
 * null. It does not extend BaseEntity.
 */
package com.belralor.booking.me.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class LicenseTypeCertificateItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String url;
    public byte[] image_data_car_license_type_certificate_photo;
    public int state;// 图片状态 {0:需要检测是否可用->（检测可用check success）1;阿里OSS有->2. 待进行上传oss 3 阿里OSS无->需要继续检测ETag值 4}
    public String localPath;

    /**
     * Stores the given array itself, not a copy, so later changes the caller makes to those bytes
     * show up here.
     */
    public LicenseTypeCertificateItem(String url, byte[] data){
        this.url = url;
        this.image_data_car_license_type_certificate_photo = data;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the stored array itself, so editing it changes this item's data.
     */
    public byte[] getImage_data_car_license_type_certificate_photo() {
        return image_data_car_license_type_certificate_photo;
    }

    public void setImage_data_car_license_type_certificate_photo(byte[] image_data_car_license_type_certificate_photo) {
        this.image_data_car_license_type_certificate_photo = image_data_car_license_type_certificate_photo;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

}
