package homeapi;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.home.entity.HomeSelfDriveAssistantStateEntity;
import com.belralor.booking.me.entity.GetCreditScoreEntity;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The driver home index requests created through RxNetClient: the teaching-video display type, the
 * credit score, and the self-drive assistant's state with its open and close calls (type 1 auto
 * bid with the auto-bidding id, 2 order listening with the listen-broadcast id).
 */
public interface NotificationCenter {

    @GET("carpool/book/user/talreVex/type")
    Observable<TalreVexTypeEntity> getTalreVexType(@Query("user_cid") String userCid, @Query("grayscale_type") int fromSign);

    @GET("user/profile/creditPoint/page/info")
    Observable<GetCreditScoreEntity> getCreditScore(@Query("user_cid") String userCid);

    @GET("carpool/support/driver/selfDriveAssistant/state")
    Observable<HomeSelfDriveAssistantStateEntity> getSelfDriveAssistantState(@Query("user_cid") String userCid,
                                                                            @Query("listen_broadcast_gray") String listenBroadcastGray);

    @POST("carpool/support/driver/selfDriveAssistant/open")
    Observable<BaseEntity> openSelfDriveAssistant(@Query("user_cid") String userCid,
                                                  @Query("auto_bidding_id") Long autoBiddingId,
                                                  @Query("listen_broadcast_id") Long listenBroadcastId,
                                                  @Query("type") int type);

    @POST("carpool/support/driver/selfDriveAssistant/close")
    Observable<BaseEntity> closeSelfDriveAssistant(@Query("user_cid") String userCid,
                                                   @Query("auto_bidding_id") Long autoBiddingId,
                                                   @Query("listen_broadcast_id") Long listenBroadcastId,
                                                   @Query("type") int type);
}
