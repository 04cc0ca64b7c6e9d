/*
 * Identity verification data: ID number, name, photo status and reason, and the face-check and
 * mainland flags. Name verification is not stored; isIs_name_verify derives it from the ID number
 * and the name.
 */
package com.tortelix.order.service.data.api.response.carpool.common.user;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class IdentityInfo extends BaseEntity {

    public String idcard_no;
    public int idcard_photo_status;
    public String name;
    public boolean is_need_face;

    public String photo_auth_reason;
    /**
     * Whether the identity is a mainland ID card (not Hong Kong, Macao or Taiwan); false when not set.
     */
    public boolean state_identity;

    /**
     * Returns "" for null, but isIs_name_verify reads the raw field rather than this getter.
     */
    public String getIdcard_no() {
        return idcard_no == null ? "" : idcard_no;
    }

    public int getIdcard_photo_status() {
        return idcard_photo_status;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPhoto_auth_reason() {
        return photo_auth_reason;
    }

    /**
     * True only when both idcard_no and name are non-null and non-empty. For example, idcard_no
     * null with a name set gives false. Neither is_need_face nor the photo status plays any part.
     */
    public boolean isIs_name_verify() {
        return !TextUtils.isEmpty(idcard_no) && !TextUtils.isEmpty(name);
    }

    public boolean isIs_need_face() {
        return is_need_face;
    }

    public boolean isStateIdentity() {
        return state_identity;
    }

    public void setIdcard_no(String idcard_no) {
        this.idcard_no = idcard_no;
    }

    public void setIdcard_photo_status(int idcard_photo_status) {
        this.idcard_photo_status = idcard_photo_status;
    }

    public void setIs_need_face(boolean is_need_face) {
        this.is_need_face = is_need_face;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto_auth_reason(String photo_auth_reason) {
        this.photo_auth_reason = photo_auth_reason;
    }
}
