/*
 * Wraps a single boot ad (AdEntity) as a response.
 */
package com.belralor.booking.home.entity;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.AdEntity;

public class HomeAdBootEntity extends BaseEntity {
    private static final long serialVersionUID = -4942719547049431019L;

    private AdEntity boot_ad;

    /**
     * Null-safe check that is false for a null response or one with no boot_ad. The AdEntity
     * contents are not inspected.
     */
    public static boolean isDataValid(@Nullable HomeAdBootEntity data) {
        return data != null && data.getBoot_ad() != null;
    }

    public AdEntity getBoot_ad() {
        return boot_ad;
    }

    public void setBoot_ad(AdEntity boot_ad) {
        this.boot_ad = boot_ad;
    }
}
