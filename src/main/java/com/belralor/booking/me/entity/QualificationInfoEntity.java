/*
 * Holds verification status codes, safety and security pass flags, and two comment strings as a
 * plain bean that does not extend BaseEntity. The two pass fields start at -1 while every other
 * int starts at 0, so a pass field that is never assigned reads as -1. Of the two comment getters,
 * only getSafety_test_comment maps null to an empty string.
 */
package com.belralor.booking.me.entity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 认证信息
 */
public class QualificationInfoEntity {

    /**
     * Static hook for the Robust patch library; no method here consults it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 车主认证状态
     */
    public int driver_verified;

    /**
     * 银行卡认证状态
     */
    public int bank_card_verify;

    /**
     * 是否通过安全测试（默认-1）
     */
    public int pass_safety_test = -1;

    /**
     * 是否通过安检（默认-1）
     */
    public int pass_security_check = -1;

    /**
     * 审核失败原因文案
     */
    public String verify_failed_comment;


    /**
     * Returns an empty string for null, whereas getVerify_failed_comment returns its field as
     * stored, null included.
     */
    public String getSafety_test_comment() {
        String safety_test_comment = this.safety_test_comment;
        return safety_test_comment == null ? "" : safety_test_comment;
    }

    public void setSafety_test_comment(String safety_test_comment) {
        this.safety_test_comment = safety_test_comment;
    }

    public String getVerify_failed_comment() {
        return verify_failed_comment;
    }

    public void setVerify_failed_comment(String verify_failed_comment) {
        this.verify_failed_comment = verify_failed_comment;
    }

    /**
     * 安全测试说明文案, 可能为空
     */
    public String safety_test_comment;

    public int getDriver_verified() {
        return driver_verified;
    }

    public void setDriver_verified(int driver_verified) {
        this.driver_verified = driver_verified;
    }

    public int getBank_card_verify() {
        return bank_card_verify;
    }

    public void setBank_card_verify(int bank_card_verify) {
        this.bank_card_verify = bank_card_verify;
    }

    public int getPass_safety_test() {
        return pass_safety_test;
    }

    public void setPass_safety_test(int pass_safety_test) {
        this.pass_safety_test = pass_safety_test;
    }

    public int getPass_security_check() {
        return pass_security_check;
    }

    public void setPass_security_check(int pass_security_check) {
        this.pass_security_check = pass_security_check;
    }


    /**
     * 1: the ID card, or the car, still has to pass the security check before the driver may bid.
     */
    public int idCard_check_security;
    public int car_check_security;

    /**
     * Both check fields have getters but no setters in this class, so writes go through the public
     * fields directly.
     */
    public int getIdCard_check_security() {
        return idCard_check_security;
    }

    public int getCar_check_security() {
        return car_check_security;
    }
}
