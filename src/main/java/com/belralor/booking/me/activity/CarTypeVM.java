/*
 * Holds the car brand list and the current model search results for a car-type picker.
 * initCarTypes first shows any brand list saved as JSON in the "dida_car_type" prefs file, then
 * always calls requestCarTypes, which sends the saved update time to BookingApi. A non-empty
 * server list is written back to that file and replaces carTypes, and every outcome posts carTypes
 * to carTypesLiveData. search runs filterModels over carTypes, which either rebuilds carModels
 * from every brand or narrows the existing results when the new keyword extends the previous one,
 * and then posts the keyword and results together.
 */
package com.belralor.booking.me.activity;

import androidx.lifecycle.MutableLiveData;

import com.belralor.booking.R;
import com.belralor.booking.common.lifecycle.MainViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.CarModelEntity;
import com.belralor.booking.entity.CarTypeInfoEntity;
import com.belralor.booking.entity.GetCarType;
import com.belralor.booking.http.HttpResponseObserver;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.me.controller.UserManager;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.booking.api.BookingApi;
import io.reactivex.disposables.Disposable;
import storage2.UserPrefs;

public class CarTypeVM extends MainViewModel {
    /**
     * Brands with their nested model lists, as read from the saved JSON or received from the
     * server; filterModels reads its models from here.
     */
    public List<CarTypeInfoEntity> carTypes = new ArrayList<>();

    /**
     * Results of the current search; filterModels clears, refills and trims this same list
     * instance rather than creating a new one.
     */
    public List<CarModelEntity> carModels = new ArrayList<>();

    /**
     * Keyword of the previous search; filterModels compares against it to decide whether it can
     * narrow carModels instead of rebuilding it.
     */
    public String lastSearchKey = "";

    /**
     * City id passed to initCarTypes; a successful request caches it only when it is non-zero.
     */
    public int commutingCityId;

    public String selectedId;

    public CarTypeInfoEntity selectedCarType;

    public MutableLiveData<List<CarTypeInfoEntity>> carTypesLiveData = new MutableLiveData<>();

    /**
     * Posts the keyword together with the result list, so an observer can tell which search the
     * models belong to.
     */
    public MutableLiveData<ResultGatherTpl<String, List<CarModelEntity>>> searchResultLiveData = new MutableLiveData<>();

    public BookingApi carTypeService;

    public CarTypeVM() {
        // Creates the BookingApi service used by requestCarTypes.
        carTypeService = RxNetClient.getInstance().create(BookingApi.class);
    }

    /**
     * The saved list, if any, is posted at once so the screen can fill before the network answers;
     * the request still runs so a newer list can replace it.
     */
    public void initCarTypes(String id, int cityId) {
        selectedId = id;
        commutingCityId = cityId;
        String carTypeDataJson = UserPrefs.getInstance().getStringFromFile("dida_car_type", "sp_car_type_data", "");

        // With nothing saved there is nothing to show yet, so a loading message is posted; each
        // callback of requestCarTypes dismisses it.
        if (StringUtils.isEmpty(carTypeDataJson)) {
            showProgress.postValue(ResourceUtil.getInstance().getStringById(R.string.comm_data_loading));
        } else {
            carTypes = new Gson().fromJson(carTypeDataJson, new TypeToken<List<CarTypeInfoEntity>>() {
            }.getType());
            carTypesLiveData.postValue(carTypes);
        }

        requestCarTypes();
    }

    public void requestCarTypes() {
        String carTypeUpdateTime = UserPrefs.getInstance().getStringFromFile("dida_car_type", "sp_car_type_data_update_time", "");

        // The request runs on the io scheduler, so every result goes out with postValue, which is
        // allowed from a background thread.
        Disposable unitDisposable = carTypeService.getCarTypes(UserManager.getCid(), carTypeUpdateTime).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribeWith(new HttpResponseObserver<GetCarType>() {
            @Override
            public void onNetError(Throwable exception) {
                // On network error or a failed response the current carTypes, saved or empty, is
                // still posted, so observers always receive a value.
                super.onNetError(exception);
                dismissProgress.postValue(null);
                carTypesLiveData.postValue(carTypes);
            }

            @Override
            public void onFail(GetCarType data) {
                super.onFail(data);
                dismissProgress.postValue(null);
                carTypesLiveData.postValue(carTypes);
            }

            @Override
            public void onSuccess(GetCarType response) {
                dismissProgress.postValue(null);
                // A null response or an empty list keeps the current carTypes and leaves the saved
                // data and update time untouched.
                if (response != null && !ListUtils.isEmpty(response.getList())) {
                    saveCarTypeData(response.getUpdateTime(), response.getList());
                    // The list is replaced with a new instance rather than refilled, so a list
                    // already handed out is never changed while it is being read.
                    carTypes = new ArrayList<>(response.getList());
                }
                
                // A city id of 0 is not written, so any value cached earlier stays in place.
                if (commutingCityId != 0) {
                    UserPrefs.getInstance().cacheInt("sp_car_type_data_city_id", commutingCityId);
                }
                
                carTypesLiveData.postValue(carTypes);
            }
        });
        // Registers the subscription with the view model's composite disposable.
        getCompositeDisposable().add(unitDisposable);
    }

    /**
     * 判断汽车型号是否符合查询条件
     */
    public final boolean matchesModel(CarModelEntity carModelEntity, String keyword) {
        if (carModelEntity != null && !StringUtils.isEmpty(keyword)) {
            // The brand and model names are joined with no separator, so a keyword that spans both
            // can match. For example "BMW" plus "X5" gives "BMWX5", which contains "wx5", while
            // neither part does on its own.
            String name = carModelEntity.getBrand_name() + carModelEntity.getModel_name();
            return carModelEntity.getBrand_name().toLowerCase().contains(keyword.toLowerCase()) ||
                    carModelEntity.getBrand_pinyin().toLowerCase().contains(keyword.toLowerCase()) ||
                    carModelEntity.getModel_name().toLowerCase().contains(keyword.toLowerCase()) ||
                    name.toLowerCase().contains(keyword.toLowerCase());
        }
        return false;
    }

    /**
     * 判断汽车品牌是否符合查询条件
     */
    public final boolean matchesBrand(CarTypeInfoEntity carTypeInfoEntity, String keyword) {
        // The brand named "其他" never matches by brand, so its models appear only when matchesModel
        // matches them one by one.
        if (carTypeInfoEntity != null && !StringUtils.isEmpty(keyword) && !StringUtils.equalsText(carTypeInfoEntity.getBrand_name(), "其他")) {
            return carTypeInfoEntity.getBrand_name().toLowerCase().contains(keyword.toLowerCase()) || carTypeInfoEntity.getBrand_pinyin().toLowerCase().contains(keyword.toLowerCase());
        }
        return false;
    }

    /**
     * 保存车型数据替换本地更新时间
     */
    public final void saveCarTypeData(String carTypeUpdateTime, List<CarTypeInfoEntity> carTypeInfoEntities) {
        // The update time and the JSON list are written to the same file that initCarTypes and
        // requestCarTypes read from, so the next request sends this update time.
        UserPrefs.getInstance().cacheStringInFile("dida_car_type", "sp_car_type_data_update_time", carTypeUpdateTime);
        UserPrefs.getInstance().cacheStringInFile("dida_car_type", "sp_car_type_data", GsonUtil.toJson(carTypeInfoEntities));
    }

    public void search(String keyword) {
        // filterModels has to run before lastSearchKey is updated, because it compares the new
        // keyword with the previous one.
        filterModels(keyword);
        lastSearchKey = keyword;
        // The posted list is carModels itself, so the next search clears or trims the very list an
        // observer received.
        searchResultLiveData.postValue(new ResultGatherTpl<>(keyword, carModels));
    }

    public final void filterModels(String keyword) {
        // An empty keyword empties the results and resets lastSearchKey, so the next non-empty
        // keyword always triggers a full rebuild.
        if (StringUtils.isEmpty(keyword)) {
            carModels.clear();
            lastSearchKey = "";
        } else {
            // A full rebuild is needed when there was no previous keyword, or when the new keyword
            // does not contain it, ignoring case. For example, going from "ben" to "benz" narrows
            // the existing results, while going from "ben" to "bm" rebuilds them from carTypes.
            if (StringUtils.isEmpty(lastSearchKey) || !keyword.toLowerCase().contains(lastSearchKey.toLowerCase())) {
                carModels.clear();
                List<CarTypeInfoEntity> types = carTypes;
                if (ListUtils.isEmpty(types)) {
                    return;
                }
                for (int i = 0; i < types.size(); ++i) {
                    CarTypeInfoEntity carTypeInfoEntity = types.get(i);
                    if (carTypeInfoEntity == null) {
                        continue;
                    }
                    List<CarModelEntity> currentModels = carTypeInfoEntity.getModelList();
                    if (ListUtils.isEmpty(currentModels)) {
                        continue;
                    }
                    // When the brand matches, every non-null model of that brand is added without
                    // testing the model itself.
                    if (matchesBrand(carTypeInfoEntity, keyword)) {
                        for (int index = 0; index < currentModels.size(); ++index) {
                            CarModelEntity carModelEntity = currentModels.get(index);
                            if (carModelEntity == null) {
                                continue;
                            }
                            // Each visited model gets its brand attached, whether or not it ends
                            // up in the results.
                            carModelEntity.setBrandInfo(carTypeInfoEntity);
                            carModels.add(carModelEntity);
                        }
                    } else {
                        for (int index = 0; index < currentModels.size(); ++index) {
                            CarModelEntity carModelEntity = currentModels.get(index);
                            if (carModelEntity == null) {
                                continue;
                            }
                            carModelEntity.setBrandInfo(carTypeInfoEntity);
                            if (matchesModel(carModelEntity, keyword)) {
                                carModels.add(carModelEntity);
                            }
                        }
                    }
                }
                return;
            }
            // The narrowing path tests only matchesModel, since any model that matches the longer
            // keyword must already be among the results for the shorter one.
            if (ListUtils.isEmpty(carModels)) {
                return;
            }
            // The iterator's remove deletes items during the loop without skipping elements or
            // throwing a concurrent-modification error.
            Iterator<CarModelEntity> it = carModels.iterator();
            while (it.hasNext()) {
                CarModelEntity carModelEntity = it.next();
                if (matchesModel(carModelEntity, keyword)) {
                    continue;
                }
                it.remove();
            }
        }
    }
}
