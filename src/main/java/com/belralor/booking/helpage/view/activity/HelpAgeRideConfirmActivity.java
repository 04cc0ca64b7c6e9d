/*
 * Shows the confirm-trip page for an elder-care order: it displays start and end addresses, lets
 * the rider change them, and submits. The entity and a ride id come in through the launching
 * Intent. A ride id of 0 means create mode, which calls createOrder. Any other id means modify
 * mode, which hides the start-address link and calls endRide with the edited entity. Address picks
 * come back through onActivityResult and rebuild the immutable order entity. The page closes on
 * cancel, on a successful submit, or when a HelpAgeOrderCreatedEvent is posted on the event bus.
 */
package com.belralor.booking.helpage.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.helpage.controller.CreateHelpAgeOrderUtils;
import com.belralor.booking.helpage.model.HelpAgeOrderCreatedEvent;
import com.belralor.booking.notification.EventBusHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 确认行程页
 */
public final class HelpAgeRideConfirmActivity extends BaseActivity {

    /**
     * 更改起点请求码
     */
    public static final int REQUEST_START_ADDRESS = 1;

    /**
     * 更改终点请求码
     */
    public static final int REQUEST_END_ADDRESS = 2;

    /**
     * 意图传递key
     */
    public static final String EXTRA_RIDE_INFO = "ride_info";

    /**
     * rideId
     */
    public static final String EXTRA_RIDE_ID = "ride_id";

    /**
     * 订单信息
     */
    public CreateHelpAgeOrderUtils.CreateOrderEntity orderEntity;
    /**
     * 行程id
     */
    public long rideId = 0;

    /**
     * 开始地点文本
     */
    public TextView startAddressText;

    /**
     * 修改开始地点按钮
     */
    public TextView modifyStartText;

    /**
     * 结束地点文本
     */
    public TextView endAddressText;

    /**
     * 修改结束地点按钮
     */
    public TextView modifyEndText;

    /**
     * 取消按钮
     */
    public TextView cancelButton;

    /**
     * 确认按钮
     */
    public TextView confirmButton;

    public static void startConfirm(@NonNull BaseActivity baseActivity,
                                    @NonNull CreateHelpAgeOrderUtils.CreateOrderEntity orderEntity) {
        // Passing 0 selects create mode, since every mode check here compares rideId with 0.
        startConfirmForRide(baseActivity, orderEntity, 0);
    }

    /**
     * @param baseActivity 上下文
     * @param orderEntity 订单基本信息
     * @param rideId 行程id，非0时为修改模式
     */
    public static void startConfirmForRide(@NonNull BaseActivity baseActivity,
                                          @NonNull CreateHelpAgeOrderUtils.CreateOrderEntity orderEntity,
                                          long rideId) {
        Intent intent = new Intent(baseActivity, HelpAgeRideConfirmActivity.class);
        intent.putExtra(EXTRA_RIDE_INFO, orderEntity);
        intent.putExtra(EXTRA_RIDE_ID, rideId);
        baseActivity.startActivity(intent);
    }

    /**
     * 更新地址与按钮显示
     */
    public final void updateAddressViews() {
        if (orderEntity != null) {
            startAddressText.setText(orderEntity.startShortAddress);
            endAddressText.setText(orderEntity.endShortAddress);
        }
        // In modify mode only the destination can be changed; the start-address link is hidden.
        modifyStartText.setVisibility(rideId == 0 ? View.VISIBLE : View.GONE);
        modifyEndText.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_help_age_ride_confirm;
    }

    @Override
    public void initView() {
        super.initView();
        startAddressText = findViewById(R.id.tvStartAddress);
        modifyStartText = findViewById(R.id.tvModifyStartAddress);
        endAddressText = findViewById(R.id.tvEndAddress);
        modifyEndText = findViewById(R.id.tvModifyEndAddress);
        modifyStartText.setOnClickListener(clickListener);
        modifyEndText.setOnClickListener(clickListener);

        cancelButton = findViewById(R.id.tvBottomLeftButton);
        confirmButton = findViewById(R.id.tvBottomRightButton);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        // Needs orderEntity already read from the Intent; if it is null, only the link visibility
        // is updated. clickListener is non-null here because field initializers run when the
        // instance is constructed.
        updateAddressViews();
    }

    @Override
    public void onPreInitView() {
        super.onPreInitView();
        Intent data = getIntent();
        if (data != null) {
            orderEntity = (CreateHelpAgeOrderUtils.CreateOrderEntity)data.getSerializableExtra(EXTRA_RIDE_INFO);
            // A missing extra defaults to 0, so the page falls back to create mode.
            rideId = data.getLongExtra(EXTRA_RIDE_ID, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Both request codes read the picked point under the same key; a missing point leaves the
        // entity unchanged.
        MapPointEntity pointEntity = (MapPointEntity) data.getSerializableExtra("select_address");
        if (pointEntity == null) {
            return;
        }
        if (requestCode == REQUEST_START_ADDRESS) {
            // The copy builder keeps every other field of the current entity and replaces only the
            // start fields; the end branch does the same for the destination.
            orderEntity = new CreateHelpAgeOrderUtils.CreateOrderEntity.Builder(orderEntity)
                    .setStartLon(pointEntity.getLongitude())
                    .setStartLat(pointEntity.getLatitude())
                    .setStartShortAddress(pointEntity.getShort_address())
                    .setStartLongAddress(pointEntity.getLong_address())
                    .setBaiduStartUid(pointEntity.getUid())
                    .build();
        } else if (requestCode == REQUEST_END_ADDRESS) {
            orderEntity = new CreateHelpAgeOrderUtils.CreateOrderEntity.Builder(orderEntity)
                    .setEndLon(pointEntity.getLongitude())
                    .setEndLat(pointEntity.getLatitude())
                    .setEndShortAddress(pointEntity.getShort_address())
                    .setEndLongAddress(pointEntity.getLong_address())
                    .setBaiduEndUid(pointEntity.getUid())
                    .build();
        }
        // Runs for any request code with a valid point, so an unknown code just redraws the
        // current entity.
        updateAddressViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HelpAgeOrderCreatedEvent event) {
        // Any order-created event closes this page, including one posted after an order is created
        // from another screen.
        finish();
    }

    public final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SuppressLint("NonConstantResourceId")
        public void onClick(View v) {
            CydeZaHelp.a(v);
            switch (v.getId()) {
                case R.id.tvBottomLeftButton:
                    finish();
                    break;
                case R.id.tvBottomRightButton:
                    // Without an entity nothing is submitted and the page stays open.
                    if (orderEntity == null) {
                        return;
                    }
                    // The same rideId check as in updateAddressViews picks between creating a new
                    // order and ending an existing ride with the edited destination.
                    if (rideId == 0) {
                        CreateHelpAgeOrderUtils.createOrder(HelpAgeRideConfirmActivity.this, orderEntity, new CreateHelpAgeOrderUtils.OrderCallback() {
                            @Override
                            public void onSuccess() {
                                finish();
                            }

                            @Override
                            public void onFail2(int errorCode, String errorMsg) {

                            }
                        });
                    } else {
                        CreateHelpAgeOrderUtils.endRide(rideId, orderEntity, new CreateHelpAgeOrderUtils.OrderCallback() {
                            @Override
                            public void onSuccess() {
                                finish();
                            }

                            @Override
                            public void onFail2(int errorCode, String errorMsg) {

                            }
                        });
                    }
                    break;
                case R.id.tvModifyStartAddress:
                    // Request codes 1 and 2 route the picked point back to the start or end branch
                    // of onActivityResult.
                    HelpSelectAddressActivity.start(HelpAgeRideConfirmActivity.this, REQUEST_START_ADDRESS);
                    break;
                case R.id.tvModifyEndAddress:
                    HelpSelectAddressActivity.start(HelpAgeRideConfirmActivity.this, REQUEST_END_ADDRESS);
                    break;
                default:
                    break;
            }
        }
    };
}
