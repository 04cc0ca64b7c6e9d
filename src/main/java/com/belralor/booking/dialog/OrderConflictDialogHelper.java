/*
 * Shows a dialog telling the user an existing order is in the way, and on confirm opens a screen
 * chosen from conflictRole and businessType. A caller builds the helper with an activity and the
 * conflict entity, sets the order data and optional listeners, then calls showConflictDialog. The
 * fields are read when the click or dismiss happens, so they can be set after the dialog is built.
 * Both the show and the confirm click are tracked through trackEvent.
 */
package com.belralor.booking.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.trip.ThreshDTripRecordActivity;
import com.belralor.booking.trip.ThreshPTripRecordActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.TaxiOrderLauncher;

import java.util.HashMap;
import java.util.Map;

public class OrderConflictDialogHelper {

    public static final String TYPE_NONE = "0";
    public static final String TYPE_ACTIVE = "1";
    public static final String TYPE_PENDING = "2";
    public static final String ROLE_DRIVER = "1";
    public static final String ROLE_PASSENGER = "2";
    public static final String ROLE_TAXI = "3";

    public FragmentActivity activity;
    public BaseEntity conflictEntity;

    //业务类型
    public String businessType;
    //用户角色
    public String conflictRole;
    //订单id
    public String orderId;

    public ConflictDismissListener dismissListener;
    public View.OnClickListener confirmListener;
    public static final String DIALOG_TAG = "u";

    public OrderConflictDialogHelper(FragmentActivity activity, BaseEntity conflictEntity) {
        this.activity = activity;
        this.conflictEntity = conflictEntity;
    }

    /**
     * Stores the values that confirm routing and tracking read; they must be set before the user
     * can tap confirm, because they are read at click time.
     */
    public void setOrderInfo(String orderId, String type, String role) {
        this.orderId = orderId;
        this.businessType = type;
        this.conflictRole = role;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }


    public void setDismissListener(ConflictDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }


    public interface ConflictDismissListener {
        void onDismissed();
    }

    /**
     * Returns without showing anything when the entity or activity is missing, when the activity
     * is destroyed, or when no builder can be made from the entity.
     */
    public void showConflictDialog() {
        if (conflictEntity == null) {
            return;
        }
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        SimpleToastDialog.Builder builder = conflictEntity != null ? SimpleToastDialog.builderFromEntity(conflictEntity) : null;
        if (builder == null) {
            return;
        }
        SimpleToastDialog dialog = new SimpleToastDialog();
        builder.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                trackEvent("ckd_service_sfc_click_gotoCheck_order");
                // Driver role: businessType "1" or "3" opens the passenger order, "2" opens the
                // taxi order, and anything else, including null, opens ThreshPTripRecordActivity.
                if (TextUtils.equals(conflictRole, ROLE_DRIVER)) {
                    if (TextUtils.equals(businessType, TYPE_ACTIVE) || TextUtils.equals(businessType, ROLE_TAXI)) {
                        RideNavigationHelper.openPassengerOrder(activity, orderId, true);
                    } else if (TextUtils.equals(businessType, TYPE_PENDING)) {
                        // orderId must hold a decimal long for this branch.
                        TaxiOrderLauncher.openTaxiOrder(activity, Long.parseLong(orderId));
                    } else {
                        ThreshPTripRecordActivity.start(activity);
                    }
                }
                // This is a separate if, not an else, so conflictRole "0" with businessType "2"
                // also opens the taxi order; it cannot fire after the driver branch because
                // conflictRole matches only one value.
                if (TextUtils.equals(conflictRole, TYPE_NONE) && TextUtils.equals(businessType, TYPE_PENDING)) {
                    TaxiOrderLauncher.openTaxiOrder(activity, Long.parseLong(orderId));
                }
                // Passenger role: businessType "1" opens the driver order detail, "3" tries the
                // radar screen, and anything else opens ThreshDTripRecordActivity.
                if (TextUtils.equals(conflictRole, ROLE_PASSENGER)) {
                    if (TextUtils.equals(businessType, TYPE_ACTIVE)) {
                        RideNavigationHelper.openDriverOrderDetailSimple(activity, orderId, true, "0", 0);
                    } else if (TextUtils.equals(businessType, ROLE_TAXI)) {
                        try {
                            // If orderId does not parse, for example null or "abc", the catch
                            // falls back to the trip record screen.
                            ThreshDRadarActivity.start(activity, Long.parseLong(orderId), -1L, 0, "");
                        } catch (Exception e) {
                            ThreshDTripRecordActivity.start(activity);
                        }
                    } else {
                        ThreshDTripRecordActivity.start(activity);
                    }
                }
                // Runs after routing and receives a null view, so the caller's listener must not
                // use its argument.
                if (confirmListener != null) confirmListener.onClick(null);
            }
        }).setButtonText("去查看")
                .setShowBottomClose(true);
        dialog.setCancelable(true);
        dialog.setBuilder(builder);
        dialog.setOnDismissListener(new BaseDialogFragment.DismissListener() {
            @Override
            public void onDismissed() {
                if (dismissListener != null) dismissListener.onDismissed();
            }
        });
        dialog.show(activity.getSupportFragmentManager(), DIALOG_TAG);
        trackEvent("ckd_service_sfc_having_order");
    }

    /**
     * Each event carries the current orderId and the role from UserManager, not conflictRole.
     */
    public final void trackEvent(String action) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("type", UserManager.getUserRole());
        AdTrackUtil.onEvent(activity, action, map);
    }
}
