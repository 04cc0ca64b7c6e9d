/*
 * Pairs a list of ad entities with a type string; the two constants are the type values this class
 * defines, and the list is stored and returned as given, not copied.
 */
package ad.model;

import com.belralor.booking.entity.AdEntityVO;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class AdBundle {
    public static final String taxiAdType = "TAXI_AD_TYPE";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String carPoolAdType = "CAR_POOL_AD_TYPE";
    public List<AdEntityVO> ads;
    public String adType;

    public AdBundle(List<AdEntityVO> ads, String adType) {
        this.ads = ads;
        this.adType = adType;
    }

    public List<AdEntityVO> getAds() {
        return ads;
    }

    public String getAdType() {
        return adType;
    }
}
