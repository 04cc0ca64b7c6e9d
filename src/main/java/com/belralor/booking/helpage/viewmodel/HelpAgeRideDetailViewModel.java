/*
 * Loads one ride's detail, the destination list, payment info, payment status, a driver virtual
 * phone number and a ride base request through asynchronous calls on the shared ChannelHelper
 * instance. Each result goes to its own MutableLiveData. The load methods are independent of each
 * other, and an observer subscribes to a LiveData before calling the matching method. For the
 * first four requests a failure posts null, so observers must read null as "no data".
 */
package com.belralor.booking.helpage.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.entity.jsonentity.GetObteRixInfo;
import com.belralor.booking.helpage.model.DestListResponse;
import com.belralor.booking.helpage.model.GetDriverVirPhoneNumResp;
import com.belralor.booking.helpage.model.HelpAgeTaxiRideResp;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.PayResultEntity;

import java.util.HashMap;
import java.util.Map;

public final class HelpAgeRideDetailViewModel extends BaseViewModel {
    /**
     * Every field is final, so observers can keep one reference across loads, and each new
     * response replaces the earlier value.
     */
    public final MutableLiveData<HelpAgeTaxiRideResp> rideLiveData = new MutableLiveData<>();
    public final MutableLiveData<DestListResponse> destListLiveData = new MutableLiveData<>();
    public final MutableLiveData<GetObteRixInfo> payInfoLiveData = new MutableLiveData<>();
    public final MutableLiveData<PayResultEntity> payResultLiveData = new MutableLiveData<>();
    public final MutableLiveData<GetDriverVirPhoneNumResp> virPhoneLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseEntity> rideBaseLiveData = new MutableLiveData<>();

    @NonNull
    public MutableLiveData<HelpAgeTaxiRideResp> getRideLiveData() {
        return rideLiveData;
    }

    @NonNull
    public MutableLiveData<DestListResponse> getDestListLiveData() {
        return destListLiveData;
    }

    public MutableLiveData<PayResultEntity> getPayResultLiveData() {
        return payResultLiveData;
    }

    public MutableLiveData<GetDriverVirPhoneNumResp> getVirPhoneLiveData() {
        return virPhoneLiveData;
    }

    public MutableLiveData<BaseEntity> getRideBaseLiveData() {
        return rideBaseLiveData;
    }

    @NonNull
    public MutableLiveData<GetObteRixInfo> getPayInfoLiveData() {
        return payInfoLiveData;
    }

    @Nullable
    public HelpAgeTaxiRideResp getCurrentRide() {
        return getRideLiveData().getValue();
    }

    public void loadRideDetail(long rideId) {
        // A non-positive id sends no request and posts null at once. For example, rideId 0 clears
        // the current ride exactly as a failed load would.
        if (rideId <= 0L) {
            rideLiveData.postValue(null);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("taxi_ride_id", String.valueOf(rideId));
        ChannelHelper.getInstance().getAsync("taxiqr/ride/detail", params, new NetClient.ResultCallback<HelpAgeTaxiRideResp>() {
            @Override
            public void onResponse(HelpAgeTaxiRideResp response) {
                rideLiveData.postValue(response);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // The super call keeps the base callback's failure handling, and the null posted
                // afterwards tells observers the detail could not be fetched.
                super.onFail(baseEntity);
                rideLiveData.postValue(null);
            }

            @Override
            public void onNetError(Exception exception) {
                super.onNetError(exception);
                rideLiveData.postValue(null);
            }
        });
    }

    public void loadDestList() {
        // No parameters are sent, and whatever response arrives, null included, is posted as it
        // is.
        ChannelHelper.getInstance().getAsync("taxiqrcolony/dest/list", null, new NetClient.ResultCallback<DestListResponse>() {
            @Override
            public void onResponse(DestListResponse response) {
                destListLiveData.postValue(response);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                destListLiveData.postValue(null);
            }

            @Override
            public void onNetError(Exception exception) {
                super.onNetError(exception);
                destListLiveData.postValue(null);
            }
        });
    }

    public void loadPayInfo(@NonNull HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity taxiRideEntity) {
        Map<String, String> params = new HashMap<>();
        // user_cid is sent as UserManager returns it, with no empty check here.
        params.put("user_cid", UserManager.getCid());
        params.put("taxi_ride_id", String.valueOf(taxiRideEntity.getTaxi_ride_id()));
        // The single price is sent only when pkg_state is 0. Any other state sends just the cid,
        // the ride id and the tolls fee.
        if (taxiRideEntity.getPkg_state() == 0) {
            params.put("single_price", taxiRideEntity.getSingle_price());
        }
        params.put("tolls_fee", taxiRideEntity.getTolls_price());
        ChannelHelper.getInstance().getAsync("payment/taxi/query/payInfo", params, new NetClient.ResultCallback<GetObteRixInfo>() {
            @Override
            public void onResponse(GetObteRixInfo response) {
                // A response counts as usable only if its payment info list has at least one
                // entry. An empty list is posted as null, the same as a failure, so observers
                // cannot tell the two apart.
                if (response != null && response.getPaymentInfo() != null && response.getPaymentInfo().size() > 0) {
                    payInfoLiveData.postValue(response);
                } else {
                    payInfoLiveData.postValue(null);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                payInfoLiveData.postValue(null);
            }

            @Override
            public void onNetError(Exception exception) {
                super.onNetError(exception);
                payInfoLiveData.postValue(null);
            }
        });
    }

    public void queryPayStatus(long rideId) {
        Map<String, String> params = new HashMap<>();
        // Any id is sent, including 0 or a negative one. rideId + "" gives the same decimal text
        // as String.valueOf, so 42 becomes "42".
        params.put("taxi_ride_id", rideId + "");
        params.put("request_type", "2");
        ChannelHelper.getInstance().getAsync("payment/taxi/query/status", params, new NetClient.ResultCallback<PayResultEntity>() {
            @Override
            public void onResponse(PayResultEntity response) {
                payResultLiveData.postValue(response);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                payResultLiveData.postValue(null);
            }

            @Override
            public void onNetError(Exception exception) {
                super.onNetError(exception);
                payResultLiveData.postValue(null);
            }
        });
    }

    public void loadVirtualPhone(long rideId) {
        // A non-positive id returns without posting, so virPhoneLiveData keeps its previous value.
        if (rideId <= 0L) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("taxi_ride_id", String.valueOf(rideId));
        ChannelHelper.getInstance().getAsync("/taxi/base/virtualNum", params, new NetClient.ResultCallback<GetDriverVirPhoneNumResp>() {
            // Only onResponse is overridden, so a failed or unreachable request posts nothing
            // here.
            @Override
            public void onResponse(GetDriverVirPhoneNumResp response) {
                virPhoneLiveData.postValue(response);
            }
        });
    }

    public void loadRideBase(long rideId) {
        if (rideId <= 0L) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("taxi_ride_id", String.valueOf(rideId));
        // The request goes through deleteAsync, not getAsync. Only a response that reaches
        // onResponse updates rideBaseLiveData, and a non-positive id leaves it unchanged.
        ChannelHelper.getInstance().deleteAsync("taxi/ride/base/ride", params,
                new NetClient.ResultCallback<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity response) {
                        rideBaseLiveData.postValue(response);
                    }
                });
    }
}
