/*
 * Shows a post-ride flower card for either the passenger or the driver of one ride, with its data
 * fetched from the carpool/ugc/flower endpoint. A caller passes a ride id and role to setData,
 * which sends a request only when the ride id changed or a refresh is pending. The response
 * callback picks the passenger or driver sub-layout, fills its text and images by review status,
 * and clears refreshPending once the card is shown. The stored response, ride id and role are
 * shared with the click listeners, which either open PRedFlowerActivity or show a toast while the
 * content is in review. The card starts hidden, and each failure callback hides it.
 */
package com.belralor.booking.passenger.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.common.widget.ScaleRoundImageView;
import com.belralor.booking.passenger.activity.PRedFlowerActivity;
import com.belralor.booking.passenger.entity.GetRedFlowerEntity;
import com.belralor.booking.taxi.widget.CustomRoundImageView;

import app.util.StringUtils2;
import app.net.NetClient;
import app.net.RestNetClient;
import app.util2.ScreenUtil;
import app.util2.AdReporter;

import java.util.HashMap;
import java.util.Map;

public class RidePassengerRedFlower extends ConstraintLayout {

    public ConstraintLayout rootLayout;
    public ConstraintLayout passengerLayout;
    public CustomRoundImageView topImage;
    public TextView title;
    public TextView bigTitle;
    public TextView content;
    public TextView button;
    public ScaleRoundImageView picImage;
    public ScaleRoundImageView passengerBgImage;

    public ConstraintLayout driverLayout;
    public CustomRoundImageView driverTopImage;
    public TextView driverTitle;
    public TextView driverButton;
    public CustomRoundImageView flowerImage;
    public ScaleRoundImageView flowerBgImage;
    /**
     * Role "1" selects the passenger layout; the response callback treats any other value as the
     * driver role.
     */
    public String role = "1";
    /**
     * Starts at 0, so the first setData with a nonzero id counts as a changed ride.
     */
    public long rideId;
    public Context context;
    /**
     * Last non-null response, or null until one arrives; the click listeners pass it to the
     * activity as it is.
     */
    public GetRedFlowerEntity redFlowerInfo;
    /**
     * Stays true until a response actually shows the card; setRefresh sets it back so the next
     * setData requests again.
     */
    public boolean refreshPending = true;

    public RidePassengerRedFlower(Context context) {
        super(context);
        initView(context);
    }

    public RidePassengerRedFlower(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RidePassengerRedFlower(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // the findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.view_ride_passenger_red_flower, this, true);
        rootLayout = findViewById(R.id.root);

        // PASSENGER 相关控件
        passengerLayout = findViewById(R.id.cl_passenger);
        passengerBgImage = findViewById(R.id.iv_flower_bg_passenger);
        topImage = findViewById(R.id.iv_top);
        title = findViewById(R.id.title);
        bigTitle = findViewById(R.id.titleBig);
        content = findViewById(R.id.content);
        button = findViewById(R.id.tv_button);
        picImage = findViewById(R.id.iv_pic);

        // DRIVER 相关控件
        driverLayout = findViewById(R.id.cl_driver);
        driverTopImage = findViewById(R.id.iv_top_driver);
        driverTitle = findViewById(R.id.title_driver);
        driverButton = findViewById(R.id.tv_button_driver);
        flowerImage = findViewById(R.id.iv_flower1);
        flowerBgImage = findViewById(R.id.iv_flower_bg);

        // Status 1 or 2 blocks opening and shows a toast instead. Any other status, or no response
        // yet (redFlowerInfo null), opens the activity with role "1" and logs a passenger click
        // event.
        passengerLayout.setOnClickListener(view -> {
            if (redFlowerInfo != null && (redFlowerInfo.getStatus() == 1 || redFlowerInfo.getStatus() == 2)) {
                ToastUtil.showToast("内容审核中，通过后可点击查看");
            } else {
                PRedFlowerActivity.start(context, redFlowerInfo, rideId, "1");
                trackEvent("ckd_orderover_flower_click");
            }
        });

        // Uses the same status gate as the passenger card, but opens the activity with role "2"
        // and reports a click event that carries rideId.
        driverLayout.setOnClickListener(view -> {
            if (redFlowerInfo != null && (redFlowerInfo.getStatus() == 1 || redFlowerInfo.getStatus() == 2)) {
                ToastUtil.showToast("内容审核中，通过后可点击查看");
            } else {
                PRedFlowerActivity.start(context, redFlowerInfo, rideId, "2");
                sendClickEvent();
            }
        });
        // The card stays hidden until a response with show_flower 1 and non-null content info
        // arrives.
        rootLayout.setVisibility(View.GONE);
    }

    /**
     * 根据 role 切换页面
     * 1 乘客身份 2 车主身份
     */
    public void setData(long ride_id, String role) {
        // A request goes out when the ride id differs from the stored one or refreshPending is
        // set. Example: the first setData(42, "1") requests because refreshPending starts true;
        // once the card is shown, a second setData(42, "1") sends nothing, while setData(43, "1")
        // requests again.
        boolean refresh = false;
        if (ride_id != rideId) {
            refresh = true;
        }
        this.rideId = ride_id;
        // Both fields are stored before the request because requestFlowerData and its callback
        // read the fields, not the parameters.
        this.role = role;
        if (refreshPending || refresh) {
            requestFlowerData(ride_id);
        }
        // The driver show event fires on every call with role "2", whether or not a request is
        // sent or the card ends up visible.
        if (StringUtils2.isEqual("2", role)) {
            sendShowEvent();
        }
    }

    /**
     * Forces the next setData to request again, even for the same ride id.
     */
    public void setRefresh() {
        refreshPending = true;
    }

    private void requestFlowerData(long ride_id) {
        HashMap<String, String> params = new HashMap<>();
        // The ride id is sent as a decimal string, and the role is taken from the stored field.
        params.put("ride_id", "" + ride_id);
        params.put("role", role);
        RestNetClient.getInstance().getAsync("carpool/ugc/flower", params, new NetClient.RequestCallback2<GetRedFlowerEntity>() {
            @Override
            public void onFail(BaseEntity response) {
                // Hides the card but leaves redFlowerInfo and refreshPending untouched, so the old
                // response stays clickable data and a later setData requests again.
                rootLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(GetRedFlowerEntity data) {
                // A null body leaves every view, redFlowerInfo and refreshPending as they were.
                if (data != null) {
                    redFlowerInfo = data;
                    // The card is hidden first so that it appears only when the show check below
                    // passes.
                    rootLayout.setVisibility(View.GONE);
                    // This reads the role field when the response arrives, so a setData with
                    // another role in between changes which layout gets filled.
                    if (StringUtils2.isEqual("1", role)) {
                        passengerLayout.setVisibility(View.VISIBLE);
                        driverLayout.setVisibility(View.GONE);
                        // If this fails, the root stays hidden and
                        // refreshPending stays true.
                        if (data.getShow_flower() == 1 && data.getContent_info() != null) {
                            rootLayout.setVisibility(View.VISIBLE);
                            // The passenger card gets 25dp bottom padding, while the driver branch
                            // uses 16dp top padding instead.
                            rootLayout.setPadding(0, 0, 0, (int) ScreenUtil.dpToPx(25.0F));
                            // 根据状态，修改 UI 下发文案
                            title.setText(data.getContent_info().getTitle());
                            button.setText(data.getContent_info().getButton_content());
                            bigTitle.setText(data.getContent_info().getTitle());
                            // Status 0, status 1 or 2 (in review, matching the click gate) and
                            // status 3 each pick their own visible views, images and view event.
                            // Any other value matches no case: earlier view states stay, yet the
                            // card is shown and refreshPending is cleared.
                            switch (data.getStatus()) {
                                case 0:
                                    button.setVisibility(View.VISIBLE);
                                    content.setVisibility(View.GONE);
                                    title.setVisibility(View.VISIBLE);
                                    bigTitle.setVisibility(View.GONE);
                                    picImage.setImageResource(R.drawable.icon_red_flower_1);
                                    topImage.setImageResource(R.drawable.icon_red_flower_font);
                                    passengerBgImage.setImageResource(R.drawable.bg_red_flower_inlet_passenger);
                                    trackEvent("ckd_orderover_flower_view");
                                    break;
                                case 1:
                                case 2:
                                    button.setVisibility(View.GONE);
                                    content.setVisibility(View.GONE);
                                    bigTitle.setVisibility(View.GONE);
                                    title.setVisibility(View.VISIBLE);
                                    topImage.setImageResource(R.drawable.icon_red_flower_font_2);
                                    picImage.setImageResource(R.drawable.icon_red_flower_2);
                                    passengerBgImage.setImageResource(R.drawable.bg_red_flower_inlet_passenger_2);
                                    trackEvent("ckd_flower_check_view");
                                    break;
                                case 3:
                                    button.setVisibility(View.VISIBLE);
                                    content.setVisibility(View.VISIBLE);
                                    title.setVisibility(View.GONE);
                                    bigTitle.setVisibility(View.VISIBLE);
                                    // Only status 3 reads flower_info; its content fills the body
                                    // text under the big title.
                                    String conStr = data.getFlower_info().getContent();
                                    content.setText(conStr);
                                    picImage.setImageResource(R.drawable.icon_red_flower_3);
                                    topImage.setImageResource(R.drawable.icon_red_flower_font_3);
                                    passengerBgImage.setImageResource(R.drawable.bg_red_flower_inlet_passenger_3);
                                    trackEvent("ckd_flower_pass_view");
                                    break;
                            }
                            refreshPending = false;
                        }
                    } else {
                        // This is the driver branch for any role other than "1", and it hides the
                        // passenger sub-layout before filling the driver one.
                        passengerLayout.setVisibility(View.GONE);
                        driverLayout.setVisibility(View.VISIBLE);
                        if (data.getShow_flower() == 1 && data.getContent_info() != null) {
                            rootLayout.setVisibility(View.VISIBLE);
                            rootLayout.setPadding(0, (int) ScreenUtil.dpToPx(16.0F), 0, 0);
                            driverTitle.setText(data.getContent_info().getTitle());
                            driverButton.setText(data.getContent_info().getButton_content());
                            // Follows the same status mapping as the passenger card. Statuses 0
                            // and 3 share the background and show the button, while 1 and 2 hide
                            // it. No view event is logged here, because the driver show event is
                            // sent from setData.
                            switch (data.getStatus()) {
                                case 0:
                                    driverButton.setVisibility(View.VISIBLE);
                                    driverTopImage.setImageResource(R.drawable.icon_red_flower_font_driver);
                                    flowerBgImage.setImageResource(R.drawable.bg_red_flower_inlet_driver_1);
                                    flowerImage.setImageResource(R.drawable.icon_red_flower_driver_1);
                                    break;
                                case 1:
                                case 2:
                                    driverButton.setVisibility(View.GONE);
                                    driverTopImage.setImageResource(R.drawable.icon_red_flower1);
                                    flowerBgImage.setImageResource(R.drawable.bg_red_flower_inlet_driver_2);
                                    flowerImage.setImageResource(R.drawable.icon_red_flower_driver_2);
                                    break;
                                case 3:
                                    driverButton.setVisibility(View.VISIBLE);
                                    driverTopImage.setImageResource(R.drawable.icon_red_flower_font_driver_1);
                                    flowerBgImage.setImageResource(R.drawable.bg_red_flower_inlet_driver_1);
                                    flowerImage.setImageResource(R.drawable.icon_red_flower_driver_3);
                                    break;
                            }
                            refreshPending = false;
                        }
                    }
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                // Network errors and default failures also hide the card; the super calls keep the
                // base callback handling.
                rootLayout.setVisibility(View.GONE);
            }

            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
                rootLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Events are skipped when context is null; the two ride-id event methods below call AdReporter
     * without this check.
     */
    private void trackEvent(String event) {
        if (null != context) {
            AdReporter.onEvent(context, event);
        }
    }

    private void sendShowEvent() {
        Map<String, Object> extendMap = new HashMap<>();
        // The ride_id comes from the field, which setData updates before calling this.
        extendMap.put("ride_id", rideId);
        AdReporter.onEvent(context, "qckd_driver_sfc_order_finish_flower_show", extendMap);
    }

    private void sendClickEvent() {
        Map<String, Object> extendMap = new HashMap<>();
        extendMap.put("ride_id", rideId);
        AdReporter.onEvent(context, "qckd_driver_sfc_order_finish_flower_click", extendMap);
    }

}
