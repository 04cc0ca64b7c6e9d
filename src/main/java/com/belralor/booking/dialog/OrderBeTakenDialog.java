/*
 * Shows a dialog telling the passenger that the ride was taken, with the driver's avatar, display
 * name and a one-line summary. newInstance puts the RideEntity into the arguments Bundle, and
 * onCreate reads it back into rideEntity. onCreateView binds the views through ButterKnife, fills
 * them from rideEntity and stores a per-ride preference flag as false. onStart closes the dialog
 * if the ride or its driver is missing. Most methods first call PatchProxy.proxy and, when the
 * result is supported, skip their own body.
 */
package com.belralor.booking.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.GlideImageUtils;
import app.prefs.AppPreferences;
import app.config.dynamic2.SpanTextBuilder;
import com.belralor.booking.me.controller.UserManager;
import app.util2.CreditPointManager;
import app.util2.ResourceUtil;

public class OrderBeTakenDialog extends BaseDialogFragment {
    /**
     * Static handle passed to every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both newInstance (write) and onCreate (read) use this key; if they disagreed, rideEntity
     * would stay null and onStart would close the dialog.
     */
    public static final String EXTRA_RIDE_ENTITY = "RIDE_ENTITY";
    /**
     * These view fields are set by OrderBeTakenDialog_ViewBinding during ButterKnife.bind and
     * nulled again by its unbind, so they are null outside that window.
     */
    @BindView(R.id.ivAvatar)
    public CircleImageView ivAvatar;
    @BindView(R.id.tvUserName)
    public TextView tvUserName;
    @BindView(R.id.tvDriverInfo)
    public TextView tvDriverInfo;
    /**
     * Null until onCreate, and it stays null when there are no arguments or the stored ride was
     * null.
     */
    public RideEntity rideEntity;
    {
        setWidth(0.7f);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3506, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroyView();
    }

    @Override
    public boolean isShowBottomClose() {
        return true;
    }



    @Override
    public int getLayoutId() {
        return R.layout.dialog_order_be_taken;
    }

    public static OrderBeTakenDialog newInstance(RideEntity rideEntity) {
        // This is the only static method, so it passes null as the instance and true where the
        // others pass false; a supported result is returned as the dialog instead of building a
        // new one.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{rideEntity}, null, changeQuickRedirect, true, 3502, new Class[]{RideEntity.class}, OrderBeTakenDialog.class);
        if (result.isSupported) {
            return (OrderBeTakenDialog) result.result;
        }
        OrderBeTakenDialog dialog = new OrderBeTakenDialog();
        Bundle bundle = new Bundle();
        // A null ride is stored as-is and later leads to the dialog being closed in onStart.
        bundle.putSerializable(EXTRA_RIDE_ENTITY, rideEntity);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3503, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The ride comes from the arguments, not from savedInstanceState, so a recreated dialog
        // reads the same ride again.
        if (getArguments() != null) {
            rideEntity = (RideEntity) getArguments().getSerializable(EXTRA_RIDE_ENTITY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3504, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView so the view exists, and bindRideInfo must follow
        // binding because it writes into the bound fields.
        ButterKnife.bind(this, view);
        bindRideInfo();
        // onStart dismisses the dialog when there is no ride
        if (rideEntity != null) {
            // The key is the literal prefix joined to the ride id, so ride id 42 gives
            // "SP_PASSENGER_ORDER_BE_TAKEN42".
            AppPreferences.getInstance().cacheUserBoolean("SP_PASSENGER_ORDER_BE_TAKEN"+rideEntity.getId() ,false);
        }
        return view;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3505, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStart();
        // These are the same cases in which bindRideInfo fills nothing, so an empty dialog is
        // never left showing.
        if (rideEntity == null || rideEntity.getDriver_user_info() == null) {
            dismiss();
        }
    }

    /**
     * 绑定行程信息
     */
    private void bindRideInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3507, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The summary has at most two parts, a booking count and then a credit or rating part,
        // joined by " | " only when both are present.
        if(rideEntity!=null){
            V3UserSimpleInfoEntity driverInfoEntity = rideEntity.getDriver_user_info();
            if(driverInfoEntity!=null){
                GlideImageUtils.loadWithPlaceholder(driverInfoEntity.getLogourl(), ivAvatar, R.drawable.public_default_avatar);
                tvUserName.setText(driverInfoEntity.getNameForShow());
                SpanTextBuilder driverInfoSpanTextBuilder = new SpanTextBuilder(getContext());
                boolean isNewUser = false;
                if (rideEntity.getUser_info_show_tags() != null) {
                    // Only the exact value 1 marks a new driver; a missing tags object counts as
                    // not new.
                    isNewUser = rideEntity.getUser_info_show_tags().getNew_driver_tag() == 1;
                }
                if(driverInfoEntity.getStat_info()!=null){
                    // Served and paid counts are added, so 3 served plus 2 paid shows "5次". A sum
                    // of zero shows the new-user label only for a new driver, and a negative sum
                    // adds nothing.
                    int bookingCount = driverInfoEntity.getStat_info().getBooking_serve_num() + driverInfoEntity.getStat_info().getBooking_pay_num();
                    if (bookingCount == 0) {
                        if (isNewUser) {
                            driverInfoSpanTextBuilder.appendText("新用户");
                        }
                    } else if (bookingCount > 0) {
                        driverInfoSpanTextBuilder.appendText(bookingCount + "次");
                    }
                }
                CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
                // All five conditions must hold for the credit branch. If they hold but
                // findCreditPointRange returns null, neither credit nor the rating is shown.
                if (commonConfigs != null && commonConfigs.getCredit_point_status() == 2 && commonConfigs.getIs_credit_point_list_detail_show() == 1 &&
                        driverInfoEntity.getCredit_points() != null && driverInfoEntity.getIs_evaluation_time_pass() == 1) {// 信用分数
                    CreditPointEntity creditPointEntity = CreditPointManager.findCreditPointRange(driverInfoEntity.getCredit_points().intValue());
                    if (creditPointEntity != null) {
                        // Adds the separator only when the builder already has text, giving "5次 |
                        // 信用…" or just "信用…".
                        if (driverInfoSpanTextBuilder.toString().length() > 0) {
                            driverInfoSpanTextBuilder.appendText(" | ");
                        }
                        driverInfoSpanTextBuilder.appendText("信用"+creditPointEntity.getTitle());
                    }
                } else {// 默认显示好评率
                    if (!TextUtils.isEmpty(driverInfoEntity.getFavorableRate())) {
                        if (driverInfoSpanTextBuilder.toString().length() > 0) {
                            driverInfoSpanTextBuilder.appendText(" | ");
                        }
                        // The percent sign is appended after the formatted rating string, not
                        // inside it.
                        driverInfoSpanTextBuilder.appendText(ResourceUtil.getInstance().getFormattedString(R.string.good_evaluate_rate, driverInfoEntity.getFavorableRate()));
                        driverInfoSpanTextBuilder.appendText("%");
                    }
                }
                // This can set empty text when no part was added.
                tvDriverInfo.setText(driverInfoSpanTextBuilder.getText());
            }

        }

    }

    @OnClick(R.id.btPay)
    public void onViewClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3508, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismissing is the button's only action.
        dismiss();
    }
}
