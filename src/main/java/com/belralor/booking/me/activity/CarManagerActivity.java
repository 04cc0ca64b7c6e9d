/*
 * Shows the driver's cars in a vertical list and lets the user add a car, edit one, open
 * verification, or switch the default car. The list is fetched from "user/driver/carinfo" on every
 * onResume and when the retry view is tapped. Each successful fetch replaces carInfoList, the
 * server-supplied edit permission, the subtitle, the add button's visibility and the adapter's
 * data. The add button and the photo and verify callbacks check checkEditable first. Setting a
 * default car sends a PUT, marks the chosen car locally, then reloads the user profile and posts
 * refresh events through EventBusHelper.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoGet;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.adapter.CarManagerAdapter;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.CarInfoChangeEvent;
import com.belralor.booking.passenger.event.CarInfoRefreshEvent;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.VerifyUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.report.AppLogger;

/**
 * 车辆管理
 */

public class CarManagerActivity extends BaseActivity {

    @BindView(R.id.rv_car_list)
    RecyclerView rv_car_list;
    @BindView(R.id.rl_add_car)
    RelativeLayout rl_add_car;
    @BindView(R.id.ll_load_fail)
    ViewGroup ll_load_fail;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * Created in init, which onCreate runs, so fetchCarList and requestSetDefaultCar can call
     * setDataList on it afterwards.
     */
    public CarManagerAdapter carAdapter;
    /**
     * The same list instance is handed to the adapter, counted by the tap handler and read by
     * refreshAddCarButton; fetchCarList clears and refills it instead of replacing it.
     */
    public List<CarInfoEntity> carInfoList = new ArrayList<>();
    /**
     * Starts true, so editing is allowed until a fetch says otherwise; a null check_auth in the
     * response is also read as true.
     */
    public boolean checkAuth = true;
    public String checkMessage = "";
    /**
     * A failure code for the default-car switch; when it comes back, the car list is reloaded.
     */
    public static final int REFRESH_CODE = 1234;

    /**
     * Callers only branch on the result, because a refusal already shows a toast: checkMessage if
     * the server sent one, otherwise a fallback string.
     */
    public final boolean checkEditable() {
        if (checkAuth) {
            return true;
        } else {
            ToastUtil.showToastText(StringUtils.isEmpty(checkMessage) ? ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_edit_disable_toast) : checkMessage);
            return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_manager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init, which uses the bound views; otherwise those fields are still null.
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenStatusBar(this);
        init();
    }

    public final void init() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_car_list.setLayoutManager(layoutManager);
        // The back icon and the system back button both go through closePage.
        iv_back.setOnClickListener(v -> closePage());
        rl_add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                if (checkEditable()) {
                    CarManagerEditActivity.start(CarManagerActivity.this);
                }
            }
        });
        carAdapter = new CarManagerAdapter(this);
        carAdapter.setListener(new CarManagerAdapter.CarActionListener() {
            @Override
            public void onCarSelected(CarInfoEntity carInfoEntity) {
                // Only a car with certify status 3 whose is_default is 0 triggers a default
                // switch; any other tap opens the editor.
                if (carInfoEntity != null && carInfoEntity.getCar_certify_status() == 3 && carInfoEntity.getIs_default() == 0) {
                    requestSetDefaultCar(carInfoEntity.getCar_id());
                    AdTrackUtil.onEvent(CarManagerActivity.this, "ckd_cmessage_changecar_click");

                } else {
                    //不能切换为默认车辆时，直接跳编辑页面修改信息
                    int verifyCar = 0;
                    // verifyCar counts the cars with certify status 3.
                    for (CarInfoEntity carInfo : carInfoList) {
                        if (carInfo != null && carInfo.getCar_certify_status() == 3) {
                            verifyCar++;
                        }
                    }

                    boolean isDelete = false;
                    // Here && binds tighter than ||. Example: with two cars, tapping a status-2
                    // car gives true. Tapping the only status-3 car gives false, and so does a
                    // single status-2 car.
                    if (carInfoEntity.getCar_certify_status() == 2 && carInfoList.size() > 1 || carInfoEntity.getCar_certify_status() == 3 && verifyCar > 1) {
                        isDelete = true;
                    } else {
                        isDelete = false;
                    }
                    CarManagerEditActivity.start(CarManagerActivity.this, carInfoEntity, isDelete);
                }
            }

            @Override
            public void onUploadPhotoClick(CarInfoEntity carInfo) {
                if (checkEditable() && carInfo != null) {
                    VerifyUtil.startDriverVerify(CarManagerActivity.this, 503, carInfo);
                }
            }

            @Override
            public void onVerifyStatusClick(CarInfoEntity carInfo, boolean isDelete) {
                if (checkEditable() && carInfo != null) {
                    // A car with car_lic_status 2 and photo status 1 or 3 goes to
                    // DriverVerifyActivity, with mode 34 when deletable and 33 when not; any other
                    // car goes to the editor.
                    if (carInfo.getCar_lic_status() == 2 && (carInfo.getCar_photo_status() == 1 || carInfo.getCar_photo_status() == 3)) {
                        DriverVerifyActivity.start(CarManagerActivity.this, 0, isDelete ? 34 : 33, null, null, carInfo);
                    } else {
                        CarManagerEditActivity.start(CarManagerActivity.this, carInfo, isDelete);
                    }

                }
            }
        });
        rv_car_list.setAdapter(carAdapter);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void onBackPressed() {
        closePage();
    }

    public final void closePage() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first show and on every return from the edit or verify screens, so changes made
        // there appear without a manual refresh.
        fetchCarList();
    }

    @Override
    @OnClick({R.id.tv_title_right, R.id.tv_network_fail_retry})
    public void onClick(View v) {
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_title_right:
                // Opens the web page whose URL AppConfig.getH5Url builds from this path.
                WebviewActivity.openWebview(context, AppConfig.getH5Url("/web/baseh5/go/code/ivH34"), "", false, false, false);
                break;
            case R.id.tv_network_fail_retry:
                fetchCarList();
                break;
        }
    }

    public final void fetchCarList() {
        showProgressDialog("");
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/driver/carinfo", params, new NetClient.ResultCallback<CarInfoGet>() {
            @Override
            public void onNetError(Exception e) {
                // The dialog is dismissed before the destroyed check, so it is closed even if the
                // page is already gone; views are touched only while the activity is alive.
                dismissProgressDialog();
                super.onNetError(e);
                if (isDestroyed()) return;
                ll_load_fail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                dismissProgressDialog();
                super.onFail(baseEntity);
                if (isDestroyed()) return;
                ll_load_fail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(CarInfoGet response) {
                dismissProgressDialog();
                if (isDestroyed()) return;
                ll_load_fail.setVisibility(View.GONE);
                // Cleared before refilling. A null or empty response leaves the list empty, and
                // checkAuth and checkMessage keep their earlier values.
                carInfoList.clear();
                if (response != null && !ListUtils.isEmpty(response.getCar_info_list())) {
                    checkAuth = response.getCheck_auth() == null ? true : response.getCheck_auth();
                    checkMessage = response.getCheck_message();
                    carInfoList.addAll(response.getCar_info_list());
                }

                // One car reports (its status, 0). With three cars only the first two are
                // reported, and only when both entries are non-null.
                if (!ListUtils.isEmpty(carInfoList)) {
                    if (carInfoList.size() == 1 && carInfoList.get(0) != null) {
                        trackCarStatus(carInfoList.get(0).getCar_certify_status(), 0);
                    } else if (carInfoList.size() >= 2 && carInfoList.get(0) != null && carInfoList.get(1) != null) {
                        trackCarStatus(carInfoList.get(0).getCar_certify_status(), carInfoList.get(1).getCar_certify_status());
                    }
                }
                // More than one car gets the subtitle variant ending in "click"; zero or one car
                // gets the plain one.
                if (carInfoList != null && carInfoList.size() > 1) {
                    tv_sub_title.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_sub_title_click));
                } else {
                    tv_sub_title.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_sub_title));
                }

                refreshAddCarButton();
                carAdapter.setDataList(carInfoList);
            }
        });
    }

    /**
     * page_type is always 2 here. The callers pass 0 for car2 when there is only one car.
     */
    public final void trackCarStatus(int car1Status, int car2Status) {
        // 在车辆管理页面上报 car1 car2状态
        Map<String, Object> map = new HashMap<>();
        map.put("page_type", 2);
        map.put("car1_verify_status", car1Status);
        map.put("car2_verify_status", car2Status);
        AdTrackUtil.onEvent(topActivity, "ckd_basic_app_car_status", map);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CarManagerActivity.class));
    }

    /**
     * Reloads the base user info after a default-car switch and copies two driver fields into the
     * cached current user before saving the response.
     */
    public final void refreshUserInfo(){
        Map<String, String> params = new HashMap<>();
        params.put("usercid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/base/info/base", params, new NetClient.ResultCallback<UserInfo>() {
            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }

            @Override
            public void onResponse(UserInfo response) {
                V3UserInfoEntity currentUser = UserManager.getCurrentUser();
                if (currentUser != null && currentUser.getDriverInfo() != null && response != null && response.getUserinfo() != null && response.getUserinfo().getDriverInfo() != null) {
                    // Copied only when both the cached user and the response carry driver info.
                    currentUser.getDriverInfo().setSpeed_up_button_enable(response.getUserinfo().getDriverInfo().getSpeed_up_button_enable());
                }

                if (currentUser != null && response != null && response.getUserinfo() != null ) {
                    currentUser.setLower_point_distribution(response.getUserinfo().getLower_point_distribution());
                }
                if (response != null) {
                    AppLogger.INSTANCE.info(logTag, "saveUserInfo: class Name = " + getClass().getSimpleName()
                            + "; userinfo = " + (response.getUserinfo() != null ? GsonUtil.toJson(response.getUserinfo()): "null"));
                    UserManager.saveUserInfo(response.getUserinfo());
                }

                // Posted whenever a response arrives, even a null one, so listeners refresh after
                // every successful call.
                EventBusHelper.post(new CarInfoRefreshEvent());
            }

        });
    }

    public final void refreshAddCarButton() {
        // Example: no cars shows the button, and so does one car with status 3. One car with any
        // other status hides it, and so do two or more cars.
        if (carInfoList != null && (carInfoList.size() > 1 || carInfoList.size() == 1 && carInfoList.get(0) != null && carInfoList.get(0).getCar_certify_status() != 3)) {
            rl_add_car.setVisibility(View.GONE);
        } else {
            rl_add_car.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks the server to make car_id the default car, then updates the list locally on success.
     */
    public final void requestSetDefaultCar(int car_id) {
        showProgressDialog("");
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        // The id is sent as a decimal string.
        params.put("default_car_id", car_id + "");
        ChannelHelper.getInstance().putAsync("user/driver/car/default", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onNetError(Exception e) {
                dismissProgressDialog();
                super.onNetError(e);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                dismissProgressDialog();
                super.onFail(baseEntity);
                if (isDestroyed()) return;
                // Only REFRESH_CODE triggers a reload; other failure codes are handled by
                // super.onFail alone.
                if (baseEntity != null && baseEntity.getCode() == REFRESH_CODE) {//切换失败，重新reload车辆列表
                    fetchCarList();
                }

            }

            @Override
            public void onResponse(BaseEntity response) {
                // Posted before the destroyed check, so listeners learn of the change even if this
                // page has closed.
                EventBusHelper.post(new CarInfoChangeEvent());
                dismissProgressDialog();
                if (isDestroyed()) return;
                // Leaves is_default 1 only on the chosen car, so the list shows the new default
                // without a refetch.
                if (!ListUtils.isEmpty(carInfoList)) {
                    for (CarInfoEntity carItem : carInfoList) {
                        if (carItem != null) {
                            if (carItem.getCar_id() == car_id) {
                                carItem.setIs_default(1);
                            } else {
                                carItem.setIs_default(0);
                            }
                        }
                    }
                }
                carAdapter.setDataList(carInfoList);
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.carpool_car_manager_default_car_setting_toast));
                // Runs last, after the local list and toast are updated.
                refreshUserInfo();
            }
        });
    }
}
