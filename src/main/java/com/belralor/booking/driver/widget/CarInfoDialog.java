/*
 * Bottom dialog that shows the logged-in driver's current car: its plate, its color and model
 * text, and a color-matched image. The driver can confirm or go to change car. showIfNeeded
 * decides whether to show it at all; when it is skipped, the confirm listener is called straight
 * away. While the view exists, the dialog listens on the event bus for CarInfoRefreshEvent and
 * redraws from UserManager's current user each time. Exposure and confirm clicks are tracked with
 * the ride id, source and pop_type.
 */
package com.belralor.booking.driver.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.entity.CarColorEntity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.CarManagerActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.passenger.event.CarInfoRefreshEvent;
import com.belralor.booking.util.CarColorHelper;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.widget.BaselineShiftSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import storage2.UserPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarInfoDialog extends BaseBottomDialogFragment {

    @BindView(R.id.iv_car)
    ImageView ivCar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    @BindView(R.id.tv_carInfo)
    TextView tvCarInfo;
    @BindView(R.id.tv_car_number)
    TextView tvCarNumber;

    @BindView(R.id.tv_change_car)
    TextView tvChangeCar;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * newInstance writes the serialized RideEntity and source string under these keys, and
     * onCreate reads them back.
     */
    public static String KEY_RIDE_ENTITY = "ride_entity";
    public static String KEY_FROM_TYPE = "from_type";

    public RideEntity rideEntity;
    public String fromType;

    /**
     * Called by onViewClicked before dismissing; showIfNeeded calls its listener argument directly
     * when the dialog is skipped.
     */
    public CarInfoDialogConfirmListener confirmListener;

    public static CarInfoDialog newInstance(RideEntity rideEntity, String from_type) {
        CarInfoDialog carInfoDialog = new CarInfoDialog();
        Bundle b = new Bundle();
        b.putSerializable(KEY_RIDE_ENTITY, rideEntity);
        b.putString(KEY_FROM_TYPE, from_type);
        carInfoDialog.setArguments(b);
        return carInfoDialog;
    }

    /**
     * Besides showing, this records the current cid and today's date in UserPrefs; showIfNeeded
     * compares against these to skip the dialog when the same user already saw it today.
     */
    public static void showDialog(FragmentManager fragmentManager,
                                  CarInfoDialogConfirmListener carInfoClickListener,
                                  String userId, String today, RideEntity rideEntity, String from_type) {

        CarInfoDialog carInfoDialog = newInstance(rideEntity, from_type);
        carInfoDialog.setConfirmListener(carInfoClickListener);
        carInfoDialog.show(fragmentManager, "CarInfoDialog");
        carInfoDialog.setCancelable(false);
        UserPrefs.getInstance().cacheString("sp_place_order_userid", userId);
        UserPrefs.getInstance().cacheString("sp_carinfo_show_date", today);
    }

    public static void showIfNeeded(FragmentManager fragmentManager, RideEntity rideEntity,
                                    String from_type, CarInfoDialogConfirmListener carInfoClickListener) {
        String sp_place_order_userid = UserPrefs.getInstance().getString2("sp_place_order_userid", "");
        String sp_carinfo_show_date = UserPrefs.getInstance().getString2("sp_carinfo_show_date", "");
        // The day key is in yyyyMMdd form, so the stored value and today compare as plain strings.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());

        // Shown only for drivers with exactly two certified cars, and then only when the stored
        // cid differs from the current one or the stored day is not today. For example, a two-car
        // driver who already saw it today gets onConfirm immediately, as does a driver with one or
        // three cars.
        if (UserManager.getCertifiedCarCount() == 2
                && (!sp_place_order_userid.equals(UserManager.getCid()) || !sp_carinfo_show_date.equals(today))) {
            showDialog(fragmentManager, carInfoClickListener, UserManager.getCid(), today, rideEntity, from_type);
        } else {
            if (carInfoClickListener != null) {
                carInfoClickListener.onConfirm();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return com.belralor.booking.driver.R.layout.hk;
    }

    @Override
    public boolean isShowBottomClose() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            rideEntity = (RideEntity) getArguments().getSerializable(KEY_RIDE_ENTITY);
            fromType = getArguments().getString(KEY_FROM_TYPE);

            // The exposure event is sent only when a ride was passed in; fromType may be null and
            // is sent as is.
            if (rideEntity != null) {
                Map<String, Object> map = new HashMap<>();
                map.put("ride_id", rideEntity.getId());
                map.put("source", fromType);
                map.put("pop_type", 1);
                AdTrackUtil.onEvent(getContext(), "ddcx_sfc_driver_order_detail_page_reply_confirm_sw", map);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        ButterKnife.bind(this, rootView);
        // Registration is paired with unregister in onDestroyView, so refresh events arrive only
        // while the bound views exist.
        EventBusHelper.register(this);
        setCancelable(true);
        // Must follow ButterKnife.bind, since refreshCarInfo writes to the bound views.
        refreshCarInfo();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CarInfoRefreshEvent event) {
        refreshCarInfo();
    }

    public final void refreshCarInfo() {
        V3UserInfoEntity userInfoEntity = UserManager.getCurrentUser();
        // Without a current user or driver info, the views keep their layout defaults.
        if (userInfoEntity == null || userInfoEntity.getDriverInfo() == null) {
            return;
        }
        DriverInfoEntity driverInfo = userInfoEntity.getDriverInfo();
        // A new_energy value of 2 selects the ber background with dark text; any other value
        // selects bes with white text.
        if (driverInfo.getNew_energy() == 2) {
            tvCarNumber.setBackgroundResource(R.drawable.ber);
            tvCarNumber.setTextColor(Color.parseColor("#FF1C1F21"));
        } else {
            tvCarNumber.setBackgroundResource(R.drawable.bes);
            tvCarNumber.setTextColor(Color.WHITE);
        }
        showCarPlate(driverInfo.getCarplate());

        // The color label and the CarColorEntity are both looked up from the same carcolor value.
        // The info line reads as the color, a middle dot, then the model name.
        String color = CarColorHelper.a(driverInfo.getCarcolor());
        String carTypename = driverInfo.getCartypename();
        tvCarInfo.setText(color + " · " + carTypename);

        CarColorEntity carColorEntity = CarColorHelper.b(driverInfo.getCarcolor());
        // Without a matching CarColorEntity, the bhf drawable is set directly instead of loading
        // an image.
        if (carColorEntity != null) {
            GlideImageUtil.loadWithFallbackRes(carColorEntity.getImage(), ivCar, R.drawable.bhf);
        } else {
            ivCar.setImageResource(R.drawable.bhf);
        }
    }

    @OnClick({R.id.tv_change_car, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_change_car:
                // Opens car management without dismissing, so a CarInfoRefreshEvent arriving later
                // can still update this dialog through the subscription.
                CarManagerActivity.start(getContext());
                AdTrackUtil.onEvent(getContext(), "ckd_detailpage_sfc_driver_usecar_click_change");
                break;
            case R.id.tv_confirm:
                // The listener runs before tracking and dismiss; with a null listener the dialog
                // still tracks and closes.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                if (rideEntity != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("ride_id", rideEntity.getId());
                    map.put("source", fromType);
                    map.put("pop_type", 1);
                    AdTrackUtil.onEvent(getContext(), "ddcx_sfc_driver_order_detail_page_reply_confirm_click_ck", map);
                }
                dismiss();
                break;
        }
    }

    public final void showCarPlate(String carplate) {
        // Plates that are empty or shorter than 7 characters keep whatever text and padding the
        // view already has.
        if (!TextUtils.isEmpty(carplate) && carplate.length() >= 7) {
            SpannableStringBuilder builder = new SpannableStringBuilder(carplate);
            // For a 7-character plate, the first character (range 0 to 1) gets 23dp bold with a
            // baseline shift of minus 3dp in pixels. Characters 1 to 7 get 28dp in the Barlow bold
            // typeface.
            builder.setSpan(new AbsoluteSizeSpan(23, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new TypefaceSpan("default-bold"), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new BaselineShiftSpan(-(int) ScreenUtil.dpToPxDefault(3.0F)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.setSpan(new AbsoluteSizeSpan(28, true), 1, carplate.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()),
                    1, carplate.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCarNumber.setText(builder);
            // Padding of 20, 7, 20 and 18 dp (left, top, right, bottom) is applied only together
            // with the styled plate text.
            tvCarNumber.setPadding(ScreenUtil.dpToPxInt(getContext(), 20),
                    ScreenUtil.dpToPxInt(getContext(), 7),
                    ScreenUtil.dpToPxInt(getContext(), 20),
                    ScreenUtil.dpToPxInt(getContext(), 18));
        }
    }

    public void setConfirmListener(CarInfoDialogConfirmListener carInfoClickListener) {
        confirmListener = carInfoClickListener;
    }


    public interface CarInfoDialogConfirmListener {
        void onConfirm();
    }
}
