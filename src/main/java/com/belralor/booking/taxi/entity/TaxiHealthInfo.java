/*
 * Holds one health record with name, ID card number, phone, health status and creation time, all
 * kept as plain strings, plus an is_filled int flag. It implements Serializable, so instances can
 * go through Java serialization. The getters and setters only read and write the public fields.
 */
package com.belralor.booking.taxi.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class TaxiHealthInfo implements Serializable {
    /**
     * This field is static, so it is not part of an instance's serialized state.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;//姓名
    public String idCardNum;//身份证号
    public String phone;//电话
    public String healthStatus;//健康状态
    public String create_time;//创建时间
    public int is_filled;//已填

    /**
     * Returned as stored, with no date parsing or format check.
     */
    public String getCreate_time() {
        return create_time;
    }

    public String getHealthStatus() {
        return healthStatus;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    /**
     * Returns 0 when unset. Only the field comment "已填" gives the flag any meaning.
     */
    public int getIs_filled() {
        return is_filled;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public void setIs_filled(int is_filled) {
        this.is_filled = is_filled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
