/*
 * Identity response with an id number, name, face-check flag, face-check reason and a photo status
 * int. The id number and name getters turn null into an empty string. The verification check reads
 * those fields directly rather than through the getters.
 */
package com.tortelix.order.service.data.api.response.other;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class IdentityInfoResp extends BaseEntity {

    public String idcard_no;
    public String name;
    public String photo_auth_reason; //人脸识别的错误信息
    public boolean is_need_face;//是否需要人脸识别
    public int idcard_photo_status;

    /**
     * A null idcard_no comes back as "", so callers never see null here. setIdcard_no can still
     * store null.
     */
    public String getIdcard_no() {
        return idcard_no==null ? "" : idcard_no;
    }

    public int getIdcard_photo_status() {
        return idcard_photo_status;
    }

    public String getName() {
        return name==null ? "" : name;
    }

    /**
     * Unlike the id number and name getters, this returns null unchanged when no reason was set.
     */
    public String getPhoto_auth_reason() {
        return photo_auth_reason;
    }

    /**
     * Computed rather than stored: true only when both idcard_no and name are non-null and
     * non-empty. For example, name "A" with a null idcard_no gives false. TextUtils.isEmpty treats
     * null and "" the same way.
     */
    public boolean isIs_name_verify() {
        return !TextUtils.isEmpty(idcard_no) && !TextUtils.isEmpty(name);
    }

    public void setIdcard_no(String idcard_no) {
        this.idcard_no = idcard_no;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdcard_photo_status(int idcard_photo_status) {
        this.idcard_photo_status = idcard_photo_status;
    }

    public void setPhoto_auth_reason(String photo_auth_reason) {
        this.photo_auth_reason = photo_auth_reason;
    }

    public boolean isIs_need_face() {
        return is_need_face;
    }

    public void setIs_need_face(boolean is_need_face) {
        this.is_need_face = is_need_face;
    }
}
