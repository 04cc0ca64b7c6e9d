/*
 * Holds credit and cash-service account state: a home URL, several int status flags, an available
 * and a total credit amount, two explanatory texts and another URL. Each String getter turns null
 * into an empty string, while int fields read as 0 when absent. It implements Serializable so
 * instances can be passed through Java serialization.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape; adding or removing
 * fields changes it, and older serialized forms will no longer read back.
 */
public class JdbtEntity implements Serializable {
    /**
     * Being static, this field is not part of the serialized form.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /*
     白条首页跳转url
    */
    public String bt_home_url;

    /*
      是否开通白条
    */
    public int open_status;

    /*
      是否还款存款
    */
    public int jt_data_status;
    /*
      是否开通现金服务
    */
    public int jt_open_status;

    /**
     * getJt_money returns the raw int, which is 0 when the field was never set.
     */
    public int jt_money;

    /*
     白条可用额度
    */
    public int available_assets;

    /*
     白条总额度
    */
    public int total_asset;

    /*
     是否设置白条支付密码
    */
    public int bt_password_status;

    /*
     *补充说明
    */
    public String bt_content;

    /*
     *补充说明 2
    */
    public String jt_content;
    /*
     * 是否开启白条分摊
    */
    public int bt_data_status;
    /*
     *是否开启白条免密支付
    */
    public int bt_freepay_status;
    /**
     * getJdjt_url returns "" in place of null.
     */
    public String jdjt_url;

    public String getBt_home_url() {
        // Null becomes "", e.g. a missing bt_home_url gives an empty string, so callers can test
        // isEmpty() without a null check.
        return (bt_home_url == null ? "" : bt_home_url);
    }

    public void setBt_home_url(String bt_home_url) {
        this.bt_home_url = bt_home_url;
    }

    public int getOpen_status() {
        return open_status;
    }

    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }

    public int getJt_data_status() {
        return jt_data_status;
    }

    public void setJt_data_status(int jt_data_status) {
        this.jt_data_status = jt_data_status;
    }

    public int getJt_open_status() {
        return jt_open_status;
    }

    public void setJt_open_status(int jt_open_status) {
        this.jt_open_status = jt_open_status;
    }

    public int getJt_money() {
        return jt_money;
    }

    public void setJt_money(int jt_money) {
        this.jt_money = jt_money;
    }

    /**
     * available_assets and total_asset are stored independently; nothing here checks that the
     * available amount stays within the total.
     */
    public int getAvailable_assets() {
        return available_assets;
    }

    public void setAvailable_assets(int available_assets) {
        this.available_assets = available_assets;
    }

    public int getTotal_asset() {
        return total_asset;
    }

    public void setTotal_asset(int total_asset) {
        this.total_asset = total_asset;
    }

    public int getBt_password_status() {
        return bt_password_status;
    }

    public void setBt_password_status(int bt_password_status) {
        this.bt_password_status = bt_password_status;
    }

    public String getBt_content() {
        return (bt_content == null ? "" : bt_content);
    }

    public void setBt_content(String bt_content) {
        this.bt_content = bt_content;
    }

    public String getJt_content() {
        return (jt_content == null ? "" : jt_content);
    }

    public void setJt_content(String jt_content) {
        this.jt_content = jt_content;
    }

    public String getJdjt_url() {
        return (jdjt_url == null ? "" : jdjt_url);
    }

    public void setJdjt_url(String jdjt_url) {
        this.jdjt_url = jdjt_url;
    }

    public int getBt_data_status() {
        return bt_data_status;
    }

    public void setBt_data_status(int bt_data_status) {
        this.bt_data_status = bt_data_status;
    }

    public int getBt_freepay_status() {
        return bt_freepay_status;
    }

    public void setBt_freepay_status(int bt_freepay_status) {
        this.bt_freepay_status = bt_freepay_status;
    }
}
