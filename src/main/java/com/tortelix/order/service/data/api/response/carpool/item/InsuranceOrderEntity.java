/*
 * Holds one insurance order tied to an order, a user and a product, with numeric ids as ints,
 * status and text fields as strings, and the fee as a float. Accessors only read or assign fields
 * and never check values, so a field left unset stays null or 0.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class InsuranceOrderEntity implements Serializable {

    /**
     * Fixed serialization id: while it stays unchanged, Java can deserialize stored instances
     * after compatible class changes, and changing it makes earlier streams fail with
     * InvalidClassException.
     */
    public static final long serialVersionUID = 8083795946678971735L;

    /**
     * Has no getter or setter, so it is read and written only through the public field.
     */
    public int id;

    public int order_id;

    //保险订单关联的用户ID
    public String user_cid;

    //保险单状态
    public String status;

    //保险产品Id
    public int product_id;

    public String policy_holder;


    //标题
    public String title;

    //副标题
    public String sub_title;

    //提供方ID
    public String insurance_provider_cid;

    //保险单详情的跳转H5链接
    public String insurance_url;
    //保险费用
    public float insurance_fee;

    /**
     * The fee is a binary float, so decimal amounts such as 0.1 are stored approximately and
     * should be rounded before display or comparison.
     */
    public float getInsurance_fee() {
        return insurance_fee;
    }

    public String getInsurance_provider_cid() {
        return insurance_provider_cid;
    }

    public String getInsurance_url() {
        return insurance_url;
    }

    public int getOrder_id() {
        return order_id;
    }

    public String getPolicy_holder() {
        return policy_holder;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * getSubtitle and setSubtitle read and write the sub_title field even though the names are
     * spelled differently.
     */
    public String getSubtitle() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public String getUser_cid() {
        return user_cid;
    }

    public void setInsurance_fee(float insurance_fee) {
        this.insurance_fee = insurance_fee;
    }

    public void setInsurance_provider_cid(String insurance_provider_cid) {
        this.insurance_provider_cid = insurance_provider_cid;
    }

    public void setInsurance_url(String insurance_url) {
        this.insurance_url = insurance_url;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public void setPolicy_holder(String policy_holder) {
        this.policy_holder = policy_holder;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubtitle(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }
}
