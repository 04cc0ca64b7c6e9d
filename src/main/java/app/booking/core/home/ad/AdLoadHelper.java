package app.booking.core.home.ad;

import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.jsonentity.AdListEntity;

/**
 * Callbacks of the booking-home ad loads: an ad position's content (AdNewEntity) and the ad
 * event list (AdListEntity).
 */
public final class AdLoadHelper {

    private AdLoadHelper() {
    }

    public interface AdNewEntityCallback {
        void onAdLoaded(AdNewEntity response);
    }

    public interface AdListCallback {
        void onAdListLoaded(AdListEntity response);
    }
}
