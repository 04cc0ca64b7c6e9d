/*
 * Drives the elder-care taxi home screen, where a rider sees their pickup point, nearby cars and
 * any ride in progress. A view model feeds four observed streams (pickup point, nearby-car
 * prediction, ride in progress, city name) into the handlers here; each handler updates views and
 * then calls adjustCallCardSize. A pickup point starts the nearby-car load. Each nearby-car result
 * posts this activity as a Runnable to reload ten seconds later, and onPause removes that
 * callback. The rideLayout visibility and the cityCallPending flag are state shared between the
 * click handler and the observers.
 */
package com.belralor.booking.helpage.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.helpage.controller.CreateHelpAgeOrderUtils;
import com.belralor.booking.helpage.model.RideToDoResponse;
import com.belralor.booking.helpage.viewmodel.HelpAgeHomeViewModel;
import com.belralor.booking.home.entity.PredictCarInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.TaxiDetailEvent;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.PhoneUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.SpannableTextBuilder;

/**
 * 首页
 */
public final class HelpAgeHomeActivity extends BaseActivity implements Runnable {

    /**
    * 根布局
    */
    public ConstraintLayout rootLayout;

    /**
    * 用户头像
    */
    public ImageView avatarImage;

    /**
    * 家人账号
    */
    public TextView familyAccountText;

    /**
    * 出发地区域
    */
    public LinearLayout startPointLayout;

    /**
    * 出发地圆点图标
    */
    public ImageView startCircleImage;

    /**
    * 返回
    */
    public TextView backText;

    /**
    * 出发地址
    */
    public TextView startAddressText;

    /**
    * 出发地箭头
    */
    public ImageView startArrowImage;

    /**
    * 修改当前出发地
    */
    public TextView modifyCurrentText;

    /**
    * 最近车辆距离时间显示
    */
    public TextView nearDisplayText;

    /**
    * 进行中行程入口
    */
    public LinearLayout rideLayout;

    /**
    * 一键叫车
    */
    public TextView mainCallCardText;

    /**
    * 电话叫车
    */
    public LinearLayout phoneCardLayout;

    /**
    * 常用地址
    */
    public LinearLayout addAddressLayout;

    /**
    * viewModel
    */
    public HelpAgeHomeViewModel viewModel;

    /**
    * 当前出发点
    */
    public MapPointEntity startPoint;

    /**
    * 进行中行程 id
    */
    public String rideId;

    /**
    * 是否等待电话叫车的城市结果
    */
    private boolean cityCallPending;

    /**
    * 延时处理 Handler
    */
    public Handler handler = new Handler();

    /**
    * 附近车辆刷新间隔（毫秒）
    */
    public int refreshDelay = 10000;

    /**
     * 启动首页
     * @param baseActivity 上下文环境
     */
    public static void start(@NonNull Activity baseActivity) {
        Intent intent = new Intent(baseActivity,HelpAgeHomeActivity.class);
        baseActivity.startActivity(intent);
    }

    /**
     * 出发点变更
     */
    private void onStartPointChanged(MapPointEntity entity) {
        // Every new point from the view model replaces the current one, even null, which switches
        // the header back to its placeholder state.
        startPoint = entity;
        // 更新文案显示
        updateStartAddressView();
        // 加载附近车辆信息
        if (startPoint != null) {
            // The nearby-car load is what starts the polling loop: its result reaches showNearCar,
            // which posts the next run.
            viewModel.loadPredictCar(startPoint.getUid(),startPoint.getLongitude(),startPoint.getLatitude());
        }
        // 适配文案显示
        adjustCallCardSize();
    }

    /**
     * 显示附近车辆信息
     */
    private void showNearCar(PredictCarInfoEntity entity) {
        // A null prediction hides and clears the text, but the next refresh is still posted below,
        // so polling continues while no car is found.
        if (entity != null) {
            // 展示文案控件
            if (nearDisplayText.getVisibility() == View.GONE) {
                nearDisplayText.setVisibility(View.VISIBLE);
            }
            SpannableTextBuilder builder = new SpannableTextBuilder(this);
            // 最近车辆距离您{dis}米{time}分钟后经过
            builder.appendText("最近车辆距离您");

            // 距离段
            int distance = entity.getDistance();
            // For distance 350 and eta 3 the text reads 最近车辆距离您350米3分钟后经过, with only "3分钟" in the
            // darker colour.
            String dis = distance + "米";
            builder.appendText(dis);

            // 分钟段
            int eta = entity.getEta();
            builder.appendColored(eta + "分钟", ContextCompat.getColor(this, R.color.color_23292F));

            // 结尾段
            builder.appendText("后经过");
            nearDisplayText.setText(builder.getText());
        } else {
            if (nearDisplayText.getVisibility() == View.VISIBLE) {
                nearDisplayText.setVisibility(View.GONE);
                nearDisplayText.setText("");
            }
        }
        // 启动定时器
        handler.postDelayed(this, refreshDelay);
        adjustCallCardSize();
    }

    /**
     * 显示进行中行程
     */
    private void updateRideState(RideToDoResponse response) {
        // A null response or an empty ride id both count as no active ride; rideId keeps its old
        // value when the entry is hidden.
        if (response == null || StringUtils.isEmpty(response.getTaxi_ride_id())) {
            if (rideLayout.getVisibility() == View.VISIBLE) {
                rideLayout.setVisibility(View.GONE);
            }
        } else {
            // The main call card reads this visibility as the "ride already active" check, so
            // showing the entry blocks new orders.
            rideLayout.setVisibility(View.VISIBLE);
            rideId = response.getTaxi_ride_id();
        }
        adjustCallCardSize();
    }

    /**
     * 不同城市处理
     */
    private void handleCityCallTaxi(String name) {
        // The flag is set only by a phone-card tap, so a city name delivered at any other time
        // does nothing; it is cleared before branching so one tap gives at most one call or toast.
        if (!cityCallPending) {
            return;
        }
        cityCallPending = false;
        HashMap<String, Object> map = new HashMap<>();
        // An empty or null name ends the attempt silently: the flag is already cleared and no
        // event is recorded.
        if (!TextUtils.isEmpty(name)){
            if (name.contains("西安")) {
                // 如果是西安，直接拨打电话
                PhoneUtil.callPhone(this, "029-00000000");
                map.put("code", "0");
                map.put("msg", "");
                AdTrackUtil.onEvent(getBaseContext(), "qckd_passenger_zlHome_callTaxiByPhone_click", map);
            } else {
                ToastUtil.showToastText("您所在的城市暂不支持");

                map.put("code", "1");
                map.put("msg", "您所在的城市暂不支持");
                AdTrackUtil.onEvent(getBaseContext(), "qckd_passenger_zlHome_callTaxiByPhone_click", map);
            }
        }

    }

    /**
     * 返回
     */
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * 更新位置文案显示
     */
    public final void updateStartAddressView() {
        // A point without a short address is treated like no point and shows the placeholder
        // prompt.
        if (startPoint != null && !TextUtils.isEmpty(startPoint.getShort_address())) {
            // 1. 获取 SpannableStringBuilder 对象
            SpannableTextBuilder builder = new SpannableTextBuilder(this);

            // 2. 追加不同颜色的文本
            // 第一段文本 - 应用黑色 (color_23292F)
            builder.appendColored("从", ContextCompat.getColor(this, R.color.color_23292F));

            // 第二段文本 - 应用品牌色 (color_FF7700)
            builder.appendColored(startPoint.getShort_address(), ContextCompat.getColor(this, R.color.color_FF7700));

            // 第三段文本 - 恢复黑色 (color_23292F)
            builder.appendColored("出发", ContextCompat.getColor(this, R.color.color_23292F));
            startAddressText.setText(builder.getText());
            // With an address set, the bordered background, circle and arrow are hidden and only
            // the "modify" link is shown; the else branch restores all of them.
            startPointLayout.setBackground(null);
            startCircleImage.setVisibility(View.GONE);
            startArrowImage.setVisibility(View.GONE);
            modifyCurrentText.setVisibility(View.VISIBLE);
        } else {
            startAddressText.setText("设置你的上车点");
            startCircleImage.setVisibility(View.VISIBLE);
            startArrowImage.setVisibility(View.VISIBLE);
            modifyCurrentText.setVisibility(View.GONE);
            startPointLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_solid_e1e5e9_corner_20));
        }
    }

    /**
     * 跳转行程详情页
     */
    public final void openRideDetail(String rideIdStr) {
        // A null or non-numeric id makes parseLong throw, which leaves rideId at 0 so no page
        // opens; zero and negative ids are ignored the same way.
        long rideId = 0;
        try {
            rideId = Long.parseLong(rideIdStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (rideId > 0) {
            HelpAgeRideDetailActivity.start(this, rideId);
        }
    }

    /**
     * 调整布局大小
     */
    public final void adjustCallCardSize() {
        int maxSize;
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)mainCallCardText.getLayoutParams();
        // Uses laid-out view positions, so the result depends on this being called after layout;
        // the card is only ever shrunk here, never restored.
        int vBottom = mainCallCardText.getBottom();
        // 一键叫车卡片与电话叫车卡片的间距
        int dis = phoneCardLayout.getTop() - vBottom;
        int minDis = ScreenUtil.dpToPxInt(this, 32);
        if (dis < minDis) {
            // Example: phone card top 1200 px, call card top 300 and bottom 1150, minDis 96 px at
            // density 3. The gap is 50 < 96, so the size becomes 1200 − 300 − 192 = 708, and the
            // card is set to 708×708.
            maxSize = phoneCardLayout.getTop() - mainCallCardText.getTop() - minDis * 2;
            layoutParams.width = layoutParams.height = maxSize;
            mainCallCardText.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_age_home;
    }

    @Override
    public void initView() {
        avatarImage = findViewById(R.id.img_ivAvatar);
        familyAccountText = findViewById(R.id.tv_family_account);
        startPointLayout = findViewById(R.id.ll_start_point);
        backText = findViewById(R.id.tv_back);
        startAddressText = findViewById(R.id.tv_start_address);
        startArrowImage = findViewById(R.id.img_start_arrow);
        startCircleImage = findViewById(R.id.img_start_circle);
        modifyCurrentText = findViewById(R.id.tv_modify_current);
        nearDisplayText = findViewById(R.id.tv_near_display);
        rideLayout = findViewById(R.id.ll_ride);
        mainCallCardText = findViewById(R.id.tv_main_call_card);
        phoneCardLayout = findViewById(R.id.ll_phone_card);
        addAddressLayout = findViewById(R.id.ll_add_address);
    }

    @Override
    public void onPreInitView() {
        viewModel = new ViewModelProvider(this).get(HelpAgeHomeViewModel.class);
        // Each stream maps to one handler; every handler except the city-name one ends by
        // recomputing the call-card size.
        viewModel.getNearbyPoint().observe(this, entity -> onStartPointChanged(entity));
        viewModel.getPredictCar().observe(this, entity -> showNearCar(entity));
        viewModel.getRideToDo().observe(this, response -> updateRideState(response));
        viewModel.getCityName().observe(HelpAgeHomeActivity.this,s -> handleCityCallTaxi(s));
    }

    @Override
    public void onPostInitView() {
        if (UserManager.getCurrentUser() != null && !StringUtils.isEmpty(UserManager.getCurrentUser().getLogoUrl())) {
            GlideImageUtil.loadPlaceholder(UserManager.getCurrentUser().getLogoUrl(), avatarImage, R.drawable.default_head);
        } else {
            avatarImage.setImageResource(R.drawable.default_head);
        }
        // 获取当前位置
        viewModel.loadNearbyPoint();
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Sets the status bar colour here directly, and returns false to BaseActivity.
        ScreenUtil.setStatusBarBlack(this, null);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and empty results keep the current point.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 选择地址
            case 100:
                // Setting startPoint directly skips onStartPointChanged. The nearby-car reload for
                // the new point comes from onResume, which runs after this callback on return, or
                // from the next timer run.
                startPoint = (MapPointEntity) data.getSerializableExtra("select_address");
                updateStartAddressView();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        switch (v.getId()) {
            case R.id.ll_ride:
                // 进行中行程详情
                openRideDetail(rideId);
                break;
            case R.id.ll_start_point:
            case R.id.tv_modify_current:
                HelpSelectAddressActivity.start(this, 100);
                break;
            case R.id.tv_family_account:
                Intent intent = new Intent(this, FamilyNumberActivity.class);
                startActivity(intent);
                AdTrackUtil.onEvent(getBaseContext(),"qckd_passenger_zlHome_familyAccount_click", null);
                break;
            case R.id.ll_phone_card:
                // 电话叫车
                cityCallPending = true;
                viewModel.resolveCityName(startPoint);
                break;
            case R.id.ll_add_address:
                Intent intent1 = new Intent(this, CommonAddressActivity.class);
                intent1.putExtra("startPoint",startPoint);
                startActivity(intent1);
                AdTrackUtil.onEvent(getBaseContext(),"qckd_passenger_zlHome_addrUsed_click", null);
                break;
            case R.id.tv_main_call_card:
                Map<String, Object> params = new HashMap<>();
                // Each failure path records code 1 with the same message as its toast before
                // returning.
                if (startPoint == null) {
                    ToastUtil.showToastText("请选择起点");

                    params.put("code", "1");
                    params.put("msg", "请选择起点");
                    AdTrackUtil.onEvent(getBaseContext(), "qckd_passenger_zlHome_callTaxi_click", params);
                    return;
                }
                if (rideLayout.getVisibility() == View.VISIBLE) {
                    ToastUtil.showToastText("当前时段已有订单");
                    params.put("code", "1");
                    params.put("msg", "当前时段已有订单");
                    AdTrackUtil.onEvent(getBaseContext(), "qckd_passenger_zlHome_callTaxi_click", params);
                    return;
                }
                if (startPoint != null) {
                    CreateHelpAgeOrderUtils.CreateOrderEntity orderEntity = new CreateHelpAgeOrderUtils.CreateOrderEntity.Builder()
                            .setBaiduStartUid(startPoint.getUid())
                            .setStartLat(startPoint.getLatitude())
                            .setStartLon(startPoint.getLongitude())
                            .setStartLongAddress(startPoint.getLong_address())
                            .setStartShortAddress(startPoint.getShort_address())
                            .build();
                    // The params map is filled inside the callback, so the click event is recorded
                    // only once the order result is known: code 0 on success, the server error
                    // code otherwise.
                    CreateHelpAgeOrderUtils.createOrder(this, orderEntity, new CreateHelpAgeOrderUtils.OrderCallback() {
                        @Override
                        public void onSuccess() {
                            params.put("code", "0");
                            params.put("msg", "");
                            AdTrackUtil.onEvent(getBaseContext(), "qckd_passenger_zlHome_callTaxi_click", params);
                        }

                        @Override
                        public void onFail2(int errorCode, String errorMsg) {
                            params.put("code", "" + errorCode);
                            params.put("msg", errorMsg);
                            AdTrackUtil.onEvent(getBaseContext(), "qckd_passenger_zlHome_callTaxi_click", params);
                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化接收广播
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
        // rootLayout is looked up here, not in initView, and is not used elsewhere in this class.
        rootLayout = findViewById(R.id.ct_all);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register in onCreate, so events stop reaching a destroyed
        // screen.
        EventBusHelper.unregister(this);
    }

    /**
     * 接收广播更新最新订单
     * @param event 订单更新信号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiDetailEvent event) {
        // Only events whose type equals 1001 reload the ride in progress; the null check covers an
        // event arriving before the view model is assigned.
        if (event != null && event.getType() == 1001) {
            if (viewModel != null) {
                viewModel.loadRideToDo();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so a ride started or ended elsewhere updates
        // the entry and the order-blocking check.
        if (viewModel != null) {
            viewModel.loadRideToDo();
        }
        if (viewModel != null && startPoint != null) {
            // This result restarts the polling that onPause stopped.
            viewModel.loadPredictCar(startPoint.getUid(),startPoint.getLongitude(),startPoint.getLatitude());
        }
    }

    @Override
    public void run() {
        // Without a pickup point nothing loads, so no result arrives and polling stops until a
        // point is set.
        if (startPoint != null) {
            viewModel.loadPredictCar(startPoint.getUid(),startPoint.getLongitude(),startPoint.getLatitude());
        }
    }

    @Override
    public void setListener() {
        // Back uses its own lambda; every other clickable view routes through onClick's id switch.
        backText.setOnClickListener(v -> onBackClicked(v));
        rideLayout.setOnClickListener(this);
        modifyCurrentText.setOnClickListener(this);
        familyAccountText.setOnClickListener(this);
        phoneCardLayout.setOnClickListener(this);
        addAddressLayout.setOnClickListener(this);
        mainCallCardText.setOnClickListener(this);
        startPointLayout.setOnClickListener(this);
    }
}
