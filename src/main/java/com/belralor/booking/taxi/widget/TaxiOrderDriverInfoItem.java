/*
 * Shows a taxi order's driver card in two variants, a full card and a compact one, and fills both
 * from the same ride data so either can be made visible. setDriverInfo must run first. It stores
 * the ride and click type that the analytics helpers and the phone dialog read later, picks the
 * visible variant from the ride status, and styles the plate, avatar, stats and pay-channel badge.
 * Both call/IM views report back through ImCallClickListener, and a call tap goes out through
 * DriverInfoCallback. callDriverPhone takes a virtual-number response and either dials at once or
 * first shows a dialog with the real number.
 */
package com.belralor.booking.taxi.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import app.analytics.events.IntentFlagHelper;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.view.VirtualNoDialog;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.entity.TaxiDriverInfoEntity;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.entity.TaxiVirtualNumResp;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DrawableUtils;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.BaselineShiftSpan;
import com.belralor.booking.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Most views exist twice, once in the full card and once in the compact card (the _simple fields),
 * and setDriverInfo writes both, so switching which card is visible never needs a refill.
 */
public class TaxiOrderDriverInfoItem extends FrameLayout implements TaxiOrderDetailImCallNewView.ImCallClickListener {
    /**
     * Also used as the fragment tag when the virtual-number dialog is shown.
     */
    public static final String TAG = "TaxiOrderDriverInfoItem";
    /**
     * These views are filled in by ButterKnife.bind in the constructor and are null before it, so
     * nothing may touch them earlier.
     */
    @BindView(R.id.cl_driver_info)
    ConstraintLayout cl_driver_info;
    @BindView(R.id.taxi_im_call)
    TaxiOrderDetailImCallNewView taxi_im_call;
    @BindView(R.id.taxi_car_number)
    TextView taxi_car_number;
    @BindView(R.id.taxi_name)
    TextView taxi_name;
    @BindView(R.id.taxi_company)
    TextView taxi_company;
    @BindView(R.id.taxi_head)
    CircleImageView taxi_head;
    @BindView(R.id.rl_drive_time)
    RelativeLayout rl_drive_time;
    @BindView(R.id.taxi_drive_time)
    TextView taxi_drive_time;
    @BindView(R.id.rl_ride_num)
    RelativeLayout rl_ride_num;
    @BindView(R.id.taxi_ride_num)
    TextView taxi_ride_num;
    @BindView(R.id.taxi_good_rate)
    TextView taxi_good_rate;
    @BindView(R.id.rl_good_rate)
    RelativeLayout rl_good_rate;
    @BindView(R.id.iv_orange)
    ImageView iv_orange;
    @BindView(R.id.cl_driver_info_simple)
    ConstraintLayout cl_driver_info_simple;
    @BindView(R.id.taxi_im_call_simple)
    TaxiOrderDetailImCallNewView taxi_im_call_simple;
    @BindView(R.id.taxi_head_simple)
    CircleImageView taxi_head_simple;
    @BindView(R.id.taxi_car_number_simple)
    TextView taxi_car_number_simple;
    @BindView(R.id.taxi_name_simple)
    TextView taxi_name_simple;
    @BindView(R.id.taxi_company_simple)
    TextView taxi_company_simple;
    @BindView(R.id.taxi_pay_channel)
    TextView taxi_pay_channel;
    @BindView(R.id.taxi_pay_channel_simple)
    TextView taxi_pay_channel_simple;
    /**
     * Set only by setDriverInfo. While it is null, every track method returns without logging and
     * the modify-phone action does nothing.
     */
    public TaxiRideEntity rideEntity;
    public AlertDialog alertDialog = null;
    /**
     * Constructor context. callDriverPhone casts it to TaxiOrderActivity and the iv_orange click
     * casts it to Activity, so those paths need the item to be created with such an activity.
     */
    public Context context;
    /**
     * Receives call taps from onCall; when it is null, a call tap is dropped.
     */
    public DriverInfoCallback callback;
    /**
     * Copied from setDriverInfo and sent as click_type or type in the IM and praise-rate events.
     */
    public int clickType;

    /**
     * Chains with a null attribute set to the constructor below.
     */
    public TaxiOrderDriverInfoItem(Context context) {
        this(context, null);
    }

    /**
     * Chains with default style 0 to the three-argument constructor, where all setup happens.
     */
    public TaxiOrderDriverInfoItem(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiOrderDriverInfoItem(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true, inflate returns this item as the root, so the bind below
        // resolves the child views inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.view_taxi_order_driver_info, this, true);
        ButterKnife.bind(view);
        this.context = context;

        // Runs after binding because the fields are null until ButterKnife fills them. Only the
        // number views (both plates, drive time, ride count, rate) get this bold typeface.
        taxi_car_number.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        taxi_car_number_simple.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        taxi_drive_time.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        taxi_ride_num.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        taxi_good_rate.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
    }

    @Override
    public void onCall(String phone) {
        if (callback != null) {
            callback.onCallPhone(phone);
        }
    }

    @Override
    public void onIm() {
        trackImContactDriverClick();
    }

    /**
     * Opens the dialer with tel:<phone> filled in through ACTION_DIAL, which lets the user confirm
     * instead of placing the call. An empty phone or a null context does nothing. A device with no
     * app for the intent raises ActivityNotFoundException, which is caught and shown as a toast.
     */
    public void dialPhone(String phone) {
        if (!StringUtils.isEmpty(phone) && context != null) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            IntentFlagHelper.addNewTaskFlag(intent, context);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToast("暂时无法拨打电话");
            }
        }
    }

    /**
     * When isShowPhone is 1, a VirtualNoDialog shows the real number and offers to change it or to
     * call out. Any other value dials getPhone_num() directly. Each path logs its own event with
     * the order id and status.
     */
    public void callDriverPhone(final TaxiVirtualNumResp resp) {
        if (resp.getIsShowPhone() == 1) {
            final String realPhone = resp.getPhone_real();
            VirtualNoDialog dialog = VirtualNoDialog.newInstance();
            dialog.setPhoneNumber(realPhone);
            dialog.setCallback(new VirtualNoDialog.OnVirtualNoActionListener() {
                @Override
                public void onModify() {
                    // Without a ride there is no order id to pass, so the change-number screen is
                    // not opened.
                    if (rideEntity == null) {
                        return;
                    }
                    // Opens the phone-change screen for this order with the number the dialog
                    // displayed. The cast requires the context to be a TaxiOrderActivity.
                    OrderAlterPhoneActivity.launch((TaxiOrderActivity) context,
                            3, rideEntity.getTaxi_ride_id() + "", realPhone);
                    if (rideEntity != null) {
                        Map<String, Object> maps = new HashMap<>();
                        maps.put("order_id", rideEntity.getTaxi_ride_id());
                        maps.put("status_p", rideEntity.getStatus());
                        AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_click_call_popup_modifyPhone", maps);
                    }
                }

                @Override
                public void onCallOut() {
                    // Dials the number from the response, not the real number the dialog
                    // displayed.
                    dialPhone(resp.getPhone_num());

                    Map<String, Object> maps = new HashMap<>();
                    maps.put("order_id", rideEntity.getTaxi_ride_id());
                    maps.put("status_p", rideEntity.getStatus());
                    AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_call_popup_modifyPhone_view", maps);
                }
            });
            // Shown on the TaxiOrderActivity fragment manager. The popup event below is logged as
            // soon as the dialog is shown, before the user picks anything.
            dialog.show(((TaxiOrderActivity) context).getSupportFragmentManager(), TAG);

            Map<String, Object> maps = new HashMap<>();
            maps.put("order_id", rideEntity.getTaxi_ride_id());
            maps.put("status_p", rideEntity.getStatus());
            AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_popup_tips_call", maps);
        } else {
            dialPhone(resp.getPhone_num());
            Map<String, Object> maps = new HashMap<>();
            maps.put("order_id", rideEntity.getTaxi_ride_id());
            maps.put("status_p", rideEntity.getStatus());
            AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_click_call", maps);
        }
    }

    /**
     * Logs an IM-contact click with the status, order id, click type and the user's IM status
     * code. driver_cid is added only when the ride carries driver info.
     */
    public final void trackImContactDriverClick() {
        if (this.rideEntity == null) {
            return;
        }

        HashMap<String, Object> maps = new HashMap<>();
        if (this.rideEntity.getDriver_info() != null) {
            maps.put("driver_cid", this.rideEntity.getDriver_info().getCid());
        }
        maps.put("type", this.rideEntity.getStatus());
        maps.put("order_id", this.rideEntity.getTaxi_ride_id());
        maps.put("click_type", clickType);
        maps.put("code", UserManager.getImStatus());
        AdTrackUtil.onEvent(getContext(), "ckd_service_czc_p_click_IM_contactDriver", maps);
    }

    /**
     * Logs that the IM-contact entry was shown. It is called on every setDriverInfo, so a repeated
     * call logs again.
     */
    public final void trackImContactDriverView() {
        if (this.rideEntity == null) {
            return;
        }

        HashMap<String, Object> maps = new HashMap<>();
        maps.put("type", this.rideEntity.getStatus());
        maps.put("order_id", this.rideEntity.getTaxi_ride_id());
        maps.put("click_type", clickType);
        AdTrackUtil.onEvent(getContext(), "ckd_service_czc_p_click_IM_contactDriver_view", maps);
    }

    /**
     * Logs the praise rate shown on the card. setDriverInfo passes -1 when the rate is 0 and the
     * row is hidden.
     */
    public final void trackGoodRateView(int good_rate) {
        if (this.rideEntity == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("order_id", this.rideEntity.getTaxi_ride_id());
        params.put("status_p", this.rideEntity.getStatus());
        params.put("good_evaluate_rate", good_rate);
        params.put("type", clickType);
        AdTrackUtil.onEvent(getContext(), "ckd_service_czc_good_evaluate_rate_view", params);
    }

    /**
     * Replaces any earlier callback; passing null makes onCall ignore taps.
     */
    public void setCallback(DriverInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns at once on a null ride and leaves the card as it was. When driver info is null, only
     * the variant choice, the pay badge and the iv_orange listener are updated, and the other
     * views keep their earlier content.
     */
    public void setDriverInfo(final TaxiRideEntity rideEntity, boolean isDefaultShowBig, int clickType) {
        if (rideEntity == null) {
            return;
        }

        this.rideEntity = rideEntity;
        this.clickType = clickType;
        // Must stay after the two assignments above. Otherwise it would return early on the first
        // call or log a stale click type.
        trackImContactDriverView();

        // Statuses 2-4 always show the full card; 5-7 show it only when requested
        switch (rideEntity.getStatus()) {
            // Statuses outside 2–7 match no case, so both cards keep the visibility from the
            // layout or from an earlier call.
            case 2:
            case 3:
            case 4:
                cl_driver_info.setVisibility(View.VISIBLE);
                cl_driver_info_simple.setVisibility(View.GONE);
                break;
            case 5:
            case 6:
            case 7:
                if (isDefaultShowBig) {
                    cl_driver_info.setVisibility(View.VISIBLE);
                    cl_driver_info_simple.setVisibility(View.GONE);
                } else {
                    cl_driver_info.setVisibility(View.GONE);
                    cl_driver_info_simple.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Pay channel 2 shows the badge in both cards, and any other value hides both. A single
        // rounded drawable with a translucent fill (alpha 0x4D, about 30%) and 6 dp corners is set
        // on both badges.
        if (rideEntity.getPay_channel() == 2) {
            GradientDrawable drawable = DrawableUtils.cornerDrawable(Color.parseColor("#4DFFDB75"), 0, 0, 0, 0, ScreenUtil.dpToPxInt(context, 6), ScreenUtil.dpToPxInt(context, 6), 0, ScreenUtil.dpToPxInt(context, 6));
            taxi_pay_channel.setVisibility(View.VISIBLE);
            taxi_pay_channel.setBackground(drawable);

            taxi_pay_channel_simple.setVisibility(View.VISIBLE);
            taxi_pay_channel_simple.setBackground(drawable);
        } else {
            taxi_pay_channel.setVisibility(GONE);
            taxi_pay_channel_simple.setVisibility(GONE);
        }

        TaxiDriverInfoEntity driver = rideEntity.getDriver_info();
        if (driver != null) {
            // A null URL is passed on as an empty string, so both avatars still go through
            // loadStarAvatar with the driver's gender and isOrangeTaxi flag.
            if (driver.getAvatar_url() != null) {
                GlideImageUtil.loadStarAvatar(driver.getAvatar_url(), taxi_head, driver.getGender(), driver.isOrangeTaxi(), false);
                GlideImageUtil.loadStarAvatar(driver.getAvatar_url(), taxi_head_simple, driver.getGender(), driver.isOrangeTaxi(), false);
            } else {
                GlideImageUtil.loadStarAvatar("", taxi_head, driver.getGender(), driver.isOrangeTaxi(), false);
                GlideImageUtil.loadStarAvatar("", taxi_head_simple, driver.getGender(), driver.isOrangeTaxi(), false);
            }
            // isOrangeTaxi takes its own plate backgrounds (varying with new_energy == 2) and dark
            // text. Otherwise new_energy == 2 takes the new-car background with dark text, and
            // anything else takes the old-car background with white text. Each branch styles both
            // plates.
            if (driver.isOrangeTaxi()) {
                if (driver.getNew_energy() == 2) {
                    taxi_car_number.setBackgroundResource(R.drawable.personal_license_plate_chengxing);
                } else {
                    taxi_car_number.setBackgroundResource(R.drawable.personal_license_plate_chengxing2);
                }
                taxi_car_number.setTextColor(getResources().getColor(R.color.color_1C1F21));

                if (driver.getNew_energy() == 2) {
                    taxi_car_number_simple.setBackgroundResource(R.drawable.home_details_personal_license_plate_chengxing);
                } else {
                    taxi_car_number_simple.setBackgroundResource(R.drawable.home_details_personal_license_plate_chengxing2);
                }
                taxi_car_number_simple.setTextColor(getResources().getColor(R.color.color_1C1F21));
            } else if (driver.getNew_energy() == 2) {
                taxi_car_number.setBackgroundResource(R.drawable.personal_new_car);
                taxi_car_number.setTextColor(getResources().getColor(R.color.color_1C1F21));

                taxi_car_number_simple.setBackgroundResource(R.drawable.home_details_personal_new_car);
                taxi_car_number_simple.setTextColor(getResources().getColor(R.color.color_1C1F21));
            } else {
                taxi_car_number.setBackgroundResource(R.drawable.personal_old_car);
                taxi_car_number.setTextColor(getResources().getColor(R.color.white));

                taxi_car_number_simple.setBackgroundResource(R.drawable.home_details_personal_old_car);
                taxi_car_number_simple.setTextColor(getResources().getColor(R.color.white));
            }
            // The plate's first character is drawn smaller, bold and shifted by BaselineShiftSpan,
            // and the rest is drawn larger. For a 7-character plate, the full card gets 23 dp on
            // [0,1) and 28 dp on [1,7). An empty plate skips all of this, so text and padding from
            // an earlier call stay.
            if (!StringUtils.isEmpty(driver.getCar_no())) {
                SpannableString ss = new SpannableString(driver.getCar_no());
                AbsoluteSizeSpan pspan = new AbsoluteSizeSpan(ScreenUtil.dpToPxInt(getContext(), 23));
                ss.setSpan(pspan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TypefaceSpan tpSpan = new TypefaceSpan("default-bold");
                ss.setSpan(tpSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                BaselineShiftSpan bspan = new BaselineShiftSpan(-(int) ScreenUtil.dpToPxDefault(3));
                ss.setSpan(bspan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan pspan2 = new AbsoluteSizeSpan(ScreenUtil.dpToPxInt(getContext(), 28));
                ss.setSpan(pspan2, 1, driver.getCar_no().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                taxi_car_number.setText(ss);
                // Padding is left, top, right, bottom, converted from 20/7/20/18 dp.
                taxi_car_number.setPadding(ScreenUtil.dpToPxInt(getContext(), 20), ScreenUtil.dpToPxInt(getContext(), 7),
                        ScreenUtil.dpToPxInt(getContext(), 20), ScreenUtil.dpToPxInt(getContext(), 18));

                // The compact plate follows the same pattern with smaller sizes: 18 dp for the
                // first character, 22 dp for the rest, a 1 dp shift instead of 3 dp, and
                // 15/4/15/16 dp padding.
                SpannableString ssSimple = new SpannableString(driver.getCar_no());
                AbsoluteSizeSpan pspanSimple = new AbsoluteSizeSpan(ScreenUtil.dpToPxInt(getContext(), 18));
                ssSimple.setSpan(pspanSimple, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TypefaceSpan tpSpanSimple = new TypefaceSpan("default-bold");
                ssSimple.setSpan(tpSpanSimple, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                BaselineShiftSpan bspanSimple = new BaselineShiftSpan(-(int) ScreenUtil.dpToPxDefault(1));
                ssSimple.setSpan(bspanSimple, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan pspan2Simple = new AbsoluteSizeSpan(ScreenUtil.dpToPxInt(getContext(), 22));
                ssSimple.setSpan(pspan2Simple, 1, driver.getCar_no().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                taxi_car_number_simple.setText(ssSimple);
                taxi_car_number_simple.setPadding(ScreenUtil.dpToPxInt(getContext(), 15), ScreenUtil.dpToPxInt(getContext(), 4),
                        ScreenUtil.dpToPxInt(getContext(), 15), ScreenUtil.dpToPxInt(getContext(), 16));
            }
            if (driver.isOrangeTaxi()) {
                iv_orange.setVisibility(View.VISIBLE);
            } else {
                iv_orange.setVisibility(View.GONE);
            }
            // The names and companies are set even when null or empty, unlike the stat rows below.
            taxi_name.setText(driver.getNick_name());
            taxi_name_simple.setText(driver.getNick_name());
            taxi_company.setText(driver.getCompany_short_name());
            taxi_company_simple.setText(driver.getCompany_short_name());

            // Drive time and ride count are strings. Each row is hidden when its value is empty
            // and shown with the text otherwise, and these rows exist only in the full card.
            if (!StringUtils.isEmpty(driver.getDrive_time())) {
                rl_drive_time.setVisibility(View.VISIBLE);
                taxi_drive_time.setText(driver.getDrive_time());
            } else {
                rl_drive_time.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(driver.getRide_num())) {
                rl_ride_num.setVisibility(View.VISIBLE);
                taxi_ride_num.setText(driver.getRide_num());
            } else {
                rl_ride_num.setVisibility(View.GONE);
            }
            // A rate of 0 counts as missing, so the row is hidden and -1 is logged. Otherwise a
            // rate of 98 is shown as "98" through %s and logged as 98.
            if (driver.getPraise_rate() != 0) {
                rl_good_rate.setVisibility(VISIBLE);
                taxi_good_rate.setText(String.format("%s", driver.getPraise_rate()));
                trackGoodRateView(driver.getPraise_rate());
            } else {
                rl_good_rate.setVisibility(View.GONE);
                trackGoodRateView(-1);
            }

            // Both call/IM views report to this item, and each gets the driver's cid, the ride and
            // the driver entity.
            taxi_im_call.setCallBack(this);
            taxi_im_call.setEntity(driver.getCid(), rideEntity, driver);

            taxi_im_call_simple.setCallBack(this);
            taxi_im_call_simple.setEntity(driver.getCid(), rideEntity, driver);
        }

        // The listener is set on every call, replacing the previous one, even when driver is null.
        // A tap opens an H5 page in WebviewActivity, and the cast needs an Activity context.
        iv_orange.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackViewOnClick(view);
                String url = AppConfig.getH5Url("web/baseh5/go/code/Y9AQY");
                WebviewActivity.start((Activity) context, url, "", false, false, false);
            }
        });
    }

    /**
     * Forwards to both call/IM views so that whichever card is visible shows the current count.
     */
    public void setMsgCount() {
        taxi_im_call.setMsgCount();
        taxi_im_call_simple.setMsgCount();
    }

    /**
     * Implemented by the host to handle a call tap, with the phone string passed from the call/IM
     * view.
     */
    public interface DriverInfoCallback {
        void onCallPhone(String phone);
    }
}
