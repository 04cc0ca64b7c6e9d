/*
 * Holds the identity records shown in an account list. The list starts empty and is replaced as a
 * whole, either from a server response or from a list the caller supplies.
 */
package com.belralor.booking.login.viewmodel;

import com.tortelix.order.service.data.api.response.carpool.common.IdentityInfosResp;
import com.tortelix.order.service.data.api.response.carpool.item.IdentityInfosEntity;
import com.belralor.booking.common.lifecycle.MainViewModel;

import java.util.ArrayList;
import java.util.List;

public class AccountListVM extends MainViewModel {

    /**
     * Both update paths assign the given list reference directly, with no copy.
     */
    public List<IdentityInfosEntity> identityInfos = new ArrayList<>();

    /**
     * 返回身份列表
     */
    public List<IdentityInfosEntity> getIdentityInfos() {
        return identityInfos;
    }

    /**
     * 更新身份信息
     */
    public void updateIdentityInfos(IdentityInfosResp identityInfos) {
        // A null response, or one with no list, leaves the current list as it was instead of
        // clearing it.
        if (identityInfos == null || identityInfos.getIdentityInfos() == null) {
            return;
        }
        this.identityInfos = identityInfos.getIdentityInfos();
    }

    /**
     * Unlike updateIdentityInfos, this accepts null, so getIdentityInfos can then return null.
     */
    public void setIdentityInfos(List<IdentityInfosEntity> mData) {
        this.identityInfos = mData;
    }
}
