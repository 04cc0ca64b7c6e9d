/*
 * Serializable record of one blocked user: an id, gender, nickname, block time, image URL, and a
 * business type with an attached ride entity. Identity rests on user_cid alone, so hashCode and
 * equals agree, and two records with the same id match in hash-based collections whatever their
 * other fields hold.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class BlackUserInfoEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The fixed serialVersionUID keeps previously serialized instances readable as long as the
     * field layout stays compatible.
     */
    public static final long serialVersionUID = 127891254980586875L;
    public String user_cid;
    public int gender;
    public String nick_name;
    public String black_time;
    public String image_url;
    public int business_type;
    public NewGeneralRideEntity business_info;

    public String getUser_cid() {
        return user_cid;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getBlack_time() {
        return black_time;
    }

    public void setBlack_time(String black_time) {
        this.black_time = black_time;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public NewGeneralRideEntity getBusiness_info() {
        return business_info;
    }

    public void setBusiness_info(NewGeneralRideEntity business_info) {
        this.business_info = business_info;
    }

    @Override
    public int hashCode() {
        // PatchProxy is asked first; when it reports isSupported, its result replaces the
        // computation below, and the same pattern guards equals.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11219,
                new Class[0], Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        } else {
            // Only user_cid feeds the hash, matching equals; a null id hashes to 31, so all
            // records without an id share one bucket.
            return 31 + (user_cid == null ? 0 : user_cid.hashCode());
        }
    }

    @Override
    public boolean equals(Object obj) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{obj}, this,
                changeQuickRedirect, false, 11220, new Class[]{Object.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        } else if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (BlackUserInfoEntity.class != obj.getClass()) {
            return false;
        } else {
            BlackUserInfoEntity other = (BlackUserInfoEntity) obj;
            // Two null ids count as equal; otherwise String.equals decides.
            if (user_cid == null) {
                if (other.user_cid != null) {
                    return false;
                }
            } else if (!user_cid.equals(other.user_cid)) {
                return false;
            }
            return true;
        }
    }

}
