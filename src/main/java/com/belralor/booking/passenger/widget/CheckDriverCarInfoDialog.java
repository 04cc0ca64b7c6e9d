/*
 * Bottom dialog showing the driver's avatar, the car photo, the car model and color, and a styled
 * plate number for one ride. newInstance puts the ride in the arguments Bundle, onCreate reads it
 * back, and onCreateView binds the views with ButterKnife and fills them. Tapping the avatar
 * closes the dialog and opens the driver's personal page. Tapping the description opens a web page
 * keyed by the current user, the driver and the ride, and logs an event with the order id.
 */
package com.belralor.booking.passenger.widget;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.dialog.BaseBottomDialogFragment;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.me.activity.PersonalHomeActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CarColorHelper;
import com.belralor.booking.widget.BaselineShiftSpan;
import com.belralor.booking.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 司机及车辆信息弹框
 *
 */
public class CheckDriverCarInfoDialog extends BaseBottomDialogFragment {

    /**
     * Argument key that newInstance writes and onCreate reads; both must use the same key.
     */
    public static final String RIDE_ENTITY_KEY = "RIDE_ENTITY";

    @BindView(R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tvCarNum)
    TextView tvCarNum;
    @BindView(R.id.tvCarInfo)
    TextView tvCarInfo;
    @BindView(R.id.ivCar)
    CustomRoundImageView ivCar;
    @BindView(R.id.tvDes)
    TextView tvDes;

    public RideEntity ride;//行程实体

    /**
     * Copied from the ride in onCreateView and later used to build the web page URL; both stay
     * null when the ride or driver info is missing.
     */
    public String driverCid;
    public String rideId;

    /**
     * Passing the ride through arguments lets the fragment read it again in onCreate when it is
     * recreated.
     */
    public static CheckDriverCarInfoDialog newInstance(RideEntity ride){
        CheckDriverCarInfoDialog dialog = new CheckDriverCarInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable(RIDE_ENTITY_KEY,ride);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_check_driverinfo;
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ride = (RideEntity) getArguments().getSerializable(RIDE_ENTITY_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must come before updateCarNumStyle and the text setters, which all use the bound
        // views.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        updateCarNumStyle();
        //设置默认
        ivCar.setImageResource(R.drawable.img_driver_placeholder);
        if (ride != null) {
            V3UserSimpleInfoEntity driverUserInfoEntity = ride.getDriver_user_info();
            rideId = ride.getId();
            if (driverUserInfoEntity != null) {
                GlideImageUtil.loadPlaceholder(driverUserInfoEntity.getLogourl(), ivAvatar, R.drawable.public_default_avatar);
                driverCid = driverUserInfoEntity.getCid();
                DriverInfoEntity driverInfoEntity = driverUserInfoEntity.getDriverinfo();
                if (driverInfoEntity != null) {
                    GlideImageUtil.loadWithFallbackRes(driverInfoEntity.getCarphotourl(), ivCar, R.drawable.img_driver_placeholder);
                }
            }
            // The model and color are joined with a middle dot, with the color name taken from
            // CarColorHelper.
            tvCarInfo.setText(ride.getCartypename() + " · " + CarColorHelper.getColorName(ride.getCarColor()));
            if (!TextUtils.isEmpty(ride.getCarplate())) {
                // The first character gets an 18 dp bold span and a one-unit baseline shift; the
                // rest gets 22 dp. For a seven-character plate, index 0 gets the small style and
                // indices 1 to 6 the large size.
                SpannableString carNumShowString = new SpannableString(ride.getCarplate());
                carNumShowString.setSpan(new AbsoluteSizeSpan(ScreenUtil.dpToPxInt(getContext(), 18)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                carNumShowString.setSpan(new TypefaceSpan("default-bold"), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                carNumShowString.setSpan(new BaselineShiftSpan(-(int) ScreenUtil.dpToPxDefault(1f)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                carNumShowString.setSpan(new AbsoluteSizeSpan(ScreenUtil.dpToPxInt(getContext(), 22)), 1, ride.getCarplate().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCarNum.setText(carNumShowString);
            }
        }


        return view;
    }

    @OnClick({R.id.ivAvatar, R.id.tvDes })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivAvatar:
                // The dialog is dismissed first, then the driver's personal page is started with
                // the driver cid from the ride.
                dismiss();
                PersonalHomeActivity.start(getActivity(), ride.getCidForDriver(), true);
                break;

            case R.id.tvDes:
                // The query carries the current user's cid, the driver cid and the ride id set in
                // onCreateView.
                String url = AppConfig.getH5Url("web-driverfitcar/?cid=") + UserManager.getCurrentUser().getCid() + "&driver_cid=" + driverCid + "&rid=" + rideId;
                WebviewActivity.openWebviewWithAnimation(getActivity(), url, "", false, false, false, true);

                Map<String, Object> taVar = new HashMap<>();
                taVar.put("order_id", ride.getId());

                AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_passenger_click_check_wrongCar", taVar);
                break;
            default:
                break;
        }
    }

    /**
     * new_energy 2 picks the new-car background with dark text; any other value picks the other
     * background with white text. If driver info is missing, the layout's styling stays.
     */
    public final void updateCarNumStyle() {
        if (ride != null && ride.getDriver_user_info() != null && ride.getDriver_user_info().getDriverinfo() != null) {
            boolean isNewCar = ride.getDriver_user_info().getDriverinfo().getNew_energy() == 2;
            tvCarNum.setBackgroundResource(isNewCar ? R.drawable.home_details_personal_new_car_encrypt : R.drawable.home_details_personal_old_car_encrypt);
            tvCarNum.setTextColor(isNewCar ? getResources().getColor(R.color.color_1C1F21) : getResources().getColor(R.color.white));
        }
    }

}
