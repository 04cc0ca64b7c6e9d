/*
 * Holds a user's payment settings: a state code, comment and payment-type strings, a channel, and
 * two inputs merged by isUserCheck(), which is true when the user flag is set or zhimaselected
 * equals 1. setUserCheck writes the flag and also sets zhimaselected to 2, so a later
 * setZhimaselected(1) is needed to bring back the default selection.
 */
package com.belralor.booking.entity.jsonentity;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 用户联调相关信息实体类
 */

public class ZhimaPaymentInfo implements Serializable {

    /**
     *   zhimaselected ：由后台控制前台是否选择支付宝
     *
     *   1：选择
     *   2：不选择
     */

    public int getZhimaState() {
        return zhimaState;
    }

    public String getZhimaPaymentComment() {
        return zhimaPaymentComment;
    }

    public String getZhimaStateComment() {
        return zhimaStateComment;
    }

    public String getZhimaPaymentType() {
        return zhimaPaymentType;
    }

    public void setZhimaState(int zhimaState) {
        this.zhimaState = zhimaState;
    }

    public void setZhimaPaymentComment(String zhimaPaymentComment) {
        this.zhimaPaymentComment = zhimaPaymentComment;
    }

    public void setZhimaStateComment(String zhimaStateComment) {
        this.zhimaStateComment = zhimaStateComment;
    }

    public void setZhimaPaymentType(String zhimaPaymentType) {
        this.zhimaPaymentType = zhimaPaymentType;
    }

    private int zhimaState;
    private String zhimaPaymentComment;
    private String zhimaStateComment;
    private String zhimaPaymentType;
    /**
     * Starts as an empty string, so getChannel returns null only after setChannel(null).
     */
    private String channel = "";

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Example: with the flag false, zhimaselected 1 gives true, while 2 or the initial 0 gives
     * false.
     */
    public boolean isUserCheck() {
        return isUserCheck || isZhiMaSelected();
    }

    public void setUserCheck(boolean userCheck) {
        isUserCheck = userCheck;
        setZhimaselected(SELECTED_BY_NOT_DEFAULT);
    }

    private boolean isUserCheck;

    private final int SELECTED_BY_DEFAULT = 1;
    private final int SELECTED_BY_NOT_DEFAULT = 2;

    public int getZhimaselected() {
        return zhimaselected;
    }

    public void setZhimaselected(int zhimaselected) {
        this.zhimaselected = zhimaselected;
    }

    /**
     * The Integer is unboxed on assignment, so a null argument throws NullPointerException.
     */
    public void setZhimaselected(Integer zhimaselected) {
        this.zhimaselected = zhimaselected;
    }

    private int zhimaselected;

    public boolean isZhiMaSelected(){

        return SELECTED_BY_DEFAULT == getZhimaselected();
    }

    // 支付宝支付类型主要分为两类（1.支持密码  2.免密码）
    @Retention(RetentionPolicy.SOURCE)
    public @interface ZhimaPaymentType{

        /**
         * SOURCE retention drops the annotation at compile time, so only these string constants
         * remain in use.
         */
        String TYPE_PAU = "pau";    //免密码类型
        String TYPE_PWS = "pws";    //支持密码类型
    }
}
