/*
 * Holds the state of a driver's highway extra-fee screen and sends its requests. applyExtraFeeResp
 * stores a server response, takes its rows as highwayFees, recounts gatherable rows and raises the
 * money bounds. submitGather must come after it because it reads extraFeeResp; it turns each
 * edited price into fen, sends all valid rows as one JSON batch and tracks the click.
 * gatherHighway sends a request for a single ride, and queryRides sends a batch delete for the
 * ride ids of a response. Each request runs on the computation scheduler, is added to the
 * composite disposable, and reports back through postValue on its LiveData.
 */
package com.belralor.booking.driver.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import app.numfmt.LocationConverter;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.DriverExtraFeeRequestBean;
import com.belralor.booking.entity.DriverExtraFeeRespMulti;
import com.belralor.booking.entity.DvrHighWayStatus;
import com.belralor.booking.entity.HighwayFeeEntity;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.Tuple4;
import com.belralor.booking.http.netservice.CarpoolNetService;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.LicenseTypeCertificateItem;
import com.google.gson.Gson;

import rx.RxSchedulers;

import app.tracking.ExtraFeeTracker;

import io.reactivex.disposables.Disposable;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class ExtraFeeVMNew extends MainViewModel {

    public CarpoolNetService netService = RxNetClient.getInstance().create(CarpoolNetService.class);
    public ArrayList<HighwayFeeEntity> highwayFees;
    public String price;
    public DriverExtraFeeRespMulti extraFeeResp;
    public List<LicenseTypeCertificateItem> licenseTypes;
    /**
     * Bounds are in fen. applyExtraFeeResp only raises them from these starting values, taking the
     * larger of the current value and the first row's bound.
     */
    public int minMoneyFen = 100;
    public int maxMoneyFen = 5000;
    public int canGatherSize; // 可以收的条数
    public final MutableLiveData<ResultGatherTpl<BaseEntity, String>> gatherResult = new MutableLiveData<>();
    public final MutableLiveData<ResultGatherTpl<String, Integer>> gatherStatusResult = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<ResultGatherTpl<Boolean, String>> gatherToggleResult = new MutableLiveData<>();
    public final MutableLiveData<Tuple4<RideEntity, Integer, Integer, String>> rideResult = new MutableLiveData<>();
    public final MutableLiveData<BaseEntity> queryResult = new MutableLiveData<>();

    public void setHighwayFees(ArrayList<HighwayFeeEntity> highwayFeeList) {
        this.highwayFees = highwayFeeList;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void queryRides(DriverExtraFeeRespMulti driverExtraFeeRespMulti){
        // A null response or an empty row list sends nothing and posts nothing.
        if(driverExtraFeeRespMulti == null||ListUtils.isEmpty(driverExtraFeeRespMulti.getList())){
            return;
        }else {
            // Joins ride ids with commas. The separator follows every row but the last even when a
            // row is null or has no id, so rows A, null, C give "A,,C".
            StringBuffer  driverExtraFeeRequestBeanList = new StringBuffer() ;
            for(int i = 0;i<driverExtraFeeRespMulti.getList().size();i++){
                HighwayFeeEntity entity = driverExtraFeeRespMulti.getList().get(i);
                if(entity!=null && !StringUtils.isEmpty(entity.getRideId())){
                    driverExtraFeeRequestBeanList.append(entity.getRideId());
                }
                if(i != (driverExtraFeeRespMulti.getList().size() -1)){
                    driverExtraFeeRequestBeanList.append(",");
                }

            }
            // Coordinates fall back to empty strings when no converted location is available.
            String longitude = "";
            String latitude = "";
            if(LocationConverter.convertToBdLocation()!=null){
                longitude = String.valueOf(LocationConverter.convertToBdLocation().lng);
                latitude = String.valueOf(LocationConverter.convertToBdLocation().lat);
            }
            // Only onSuccess is overridden, so queryResult changes only on success; postValue is
            // needed because, with subscribeOn and no observeOn, the callback runs on a
            // computation thread.
            Disposable disposable = netService.deleteHighwayFeeBatch(UserManager.getCid(),driverExtraFeeRequestBeanList.toString(),longitude,latitude).subscribeOn(RxSchedulers.computation()).subscribeWith(new HttpResponseObserver<BaseEntity>() {
                @Override
                public void onSuccess(BaseEntity response) {
                    queryResult.postValue(response);
                }
            });
            getCompositeDisposable().add(disposable);
        }
    }

    public int getCanGatherSize() {
        return canGatherSize;
    }

    public MutableLiveData<BaseEntity> getQueryResult() {
        return queryResult;
    }

    public MutableLiveData<ResultGatherTpl<BaseEntity, String>> getGatherLiveData() {
        return gatherResult;
    }

    public MutableLiveData<Tuple4<RideEntity, Integer, Integer, String>> getRideResult() {
        return rideResult;
    }

    public DriverExtraFeeRespMulti getExtraFeeResp() {
        return extraFeeResp;
    }

    /**
     * Lazily creates an empty list, so this getter never returns null, even after
     * setLicenseTypes(null).
     */
    public List<LicenseTypeCertificateItem> getLicenseTypes() {
        if (licenseTypes == null) {
            licenseTypes = new ArrayList<>();
        }
        return licenseTypes;
    }

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public int getMaxMoneyFen() {
        return maxMoneyFen;
    }

    public int getMinMoneyFen() {
        return minMoneyFen;
    }

    public ArrayList<HighwayFeeEntity> getHighwayFees() {
        if (highwayFees == null) {
            highwayFees = new ArrayList<>();
        }
        return highwayFees;
    }

    /**
     * Maps an unset price to an empty string; submitGather reads the field directly and can still
     * post null.
     */
    public String getPrice() {
        if (price == null) {
            return "";
        }
        return price;
    }

    public MutableLiveData<ResultGatherTpl<Boolean, String>> getGatherToggleLiveData() {
        return gatherToggleResult;
    }

    public MutableLiveData<ResultGatherTpl<String, Integer>> getGatherStatusLiveData() {
        return gatherStatusResult;
    }

    public void applyExtraFeeResp(DriverExtraFeeRespMulti resp) {
        this.extraFeeResp = resp;
        // A null response clears extraFeeResp but keeps the previous highwayFees, and the count
        // below is then taken from those older rows.
        if (resp != null) {
            this.highwayFees = resp.getList();
        }
        // Counting starts at 1 and adds one per non-null row with gather status 1, so rows with
        // statuses 1, 0, 1 give 3.
        this.canGatherSize = 1;
        //最新 可上报条数 恢复为默认
        if (highwayFees != null && highwayFees.size() > 0) {
            for (int i = 0; i < highwayFees.size(); i++) {
                if (highwayFees.get(i) != null && highwayFees.get(i).getGather_highway_status() == 1) {
                    canGatherSize = canGatherSize + 1;
                }
            }
        }
        // Only the first row's bounds are read. Because the current values take part in Math.max,
        // the bounds can only grow across calls: with 100 and 5000, a row with min 50 and max 8000
        // leaves min at 100 and sets max to 8000.
        if (resp != null && !ListUtils.isEmpty(resp.getList())
                && resp.getList().get(0) != null) {
            minMoneyFen = Math.max(resp.getList().get(0).getHighway_money_min_fen(), minMoneyFen);
            maxMoneyFen = Math.max(resp.getList().get(0).getHighway_money_max_fen(), maxMoneyFen);
        }
    }

    public void gatherHighway(final HighwayFeeEntity rideEntity) {
        if (rideEntity == null) {
            return;
        }
        // gatherToggleResult goes true before the request and back to false on success or
        // onFailIgnoreCase, the only two callbacks overridden here.
        gatherToggleResult.postValue(new ResultGatherTpl<>(true, ""));
        Disposable disposable = netService.remindHighway(UserManager.getCid(), rideEntity.getRideId(), "0")
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<BaseEntity>() {

                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        gatherToggleResult.postValue(new ResultGatherTpl<>(false, ""));
                    }

                    @Override
                    public void onSuccess(BaseEntity response) {
                        // The ride id travels with the response so the observer can tell which row
                        // it belongs to.
                        gatherResult.postValue(new ResultGatherTpl<>(response, rideEntity.getRideId()));
                        gatherToggleResult.postValue(new ResultGatherTpl<>(false, ""));
                    }
                });
        getCompositeDisposable().add(disposable);
    }


    public void submitGather(List<LicenseTypeCertificateItem> userLicenseTypeList, int gather_rule, int track_source) {

        // With no stored response or no rows, nothing is sent and loading is left untouched.
        if (extraFeeResp == null || extraFeeResp.getList() == null || extraFeeResp.getList().size() <= 0) {
            return;
        }

        List<DriverExtraFeeRequestBean> driverExtraFeeRequestBeanList = new ArrayList<>();
        for (int i = 0; i < extraFeeResp.getList().size(); i++) {
            HighwayFeeEntity entity = extraFeeResp.getList().get(i);

            // Null rows and rows with gather status 0 are left out of the batch.
            if (entity == null || entity.getGather_highway_status() == 0) {
                continue;
            }

            //金额不能为空字符串
            if (gather_rule == 1 && TextUtils.isEmpty(entity.getEditPrice())) {
                continue;
            }

            int newExtraFeeFen;
            // Price conversion: "12.345" times 100 is 1234.500, FLOOR to two places keeps 1234.50,
            // and intValue truncates to 1234. A null or unparsable price, including an empty one
            // when gather_rule is not 1, throws here and the row is skipped.
            try {
                BigDecimal moneyFen = new BigDecimal(entity.getEditPrice());
                BigDecimal extraFeeFen = moneyFen.multiply(
                        new BigDecimal("100")
                ).setScale(2, RoundingMode.FLOOR);
                newExtraFeeFen = extraFeeFen.intValue();
            } catch (Exception e) {
                continue;
            }

            DriverExtraFeeRequestBean driverExtraFeeRequestBean = new DriverExtraFeeRequestBean();
            driverExtraFeeRequestBean.setPrice(newExtraFeeFen + "");
            driverExtraFeeRequestBean.setRideId(entity.getRideId());
            // Rows without a ride id are dropped after conversion.
            if (!TextUtils.isEmpty(driverExtraFeeRequestBean.getRideId())) {
                driverExtraFeeRequestBeanList.add(driverExtraFeeRequestBean);
            }
        }
        // If every row was skipped, no request is sent and nothing is tracked.
        if (driverExtraFeeRequestBeanList.size() <= 0) {
            return;
        }
        // The whole list goes out as one JSON array string, and the same string is passed to the
        // tracker.
        String extraFeeStuff = new Gson().toJson(driverExtraFeeRequestBeanList);

        String longitude = "";
        String latitude = "";
        if (LocationConverter.convertToBdLocation() != null) {
            longitude = String.valueOf(LocationConverter.convertToBdLocation().lng);
            latitude = String.valueOf(LocationConverter.convertToBdLocation().lat);
        }

        Disposable disposable = netService.gatherHighwayFeeBatch(UserManager.getCid(), extraFeeStuff,
                longitude, latitude)
                .subscribeOn(RxSchedulers.computation())
                .subscribeWith(new HttpResponseObserver<DvrHighWayStatus>() {

                    // onFailIgnoreCase and onFail end the loading state; onNetError only defers to
                    // the base observer and posts nothing here.
                    @Override
                    public void onFailIgnoreCase() {
                        super.onFailIgnoreCase();
                        loading.postValue(false);
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                    }

                    @Override
                    public void onFail(DvrHighWayStatus response) {
                        super.onFail(response);
                        loading.postValue(false);
                    }

                    @Override
                    public void onSuccess(DvrHighWayStatus response) {
                        loading.postValue(false);
                        if (response != null) {
                            // Pairs the raw price field, which is null if setPrice was never
                            // called, with the server status; a null response posts nothing.
                            gatherStatusResult.postValue(new ResultGatherTpl<>(ExtraFeeVMNew.this.price, response.getStatus()));
                        }
                    }
                });

        getCompositeDisposable().add(disposable);
        // Loading is posted after the subscription is registered, and the tracker call below gets
        // the count of rows actually sent, not the total row count.
        loading.postValue(true);

        //埋点
        ExtraFeeTracker.INSTANCE.trackConfirmClick(extraFeeStuff, driverExtraFeeRequestBeanList.size(), track_source, gather_rule);
    }

    /**
     * Overwrites the count computed by applyExtraFeeResp until that method runs again.
     */
    public void setCanGatherSize(int canGatherSize) {
        this.canGatherSize = canGatherSize;
    }

    public void setLicenseTypes(List<LicenseTypeCertificateItem> licenseTypes) {
        this.licenseTypes = licenseTypes;
    }

    /**
     * These setters overwrite the bounds directly, without the Math.max rule used in
     * applyExtraFeeResp.
     */
    public void setMaxMoneyFen(int maxMoneyFen) {
        this.maxMoneyFen = maxMoneyFen;
    }

    public void setMinMoneyFen(int minMoneyFen) {
        this.minMoneyFen = minMoneyFen;
    }
}
