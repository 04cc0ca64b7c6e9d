/*
 * Fetches the carpool comment list for a ride type and coordinates in one asynchronous GET and
 * passes the raw response or the failure to a CommentListCallback.
 */
package carpool.order;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.BaseCommentListResp;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;

import java.util.Map;
import java.util.TreeMap;

/**
 * 加载拼车评论列表
 */
public class CommentListLoader {
    public int rideType;
    public String longitude;
    public String latitude;
    /**
     * Must be non-null before loadComments; both callback paths call it without a check.
     */
    public CommentListCallback callback;

    public CommentListLoader(int ride_type, String lon, String lat, CommentListCallback listener) {
        this.rideType = ride_type;
        longitude = lon;
        latitude = lat;
        callback = listener;
    }

    public void loadComments(){
        // TreeMap keeps the parameters sorted by key; ride_type is sent as its decimal string,
        // e.g. 2 becomes "2".
        Map<String, String> params = new TreeMap<>();
        params.put("ride_type", rideType + "");
        params.put("lon", longitude);
        params.put("lat", latitude);

        ChannelHelper.getInstance().getAsync("carpool/support/comment/list", params, new NetClient.ResultCallback<BaseCommentListResp>() {

            @Override
            public void onResponse(BaseCommentListResp responseEntity) {
                // The response is passed on without a null or success check.
                callback.onResponse2(responseEntity);
            }

            @Override
            public void onFail(BaseEntity failEntity) {
                // The base handler runs before the callback.
                super.onFail(failEntity);
                callback.onFail(failEntity);
            }
        });
    }

    public interface CommentListCallback {
        void onResponse2(BaseCommentListResp responseEntity);

        void onFail(BaseEntity failEntity);
    }
}
