/*
 * Declares the Retrofit endpoints that read an account's balance history: driver and passenger
 * income and expense records, transaction detail, and frozen-balance records. Each method is a GET
 * request, and every argument becomes a query parameter named by its @Query value. Each method
 * returns an RxJava Observable of the response entity. All four take a month string, an
 * isFirstCall flag and page/page_size paging. Three return BalanceChangeHis, and the
 * frozen-balance query returns BalanceFreezeHis.
 */
package app.account.api;

import com.belralor.booking.entity.BalanceChangeHis;
import com.belralor.booking.entity.BalanceFreezeHis;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

/**
 * Query names come from the annotations, not from the Java parameter names, so getDriverBalanceHis
 * sends its user_id argument as user_cid. Argument order differs between methods:
 * getUserArrearsBalanceHis puts page and page_size before month and has no change_type, while the
 * others put change_type and month first. Callers must therefore follow each signature. Retrofit
 * leaves out a query parameter whose String value is null.
 */
public interface BalanceHistoryApi {

    //查询余额历史[司机]用户历史收支记录
    @GET("account/driver/his")
    Observable<BalanceChangeHis> getDriverBalanceHis(@Query("user_cid") String user_id,
                                                            @Query("change_type") int change_type,
                                                            @Query("month") String month,
                                                            @Query("isFirstCall") int isFirstCall,
                                                            @Query("page")int page,
                                                            @Query("page_size")int page_size
    );




    //查询余额历史[乘客]用户历史收支记录
    @GET("account/passenger/his")
    Observable<BalanceChangeHis> getPassengerBalanceHis(@Query("user_cid") String user_id,
                                                             @Query("change_type") int change_type,
                                                             @Query("month") String month,
                                                             @Query("isFirstCall") int isFirstCall,
                                                             @Query("page")int page,
                                                             @Query("page_size")int page_size);


    //用户交易历史记录明细查询
    @GET("account/query/userArrearsBalanceHis")
    Observable<BalanceChangeHis> getUserArrearsBalanceHis(@Query("user_cid") String user_cid,
                                                               @Query("user_type") String user_type,
                                                               @Query("page") int page,
                                                               @Query("page_size") int page_size,
                                                               @Query("month") String month,
                                                               @Query("isFirstCall") int isFirstCall);



    //查询用户冻结余额历史分页
    @GET("account/query/userFreezeBalanceHis")
    Observable<BalanceFreezeHis> getUserFreezeBalanceHis(@Query("user_cid") String user_cid,
                                                             @Query("user_type") String user_type,
                                                             @Query("change_type") int change_type,
                                                             @Query("month") String month,
                                                             @Query("isFirstCall") int isFirstCall,
                                                             @Query("page") int page,
                                                             @Query("page_size") int page_size);

}
