/*
 * Response type extending BaseEntity that carries recommended map points in several forms: a list
 * of MapPointEntity, a forbidden list, AOI data entries, three string fields named encrypt_list,
 * encryptAoiList and reverse_list, and an int need_adsorption. Callers may use either the public
 * fields or the matching accessors, which store and return the same references with no copying or
 * validation. Nothing here links the string fields to the lists, so each may be set or left null
 * on its own.
 */
package com.belralor.booking.map.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class RecommendPoints extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<AoiDataEntity> aoiDataList;
    public String encryptAoiList;
    public String encrypt_list;
    public List<ForbiddenEntity> forbidden_list;
    public List<MapPointEntity> list;
    /**
     * An int, not a boolean, so it reads 0 until set and any other value is kept unchanged.
     */
    public int need_adsorption;
    public String reverse_list;

    public List<AoiDataEntity> getAoiDataList() {
        return this.aoiDataList;
    }

    public String getEncryptAoiList() {
        return this.encryptAoiList;
    }

    public String getEncrypt_list() {
        return this.encrypt_list;
    }

    public List<ForbiddenEntity> getForbidden_list() {
        return this.forbidden_list;
    }

    public List<MapPointEntity> getList() {
        return this.list;
    }

    public int getNeed_adsorption() {
        return this.need_adsorption;
    }

    public String getReverse_list() {
        return this.reverse_list;
    }

    public void setAoiDataList(List<AoiDataEntity> aoiDataList) {
        this.aoiDataList = aoiDataList;
    }

    public void setEncryptAoiList(String encryptAoiList) {
        this.encryptAoiList = encryptAoiList;
    }

    public void setEncrypt_list(String encrypt_list) {
        this.encrypt_list = encrypt_list;
    }

    public void setForbidden_list(List<ForbiddenEntity> forbidden_list) {
        this.forbidden_list = forbidden_list;
    }

    public void setList(List<MapPointEntity> list) {
        this.list = list;
    }

    public void setNeed_adsorption(int need_adsorption) {
        this.need_adsorption = need_adsorption;
    }

    public void setReverse_list(String reverse_list) {
        this.reverse_list = reverse_list;
    }
}
