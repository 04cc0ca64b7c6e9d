/*
 * Holds the business id, business type and user id needed to request an id for sharing.
 * Implementing Serializable lets an instance pass through Java serialization. Here the business
 * type is a String, whereas SendInviteParam uses an int for its target type.
 */
package com.tortelix.order.service.logic.param.other;

import java.io.Serializable;

/**
 * 获取分享需要的id参数
 */

public class GetShareIdParams implements Serializable {

    //业务id
    public String business_id;
    //业务类型
    public String business_type;
    //user_cid
    public String user_cid;

    /**
     * Takes user_cid first, unlike the order the fields are declared in. All three arguments are
     * Strings, so a misordered call is not caught by the compiler.
     */
    public GetShareIdParams(String user_cid, String business_id, String business_type) {
        this.user_cid = user_cid;
        this.business_id = business_id;
        this.business_type = business_type;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public String getUser_cid() {
        return user_cid;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }
}
