/*
 * Describes one insured person by name, cid and an identity number, plus two flags held as strings
 * rather than booleans. The class stores whatever text it is given and interprets none of it.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class InsuredPersonEntity implements Serializable {

    /**
     * Fixed serialization id; changing it breaks reading of previously serialized instances.
     */
    public static final long serialVersionUID = 2124916086776253198L;
    public String china_id_no;

    //被保人用户ID
    public String cid;

    //是否为本人
    public String is_owner;

    /**
     * Kept as text like is_owner, so callers must compare strings to read it.
     */
    public String is_verified;

    //被保人姓名
    public String name;

    public String getChina_id_no() {
        return china_id_no;
    }

    public String getCid() {
        return cid;
    }

    public String getIs_owner() {
        return is_owner;
    }

    public String getIs_verified() {
        return is_verified;
    }

    public String getName() {
        return name;
    }

    public void setChina_id_no(String china_id_no) {
        this.china_id_no = china_id_no;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setIs_owner(String is_owner) {
        this.is_owner = is_owner;
    }

    public void setIs_verified(String is_verified) {
        this.is_verified = is_verified;
    }

    public void setName(String name) {
        this.name = name;
    }
}
