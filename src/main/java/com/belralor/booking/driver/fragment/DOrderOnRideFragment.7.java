package com.belralor.booking.driver.fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.PostDvrReceivePsgResp;
import com.tortelix.order.service.logic.param.carpool.driver.PostDvrReceivePsgParams;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.state.DOrderState;
import com.tortelix.order.state.driver.state.DReceivePassengerState;
import com.tortelix.order.state.driver.state.DRecommendRideState;
import com.tortelix.order.state.driver.state.DStatusState;
import com.tortelix.order.state.driver.state.DUpdateOrderState;
import com.belralor.booking.common.data.NewOrderStatus;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.driver.controller.GlobalProcessingRideStore;
import com.belralor.booking.driver.entity.BeforeOnRideRecognitionEntity;
import com.belralor.booking.driver.entity.PreFaceCheckEntity;
import com.belralor.booking.driver.event.NotifyStartEvent;
import com.belralor.booking.driver.widget.DriverTakeMultiOrderView;
import com.belralor.booking.driver.widget.DriverTitleETAView;
import com.belralor.booking.driver.widget.PassengerInfoInBottomCard;
import com.belralor.booking.driver.widget.TailNumberDialog;
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo;
import com.belralor.booking.entity.OpenRecordingRemindNightData;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.passenger.entity.RideMenuEntity;
import com.belralor.booking.passenger.widget.RideOperationMenu;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.dialog.DialogProviders;
import app.chat.model.FaceVerifyEvent;
import app.util.TextHelper;
import app.ride.driver.RideHolder;
import app.carpool.facecheck.AbstractRideClickListener;
import app.carpool.facecheck.PreFaceCheckCallback;
import app.carpool.facecheck.FaceCheckApi;
import app.util2.ScreenUtil;
import app.util2.DriverVerifyHelper;
import app.util2.AdReporter;
import app.util2.ExpirablePrefs;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Order screen fragment that handles up to three rides at once (firstRide, secondRide, thirdRide),
 * with one passenger card each. Every method first asks PatchProxy; when the call is reported as
 * supported, the body is skipped and the proxy result is used instead.
 */
@Instrumented
public class DOrderOnRideFragment extends DOrderBaseFragment implements RideHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AlertDialog alertDialog;
    public DriverTitleETAView titleEtaView;
    public PassengerInfoInBottomCard passengerInfoCard;
    public PassengerInfoInBottomCard passengerCardSecondary;
    public PassengerInfoInBottomCard passengerCardTertiary;
    public TextView statusText;
    public TextView etaDistanceText;
    public TextView arriveTimeText;
    public DOrderMultiDetailDialog multiDetailDialog;
    public RideOperationMenu rideOperationMenu;
    public ViewStub viewStub;
    public View bottomActionView;
    public View bottomNavView;
    public DriverTakeMultiOrderView takeMultiOrderView;
    public RideMenuEntity rideMenuEntity;
    public TailNumberDialog tailNumberDialog;
    /**
     * Starts at 20. handleUpdateOrderState reads it to choose the report, toast and follow-up
     * step.
     */
    @NewOrderStatus
    public int currentStatus = 20;
    public int selectedIndex = 0;

    @Override
    public void applyColorScheme(boolean isGreen) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to fit the Object[] argument
        // array.
        if (PatchProxy.proxy(new Object[]{new Byte(isGreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                7509, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        super.applyColorScheme(isGreen);
        etaDistanceText.setTextColor(getResources().getColor(isGreen ? R.color.a_z : R.color.cv, null));
        arriveTimeText.setTextColor(getResources().getColor(isGreen ? R.color.a_z : R.color.cv, null));
        bottomActionView.setBackgroundColor(getResources().getColor(isGreen ? R.color.h5 : R.color.ke, null));
        bottomNavView.setBackgroundColor(getResources().getColor(isGreen ? R.color.h5 : R.color.ke, null));
        titleEtaView.setHighlight(isGreen);
        passengerInfoCard.setHighlighted(isGreen);
        passengerCardSecondary.setHighlighted(isGreen);
        passengerCardTertiary.setHighlighted(isGreen);
        takeMultiOrderView.setHighlighted(isGreen);
        bottomNavAlphaDivider.setBackground(ResourcesCompat.getDrawable(getResources(), isGreen ? R.drawable.cb5 : R.drawable.bz7, null));
        bottomNavBg.setBackgroundColor(getResources().getColor(isGreen ? R.color.cn : R.color.a_z, null));
        ivNavBack.setImageResource(isGreen ? R.drawable.b4a : R.drawable.b4_);
        setBottomStateLayout(104, 0, 20, 0, 20, 10);
        setBottomDownLayout(104, 0, 20, 0, 20, 10);
        updateNavSpaceWidth(104);
        // Button background depends on how many of the extra rides have reached status 60
        if (thirdRide != null && thirdRide.getStatus() >= 60 && secondRide != null && secondRide.getStatus() >= 60) {
            tvNavBottomState.setBackgroundResource(R.drawable.c3j);
            tvNavBottomDown.setBackgroundResource(R.drawable.c3j);
        } else if ((secondRide == null || secondRide.getStatus() < 60) && (thirdRide == null || thirdRide.getStatus() < 60)) {
            tvNavBottomState.setBackgroundResource(R.drawable.c3h);
            tvNavBottomDown.setBackgroundResource(R.drawable.c3h);
        } else {
            tvNavBottomState.setBackgroundResource(R.drawable.c3i);
            tvNavBottomDown.setBackgroundResource(R.drawable.c3i);
        }
    }

    public static DOrderOnRideFragment newInstance(DStatusState orderState, String fromType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{orderState, fromType}, null, changeQuickRedirect, true, 7433, new Class[]{DStatusState.class, String.class}, DOrderOnRideFragment.class);
        if (proxy.isSupported) {
            return (DOrderOnRideFragment) proxy.result;
        }
        // Callers read the state and source back under these exact keys. The state goes in through
        // putSerializable.
        Bundle args = new Bundle();
        args.putSerializable("driver_order_state", orderState);
        args.putString("FROM_TYPE", fromType);
        DOrderOnRideFragment dOrderOnRideFragment = new DOrderOnRideFragment();
        dOrderOnRideFragment.setArguments(args);
        return dOrderOnRideFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FaceVerifyEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 7505, new Class[]{FaceVerifyEvent.class}, void.class).isSupported) {
            return;
        }
        // Ignored unless the fragment is attached and pendingRefresh is set. An empty ride id, or
        // one that does not match the first ride, is also ignored.
        if (isAdded() && pendingRefresh) {
            if (event != null) {
                String rideId = event.getRideId();
                if (!TextHelper.isEmpty((CharSequence) rideId) && firstRide != null && TextHelper.isEqual(rideId, firstRide.getRideId())) {
                    openFaceDetection(firstRide.getRideId(), firstRide.getStatus());
                }
            }
        }
    }

    private void reportLocationErrorPop(String driver_id, int rideCount) {
        if (PatchProxy.proxy(new Object[]{driver_id, new Integer(rideCount)}, this, changeQuickRedirect, false, 7498, new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        // The driver_id argument is sent under "order_id", and "type" carries the ride count.
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", driver_id);
        map.put("type", rideCount);
        AdReporter.onEvent(getContext(), "qckd_driver_locationError_pop_view", map);
    }

    /**
     * Returns false when a face check was started, so the caller must not run its own click,
     * because the click runs later in the callback. Returns true only when rideModel is null. This
     * method differs from checkFaceVerifyStep5 only in the scene string "6".
     */
    private boolean checkFaceVerifyStep6(View view, String orderId, DRideModel rideModel, AbstractRideClickListener data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, orderId, rideModel, data}, this, changeQuickRedirect, false, 7437, new Class[]{View.class, String.class, DRideModel.class, AbstractRideClickListener.class}, boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (rideModel != null) {
            String rideId = rideModel.getRideId();
            // Open face recognition when the server asks for it, otherwise run the original click
            FaceCheckApi.checkPreOnRide(rideId, "6", (PreFaceCheckCallback) entity -> {
                if (PatchProxy.proxy(new Object[]{rideModel, orderId, data, view, entity}, this, changeQuickRedirect, false, 7547,
                        new Class[]{DRideModel.class, String.class, AbstractRideClickListener.class, View.class, PreFaceCheckEntity.class},
                        void.class).isSupported) {
                    return;
                }
                // The callback is asynchronous, so the fragment may have been detached by the time
                // it runs.
                if (!isAdded()) {
                    return;
                }
                if (entity != null) {
                    BeforeOnRideRecognitionEntity bean = entity.getRecognition_info();
                    if (bean != null) {
                        // Only a value of 1 starts face detection. Any other value, a null entity
                        // or null recognition info runs the original click instead. data must not
                        // be null, and a null listener means nothing happens.
                        if (bean.getNeed_recognition() == 1) {
                            DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(rideModel.getRideId(), ""));
                            FaceDetectionActivity.startForResult(activity, orderId, rideModel.getRideId(), bean.getHit_scene_type(), 2123);
                        } else if (data.getOnClickListener() != null) {
                            data.getOnClickListener().onClick(view);
                        }
                    } else if (data.getOnClickListener() != null) {
                        data.getOnClickListener().onClick(view);
                    }
                } else if (data.getOnClickListener() != null) {
                    data.getOnClickListener().onClick(view);
                }
            });
            return false;
        }
        return true;
    }

    private void setConfirmButtonLeftMargin(int leftMargin) {
        if (PatchProxy.proxy(new Object[]{new Integer(leftMargin)}, this, changeQuickRedirect, false, 7513, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // setLayoutParams is called again so the changed margin triggers a new layout. Example: 16
        // dp becomes 32 px at density 2.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.flBtConfirm.getLayoutParams();
        layoutParams.leftMargin = ScreenUtil.dpToPx(getActivity(), leftMargin);
        this.flBtConfirm.setLayoutParams(layoutParams);
    }

    /**
     * Same flow as checkFaceVerifyStep6 but with scene "5". It returns false once the check has
     * started and true only for a null rideModel.
     */
    private boolean checkFaceVerifyStep5(View view, String orderId, DRideModel rideModel, AbstractRideClickListener data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, orderId, rideModel, data}, this, changeQuickRedirect, false, 7438, new Class[]{View.class, String.class, DRideModel.class, AbstractRideClickListener.class}, boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (rideModel != null) {
            String rideId = rideModel.getRideId();
            // Open face recognition when the server asks for it, otherwise run the original click
            FaceCheckApi.checkPreOnRide(rideId, "5", (PreFaceCheckCallback) entity -> {
                if (PatchProxy.proxy(new Object[]{rideModel, orderId, data, view, entity}, this, changeQuickRedirect, false, 7546,
                        new Class[]{DRideModel.class, String.class, AbstractRideClickListener.class, View.class, PreFaceCheckEntity.class},
                        void.class).isSupported) {
                    return;
                }
                // Guards against the fragment being detached before the asynchronous reply
                // arrives.
                if (!isAdded()) {
                    return;
                }
                if (entity != null) {
                    BeforeOnRideRecognitionEntity bean = entity.getRecognition_info();
                    if (bean != null) {
                        if (bean.getNeed_recognition() == 1) {
                            DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(rideModel.getRideId(), ""));
                            FaceDetectionActivity.startForResult(activity, orderId, rideModel.getRideId(), bean.getHit_scene_type(), 2123);
                        } else if (data.getOnClickListener() != null) {
                            data.getOnClickListener().onClick(view);
                        }
                    } else if (data.getOnClickListener() != null) {
                        data.getOnClickListener().onClick(view);
                    }
                } else if (data.getOnClickListener() != null) {
                    data.getOnClickListener().onClick(view);
                }
            });
            return false;
        }
        return true;
    }

    private void checkRecordingPermissionRemind(String orderId) {
        if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 7469, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (isAdded()) {
            if (!RecordManager.getInstance().isAllGranted(getContext())) {
                boolean shown = ExpirablePrefs.getBoolean2(activity, "sp_name_back_order_guide_dialog", orderId, false);
                boolean shown2 = secondRide != null && ExpirablePrefs.getBoolean2(activity, "sp_name_back_order_guide_dialog", secondRide.getRideId(), false);
                boolean shown3 = thirdRide != null && ExpirablePrefs.getBoolean2(activity, "sp_name_back_order_guide_dialog", thirdRide.getRideId(), false);
                // Shown only when some recording permission is missing and none of the up to three
                // rides has its flag set under "sp_name_back_order_guide_dialog". Absent rides
                // count as not shown, and a missing key reads as false. The first ride is looked
                // up by orderId.
                if (!shown && !shown2 && !shown3 && !shouldSkipRecordingRemind()) {
                    DialogProviders.fragmentProvider(this).show(new OpenRecordingRemindNightData(0, orderId, true));
                }
            }
        }
    }

    @Override
    public void onOrderStateChanged(DOrderState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 7440, new Class[]{DOrderState.class}, void.class).isSupported) {
            return;
        }
        // Passenger cids are joined in first, second, third order, each followed by a comma. Rides
        // without a cid are skipped. Example: cids "a" and "c" give "a,c,", and none gives "".
        if (state instanceof DStatusState) {
            // Comma-separated cids of the passengers on this trip
            String cids = "";
            if (firstRide != null && firstRide.getRide() != null && firstRide.getRide().getPassenger_user_info() != null && !TextUtils.isEmpty(firstRide.getRide().getPassenger_user_info().getCid())) {
                cids = cids + firstRide.getRide().getPassenger_user_info().getCid() + ",";
            }
            if (secondRide != null && secondRide.getRide() != null && secondRide.getRide().getPassenger_user_info() != null && !TextUtils.isEmpty(secondRide.getRide().getPassenger_user_info().getCid())) {
                cids = cids + secondRide.getRide().getPassenger_user_info().getCid() + ",";
            }
            if (thirdRide != null && thirdRide.getRide() != null && thirdRide.getRide().getPassenger_user_info() != null && !TextUtils.isEmpty(thirdRide.getRide().getPassenger_user_info().getCid())) {
                cids = cids + thirdRide.getRide().getPassenger_user_info().getCid() + ",";
            }
            // Cids are pushed before bindRideData so the rebind sees the current passenger list.
            interCityClickListener.updatePassengerCids(cids);
            bindRideData();
            ((DStatusState) state).getBaseCommonModel();
        } else if (state instanceof DUpdateOrderState) {
            handleUpdateOrderState((DUpdateOrderState) state);
        } else if (state instanceof DReceivePassengerState) {
            handleReceivePassengerState((DReceivePassengerState) state);
        } else if (state instanceof DRecommendRideState) {
            updateRecommendRides((DRecommendRideState) state);
        }
    }

    @Override
    public void setRemindPayLoading(String rideId, boolean loading) {
        if (PatchProxy.proxy(new Object[]{rideId, new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7447, new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // The same rideId goes to every card and to the dialog. Null cards are skipped, and the
        // dialog is updated only while it is attached.
        PassengerInfoInBottomCard passengerInfoInBottomCard = this.passengerInfoCard;
        if (passengerInfoInBottomCard != null) {
            passengerInfoInBottomCard.setOnRemindPayLoading(rideId, loading);
        }
        PassengerInfoInBottomCard passengerInfoInBottomCard2 = this.passengerCardSecondary;
        if (passengerInfoInBottomCard2 != null) {
            passengerInfoInBottomCard2.setOnRemindPayLoading(rideId, loading);
        }
        PassengerInfoInBottomCard passengerInfoInBottomCard3 = this.passengerCardTertiary;
        if (passengerInfoInBottomCard3 != null) {
            passengerInfoInBottomCard3.setOnRemindPayLoading(rideId, loading);
        }
        DOrderMultiDetailDialog dOrderMultiDetailDialog = this.multiDetailDialog;
        if (dOrderMultiDetailDialog != null && dOrderMultiDetailDialog.isAdded()) {
            this.multiDetailDialog.setRemindPayLoading(rideId, loading);
        }
    }

    private void handleUpdateOrderState(DUpdateOrderState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 7441, new Class[]{DUpdateOrderState.class}, void.class).isSupported) {
            return;
        }
        BaseEntity response = state.getUpdateStatusResponse();
        // The confirm button leaves loading before any outcome is handled, so a null or failed
        // response cannot leave it spinning.
        if (this.btConfirm != null) {
            this.btConfirm.setLoading(false);
        }
        if (response == null) {
            // A null response is reported with code -1.
            reportStatusEvent(this.currentStatus, -1, "未知错误");
            return;
        }
        if (!response.isSuccess()) {
            reportStatusEvent(this.currentStatus, response.getCode(), response.getMessage());
            // Code 605 opens face detection only when the current status is 30. It uses the
            // application context, not the activity.
            if (response.getCode() == 605) {
                int i = this.currentStatus;
                if (i == 30) {
                    FaceDetectionActivity.startWithEvent(DiDaApplicationContext.application, new NotifyStartEvent());
                }
            }
            return;
        }
        // Status 50 through 60 inclusive reloads the to-do rides after a successful update.
        if (this.currentStatus >= 50 && this.currentStatus <= 60) {
            GlobalProcessingRideStore.getInstance().loadTodoRides();
        }
        int i2 = this.currentStatus;
        // Worked ranges: 30 or below gives the prepare toast, 31 to 49 gives the arrived toast, 50
        // to 69 marks the passenger boarded, and 70 or above shows nothing.
        if (i2 <= 30) {
            ToastUtil.showToast("已通知乘客提早做好准备");
        } else if (i2 < 50) {
            ToastUtil.showToast("已到达乘客起点");
        } else if (i2 < 70) {
            onPassengerBoarded();
        }
        // Success is reported with code 0 and an empty message.
        reportStatusEvent(this.currentStatus, 0, "");
        if (this.activity instanceof DOrderDetailActivity) {
            if (this.currentStatus > 30) {
                ((DOrderDetailActivity) this.activity).saveRide(this.firstRide.getRide());
            } else if (this.firstRide != null) {
                checkAvailableSctx(this.firstRide.getRideId());
            }
        }
    }

    @Override
    public void onBottomSheetSlide(float v, int i) {
        if (PatchProxy.proxy(new Object[]{new Float(v), new Integer(i)}, this, changeQuickRedirect, false, 7455, new Class[]{float.class, int.class}, void.class).isSupported) {
            return;
        }
        super.onBottomSheetSlide(v, i);
        // 0 is View.VISIBLE. While the list shows, the mask has no top margin; otherwise it gets
        // 16 dp. The top padding is reset to 0 in both cases.
        if (this.recycleView.getVisibility() == 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.bottomViewMask.getLayoutParams();
            params.topMargin = 0;
            this.bottomViewMask.setLayoutParams(params);
            this.flInnerView.setPadding(this.flInnerView.getPaddingLeft(), 0, this.flInnerView.getPaddingRight(), this.flInnerView.getPaddingBottom());
        } else {
            ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) this.bottomViewMask.getLayoutParams();
            params2.topMargin = ScreenUtil.dpToPx(this.activity, 16);
            this.bottomViewMask.setLayoutParams(params2);
            this.flInnerView.setPadding(this.flInnerView.getPaddingLeft(), 0, this.flInnerView.getPaddingRight(), this.flInnerView.getPaddingBottom());
        }
        // The remind-pay guide is hidden on every slide, whatever the offset.
        this.passengerInfoCard.setRemindPayGuideVisibility(false);
    }

    private void handleReceivePassengerState(@NonNull DReceivePassengerState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 7442, new Class[]{DReceivePassengerState.class}, void.class).isSupported) {
            return;
        }
        // state, its param and its response must be non-null, since all three are dereferenced
        // without checks.
        PostDvrReceivePsgParams param = state.getReceivePsgParam();
        PostDvrReceivePsgResp response = state.getReceivePsgResponse();
        String rideId = param.getRideId();
        int receivePsgType = param.getReceivePassengerType();
        // Loading is hidden before the empty ride id check, so an empty id still clears it.
        hideLoading();
        if (TextHelper.isEmpty((CharSequence) rideId)) {
            return;
        }
        // Type 0 disables the receive button before the result is handled.
        // updateReceivePassengerButton then runs after success, tail number error and other
        // failures alike.
        if (receivePsgType == 0) {
            if (this.btConfirmDvrReceivePsg != null) {
                this.btConfirmDvrReceivePsg.setLoading(false);
                this.btConfirmDvrReceivePsg.setClickable(false);
            }
            if (response.isSuccess()) {
                if (this.activity instanceof DOrderDetailActivity) {
                    ((DOrderDetailActivity) this.activity).setRideId(rideId);
                }
                onReceivePassengerSucceeded();
            } else if (response.getCode() == 114060) {
                // Code 114060 falls back to a fixed message when the server sends none.
                showTailNumberError(response.getMessage() == null ? "手机尾号错误" : response.getMessage());
            } else {
                showReceivePassengerConfirmDialog(rideId, response.getType());
            }
            updateReceivePassengerButton();
            return;
        }
        // For other types only success acts, by dismissing the dialog and storing the ride id. A
        // failure changes nothing.
        if (response.isSuccess()) {
            if (this.alertDialog != null) {
                this.alertDialog.dismissAllowingStateLoss();
            }
            if (this.activity instanceof DOrderDetailActivity) {
                ((DOrderDetailActivity) this.activity).setRideId(rideId);
            }
        }
    }

}
