/*
 * Shows a confirmation dialog about an existing order, built from a server entity, whose button
 * opens the matching order or trip screen. The caller constructs it with the activity and entity,
 * sets the order fields through setOrderInfo, may add click and dismiss listeners, then calls
 * showOrderDialog. Showing the dialog and tapping confirm each send a tracking event that carries
 * the order id and the current user role.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.common.dialog.BaseDialogFragment;
import com.belralor.booking.dialog.SimpleToastDialog;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.trip.DTripRecordActivity;
import com.belralor.booking.trip.PTripRecordActivity;

import app.cydeza.CydeZaHelper;
import app.util2.AdReporter;
import app.util2.PassengerOrderNavigator;
import app.util2.TaxiOrderNavigator;
import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>描述：弹出订单弹层</p>
 */
public class OrderActionDialog {
	/**
	 * TAG is the dialog fragment's tag in the fragment manager. The codes are compared as strings
	 * against orderType and rideId, and the _ALT values equal the plain ones.
	 */
	public static final String TAG = "s2";
	public static final String CODE_ONE = "1";
	public static final String CODE_TWO = "2";
	public static final String CODE_ZERO = "0";
	public static final String CODE_THREE = "3";

	public static final String CODE_ONE_ALT = "1";
	public static final String CODE_TWO_ALT = "2";


	public FragmentActivity activity;
	public BaseEntity entity;
	public View.OnClickListener clickListener;
	public DismissListener dismissListener;
	public String orderId;
	public String rideId;
	public String orderType;

	public OrderActionDialog(FragmentActivity activity, BaseEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}

	public void setOrderInfo(String orderId, String orderType, String rideId) {
		this.orderId = orderId;
		this.rideId = orderType;
		this.orderType = rideId;
	}

	/**
	 * Nothing is shown when the entity is missing, the activity is null or destroyed, or
	 * SimpleToastDialog cannot build from the entity.
	 */
	public void showOrderDialog () {

		if (entity == null) {
			return;
		}

		Activity hostActivity = this.activity;
		if (hostActivity == null || hostActivity.isDestroyed()) {
			return;
		}

		SimpleToastDialog.Builder builder = null;
		if (this.entity != null) {
			builder = SimpleToastDialog.builderFromEntity(this.entity);
		}

		if (builder == null) {
			return;
		}
		SimpleToastDialog dialog = new SimpleToastDialog();
		builder.setConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CydeZaHelper.trackClick(v);

				trackEvent("ckd_service_sfc_click_gotoCheck_order");

				// Routing uses the orderType and rideId fields. Type 1 with ride 1 or 3 opens
				// PassengerOrderNavigator's order detail, ride 2 opens the taxi order, and
				// anything else opens PTripRecordActivity. Type 0 handles only ride 2. Type 2 with
				// ride 1 opens the detail with remind, ride 3 opens ThreshDRadarActivity, and
				// anything else opens DTripRecordActivity. Other types navigate nowhere but still
				// reach the listener below.
				if (TextUtils.equals(orderType, CODE_ONE)) {
					if (TextUtils.equals(rideId, CODE_ONE_ALT) || TextUtils.equals(rideId, CODE_THREE)) {
						PassengerOrderNavigator.openOrderDetail(activity, orderId,true);
					} else if (TextUtils.equals(rideId, CODE_TWO_ALT)) {
						// Long.parseLong throws NumberFormatException for a null or non-numeric
						// orderId. Only the ThreshDRadarActivity branch catches it, falling back
						// to DTripRecordActivity.
						TaxiOrderNavigator.openTaxiOrder(activity, Long.parseLong(orderId));
					} else {
						activity.startActivity(new Intent(activity, PTripRecordActivity.class));
					}

				}
				if (TextUtils.equals(orderType, CODE_ZERO)) {

					if (TextUtils.equals(rideId, CODE_TWO)) {
						TaxiOrderNavigator.openTaxiOrder(activity, Long.parseLong(orderId));
					}
				}

				if (TextUtils.equals(orderType, CODE_TWO)) {
					if (TextUtils.equals(rideId, CODE_ONE)) {
						PassengerOrderNavigator.openOrderDetailWithRemind(activity, orderId, true,"0");
					} else if (TextUtils.equals(rideId, CODE_THREE)) {
						try {
							ThreshDRadarActivity.start(activity,Long.parseLong(orderId), -1L,0,"");
						} catch (Exception e) {
							DTripRecordActivity.startActivity(activity);
						}

					} else {
						DTripRecordActivity.startActivity(activity);
					}
				}
				if (clickListener != null) {
					// The listener is given null rather than the clicked view.
					clickListener.onClick(null);
				}

			}
		}).setButtonText("去查看");
		dialog.setCancelable(true);
		dialog.setBuilder(builder);
		dialog.setOnDismissListener(new BaseDialogFragment.DismissListener() {
			@Override
			public void onDismissed() {
				if (dismissListener != null) {
					dismissListener.onDismissed();
				}
			}
		});
		dialog.show(this.activity.getSupportFragmentManager(), TAG);
		trackEvent("ckd_service_sfc_having_order");
	}

	public void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}

	public void setDismissListener(DismissListener listener) {
		this.dismissListener = listener;
}

	private void trackEvent(String event) {
		Map<String, Object> args = new HashMap<>();
		args.put("order_id", orderId);
		args.put("type", UserManager.getCurrentRole());
		AdReporter.onEvent(activity, event, args);
	}

	public interface DismissListener {
	    void onDismissed();
    }
}
