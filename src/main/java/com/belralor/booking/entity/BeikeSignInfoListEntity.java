/*
 * Wraps a list of BeikeSignInfoEntity plus two int counts, continue_sign and count_sign, on top of
 * BaseEntity and Serializable. Nothing here ties the counts to the list size, so they are read
 * exactly as supplied. getSign_info_list returns the list as stored, which may be null.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class BeikeSignInfoListEntity extends BaseEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<BeikeSignInfoEntity> sign_info_list;
    public int continue_sign;
    public int count_sign;

    public List<BeikeSignInfoEntity> getSign_info_list() {
        return sign_info_list;
    }

    public void setSign_info_list(List<BeikeSignInfoEntity> sign_info_list) {
        this.sign_info_list = sign_info_list;
    }

    public int getContinue_sign() {
        return continue_sign;
    }

    public void setContinue_sign(int continue_sign) {
        this.continue_sign = continue_sign;
    }

    public int getCount_sign() {
        return count_sign;
    }

    public void setCount_sign(int count_sign) {
        this.count_sign = count_sign;
    }
}
