/*
 * Builds the query URL for the carpool price web page from the signed-in user's cid and a ride's
 * fields, then opens it in WebviewActivity; nothing opens when the context or ride is null.
 */
package app.carpool.helper;

import android.content.Context;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.common.activity.WebviewActivity;

import app.analytics.events.ApiConfig;
import com.belralor.booking.me.controller.UserManager;

public class CarpoolPriceWebUtils {

    /**
     * 打开查看拼车价格H5
     */
    public static void openCarpoolPriceWeb(Context context, RideEntity rideEntity) {

        if (context == null || rideEntity == null) {
            return;
        }

        // entry_type follows the same rule as getPriceEntryType: passenger status 13 sends 4, any
        // other status sends 2. The path argument ends in "?", so the query string is appended
        // directly.
        String url = ApiConfig.getWebUrl("web-public-carpoolprice/?") + "isdriver=false&cid=" +
                UserManager.getCid() + "&ride_id=" + rideEntity.getId() + "&entry_type=" + (rideEntity.getPassenger_status() == 13 ? 4 : 2) + "&stop_carpool=" + rideEntity.getSpecial_ride_type();

        WebviewActivity.start(context, url, "", false, false, false);
    }

    /**
     * 拼车计价页的入口类型
     */
    public static String getPriceEntryType(RideEntity ride) {
        // A null ride gives "2". Status 13 gives "4", and any other status gives "2".
        if (ride == null) {
            return "2";
        }
        if (13 == ride.getPassenger_status()) {
            return "4";
        }
        return "2";
    }

    // 打开乘客端拼车计价
    public static void openCarpoolPriceWebWithLines(Context context, RideEntity rideEntity, int entryType, long candidateRideLineIds) {
        if (context == null || rideEntity == null) {
            return;
        }

        String url = ApiConfig.getWebUrl("web-public-carpoolprice/?") + "isdriver=false&cid=" +
                UserManager.getCid() + "&ride_id=" + rideEntity.getId() + "&entry_type=" + entryType + "&stop_carpool=" + rideEntity.getSpecial_ride_type();
        // A value of 0 means no candidate line, and the parameter is left out of the URL.
        if (0 != candidateRideLineIds) {
            url += "&candidate_ride_line_ids=" + candidateRideLineIds;
        }
        WebviewActivity.start(context, url, "", false, false, false);
    }
}
