/*
 * Displays one row of a taxi order screen: a title, a subtitle, an optional action button and, for
 * the cancel type, a metered-pickup link and an add-destination link. A caller passes a ride and a
 * type to setData, which stores them, restyles the row through refreshView and then attaches this
 * view as the click listener. refreshView picks a text style and a button style by type and
 * reports a view event for some types. onClick routes by view id and type to activity launches, a
 * dialog, the callback or a feedback page, and reports click events. Call setLineVisible before
 * setData, because the divider is only applied during refreshView, and call setCallback before any
 * click that needs it.
 */
package com.belralor.booking.taxi.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.JsResultCallback;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.dialog.ShowCouponDialog;
import com.belralor.booking.home.activity.IndexNewActivityRouter;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.TextViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class TaxiOrderOtherItem extends ConstraintLayout implements View.OnClickListener {
    public static final int TYPE_CANCEL = 1;//类型1：取消行程
    public static final int TYPE_MODIFY_PHONE = 2;//类型2：修改手机号
    public static final int TYPE_FEE_TIPS = 3;//类型3：其他费用说明
    public static final int TYPE_MODIFY_DEST = 4;//类型4：修改到达地点
    public static final int TYPE_RECREATE_RIDE = 5;//类型5：重新发起行程
    public static final int TYPE_CANCELED = 6;
    public static final int TYPE_ADD_DEST = 7;
    /**
     * Kept so that dismissCouponDialog can close the fee dialog that showHighwayTipsDialog last
     * opened; it is null until that dialog is first shown.
     */
    public ShowCouponDialog couponDialog;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sub_title)
    TextView tv_sub_title;
    @BindView(R.id.view_divider)
    View view_divider;
    @BindView(R.id.tv_by_meter)
    TextView tv_by_meter;
    @BindView(R.id.iv_meter)
    ImageView iv_meter;
    @BindView(R.id.tv_add_dest)
    TextView tv_add_dest;
    @BindView(R.id.iv_dest)
    ImageView iv_dest;
    @BindView(R.id.tv_next_button)
    TextView tv_next_button;
    /**
     * Receives the cancel, metered-pickup and confirm actions from onClick. Clicks that need it do
     * nothing while it is null, and the click event for those clicks is not reported either.
     */
    public TaxiOrderCancelCallback cancelCallback;
    /**
     * Used for inflation, for launching activities and for reporting events. Some actions cast it
     * to TaxiOrderActivity, Activity or BaseActivity, so those actions expect the row to sit in
     * such a host.
     */
    public Context context;
    public String title;
    public String subTitle;
    public String buttonText;
    /**
     * Selects the styling in refreshView and the button action in onClick; it takes one of the
     * TYPE_ constants.
     */
    public int type;
    /**
     * Set to true only by the setData overload that takes toastText. In that mode
     * openModifyDestination shows toastText instead of opening the editor.
     */
    public boolean toastMode;
    /**
     * Zero hides the divider and any other value shows it. The value takes effect only on the next
     * refreshView.
     */
    public int linePosition;

    public String toastText;
    public TaxiRideEntity rideEntity;
    /**
     * Reported as click_type in several events. setExpandStatus changes it without a refresh, so
     * it only affects events reported later.
     */
    public int expandStatus;

    public TaxiOrderOtherItem(Context context) {
        this(context, null);
    }

    public TaxiOrderOtherItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiOrderOtherItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Passing true attaches the layout to this view, so inflate returns this view and
        // ButterKnife binds the annotated fields against it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_taxi_order_other, this, true);
        ButterKnife.bind(view);
    }

    /**
     * Variant without a toast: it clears toastMode, so destination edits follow the normal checks.
     * It does not register a click listener on iv_meter, so the meter icon responds to clicks only
     * after the other overload has been used.
     */
    public void setData(TaxiRideEntity rideEntity, String title, String sub_title, String button_text, int type, int expandStatus) {
        this.rideEntity = rideEntity;
        this.title = title;
        this.subTitle = sub_title;
        this.buttonText = button_text;
        this.type = type;
        this.toastMode = false;
        this.expandStatus = expandStatus;
        // The row is restyled before the listeners are set, so a refresh that fails leaves the row
        // without click handling.
        refreshView();
        tv_sub_title.setOnClickListener(this);
        tv_by_meter.setOnClickListener(this);//打表接我
        tv_add_dest.setOnClickListener(this);
        tv_next_button.setOnClickListener(this);
    }

    /**
     * Same as the other overload, but it turns on toastMode with the given text and also makes the
     * meter icon clickable.
     */
    public void setData(TaxiRideEntity rideEntity, String title, String sub_title, String button_text, int type, String toastText, int expandStatus) {
        this.rideEntity = rideEntity;
        this.title = title;
        this.subTitle = sub_title;
        this.buttonText = button_text;
        this.type = type;
        this.toastMode = true;
        this.expandStatus = expandStatus;
        this.toastText = toastText;
        refreshView();
        tv_sub_title.setOnClickListener(this);
        tv_by_meter.setOnClickListener(this);//打表接我
        iv_meter.setOnClickListener(this);
        tv_add_dest.setOnClickListener(this);
        tv_next_button.setOnClickListener(this);
    }

    /**
     * Updates only the stored value. Nothing is redrawn, and later events carry the new value.
     */
    public void setExpandStatus(int expandStatus) {
        this.expandStatus = expandStatus;
    }

    /**
     * Only stores the position. Call this before setData or refreshView, because the divider
     * visibility is read inside setTextStyle.
     */
    public void setLineVisible(int linePosition) {
        this.linePosition = linePosition;
    }

    /**
     * Applies one of four layouts. Style 1 gives a bold 16sp title over a 12sp subtitle. Style 2
     * swaps these sizes so the subtitle is the emphasis. Style 3 is like style 1 but hides an
     * empty subtitle. Style 4 is style 1 plus the metered-pickup and add-destination links. Any
     * other value changes nothing.
     */
    private void setTextStyle(int styleType) {
        switch (styleType) {
            case 1:
                tv_title.setTextSize(16);
                tv_title.setTypeface(null, Typeface.BOLD);
                tv_title.setTextColor(getResources().getColor(R.color.color_23292F));
                tv_sub_title.setVisibility(View.VISIBLE);
                tv_sub_title.setTextSize(12);
                tv_sub_title.setTypeface(null, Typeface.NORMAL);
                tv_sub_title.setTextColor(getResources().getColor(R.color.color_4d535a));
                if (linePosition == 0) {
                    view_divider.setVisibility(GONE);
                } else {
                    view_divider.setVisibility(VISIBLE);
                }
                tv_sub_title.setPadding(0, ScreenUtil.dpToPxInt(getContext(), 2), 0, 0);
                break;
            case 2:
                tv_title.setTextSize(12);
                tv_title.setTypeface(null, Typeface.NORMAL);
                tv_title.setTextColor(getResources().getColor(R.color.color_4D535A));
                // The ellipsizing runs 100 ms later because it reads the title's measured width,
                // which is zero before the view has been laid out. This is not called again when
                // the size changes later.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        float titleLength = tv_title.getPaint().measureText(title);
                        float widthShotFont = tv_title.getMeasuredWidth();
                        TextViewUtils.setEllipsizedText(tv_title, widthShotFont, titleLength, title);
                    }
                }, 100);
                // A single line truncated in the middle keeps both ends of a long subtitle
                // visible.
                tv_sub_title.setMaxLines(1);
                tv_sub_title.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                tv_sub_title.setVisibility(View.VISIBLE);
                tv_sub_title.setTextSize(16);
                tv_sub_title.setTypeface(null, Typeface.BOLD);
                tv_sub_title.setTextColor(getResources().getColor(R.color.color_1C1F21));
                if (linePosition == 0) {
                    view_divider.setVisibility(GONE);
                } else {
                    view_divider.setVisibility(VISIBLE);
                }
                tv_sub_title.setPadding(0, ScreenUtil.dpToPxInt(getContext(), 6), 0, 0);
                break;
            case 3:
                tv_title.setTextSize(16);
                tv_title.setTypeface(null, Typeface.BOLD);
                tv_title.setTextColor(getResources().getColor(R.color.color_1C1F21));
                // An empty or null subtitle collapses its view entirely, so the title is then the
                // only text in the row.
                if (StringUtils.isEmpty(subTitle)) {
                    tv_sub_title.setVisibility(View.GONE);
                } else {
                    tv_sub_title.setVisibility(View.VISIBLE);
                    tv_sub_title.setTextSize(12);
                    tv_sub_title.setTypeface(null, Typeface.NORMAL);
                    tv_sub_title.setTextColor(getResources().getColor(R.color.color_5C6A78));
                }

                if (linePosition == 0) {
                    view_divider.setVisibility(GONE);
                } else {
                    view_divider.setVisibility(VISIBLE);
                }
                tv_sub_title.setPadding(0, ScreenUtil.dpToPxInt(getContext(), 2), 0, 0);
                break;
            case 4:
                // The meter link appears only when all five checks pass: ride status 1, a
                // real-time ride, a city config present, and metered pickup enabled for the city.
                // For example, a reservation (real_time 0) hides both the link and its icon.
                if (rideEntity != null
                        && rideEntity.getStatus() == 1
                        && rideEntity.getReal_time() == 1
                        && rideEntity.getCity_config() != null
                        && rideEntity.getCity_config().getBy_meter_enable() == 1
                ) {
                    tv_by_meter.setVisibility(View.VISIBLE);
                    // The view event is reported each time this style is applied while the link is
                    // visible, so each refresh reports it again.
                    trackWatchOrderView();
                    // A value of 1 means metered pickup is already accepted. The text then becomes
                    // a grey notice without the icon, and onClick ignores clicks on it.
                    if (rideEntity.getPick_by_meter() == 1) {
                        iv_meter.setVisibility(View.GONE);
                        tv_by_meter.setText("已接受打表来接");
                        tv_by_meter.setTextColor(getResources().getColor(R.color.color_C8DAE1));
                    } else {
                        iv_meter.setVisibility(View.VISIBLE);
                        tv_by_meter.setText("允许司机打表来接你");
                        tv_by_meter.setTextColor(getResources().getColor(R.color.color_FF7700));
                    }
                } else {
                    tv_by_meter.setVisibility(View.GONE);
                    iv_meter.setVisibility(View.GONE);
                }

                // The add-destination link shows only for rides with no destination. The separator
                // iv_dest appears only when the meter link is also visible, so that it sits
                // between the two links.
                if (rideEntity != null && rideEntity.isWithOutDest()) {
                    tv_add_dest.setVisibility(View.VISIBLE);
                    if (tv_by_meter.getVisibility() == View.VISIBLE) {
                        iv_dest.setVisibility(View.VISIBLE);
                    } else {
                        iv_dest.setVisibility(View.GONE);
                    }
                } else {
                    tv_add_dest.setVisibility(View.GONE);
                    iv_dest.setVisibility(View.GONE);
                }

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        float titleLength = tv_title.getPaint().measureText(title);
                        float widthShotFont = tv_title.getMeasuredWidth();
                        TextViewUtils.setEllipsizedText(tv_title, widthShotFont, titleLength, title);
                    }
                }, 100);
                // This resets the title's right margin to zero for this style. The other styles
                // never restore it, so a row reused with another type keeps the zero margin.
                ConstraintLayout.LayoutParams tvTitleParams = (LayoutParams) tv_title.getLayoutParams();
                tvTitleParams.rightMargin = 0;
                tv_title.setLayoutParams(tvTitleParams);

                tv_title.setTextSize(16);
                tv_title.setTypeface(null, Typeface.BOLD);
                tv_title.setTextColor(getResources().getColor(R.color.color_23292F));
                tv_sub_title.setVisibility(View.VISIBLE);
                tv_sub_title.setTextSize(12);
                tv_sub_title.setTypeface(null, Typeface.NORMAL);
                tv_sub_title.setTextColor(getResources().getColor(R.color.color_4d535a));
                if (linePosition == 0) {
                    view_divider.setVisibility(GONE);
                } else {
                    view_divider.setVisibility(VISIBLE);
                }
                tv_sub_title.setPadding(0, ScreenUtil.dpToPxInt(getContext(), 2), 0, 0);
                break;
        }
    }

    /**
     * An empty buttonText hides the button whatever styleType is. Style 1 gives the neutral button
     * look and style 2 the highlighted look used for canceled rides.
     */
    private void setNestStyle(int styleType) {
        if (StringUtils.isEmpty(buttonText)) {
            tv_next_button.setVisibility(GONE);
        } else {
            tv_next_button.setVisibility(VISIBLE);
            tv_next_button.setText(buttonText);
        }
        switch (styleType) {
            case 1:
                tv_next_button.setBackground(getResources().getDrawable(R.drawable.bg_taxi_other_button));
                tv_next_button.setTextColor(getResources().getColor(R.color.color_4D535A));
                break;
            case 2:
                tv_next_button.setBackground(getResources().getDrawable(R.drawable.public_cancel_pay_button_style));
                tv_next_button.setTextColor(getResources().getColor(R.color.color_DF9900));
                break;
        }
    }

    /**
     * Sets the texts and then the styles, in that order, because setTextStyle measures the title
     * text that was just set. For TYPE_RECREATE_RIDE, a ride without a destination uses style 1
     * and a ride with one uses the subtitle-emphasis style 2. Several types also report a view
     * event on every call.
     */
    public final void refreshView() {
        tv_title.setText(title);
        tv_sub_title.setText(subTitle);
        switch (type) {
            case TYPE_CANCEL:
                setTextStyle(4);
                setNestStyle(1);
                break;
            case TYPE_MODIFY_PHONE:
                setTextStyle(1);
                setNestStyle(1);
                trackModifyPhoneView();
                break;
            case TYPE_FEE_TIPS:
                setTextStyle(1);
                setNestStyle(1);
                trackFeeTipsView();
                break;
            case TYPE_MODIFY_DEST:
                setTextStyle(2);
                setNestStyle(1);
                trackModifyArriveView();
                break;
            case TYPE_RECREATE_RIDE:
                if (rideEntity.isWithOutDest()) {
                    setTextStyle(1);
                } else {
                    setTextStyle(2);
                }
                setNestStyle(1);
                trackRecreateRideView();
                break;
            case TYPE_CANCELED:
                setTextStyle(3);
                setNestStyle(2);
                break;
            case TYPE_ADD_DEST:
                setTextStyle(1);
                setNestStyle(1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Each click is passed to CydeZaHelp.trackViewOnClick before it is dispatched.
        CydeZaHelp.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_sub_title:
                // A subtitle click acts only for a canceled ride shown inside TaxiOrderActivity
                // that has a non-empty cancel time.
                if (context instanceof TaxiOrderActivity) {
                    if (rideEntity != null && !TextUtils.isEmpty(rideEntity.getCancel_time())) {
                        if (type == TYPE_CANCELED) {
                            try {
                                // The cancel time is parsed as a compact year-to-second string in
                                // the device's time zone. A string in any other shape throws
                                // ParseException, which is caught below, so the click then does
                                // nothing.
                                long tenPeer = new SimpleDateFormat("yyyyMMddHHmmss").parse(rideEntity.getCancel_time()).getTime();
                                // The appeal window is 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms.
                                // If the feedback status is 0 and more than that has passed since
                                // cancellation, only a toast is shown. A ride cancelled one day
                                // ago, or one with any non-zero feedback status, opens the
                                // feedback page.
                                if (rideEntity.getCompensation_feedback_status() == 0 &&
                                    (System.currentTimeMillis() - tenPeer > 2 * 24 * 60 * 60 * 1000L)) {
                                    JsResultCallback.showToastText("已过申诉期，有疑问请联系客服");
                                } else {
                                    // The feedback page URL carries the user id, the ride id,
                                    // compensation=1 and type=30 as query parameters.
                                    String url_tmp = AppConfig.getH5Url("web-public-feedback/") +
                                            "?cid=" +
                                            UserManager.getCid() +
                                            "&rid=" +
                                            rideEntity.getTaxi_ride_id() +
                                            "&compensation=" +
                                            1 +
                                            "&type=" +
                                            30;
                                    WebviewActivity.openWebview(context, url_tmp, "", false, false, false);
                                }
                            } catch (ParseException e) {
                                // 取消时间无法解析时不做处理
                            }
                        }
                    }
                }
                break;
            case R.id.tv_by_meter:
            case R.id.iv_meter:
                // A meter click acts only for TYPE_CANCEL and only under the same conditions that
                // show the orange invitation text, including pick_by_meter 0. Once pickup is
                // accepted, clicks on the grey notice are ignored.
                if (type == TYPE_CANCEL) {
                    if (rideEntity != null
                            && rideEntity.getStatus() == 1
                            && rideEntity.getReal_time() == 1
                            && rideEntity.getCity_config() != null
                            && rideEntity.getCity_config().getBy_meter_enable() == 1
                            && rideEntity.getPick_by_meter() == 0
                    ) {
                        if (cancelCallback != null) {
                            cancelCallback.onMeterClicked();
                            trackWatchOrderEntry();
                        }
                    }
                }
                break;
            case R.id.tv_add_dest:
                // Request code 3 marks an edit started from the add-destination link, while the
                // TYPE_ADD_DEST button passes 6. The host activity receives one of these codes
                // with the result.
                openMapEditAddress(3);
                break;
            case R.id.tv_next_button:
                switch (type) {
                    case TYPE_CANCEL:
                        if (cancelCallback != null) {
                            cancelCallback.cancel();
                            trackCancelRulesClick();
                        }
                        break;
                    case TYPE_MODIFY_PHONE:
                        openAlterPhone();
                        trackModifyPhoneClick();
                        break;
                    case TYPE_FEE_TIPS:
                        showHighwayTipsDialog();
                        trackFeeCaptionClick();
                        break;
                    case TYPE_MODIFY_DEST:
                        openModifyDestination();
                        break;
                    case TYPE_RECREATE_RIDE:
                        startQuickOrder();
                        trackRecreateRideClick();
                        break;
                    case TYPE_CANCELED:
                        if (cancelCallback != null) {
                            cancelCallback.onConfirm();
                        }
                        break;
                    case TYPE_ADD_DEST:
                        openMapEditAddress(6);
                        break;
                }
                break;
        }
    }

    /**
     * Builds a QuickOrderInfo from the current ride and opens the home screen to place the ride
     * again. It sets POI selection types directly on the ride's own from_poi and to_poi objects,
     * so the ride entity is changed even when no screen is launched because context is null.
     */
    public final void startQuickOrder() {
        if (rideEntity == null) {
            return;
        }
        QuickOrderInfo orderInfo = new QuickOrderInfo();
        if (rideEntity.getFrom_poi() != null) {
            // A system-closed ride takes precedence over the cancel type. Cancel types "1", "2"
            // and "3" map to select types 9, 10 and 11, and any other value leaves the select type
            // unchanged.
            if (rideEntity.getSystem_closed() == 1) {
                rideEntity.getFrom_poi().setSelect_type(13);
            } else if (rideEntity.getCancel_type() != null) {
                switch (rideEntity.getCancel_type()) {
                    case "1":
                        rideEntity.getFrom_poi().setSelect_type(9);
                        break;
                    case "2":
                        rideEntity.getFrom_poi().setSelect_type(10);
                        break;
                    case "3":
                        rideEntity.getFrom_poi().setSelect_type(11);
                        break;
                }
            }
            rideEntity.getFrom_poi().setUid(rideEntity.getBaidu_from_poi_uid());
            orderInfo.setStartAddress(rideEntity.getFrom_poi());
        }

        // The destination is copied only when the ride has one. Besides the same select-type
        // mapping it also gets end type 4 in every mapped case.
        if (!rideEntity.isWithOutDest()) {
            if (rideEntity.getSystem_closed() == 1) {
                rideEntity.getTo_poi().setSelect_type(13);
                rideEntity.getTo_poi().setSelect_end_type(4);
            } else if (rideEntity.getCancel_type() != null) {
                switch (rideEntity.getCancel_type()) {
                    case "1":
                        rideEntity.getTo_poi().setSelect_type(9);
                        rideEntity.getTo_poi().setSelect_end_type(4);
                        break;
                    case "2":
                        rideEntity.getTo_poi().setSelect_type(10);
                        rideEntity.getTo_poi().setSelect_end_type(4);
                        break;
                    case "3":
                        rideEntity.getTo_poi().setSelect_type(11);
                        rideEntity.getTo_poi().setSelect_end_type(4);
                        break;
                }
            }
            rideEntity.getTo_poi().setUid(rideEntity.getBaidu_to_poi_uid());
            orderInfo.setEndAddress(rideEntity.getTo_poi());
        }


        // Only reservations carry a planned time into the new order, and only if the start is at
        // least 30 minutes away. For example, 45 minutes remaining keeps the time, while 10 or −5
        // minutes both set an empty string. Real-time rides leave the planned time unset here.
        if (rideEntity.getReal_time() == 0) {
            //预约单
            long minutesRemain = DateUtils2.minutesUntilServerTime(rideEntity.getPlan_start_time());
            if (minutesRemain >= 0) {
                if (minutesRemain >= 30) {
                    orderInfo.setPlanStartTime(rideEntity.getPlan_start_time());
                } else {
                    orderInfo.setPlanStartTime("");
                }
            } else {
                orderInfo.setPlanStartTime("");
            }
        }

        if (context != null) {
            // Ride type 8 opens the home screen without any order data, so the addresses built
            // above are not used.
            if (rideEntity.getRide_type() == 8) {
                IndexNewActivityRouter.startIndexNewActivity(context);
            } else {
                IndexNewActivityRouter.startIndexNewActivityWithOrder(context, orderInfo, 1);
            }

        }
    }

    public void setCallback(TaxiOrderCancelCallback callback) {
        cancelCallback = callback;
    }

    /**
     * The editor opens with no preset address and returns its result to the TaxiOrderActivity host
     * under the given request code.
     */
    public final void openMapEditAddress(int addressDestFrom) {
        MapEditAddressActivity.launchForResult((TaxiOrderActivity) context, null, "想要去哪儿？", addressDestFrom);
    }

    //修改手机号
    public final void openAlterPhone() {
        if (rideEntity == null) {
            return;
        }
        // If there is no passenger info, an empty phone number is passed. The ride id is turned
        // into a string by concatenation, and 3 is passed as the first launch argument.
        String passengerPhone = "";
        if (rideEntity.getPassenger_info() != null) {
            passengerPhone = rideEntity.getPassenger_info().getPhone_no();
        }
        OrderAlterPhoneActivity.launch((Activity) context, 3, rideEntity.getTaxi_ride_id() + "", passengerPhone);
    }

    /**
     * Shows a fixed explanation of toll-road fees with a single acknowledge button. The dialog is
     * stored in couponDialog and shown through the host's fragment manager, so context must be a
     * BaseActivity.
     */
    public final void showHighwayTipsDialog() {
        ShowCouponDialog.Builder builder = new ShowCouponDialog.Builder();
        builder.setTitle("其他费用说明");
        builder.setBodyText("当前行程可能经过收费路段，请按实际行驶路线另行支付。\n" +
                "若需要高速费发票或选择非收费路线行驶，请与司机提前沟通。");
        builder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.common_know));
        builder.setShowBottomClose(true);
        couponDialog = new ShowCouponDialog();
        couponDialog.setBuilder(builder);
        couponDialog.show(((BaseActivity) context).getSupportFragmentManager(), "showTaxiHighWayTipsDialog");
    }

    /**
     * Dismisses only a dialog that is still added and showing, so calling this again, or before
     * any dialog has been shown, does nothing.
     */
    public void dismissCouponDialog() {
        if (couponDialog != null && couponDialog.isAdded() && couponDialog.isShowing()) {
            couponDialog.dismiss();
        }
    }

    public final void openModifyDestination() {
        if (rideEntity == null) {
            return;
        }

        // In toast mode the editor is never opened and no event is reported; the caller-supplied
        // text is shown instead.
        if (toastMode) {
            JsResultCallback.showToastText(toastText);
            return;
        }

        int modifyCode = 0;
        String modifyFailResult = "";


        // Same-way rides are checked first, then reservations. Either case sets code 1 and the
        // refusal message shown in the toast; otherwise the editor opens with the current
        // destination under request code 1001, leaving code 0 and an empty message.
        if (rideEntity.getDriver_is_sameway() == 1) {
            modifyCode = 1;
            modifyFailResult = "该订单为顺路订单，不支持修改目的地。如有需求请和司机沟通";
            JsResultCallback.showToastText("该订单为顺路订单，不支持修改目的地。如有需求请和司机沟通");
        } else if (rideEntity.getReal_time() == 0) {
            modifyCode = 1;
            modifyFailResult = "该订单为预约订单，不支持修改目的地，如有需求请和司机沟通";
            JsResultCallback.showToastText("该订单为预约订单，不支持修改目的地，如有需求请和司机沟通");
        } else {
            MapEditAddressActivity.launchForResult((TaxiOrderActivity) context, rideEntity.getTo_poi(), "想要去哪儿？", 1001);
        }

        // This event is reported for all three outcomes above, carrying the status, the ride id,
        // the result code, the message and expandStatus.
        Map<String, Object> map = new HashMap<>();
        map.put("status", rideEntity.getStatus());
        map.put("order_id", rideEntity.getTaxi_ride_id());
        map.put("code", modifyCode);
        map.put("msg", modifyFailResult);
        map.put("click_type", expandStatus);
        AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_click_toModifyArrive", map);
    }

    /**
     * The track methods from here down each return early when there is no ride. Each one sends a
     * fixed event name with the ride id and, depending on the event, the ride status or
     * expandStatus.
     */
    public final void trackFeeCaptionClick() {
        if (rideEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideEntity.getTaxi_ride_id());
        AdTrackUtil.onEvent(context, "ckd_service_czc_p_radarPage_click__fee_caption", map);
    }

    public final void trackCancelRulesClick() {
        if (rideEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideEntity.getTaxi_ride_id());
        map.put("click_type", expandStatus);
        AdTrackUtil.onEvent(context, "ckd_service_czc_cancelPage_click_rules", map);
    }

    public final void trackModifyPhoneClick() {
        if (rideEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideEntity.getTaxi_ride_id());
        map.put("status", rideEntity.getStatus());
        AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_click_modifyPhone", map);
    }

    public final void trackWatchOrderEntry() {
        if (rideEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideEntity.getTaxi_ride_id());
        AdTrackUtil.onEvent(context, "ckd_service_czc_click_watchOrder_entry", map);
    }

    public final void trackWatchOrderView() {
        if (rideEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideEntity.getTaxi_ride_id());
        // type is 0 when metered pickup is already accepted (pick_by_meter 1) and 1 when the
        // invitation is showing.
        map.put("type", rideEntity.getPick_by_meter() == 1 ? 0 : 1);
        AdTrackUtil.onEvent(context, "ckd_service_czc_watchOrder_view", map);
    }

    public final void trackRecreateRideClick() {
        if (rideEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideEntity.getTaxi_ride_id());
        map.put("click_type", expandStatus);
        AdTrackUtil.onEvent(context, "ckd_service_czc_cancel_recreateRide", map);
    }

    public final void trackModifyPhoneView() {
        if (rideEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideEntity.getTaxi_ride_id());
        map.put("status", rideEntity.getStatus());
        AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_click_modifyPhone_view", map);
    }

    public final void trackFeeTipsView() {
        if (rideEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideEntity.getTaxi_ride_id());
        AdTrackUtil.onEvent(context, "ckd_service_czc_p_radarPage_feeTips_view", map);
    }

    public final void trackModifyArriveView() {
        if (rideEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideEntity.getTaxi_ride_id());
        map.put("status", rideEntity.getStatus());
        map.put("click_type", expandStatus);
        AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_toModifyArrive_view", map);
    }

    public final void trackRecreateRideView() {
        if (rideEntity == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", rideEntity.getTaxi_ride_id());
        map.put("click_type", expandStatus);
        AdTrackUtil.onEvent(context, "ckd_service_czc_cancel_recreateRide_view", map);
    }


    /**
     * Implemented by the host. cancel is called from the TYPE_CANCEL button, onMeterClicked from
     * an active metered-pickup link, and onConfirm from the TYPE_CANCELED button.
     */
    public interface TaxiOrderCancelCallback {

        void cancel();

        void onMeterClicked();

        void onConfirm();
    }

}
