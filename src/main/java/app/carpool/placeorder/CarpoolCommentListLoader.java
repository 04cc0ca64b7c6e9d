/*
 * Requests the comment list for a ride type near a longitude and latitude, and forwards the raw
 * response or the failure reason to a CommentListCallback. The three query values are stored at
 * construction and read when requestCommentList runs.
 */
package app.carpool.placeorder;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;

import app.net.NetClient;
import app.net.RestNetClient;

import java.util.TreeMap;

public class CarpoolCommentListLoader {

    public interface CommentListCallback {
        void onSuccess(BaseCommentListResp response);
        void onFail(BaseEntity errorReason);
    }

    public int rideType;
    public String longitude;
    public String latitude;

    public CommentListCallback callback;

    public CarpoolCommentListLoader(int rideType, String longitude, String latitude, CommentListCallback callback) {
        this.rideType = rideType;
        this.longitude = longitude;
        this.latitude = latitude;
        this.callback = callback;
    }

    public void requestCommentList() {
        TreeMap<String, String> params = new TreeMap<>();

        // The TreeMap keeps the keys sorted. rideType becomes text by string concatenation, so 2
        // becomes "2".
        params.put("ride_type", "" + rideType);
        params.put("lon", longitude);
        params.put("lat", latitude);

        RestNetClient.getInstance().getAsync("carpool/support/comment/list", params, new NetClient.ApiCallback<BaseCommentListResp>() {
            @Override
            public void onResponse(BaseCommentListResp response) {
                // The response is forwarded without a null or success check, so callback must be
                // set before a reply arrives.
                callback.onSuccess(response);
            }

            @Override
            public void onFail(BaseEntity errorReason) {
                super.onFail(errorReason);
                // Default failure handling runs first, then the reason is passed on unchanged.
                callback.onFail(errorReason);
            }
        });
    }

}
