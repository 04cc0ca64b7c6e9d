/*
 * Describes an app version on top of BaseEntity and is Serializable with a fixed serialVersionUID.
 * Most string getters return an empty string when their field is null, so callers can compare or
 * display the values without a null check. getMdSign is the exception and returns the raw value,
 * which may be null.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public final class AppVersion extends BaseEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This fixed value lets serialized forms keep loading while the field layout stays compatible.
     * Changing it makes previously serialized objects fail to deserialize.
     */
    public static final long serialVersionUID = -3441101092773509488L;

    public String version;
    public String commit;
    public String size;
    public String download;
    public String description;
    public String minversion;
    //签名后的请求参数MD5
    public String md_sign;
    //是否跳转应用商店升级，否则应用内升级
    public boolean jump_app_store;

    public String getCommit() {
        return commit == null ? "" : commit;
    }

    public String getDownload() {
        return download == null ? "" : download;
    }

    public String getMinversion() {
        return minversion == null ? "" : minversion;
    }

    public String getSize() {
        return size == null ? "" : size;
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setCommit(String commit) {
        this.commit = commit;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setMinversion(String minversion) {
        this.minversion = minversion;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMdSign() {
        return md_sign;
    }

    public void setMdSign(String md_sign) {
        this.md_sign = md_sign;
    }

    /**
     * Returns false when the field was never set, which by the field's meaning sends the upgrade
     * down the in-app path.
     */
    public boolean isJumpAppStore() {
        return jump_app_store;
    }

    public void setJumpAppStore(boolean jump_app_store) {
        this.jump_app_store = jump_app_store;
    }
}
