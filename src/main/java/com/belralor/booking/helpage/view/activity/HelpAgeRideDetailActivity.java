/*
 * Shows one help-age taxi ride. It reads the ride ID from the launching intent, asks the view
 * model to load it, and redraws each time the ride LiveData changes. A redraw maps the ride's
 * numeric status (1 to 8) to a title, a detail fragment in flContainer and a bottom-right button.
 * It reuses a fragment already attached under its class-name tag instead of replacing it. The
 * right button either requests a virtual driver number, whose arrival on a second LiveData opens
 * the dialer, or re-creates the order for a canceled ride. A matching TaxiDetailEvent on the main
 * thread reloads the ride.
 */
package com.belralor.booking.helpage.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.helpage.controller.CreateHelpAgeOrderUtils;
import com.belralor.booking.helpage.model.GetDriverVirPhoneNumResp;
import com.belralor.booking.helpage.model.HelpAgeTaxiRideResp;
import com.belralor.booking.helpage.view.fragment.HelpAgeBaseRideDetailFragment;
import com.belralor.booking.helpage.view.fragment.HelpAgeRideAboardFragment;
import com.belralor.booking.helpage.view.fragment.HelpAgeRideArrivedFragment;
import com.belralor.booking.helpage.view.fragment.HelpAgeRideCanceledFragment;
import com.belralor.booking.helpage.view.fragment.HelpAgeRideCreatedFragment;
import com.belralor.booking.helpage.view.fragment.HelpAgeRideDriverArrivedFragment;
import com.belralor.booking.helpage.view.fragment.HelpAgeRidePaidFragment;
import com.belralor.booking.helpage.view.fragment.HelpAgeRideRepliedFragment;
import com.belralor.booking.helpage.viewmodel.HelpAgeRideDetailViewModel;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.TaxiDetailEvent;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.widget.CommonTitleBar;

import java.util.HashMap;

import taxi.fare.FareCalculator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单行程详情页面
 * 已取消的行程可以重新下单
 */
@SuppressLint("NonConstantResourceId")
public final class HelpAgeRideDetailActivity extends BaseActivity {

    /**
     * Filled by initView from the activity layout; updateBottomButton and the shared click
     * listener expect the two bottom buttons to be set by then.
     */
    public CommonTitleBar titleBar;
    public View           splitView;
    public TextView       bottomLeftButton;
    public TextView       bottomRightButton;

    /** 标题栏高度 */
    public int titleBarHeight;

    /** 行程ID */
    public long rideId;

    /** 状态视图模型 */
    public HelpAgeRideDetailViewModel viewModel;

    /**
     * Intent key for the ride ID; onPostInitView reads it as a long with a default of 0 when the
     * extra is absent.
     */
    public static final String EXTRA_RIDE_ID = "ride_id";

    /**
     * Launches the detail screen from any BaseActivity, passing rideId as a long extra under
     * EXTRA_RIDE_ID.
     */
    public static void start(@NonNull BaseActivity ctx, long rideId) {
        Intent intent = new Intent(ctx, HelpAgeRideDetailActivity.class);
        intent.putExtra(EXTRA_RIDE_ID, rideId);
        ctx.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_age_ride_detail;
    }

    @Override
    public void initView() {
        super.initView();

        // 加载UI
        titleBar = findViewById(R.id.ctb);
        splitView = findViewById(R.id.vSplit);
        bottomLeftButton = findViewById(R.id.tvBottomLeftButton);
        bottomRightButton = findViewById(R.id.tvBottomRightButton);

        // 标题栏高度额外加1px
        titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.common_title_bar_height) + 1;

        // 设置点击事件
        bottomLeftButton.setOnClickListener(clickListener);
        // Both buttons share one listener, which branches on the clicked view's ID in
        // onBottomButtonClick.
        bottomRightButton.setOnClickListener(clickListener);
    }

    @Override
    public void onPreInitView() {
        super.onPreInitView();

        // 状态数据
        viewModel = new ViewModelProvider(this).get(HelpAgeRideDetailViewModel.class);
        // Both observers follow this activity's lifecycle: a ride update redraws the whole screen,
        // and a phone-number result opens the dialer.
        viewModel
                .getRideLiveData()
                .observe(this, this::onRideChanged);
        viewModel
                .getVirPhoneLiveData()
                .observe(this, this::onDriverPhoneReceived);
    }

    @Override
    public void onPostInitView() {
        super.onPostInitView();

        // 刷新ride
        Intent intent = getIntent();
        // A missing extra gives 0, and a null intent leaves rideId at its current value; loadRide
        // runs in both cases with that ID.
        if (intent != null) {
            rideId = intent.getLongExtra(EXTRA_RIDE_ID, 0);
        }
        loadRide();
    }

    /**
     * 行程信息改变了，重新刷新UI
     */
    private void onRideChanged(HelpAgeTaxiRideResp resp) {
        // The delivered value is not used; refreshUi reads the ride again through
        // viewModel.getCurrentRide().
        refreshUi();
    }

    /**
     * 拿到虚拟司机电话后，拨打
     */
    private void onDriverPhoneReceived(GetDriverVirPhoneNumResp resp) {
        // A null response or an empty number does nothing, so a failed lookup never opens the
        // dialer.
        if (resp == null ||
                TextUtils.isEmpty(resp.getPhone_num())) {
            return;
        }

        PhoneUtil.dial(this, resp.getPhone_num());
    }


    /**
     * 加载ride数据
     */
    public void loadRide() {
        // Skipped while the view model does not exist yet; the loaded ride arrives through the
        // ride LiveData, not as a return value.
        if (viewModel != null) {
            viewModel.loadRideDetail(rideId);
        }
    }

    /**
     * 刷新UI
     */
    public final void refreshUi() {
        // With no ride loaded yet, the screen keeps whatever it currently shows.
        HelpAgeTaxiRideResp resp = viewModel.getCurrentRide();
        if (resp == null) {
            return;
        }

        // 系统关闭的行程按已取消处理
        if (resp.isSystemClosed()) {
            // Rewrites the status on the response itself, so the title, fragment and button steps
            // below all treat a system-closed ride as canceled (8).
            resp.setStatus(8);
        }

        // 刷新标题
        updateTitle(resp);
        
        // 刷新内容区
        showFragment(resp);

        // 刷新底部按钮
        updateBottomButton(resp);
    }

    /**
     * 刷新标题栏
     */
    public void updateTitle(@NonNull HelpAgeTaxiRideResp resp) {
        // Statuses 6 and 7, and any value not listed, leave the title null, which collapses the
        // title bar below.
        String barTitle = null;
        switch (resp.getStatus()) {
            // 待抢单
            case 1:
                barTitle = "正在通知附近空车";
                break;

            // 司机赶来接你
            case 2:
                barTitle = "司机师傅正在赶来接你";
                break;

            // 司机到达上车点
            case 3:
                barTitle = "司机已到达上车点附近";
                break;

            // 行程已开始
            case 4:
                barTitle = "行程已开始";
                break;

            // 行程已结束
            case 5:
                barTitle = "行程已结束";
                break;

            case 6:
            case 7:
                break;

            // 已取消
            case 8:
                barTitle = "订单已取消";
                break;
        }

        if (titleBar != null) {
            titleBar.setTitle(barTitle);

            // 无标题时隐藏标题栏
            ViewGroup.LayoutParams lp = titleBar.getLayoutParams();
            // Height 0 hides the bar but keeps it in the layout; for example status 6 gives no
            // title and height 0, while status 1 gives titleBarHeight.
            lp.height = TextUtils.isEmpty(barTitle) ? 0 : titleBarHeight;
            titleBar.setLayoutParams(lp);
        }
    }

    /**
     * 刷新底部区域
     */
    public final void updateBottomButton(@NonNull HelpAgeTaxiRideResp resp) {
        // 行程状态
        int status = resp.getStatus();
        // Only statuses 2, 3 and 4 get the contact-driver text and 8 gets the reorder text; any
        // other status, e.g. 5, leaves null text and the button becomes GONE.
        String rightButtonText = null;
        switch (status) {
            case 4:
            case 3:
            case 2:
                rightButtonText = "联系司机";
                break;

            // 已取消
            case 8:
                rightButtonText = "重新下单";
                break;

        }
        // 右侧按钮
        bottomRightButton.setVisibility(TextUtils.isEmpty(rightButtonText) ? View.GONE : View.VISIBLE);
        bottomRightButton.setText(rightButtonText);
    }

    /**
     * 刷新上方详情区域
     */
    public final void showFragment(@NonNull HelpAgeTaxiRideResp resp) {
        // 优先处理已存在的，不重新创建
        if (refreshExistingFragment(resp)) {
            // A fragment for the current status was found and rebound, so no transaction is
            // needed.
            return;
        }

        // 新的fragment
        HelpAgeBaseRideDetailFragment fragment = createFragmentForStatus(resp);
        if (fragment != null) {
            // The class name doubles as the tag that refreshExistingFragment searches for.
            // commitNow runs the replace synchronously, so the very next status update can already
            // find the fragment; allowing state loss lets the commit run even after the state has
            // been saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.flContainer, fragment, fragment.getClass().getName())
                    .commitNowAllowingStateLoss();
        }
    }

    /**
     * 刷新已存在的fragment
     * @return 是否已存在对应状态的fragment
     */
    public final boolean refreshExistingFragment(@NonNull HelpAgeTaxiRideResp resp) {
        // Looks up the fragment for the status by its class-name tag and calls bindRide on it if
        // it is attached. After a status change the new class is not found, so the caller creates
        // a new fragment and swaps it in. Statuses 6 and 7 share the paid fragment, so moving
        // between them only rebinds.
        HelpAgeBaseRideDetailFragment fragment = null;

        switch (resp.getStatus()) {
            case 1:
                Fragment f1 = getSupportFragmentManager().findFragmentByTag(HelpAgeRideCreatedFragment.class.getName());
                if (f1 instanceof HelpAgeBaseRideDetailFragment) {
                    fragment = (HelpAgeBaseRideDetailFragment) f1;
                    fragment.bindRide();
                }
                break;

            case 2:
                Fragment f2 = getSupportFragmentManager().findFragmentByTag(HelpAgeRideRepliedFragment.class.getName());
                if (f2 instanceof HelpAgeBaseRideDetailFragment) {
                    fragment = (HelpAgeBaseRideDetailFragment) f2;
                    fragment.bindRide();
                }
                break;

            case 3:
                Fragment f3 = getSupportFragmentManager().findFragmentByTag(HelpAgeRideDriverArrivedFragment.class.getName());
                if (f3 instanceof HelpAgeBaseRideDetailFragment) {
                    fragment = (HelpAgeBaseRideDetailFragment) f3;
                    fragment.bindRide();
                }
                break;

            case 4:
                Fragment f4 = getSupportFragmentManager().findFragmentByTag(HelpAgeRideAboardFragment.class.getName());
                if (f4 instanceof HelpAgeBaseRideDetailFragment) {
                    fragment = (HelpAgeBaseRideDetailFragment) f4;
                    fragment.bindRide();
                }
                break;

            case 5:
                Fragment f5 = getSupportFragmentManager().findFragmentByTag(HelpAgeRideArrivedFragment.class.getName());
                if (f5 instanceof HelpAgeBaseRideDetailFragment) {
                    fragment = (HelpAgeBaseRideDetailFragment) f5;
                    fragment.bindRide();
                }
                break;

            case 6:
            case 7:
                Fragment f7 = getSupportFragmentManager().findFragmentByTag(HelpAgeRidePaidFragment.class.getName());
                if (f7 instanceof HelpAgeBaseRideDetailFragment) {
                    fragment = (HelpAgeBaseRideDetailFragment) f7;
                    fragment.bindRide();
                }
                break;

            case 8:
                Fragment f8 = getSupportFragmentManager().findFragmentByTag(HelpAgeRideCanceledFragment.class.getName());
                if (f8 instanceof HelpAgeBaseRideDetailFragment) {
                    fragment = (HelpAgeBaseRideDetailFragment) f8;
                    fragment.bindRide();
                }
                break;
        }

        // True only when a matching fragment was found and rebound; unlisted statuses return
        // false.
        return fragment != null;
    }

    /**
     * 获取具体的fragment类型
     *
     * @param resp status
     * @return null if none
     */
    @Nullable
    public final HelpAgeBaseRideDetailFragment createFragmentForStatus(@NonNull HelpAgeTaxiRideResp resp) {
        // Uses the same status-to-class mapping as refreshExistingFragment; the two switches must
        // change together or the tag lookups will miss.
        switch (resp.getStatus()) {
            case 1:
                return HelpAgeRideCreatedFragment.newInstance();

            case 2:
                return HelpAgeRideRepliedFragment.newInstance();

            case 3:
                return HelpAgeRideDriverArrivedFragment.newInstance();

            case 4:
                return HelpAgeRideAboardFragment.newInstance();

            case 5:
                return HelpAgeRideArrivedFragment.newInstance();

            case 6:
            case 7:
                return HelpAgeRidePaidFragment.newInstance();

            case 8:
                return HelpAgeRideCanceledFragment.newInstance();

            default:
                // For an unlisted status showFragment leaves the container unchanged.
                return null;
        }
    }

    /**
     * 点击事件
     */
    public final View.OnClickListener clickListener = view -> onBottomButtonClick(view);

    private void onBottomButtonClick(View view) {
        // The left button always closes the screen; the right button's action depends on the ride
        // status.
        switch (view.getId()) {
            // 左侧按钮
            case R.id.tvBottomLeftButton:
                finish();
                break;

            // 右侧按钮
            case R.id.tvBottomRightButton:
                onBottomRightButtonClick();
                break;
        }
    }

    /**
     * 右侧按钮点击
     */
    public final void onBottomRightButtonClick() {
        // With no loaded ride the click does nothing.
        HelpAgeTaxiRideResp resp = viewModel.getCurrentRide();
        if (resp == null) {
            return;
        }

        int status = resp.getStatus();
        switch (status) {
            // 司机已接单
            case 2:
            // 司机到达上车点
            case 3:
            // 行程已开始
            case 4:
                // 联系司机
                trackCallDriverClick(resp);

                // The number is requested by the taxi ride ID, not rideId; the call is placed
                // later, when the virtual-phone LiveData delivers the result.
                HelpAgeTaxiRideResp.HelpAgeTaxiRideEntity taxiRide = resp.getTaxi_ride();
                if (taxiRide != null) {
                    viewModel.loadVirtualPhone(taxiRide.getTaxi_ride_id());
                }
                break;

            // 已取消
            case 8:
                // Without taxi-ride data there is nothing to reorder from, so the screen just
                // closes; a missing pickup point below does the same.
                if (viewModel == null || viewModel.getCurrentRide() == null || viewModel.getCurrentRide().getTaxi_ride() == null) {
                    finish();
                    return;
                }

                MapPointEntity from = viewModel.getCurrentRide().getTaxi_ride().getFrom_poi();
                MapPointEntity to = viewModel.getCurrentRide().getTaxi_ride().getTo_poi();

                if (from == null) {
                    finish();
                    return;
                }

                // 未设置目的地时不传终点
                if (FareCalculator.isDestinationUnset(viewModel.getCurrentRide().getTaxi_ride())) {
                    // A ride with no destination set is reordered with a null endpoint, keeping
                    // only the pickup point.
                    to = null;
                }

                // The new order reuses the pickup and drop-off points; success closes this screen,
                // and a failure is ignored here, so the screen stays open.
                CreateHelpAgeOrderUtils.createOrder(this, new CreateHelpAgeOrderUtils.CreateOrderEntity.Builder(from, to).build(), new CreateHelpAgeOrderUtils.OrderCallback() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }

                    @Override
                    public void onFail2(int errorCode, String message) {
                    }
                });
                break;
        }
    }

    /**
     * 埋点
     */
    public final void trackCallDriverClick(@NonNull HelpAgeTaxiRideResp resp) {
        // Status is sent as a string; for example status 3 becomes the property status = "3".
        HashMap<String, Object> props = new HashMap<>();
        props.put("status", String.valueOf(resp.getStatus()));
        AdTrackUtil.onEvent(this,
                "qckd_passenger_zlRoute_callDriver_click",
                props);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits TaxiDetailEvent delivery to the
        // activity's lifetime.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaxiDetailEvent event) {
        // Compares the event against the loaded taxi ride's ID, so events arriving before the
        // first load, or for other rides, are ignored.
        if (viewModel != null && viewModel.getCurrentRide() != null && viewModel.getCurrentRide().getTaxi_ride() != null
                && viewModel.getCurrentRide().getTaxi_ride().getTaxi_ride_id() == event.getId()) {
            loadRide();
        }
    }
}
