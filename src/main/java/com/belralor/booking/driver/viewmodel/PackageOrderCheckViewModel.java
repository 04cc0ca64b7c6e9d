/*
 * Checks a bundled package of rides with the server before the screen acts on it.
 * checkPackageValid turns the pack's rides into two comma-joined strings, one of ride ids and one
 * of candidate route line ids, and sends them with the pack id through CheckPackRideCase. The
 * answer is posted as the pack itself on success and as null on any rejection. A busy flag set on
 * entry blocks repeat checks, and only setCheckingPackStatus clears it, so the caller resets it
 * once it has handled the result.
 */
package com.belralor.booking.driver.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.carpool.driver.CheckPackRideResp;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack;
import com.tortelix.order.service.logic.interactor.carpool.driver.CheckPackRideCase;
import com.tortelix.order.service.logic.param.carpool.driver.CheckPackRideParams;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.home.viewmodel.BaseAdViewModel;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;

import app.driver.api.AutoBiddingApi;

public class PackageOrderCheckViewModel extends BaseAdViewModel {

    private final CheckPackRideCase checkPackRideCase = new CheckPackRideCase();
    protected final AutoBiddingApi autoBiddingCancelService =
            RxNetClient.getInstance().create(AutoBiddingApi.class);
    private final MutableLiveData<PackEntity> checkedPackEntityMutableLiveData =
            new MutableLiveData<>();

    private boolean isCheckingPackStatus;


    /**
     * A pack counts as valid only with a non-empty pack id and at least two rides. For a pack of
     * one ride, both string builders return null.
     */
    private boolean isPackEntityValid(@NonNull PackEntity packEntity) {
        if (TextUtils.isEmpty(packEntity.getPack_id())) {
            return false;
        }
        return !ListUtils.isEmpty(packEntity.getRides()) && packEntity.getRides().size() >= 2;
    }

    @Nullable
    public String getPackageOrderRideIdsString(@NonNull PackEntity packEntity) {
        if (isPackEntityValid(packEntity)) {
            int size = packEntity.getRides().size();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                RideItemInfoEntity entity = packEntity.getRides().get(i);
                sb.append(entity.getId());
                if (i < size - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    @Nullable
    public String getCandidateRideLineIdsString(@NonNull PackEntity packEntity) {
        if (isPackEntityValid(packEntity)) {
            int size = packEntity.getRides().size();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < size; i++) {
                RideItemInfoEntity entity = packEntity.getRides().get(i);
                // A ride with no candidate line id is written as "0", so each position still lines
                // up with the ride id string. For example, "7" followed by an empty id gives
                // "7,0".
                sb.append(StringUtils.isEmpty(entity.getCandidate_ride_line_id())? "0" : entity.getCandidate_ride_line_id());
                if (i < size - 1) {
                    sb.append(",");
                }
            }
            return sb.toString();
        }
        return null;
    }

    public MutableLiveData<PackEntity> getCheckedPackEntityMutableLiveData() {
        return checkedPackEntityMutableLiveData;
    }

    public void checkPackageValid(@Nullable final PackEntity packEntity) {
        // While a check is pending, further calls return without doing anything.
        if (isCheckingPackStatus) {
            return;
        }
        isCheckingPackStatus = true;

        // A null pack posts null at once, and the busy flag stays set until the caller clears it.
        if (packEntity == null) {
            checkedPackEntityMutableLiveData.postValue(null);
            return;
        }

        String order_str = getPackageOrderRideIdsString(packEntity);
        String route_plan_str = getCandidateRideLineIdsString(packEntity);
        // Only the ride id string is tested; both strings use the same validity check, so they are
        // null together.
        if (TextUtils.isEmpty(order_str)) {
            checkedPackEntityMutableLiveData.postValue(null);
            return;
        }

        String cid = UserManager.getCid();
        String pack_id = packEntity.getPack_id();
        CheckPackRideParams params = new CheckPackRideParams(cid, pack_id, order_str, route_plan_str);
        checkPackRideCase.execute(params, new DefaultCallBack<CheckPackRideResp>() {
            @Override
            public void success(CheckPackRideResp checkPackRideResp) {
                // The response body is not read. Success posts the original pack object so
                // observers know which pack passed.
                checkedPackEntityMutableLiveData.postValue(packEntity);
            }

            @Override
            public void failure() {
                checkedPackEntityMutableLiveData.postValue(null);
            }
        });
    }


    @Override
    public void onCleared() {
        super.onCleared();
        // Disposing the use case stops a pending check from posting after the ViewModel is gone.
        checkPackRideCase.dispose();
    }

    public void setCheckingPackStatus(boolean checkingPackStatus) {
        isCheckingPackStatus = checkingPackStatus;
    }
}
