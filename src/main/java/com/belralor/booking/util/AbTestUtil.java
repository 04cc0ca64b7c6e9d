package com.belralor.booking.util;

import android.text.TextUtils;

import com.belralor.booking.entity.AdEntityVO;

import java.util.List;

/**
 * Experiment switches that come with the ad list of a page: an experiment is hit when the list holds
 * an entry of its ad type at its ad position.
 */
public class AbTestUtil {

    public static boolean isExperimentHit(String adType, String adPosition, int role, List<? extends AdEntityVO> ads) {
        if (ads == null || ads.isEmpty()) {
            return false;
        }
        for (AdEntityVO ad : ads) {
            if (ad != null && TextUtils.equals(adType, ad.getAdType()) && TextUtils.equals(adPosition, ad.getAdPosition())) {
                return true;
            }
        }
        return false;
    }
}
