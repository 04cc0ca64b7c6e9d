/*
 * Declares a Retrofit interface whose two calls share one relative path, paging a user's block
 * list by GET and removing entries by DELETE, each returning an RxJava Observable.
 */
package app.net.api;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.jsonentity.BlackListEntity;

import io.reactivex.Observable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BlackListService {
    @GET("user/relation/blackList")
    Observable<BlackListEntity> getBlackList(@Query("user_cid") String userCid, @Query("page") int page, @Query("page_size") int pageSize);

    /**
     * The ids to remove travel in the query string, since this DELETE has no body; the caller
     * joins several ids into that single string.
     */
    @DELETE("user/relation/blackList")
    Observable<BaseEntity> removeBlackList(@Query("user_cid") String userCid, @Query("black_user_cids") String black_user_cids);
}
