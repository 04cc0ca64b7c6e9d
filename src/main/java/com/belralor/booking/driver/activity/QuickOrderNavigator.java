/*
 * Opens the one-tap place-an-order page through ThreshRouter, either directly with a known
 * TalreVexTypeEntity or after requesting one from TalreVexTypeRequester for the order's start and
 * end points. fetchTalreVexThenStart copies the points, plus the retry fields for a retry order,
 * into a fresh QuickOrderInfo. On a successful request it opens the page, and it reports to an
 * optional callback whether an entity arrived. startQuickOrderChecked picks the direct path or the
 * request path depending on whether an entity is already given.
 */
package com.belralor.booking.driver.activity;

import android.content.Context;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.common.data.DOrderSourceType;
import com.belralor.booking.common.data.DPublishRouteSourceType;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.util.TalreVexTypeRequester;

/**
 * 一键拼车工具类
 */
public class QuickOrderNavigator {
    public static final String SELECT_START_POINT_KEY = "select_start_point";
    public static final int SELECT_START_POINT_REQUEST_CODE = 101;

    /**
     * Plain forward to startQuickOrderWithSource; bizType here carries no source-type annotation.
     */
    public static void startQuickOrder(Context context, QuickOrderInfo quickOrderInfo, int fromType,
                                       int bizType, TalreVexTypeEntity talreVexTypeEntity) {
        startQuickOrderWithSource(context, quickOrderInfo, fromType, bizType, talreVexTypeEntity);
    }

    public static void startQuickOrderWithSource(Context context, QuickOrderInfo quickOrderInfo, int fromType,
                                                 @DPublishRouteSourceType int bizType, TalreVexTypeEntity talreVexTypeEntity) {
        // With no context nothing is opened.
        if (context == null) {
            return;
        }
        ThreshRouter.INSTANCE.openDPlaceAnOrder(context, quickOrderInfo, fromType, bizType, talreVexTypeEntity);
    }

    public static void fetchTalreVexThenStart(Context context,
                                               QuickOrderInfo info,
                                               int fromType,
                                               int bizType,
                                               QuickOrderCallback callback) {
        // A null context, or a null info below, returns without ever calling the callback, so the
        // caller gets no result in these cases.
        if (context == null) {
            return;
        }
        if (info != null) {
            MapPointEntity startPoint = info.getStartAddress();
            MapPointEntity endPoint = info.getEndAddress();
            // Only the start and end addresses, plus the four retry fields when this is a retry,
            // reach the order page. Every other field of info is dropped.
            final QuickOrderInfo tempInfo = new QuickOrderInfo();
            tempInfo.setStartAddress(startPoint);
            tempInfo.setEndAddress(endPoint);
            // 重发逻辑开始
            if (info.getIsRetryPlace() == 1) {
                // Runs only when isRetryPlace is exactly 1; any other value leaves the retry
                // fields at a new QuickOrderInfo's defaults.
                tempInfo.setIsRetryPlace(info.getIsRetryPlace());
                tempInfo.setAutoBiddingState(info.getAutoBiddingState());
                tempInfo.setSeatsCount(info.getSeatsCount());
                tempInfo.setHasSameWayFriends(info.getHasSameWayFriends());
            }

            // 重发逻辑结束

            TalreVexTypeRequester.requestTalreVexType(startPoint, endPoint, new TalreVexTypeRequester.TalreVexCallback() {
                // A failed response reports false and does not open the page.
                @Override
                public void onFail(BaseEntity response) {
                    if (callback != null ) {
                        callback.onResult(false);
                    }
                }

                // A network error is treated like a failed response.
                @Override
                public void onNetError(Exception e) {
                    if (callback != null ) {
                        callback.onResult(false);
                    }
                }

                @Override
                public void onResponse(TalreVexTypeEntity talreVexTypeEntity) {
                    // The callback runs before the page is opened and gets true only for a
                    // non-null entity.
                    if (callback != null) {
                        callback.onResult(talreVexTypeEntity != null);
                    }
                    if (talreVexTypeEntity != null) {
                        startQuickOrder(context, tempInfo, fromType, bizType, talreVexTypeEntity);
                        // For bizType 1, if the context is the map point picker, that activity is
                        // finished once the order page has been launched.
                        if (bizType == 1) {
                            if (context != null && context instanceof MapSelectPointActivity) {
                                ((MapSelectPointActivity) context).finish();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Always goes through the request path with no callback, so failures never reach the caller.
     */
    public static void startQuickOrderWithoutCity(Context context,
                                                  QuickOrderInfo quickOrderInfo,
                                                  boolean isInterCity,
                                                  @DOrderSourceType int fromType,
                                                  @DPublishRouteSourceType int bizType) {
        fetchTalreVexThenStart(context, quickOrderInfo, fromType, bizType, null);
    }

    // entity 为空时先请求跨城类型再启动
    public static void startQuickOrderChecked(Context context,
                                              QuickOrderInfo quickOrderInfo,
                                              @DOrderSourceType int fromType,
                                              @DPublishRouteSourceType int bizType,
                                              TalreVexTypeEntity talreVexTypeEntity) {
        // Unlike fetchTalreVexThenStart, a null quickOrderInfo is also rejected here.
        if (context == null || quickOrderInfo == null) {
            return;
        }

        if (talreVexTypeEntity == null) {
            fetchTalreVexThenStart(context, quickOrderInfo, fromType, bizType, null);
            return;
        }
        // With an entity already given, no request is made and the page opens at once.
        startQuickOrderWithSource(context, quickOrderInfo, fromType, bizType, talreVexTypeEntity);
    }

    /**
     * haveEntity is true only when the request returned a non-null entity; it is false on a failed
     * response, a network error or a null entity.
     */
    public interface QuickOrderCallback {
        void onResult(boolean haveEntity);
    }

}
