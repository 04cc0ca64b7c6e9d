/*
 * Base fragment for order-detail pages. It keeps the current ride and its goods order, routes
 * bottom-menu and overflow clicks to the host activity, shows phone-number dialogs, claims
 * insurance, drives the traffic and overview map buttons, and slides its own content in and out.
 * The ride normally comes from the arguments in onCreate; goodsOrder is cleared there and must be
 * set afterwards. onViewCreated stores the root as contentView and starts measuring contentHeight,
 * which the slide animation and peek height then use. Menu actions that check isAnimationFinished
 * do nothing until the slide animation ends. initMapControls observes a bus channel through
 * getViewLifecycleOwner, so it works only while the view exists.
 */
package com.belralor.booking.passenger.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GoodEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GoodsOrderEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.SkuAgreement;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.data.api.response.other.CreditPointEntity;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.CarpoolAddPhoneCase;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolAddPhoneParam;
import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.state.DOrderState;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.view.CallVirtualNumberDialog;
import com.belralor.booking.communal.view.VirtualNoDialog;
import com.belralor.booking.communal.view.VirtualNotAppDialog;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.BottomBtnDialog;
import com.belralor.booking.dialog.RideVicariousCallDialog;
import com.belralor.booking.driver.activity.DInnerCityOrderListActivity;
import com.belralor.booking.driver.activity.DOrderCompleteActivity;
import com.belralor.booking.driver.activity.InnerCitySelectActivity;
import com.belralor.booking.driver.activity.QuickOrderNavigator;
import com.belralor.booking.driver.utils.ViewBinder;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.GetPhoneNum;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.entity.jsonentity.AdListEntity;
import com.belralor.booking.entity.jsonentity.ResearchEntity;
import com.belralor.booking.friend.FriendRequestHelper;
import com.belralor.booking.home.entity.QuickOrderInfo;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.activity.BankCardNewActivity;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.event.MapAnimationComplete;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.passenger.activity.DailyWelfareActivity;
import com.belralor.booking.passenger.entity.RideMenuEntity;
import com.belralor.booking.passenger.widget.BottomBtnMenuLayout;
import com.belralor.booking.setting.activity.ContactDetailActivity;
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CreditPointUtil;
import com.belralor.booking.util.RideIdUtils;
import app.util.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import abtest.flags.TestKeyResolver;
import app.banner.BannerItem;
import carpool.ride.DriverBidCallback;
import com.belralor.booking.utils.LiveDataBus;
import passenger.view.OrderDetailHost;
import storage2.UserPrefs;
import app.tracking.InsurancePayTracker;
import app.tracking.OrderEventTracker;
import app.ui.CmsConfigCache;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply the layout id, the top offset, refreshRideInfo and isOrderInProgress. The
 * class handles bottom-menu clicks itself and measures its root view as that view's global-layout
 * listener.
 */
public abstract class BaseOrderDetailFragment extends BaseFragment implements BottomBtnMenuLayout.OnMenuItemClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Argument key under which onCreate looks for a serialized RideEntity.
     */
    public static final String RIDE_ENTITY_KEY = "RIDE_ENTITY";
    public static final String AD_ENTITY_KEY = "AD_ENTITY";
    public static final String DRIVER_ORDER_STATE_KEY = "driver_order_state";
    /**
     * LiveDataBus channel name; any value posted on it makes initMapControls' observer switch the
     * map button to the overview icon.
     */
    public static final String MAP_SMALL_RANGE_FINISH_EVENT = "map_small_range_finish";
    public static final int REQUEST_CODE = 4358;
    /**
     * Request code passed to NameVerifyActivity.startForResult when the identity-verification menu
     * item is clicked.
     */
    public static final int ID_VERIFY_REQUEST_CODE = 301;

    public int orderType = 4;
    public View bottomView;
    public ImageView trafficIcon;
    public ViewBinder overviewBinder;
    /**
     * Current ride. Most menu handlers, tracking and dialog code read from it, so it is expected
     * to be set before the user can click anything.
     */
    public RideEntity ride;
    /**
     * Goods order for the travel-protection menu. onCreate resets it to null, so a value set
     * before onCreate is lost; openTravelRightsPage and the menu_sui_dan_gou click need it to be
     * non-null.
     */
    public GoodsOrderEntity goodsOrder;
    /**
     * Becomes true in onCreate only when the common configs report credit-point status 2 and the
     * list-detail flag 1; nothing in this class sets it back to false.
     */
    public boolean isCreditPointListShown;
    public View[] tabViews;
    public ResearchEntity research;
    public AlertDialog alertDialog;

    /**
     * Set by the map-animation event and cleared again by hideOverviewButton when the button is
     * actually hidden.
     */
    public boolean isMapAnimationFinished = false;
    public View contentView;
    /**
     * True while the overview button shows the overview icon. For unfinished orders the button's
     * click handler reads it to choose between refreshing the page and returning to the ready
     * state.
     */
    public boolean isOverviewMode = true;
    /**
     * Gate for showing and hiding the overview button. In this class only initMapControls sets it,
     * and only for finished orders.
     */
    public boolean isOverviewEnabled = false;

    public int pageIndex = 0;
    /**
     * Distance in pixels that the slide animation moves the content. onCreate sets it to the
     * screen height, then onGlobalLayout and onAnimationStart replace it with the measured view
     * height once that height is positive. getBottomSheetPeekHeight also returns it.
     */
    public int contentHeight;
    /**
     * Set to true when the slide animation ends, whether entering or exiting. Back, help, tools,
     * insurance and book-again menu actions are ignored while it is false.
     */
    public boolean isAnimationFinished = false;
    public boolean isEnabled = true;
    /**
     * Starts at 0 and stays there until a phone change screen is launched. requestModifyPhone sets
     * it to 1, and the modify callbacks of the virtual-number dialogs set it to 2.
     * getPhoneChangeSource exposes it.
     */
    public int phoneChangeSource = 0; // 1: modify from menu, 2: modify from call dialog
    public AlertDialog pendingDialog = null;
    /**
     * LiveDataBus channel name. A click on the overview button of a finished order posts true on
     * it.
     */
    public static String MULTI_MAP_RESET_ACTION = "DRIVER_MUlTI_MAP_RESET";

    /**
     * Enter-transition overlap is allowed from construction, before any transition is set up.
     */
    public BaseOrderDetailFragment() {
        setAllowEnterTransitionOverlap(true);
    }

    public abstract int getContentLayoutId();

    /**
     * The value is passed to the host's setContentHeight in onViewCreated when the host is a
     * BaseOrderDetailActivity.
     */
    @Deprecated
    public abstract int getOrderTopOffset();

    /**
     * No-op hook; subclasses override it to react to driver order state changes.
     */
    public void onOrderStateChanged(DOrderState state) { }

    /**
     * invoked when ride data loaded or changed
     */
    public void onOrderDetailLoaded(@Nullable GetOrderDetailResp ride) {
        // A null response is ignored. Otherwise only its inner ride is passed to refreshRideInfo.
        if (ride != null) {
            refreshRideInfo(ride.getRide());
        }
    }

    /**
     * The stored flag is the inverse of the current preference. The icon is then redrawn from the
     * stored value.
     */
    public final void toggleTraffic() {
        // Flips the per-user flag. When nothing is stored, the default false is read, so the first
        // call writes true and updateTrafficIcon then shows the open icon.
        UserPrefs.getInstance().cacheBooleanForUser("sp_global_traffic_enable",
                !UserPrefs.getInstance().getBooleanForUser("sp_global_traffic_enable", false));
        updateTrafficIcon();
    }

    /**
     * Does anything only when the host implements OrderDetailHost. Free-ride states 3 and 4 go to
     * onFreeRideEnded and nothing else happens. Otherwise highway fee status 1 starts payment for
     * the given role, status 2 shows an already-paid dialog, status 3 shows a not-payable dialog,
     * and any other status shows nothing. In every one of those cases the click is tracked
     * afterwards.
     */
    public void onPayHighwayClick(boolean isDriver) {
        if (mActivity instanceof OrderDetailHost) {

            // The preference is written on every click from an OrderDetailHost, before the
            // free-ride check, so even an ended free ride sets it.
            UserPrefs.getInstance().cacheBoolean("SP_MORE_HIGHWAY_PAY", true);

            // Free-ride states 3 and 4 skip both the fee handling and the tracking event below.
            if (ride.getFree_ride_state() == 3 || ride.getFree_ride_state() == 4) {
                ((OrderDetailHost) mActivity).onFreeRideEnded();
            } else {
                if (ride.getHighway_fee_status() == 1) {
                    if (isDriver) {
                        ((OrderDetailHost) mActivity).payHighwayFeeAsDriver();
                    } else {
                        ((OrderDetailHost) mActivity).payHighwayFeeAsPassenger();
                    }
                } else if (ride.getHighway_fee_status() == 2) {
                    // The CMS text is preferred. TextUtils.isEmpty treats null and "" alike, so
                    // either one falls back to the built-in message.
                    String message = CmsConfigCache.INSTANCE.getConfigText().getextra_pay_subtext_repeat();
                    if (TextUtils.isEmpty(message)) {
                        message = "每个行程只能支付一次额外费用。";
                    }
                    new AlertDialog.Builder()
                            .setTitle("你已经支付过额外费用了")
                            .setMessage(message)
                            .setConfirmText("我知道了")
                            .setHide(true)
                            .create()
                            .show(getFragmentManager(), AlertDialog.class.getSimpleName());
                } else if (ride.getHighway_fee_status() == 3) {
                    // This uses the same fallback rule as the already-paid case, applied to the
                    // timed-out text.
                    String message = CmsConfigCache.INSTANCE.getConfigText().getextra_pay_subtext_overtime();
                    if (TextUtils.isEmpty(message)) {
                        message = "每个行程只能支付一次额外费用。";
                    }

                    new AlertDialog.Builder()
                            .setTitle("当前行程不可支付额外费用")
                            .setMessage(message)
                            .setConfirmText("我知道了")
                            .setHide(true)
                            .create()
                            .show(getFragmentManager(), AlertDialog.class.getSimpleName());
                }
                // Reached after any fee-status branch, including a status that showed nothing, so
                // every non-ended click is tracked with the ride id and passenger status.
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("order_id", ride.getId());
                eventMap.put("status", ride.getPassenger_status());
                AdTrackUtil.onEvent(mActivity, "ckd_service_sfc_passenger_click_extraFee", eventMap);
            }
        }
    }

    public void onRefuseTypeClick( int from_refuse_type) {
    }

    public void onRefuseTypeSwitch( int from_refuse_type) {
    }

    public void onOrderSwitch() {
    }

    /**
     * No-op by default; the fee and auto-deduct arguments are ignored unless a subclass overrides
     * this.
     */
    public void updateHighwayFee(boolean show_highway_entrance, int highway_price, boolean all_had_pay, int show_auto_deduct_state, boolean show_instant_payment) {
    }

    /**
     * callback when order data loaded to refresh UI.
     */
    public abstract void refreshRideInfo(RideEntity ride);

    public void refreshViews() {
    }

    public abstract boolean isOrderInProgress();

    /** Binds the page to a new ride; pages that show a ride override it. */
    public void bindRide(RideEntity ride) {
    }

    /**
     * Defaults to false; carpool pages override it.
     */
    public boolean isCarpoolOrder() {
        return false;
    }

    public int getDetailOffset() {
        return 0;
    }

    public final void onClaimSuccess() {

    }

    /**
     * Call this after onCreate, because onCreate clears goodsOrder.
     */
    public void setGoodsOrder(GoodsOrderEntity goodsOrder) {
        this.goodsOrder = goodsOrder;
    }

    /**
     * Returns quietly when the view is not created yet or the layout has no more-action item.
     * Otherwise it hides that item's red point.
     */
    public final void hidePactRedPoint() {
        if (getView() == null) {
            return;
        }
        View moreItem = getView().findViewById(R.id.menu_more_action);
        if (moreItem == null) {
            return;
        }
        //红点
        moreItem.findViewById(R.id.red_point).setVisibility(View.GONE);
    }

    /**
     * A virtual number is used only when use_virtual_phone is 1. With no virtual number, the real
     * phone_num is dialed directly, or a failure toast is shown if phone_num is empty. With one,
     * the RideIdUtils check on the field ride's id chooses CallVirtualNumberDialog, which has
     * call-out and add-helper actions; otherwise it chooses VirtualNoDialog, which has call-out
     * and modify-number actions. rideId, rideEntity and otherCid are used only on the modify path.
     */
    public void showVirtualNumberDialog(final GetPhoneNum getPhoneNum, final String rideId, final RideEntity rideEntity, final int userRole, final String otherCid) {
        // Example: use_virtual_phone 0 and phone_num "138…" gives an empty virtual number, so the
        // phone is called directly without a dialog.
        String virtualPhoneNum = getPhoneNum.getUse_virtual_phone() == 1 ? getPhoneNum.getUser_curr_phone() : "";

        if (TextUtils.isEmpty(virtualPhoneNum)) {
            if (!TextUtils.isEmpty(getPhoneNum.getPhone_num())) {
                // A direct call happens only when the host is a BaseOrderDetailActivity; on any
                // other host nothing happens.
                if (mActivity instanceof BaseOrderDetailActivity) {
                    ((BaseOrderDetailActivity) mActivity).callPhone(getPhoneNum.getPhone_num());
                }
            } else {
                ToastUtil.showToastText("获取号码失败");
            }

        } else if (RideIdUtils.INSTANCE.isValueOne(ride.getId())) {
            // The dialog's first flag is true for a help ride (getHelpRide 1) or when userRole is
            // 2.
            CallVirtualNumberDialog dialog = CallVirtualNumberDialog.newInstance(ride.getHelpRide() == 1 || userRole == 2, virtualPhoneNum, ride.getId());
            dialog.setListener(new CallVirtualNumberDialog.CallActionListener() {
                @Override
                public void onCallOut() {
                    // The dialog can outlive the fragment's attachment, so a call-out after
                    // detaching does nothing.
                    if (getActivity() == null) {
                        return;
                    }

                    // When the current user role is not 1 and another phone number exists, a
                    // chooser dialog appears. Confirm dials other_phone_num and cancel dials
                    // phone_num.
                    if (UserManager.getUserRole() != 1 && !StringUtils.isEmpty(getPhoneNum.getOther_phone_num())) {
                        AlertDialog alertDialog = new AlertDialog();
                        AlertDialog.Builder builder = new AlertDialog.Builder();
                        builder.setTitle("请选择待呼叫的联系人")
                                .setMessage("当前为「代人叫车」行程，可选择呼叫代叫人")
                                .setConfirmText("呼叫乘车人")
                                .setCancelText("呼叫代叫人");
                        builder.setCancelClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.a(v);
                                if (!TextUtils.isEmpty(getPhoneNum.getPhone_num())) {
                                    ((BaseOrderDetailActivity) mActivity).callPhone(getPhoneNum.getPhone_num());
                                } else {
                                    ToastUtil.showToastText("获取号码失败");
                                }

                            }
                        }).setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.a(v);
                                ((BaseOrderDetailActivity) mActivity).callPhone(getPhoneNum.getOther_phone_num());
                            }
                        });
                        alertDialog.setBuilder(builder);
                        alertDialog.show(getActivity().getSupportFragmentManager(), getTag());

                        // Returning here stops the direct call below, so only the chooser's
                        // buttons place a call.
                        return;
                    }

                    if (!TextUtils.isEmpty(getPhoneNum.getPhone_num())) {
                        ((BaseOrderDetailActivity) mActivity).callPhone(getPhoneNum.getPhone_num());
                    } else {
                        ToastUtil.showToastText("获取号码失败");
                    }
                }

                @Override
                public void onAddHelpRide() {
                    // The add-helper action opens the dialog that registers an extra phone number
                    // for this ride.
                    showAddHelpPhoneDialog();
                }
            });
            dialog.show(getChildFragmentManager(), TAG);
        } else {
            VirtualNoDialog dialog = VirtualNoDialog.newInstance();
            // The modify-number option is hidden for userRole 2 unless the dynamic config flag is
            // exactly 1.
            if (userRole == 2 && DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_ModifyBoundPhoneShow() != 1) {
                //隐藏修改绑定手机号
                dialog.setShowModification(false);
            }
            dialog.setPhoneNumber(virtualPhoneNum);
            dialog.setCallback(new VirtualNoDialog.OnVirtualNoActionListener() {
                @Override
                public void onCallOut() {
                    if (!TextUtils.isEmpty(getPhoneNum.getPhone_num())) {
                        if (mActivity instanceof BaseOrderDetailActivity) {
                            ((BaseOrderDetailActivity) mActivity).callPhone(getPhoneNum.getPhone_num());
                        }
                    } else {
                        ToastUtil.showToastText("获取号码失败");
                    }
                }

                @Override
                public void onModify() {
                    // Recorded before launching, so the change screen's result can be matched to
                    // the dialog path through getPhoneChangeSource.
                    phoneChangeSource = 2;
                    // Role mapping: 1 stays 1, and any other userRole, including 0, becomes 2.
                    OrderAlterPhoneActivity.launchWithRideIds((Activity) getContext(), userRole == 1 ? 1 : 2, rideId, otherCid, virtualPhoneNum);
                    // Tracking runs only when a ride entity was passed in; the launch above
                    // happens either way.
                    if (rideEntity != null) {
                        Map<String, Object> props = new HashMap<>();
                        props.put("order_id", rideId);
                        props.put("status_p", rideEntity.getPassenger_status());
                        props.put("role", UserManager.getUserRole());
                        AdTrackUtil.onEvent(mActivity, "ckd_service_sfc_click_call_popup_modifyPhone", props);
                    }
                }
            });
            dialog.show(getChildFragmentManager(), TAG);
        }
    }

    /**
     * Opens the helper-phone dialog on this fragment's view. When a phone is confirmed, it sends
     * the user cid, the field ride's id and the phone through CarpoolAddPhoneCase. On success it
     * toasts, stores the phone and dismisses the dialog. A server failure shows the server message
     * and leaves the dialog open. Errors, "no change" and cancel do nothing. The host must be a
     * BaseOrderDetailActivity for the cast in show.
     */
    public final void showAddHelpPhoneDialog() {
        // One use-case instance is created per dialog and shared by every confirm on it.
        final CarpoolAddPhoneCase carpoolAddPhoneCase = new CarpoolAddPhoneCase();
        final RideVicariousCallDialog dialog = new RideVicariousCallDialog(getView());
        dialog.setOnBtClickListener(new RideVicariousCallDialog.OnBtClickListener() {
            @Override
            public void onNoChange() {

            }

            @Override
            public void onCancel(@NonNull View contentView, @NonNull RideVicariousCallDialog dialog) {

            }

            @Override
            public void onPhoneConfirmed(@NonNull final String phoneStr) {
                carpoolAddPhoneCase.execute(new CarpoolAddPhoneParam(UserManager.getCid(), ride.getId(), phoneStr), new CustomCallBack<BaseEntity>() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onFail(BaseEntity baseEntity) {
                        // A null failure entity produces no toast.
                        if (baseEntity != null)
                            ToastUtil.showToastText(baseEntity.getMessage());
                    }

                    @Override
                    public void onSuccess(BaseEntity entity) {
                        ToastUtil.showToastText("添加成功");
                        // The phone is stored only after the server accepts it, so rejected
                        // numbers are not kept.
                        RideVicariousCallDialog.savePhones(phoneStr);
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show(((BaseOrderDetailActivity) mActivity).getSupportFragmentManager(), "RideVicariousCallDialog");
    }

    /**
     * Fetches the user's current phone for the ride asynchronously, then opens the change-phone
     * screen with it. For a help ride (getHelpRide 1) the request also sends phone_type 1.
     */
    public void requestModifyPhone(final RideEntity rideEntity) {

        HashMap<String, String> params = new HashMap<>(1);
        params.put("ride_id", String.valueOf(rideEntity.getId()));
        if (rideEntity.getHelpRide() == 1) {
            params.put("phone_type", "1");
        }
        ChannelHelper.getInstance().getAsync("carpool/base/system/phonenum", params, new NetClient.ResultCallback<GetPhoneNum>() {

            @Override
            public void onResponse(GetPhoneNum response) {
                // The response is dropped when it is null, when the fragment is no longer added,
                // or when no ride was given, so the screen never opens from a stale callback.
                if (response == null) return;
                if (!isAdded()) {
                    return;
                }
                if (rideEntity == null) {
                    return;
                }

                // The source is set only after a usable response arrives; a failed request leaves
                // the previous value.
                phoneChangeSource = 1;
                // A null or empty current phone is passed on as "".
                String userPhone = !StringUtils.isEmpty(response.getUser_curr_phone()) ? response.getUser_curr_phone() : "";

                // Role mapping: a host role of 1 gives 1, and any other role gives 2.
                OrderAlterPhoneActivity.launch((Activity) getContext(),
                        ((BaseOrderDetailActivity) getActivity()).getRole() != 1 ? 2 : 1,
                        rideEntity.getId(),
                        userPhone);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Failures go to the callback's default handling without anything extra here.
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                // Network errors show the generic network-error string resource.
                ToastUtil.showToastResource(R.string.net_error_message);
            }

        });
    }

    /**
     * Uses the same decision as showVirtualNumberDialog (virtual number only when
     * use_virtual_phone is 1, otherwise a direct call or a failure toast) but has no RideIdUtils
     * branch: a present virtual number always opens VirtualNotAppDialog. Its call-out goes
     * straight to callPhone with phone_num, and its modify path matches the other dialog's,
     * including source 2 and the same tracking.
     */
    public void showVirtualNotAppDialog(final GetPhoneNum getPhoneNum, final String rideId, final RideEntity rideEntity, final int userRole, final String otherCid) {
        String virtualPhoneNum = getPhoneNum.getUse_virtual_phone() == 1 ? getPhoneNum.getUser_curr_phone() : "";

        if (TextUtils.isEmpty(virtualPhoneNum)) {
            if (!TextUtils.isEmpty(getPhoneNum.getPhone_num())) {
                if (mActivity instanceof BaseOrderDetailActivity) {
                    ((BaseOrderDetailActivity) mActivity).callPhone(getPhoneNum.getPhone_num());
                }
            } else {
                ToastUtil.showToastText("获取号码失败");
            }

        } else {
            VirtualNotAppDialog dialog = VirtualNotAppDialog.newInstance();
            // Same rule as the other dialog: the modify option is hidden for userRole 2 unless the
            // config flag is 1.
            if (userRole == 2 && DynamicConfigManager.getInstance().getConfig().getDriverCarpoolDetail_ModifyBoundPhoneShow() != 1) {
                //隐藏修改绑定手机号
                dialog.setShowModification(false);
            }
            dialog.setPhoneNumber(virtualPhoneNum);
            dialog.setCallback(new VirtualNotAppDialog.ActionListener() {
                @Override
                public void onCallOutClick() {
                    if (mActivity instanceof BaseOrderDetailActivity) {
                        ((BaseOrderDetailActivity) mActivity).callPhone(getPhoneNum.getPhone_num());
                    }
                }

                @Override
                public void onModifyClick() {
                    phoneChangeSource = 2;
                    OrderAlterPhoneActivity.launchWithRideIds((Activity) getContext(), userRole == 1 ? 1 : 2, rideId, otherCid, virtualPhoneNum);
                    if (rideEntity != null) {
                        Map<String, Object> props = new HashMap<>();
                        props.put("order_id", rideId);
                        props.put("status_p", rideEntity.getPassenger_status());
                        props.put("role", UserManager.getUserRole());
                        AdTrackUtil.onEvent(mActivity, "ckd_service_sfc_click_call_popup_modifyPhone", props);
                    }
                }
            });
            dialog.show(getChildFragmentManager(), TAG);
        }
    }

    /**
     * Switches the button to the overview icon and records overview mode. Does nothing before
     * initMapControls has given a binder.
     */
    public final void showOverviewIcon() {
        if (overviewBinder == null) {
            return;
        }
        ((ImageView) overviewBinder.getViewA()).setImageResource(R.drawable.public_map_overview);
        isOverviewMode = true;
    }

    /**
     * Counterpart of showOverviewIcon: shows the positioning icon and leaves overview mode. Also
     * does nothing without a binder.
     */
    public final void showPositioningIcon() {
        if (overviewBinder == null) {
            return;
        }
        ((ImageView) overviewBinder.getViewA()).setImageResource(R.drawable.public_map_positioning_address);
        isOverviewMode = false;
    }

    // 埋点
    public void trackEvent(String event) {
        try {
            Map<String, Object> props = new HashMap<>();
            props.put("order_id", ride.getId());
            props.put("role", ((BaseOrderDetailActivity) mActivity).getRole());
            int status;
            if (isDriverRole()) {
                status = ride.getDriver_status();
            } else {
                status = ride.getPassenger_status();
            }
            props.put("status", status);
            AdTrackUtil.onEvent(mActivity, event, props);

        } catch (Exception ignored) {

        }
    }

    /**
     * The caller supplies every property here; no fields are read.
     */
    public void trackAdClick(String rideId, int status, int role) {
        Map<String, Object> props = new HashMap<>();
        props.put("order_id", rideId);
        props.put("status", status);
        props.put("role", role);
        AdTrackUtil.onEvent(mActivity, "ckd_service_click_trip_ad", props);
    }

    /**
     * Reads the per-user traffic flag, which defaults to false, and shows the open or closed icon.
     * Does nothing when no traffic icon is bound.
     */
    public void updateTrafficIcon() {
        if (trafficIcon == null) {
            return;
        }
        boolean isAllowedForAll = UserPrefs.getInstance().getBooleanForUser("sp_global_traffic_enable", false);
        if (isAllowedForAll) {
            trafficIcon.setImageResource(R.drawable.public_map_traffic_open);

        } else {
            trafficIcon.setImageResource(R.drawable.public_map_traffic_close);
        }
    }

    public void onPhoneModified() {
    }

    /**
     * True only for a BaseOrderDetailActivity host whose role is 2; any other host counts as not
     * driver.
     */
    public boolean isDriverRole() {
        return mActivity instanceof BaseOrderDetailActivity && ((BaseOrderDetailActivity) mActivity).getRole() == 2;
    }

    /**
     * A null list is ignored. The role defaults to 1 when the host is not a
     * BaseOrderDetailActivity, and the driver more-tab event is sent only for roles other than 1.
     * Hidden items are skipped. Each remaining item becomes a banner whose click goes back through
     * onMenuItemClick with the item id, so the overflow sheet and the bottom bar share one
     * dispatcher.
     */
    @Override
    public void onOverflowClick(List<BottomBtnMenuLayout.MenuItem> items) {
        if (items != null) {
            Map<String, Object> props = new HashMap<>();
            props.put("order_id", ride.getId());
            props.put("status_p", ride.getPassenger_status());
            props.put("status_d", ride.getDriver_status());
            int role = 1;
            if (mActivity instanceof BaseOrderDetailActivity) {
                role = ((BaseOrderDetailActivity) mActivity).getRole();
            }
            if (role != 1) {
                AdTrackUtil.onEvent(mActivity, "ckd_service_sfc_driver_click_more_tab", props);
            }
            List<BannerItem> items0 = new ArrayList<>();
            for (final BottomBtnMenuLayout.MenuItem item : items) {
                if (item.hidden) continue;
                // getTitle returns a CharSequence; the banner takes a String, so it is converted
                // here.
                BannerItem tmp = new BannerItem(item.getIconRes(), item.getTitle().toString(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.a(v);
                        onMenuItemClick(item.getId());
                    }
                });
                // The highway-fee entry gets a badge when the fee status is 2, the same status
                // that onPayHighwayClick treats as already paid.
                if (item.getId() == R.id.menu_pay_highway && ride.getHighway_fee_status() == 2) {
                    tmp.setBadge("已支付");
                }
                items0.add(tmp);
            }
            BottomBtnDialog dialog = new BottomBtnDialog();
            dialog.setItems(items0);
            dialog.setTitle("更多操作");
            dialog.show(getFragmentManager(), BottomBtnDialog.class.getSimpleName());
        }
    }

    /**
     * Single dispatcher for bottom-bar and overflow menu ids; ids without a case are ignored.
     * Back, help, tools, insurance and book-again are ignored until the slide animation has
     * finished. Most cases also require a particular host type and do nothing on any other host.
     */
    @Override
    public void onMenuItemClick(int itemId) {
        switch (itemId) {
            case R.id.menu_add_friend:
                // Role stays 0 when the host is not a BaseOrderDetailActivity, and then neither
                // friend branch runs.
                int userRole = 0;
                if (mActivity instanceof BaseOrderDetailActivity) {
                    userRole = ((BaseOrderDetailActivity) mActivity).getRole();
                }
                // Role 2 passes the ride's getCidForDriver value, and role 1 passes
                // getCidForPassenger.
                if (userRole == 2) {
                    FriendRequestHelper.showAddFriendDialog(mActivity, ride.getCidForDriver());
                } else if (userRole == 1) {
                    FriendRequestHelper.showAddFriendDialog(mActivity, ride.getCidForPassenger());
                }
                break;
            case R.id.menu_id_contract:
                Map<String, Object> contractMap = new HashMap<>();
                contractMap.put("ride_id", ride.getId());
                contractMap.put("source", 2);
                AdTrackUtil.onEvent(getActivity(), "ddcx_passenger_default_page_set_security_contact_ck", contractMap);
                ContactDetailActivity.start((BaseActivity) mActivity, false, "", "", "", 1,0);
                break;
            case R.id.menu_back_order:
                // Starts a quick order with the ride's endpoints swapped: the new start is the
                // ride's destination and the new end is its origin. The boolean argument is true
                // when the ride type is 7.
                QuickOrderInfo info = new QuickOrderInfo();
                info.setStartAddress(ride.getTo_poi());
                info.setEndAddress(ride.getFrom_poi());
                QuickOrderNavigator.startQuickOrderWithoutCity(mActivity, info, ride.getType() == 7, 7, 0);
                AdTrackUtil.onEvent(mActivity, "ckd_service_sfc_driver_click_return_trip");
                break;
            case R.id.menu_return:
                if (isAnimationFinished && mActivity instanceof OrderDetailHost) {
                    ((OrderDetailHost) mActivity).goBack();
                }
                break;
            case R.id.menu_modify_phone:
                if (mActivity instanceof BaseOrderDetailActivity) {
                    // The phone request runs asynchronously, so the tracking event below is sent
                    // before the change screen opens.
                    requestModifyPhone(ride);
                    if (ride != null) {
                        Map<String, Object> props = new HashMap<>();
                        props.put("order_id", ride.getId());
                        props.put("status_p", ride.getPassenger_status());
                        props.put("role", UserManager.getUserRole());
                        AdTrackUtil.onEvent(mActivity, "ckd_service_sfc_click_modifyPhone", props);

                    }
                }
                break;
            case R.id.menu_help:
                if (isAnimationFinished) {
                    if (mActivity instanceof BaseOrderDetailActivity) {
                        ((BaseOrderDetailActivity) mActivity).onCallDisabled();
                        trackEvent("ckd_service_sfc_passenger_click_server_help");
                    }
                }
                break;
            case R.id.menu_call_police:
                if (mActivity instanceof BaseOrderDetailActivity) {
                    ((BaseOrderDetailActivity) mActivity).callPolice(ride, true);
                }
                break;
            case R.id.menu_tools:
                if (isAnimationFinished) {
                    if (mActivity instanceof BaseOrderDetailActivity) {
                        ((BaseOrderDetailActivity) mActivity).showOrderMenu(ride, shouldShowTools(), true);
                    }

                }
                break;
            case R.id.menu_insurance:
                if (isAnimationFinished) {
                    if (mActivity instanceof BaseOrderDetailActivity) {
                        ((BaseOrderDetailActivity) mActivity).openWarrantyWeb(ride.getInsurance_no(), ride.getId());
                        trackEvent("ckd_service_sfc_passenger_click_order_insurance");
                    }
                }
                break;
            case R.id.menu_id_verify:
                // Verification starts for every role. The extra passenger event below is skipped
                // for drivers.
                NameVerifyActivity.startForResult(mActivity, UserManager.getUserRole(), 0, ID_VERIFY_REQUEST_CODE);
                Map<String, Object> contractMap1 = new HashMap<>();
                contractMap1.put("ride_id", ride.getId());
                contractMap1.put("source", 2);
                AdTrackUtil.onEvent(getActivity(), "ddcx_passenger_default_page_set_certification_ck", contractMap1);

                if (!isDriverRole()) {
                    trackEvent("ckd_service_sfc_passenger_click_certification");
                }

                break;
            case R.id.menu_book_again:
                if (isAnimationFinished && mActivity instanceof OrderDetailHost) {
                    ((OrderDetailHost) mActivity).bookAgain(false);
                }
                break;
            case R.id.menu_share_ride:
                if (mActivity instanceof BaseOrderDetailActivity) {
                    ((BaseOrderDetailActivity) mActivity).shareRoute(ride);
                }
                break;
            case R.id.menu_daily_welfare:
                DailyWelfareActivity.launch(mActivity, 1);
                break;
            case R.id.menu_pact:
                // return and break have the same effect here because nothing follows the switch.
                if (getContext() == null) {
                    return;
                }
                CommonConfigsEntity config = UserManager.getCommonConfigs();
                String url = "";
                if (config != null) {
                    url = config.getUser_convention_h5();
                }
                // The convention page opens only when a URL is configured. The clicked flag is
                // stored and the red point hidden either way.
                if(!TextUtils.isEmpty(url)) {
                    WebviewActivity.openWebview(getContext(), url, "", false, false, false);
                }
                UserPrefs.getInstance().cacheBoolean("sp_more_pact_click", true);
                hidePactRedPoint();
                break;
            case R.id.menu_end_point_order:
                int role = 0;
                if (ride != null) {
                    // Tracking role is 1 for ride type 7 and 0 otherwise, including when there is
                    // no ride.
                    role = ride.getType() == 7L ? 1 : 0;
                }

                OrderEventTracker.trackEndOrderClick(mActivity, 2, "", 0, 0, 0, 0, role);

                // Routing order: the experiment group test_1 opens the all-destinations list.
                // Otherwise config flag 1 forces the destination-select screen. Any other value
                // opens the list with the end source.
                if (isEndPointStrengthening()) {
                    DInnerCityOrderListActivity.startWithAllDestFlag(mActivity, ride.getTo_poi(), true, 81);
                } else {
                    ConfigDynamic configDynamic = ConfigDynamic.getInstance();
                    if (configDynamic.getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                        InnerCitySelectActivity.startToEndPoint(mActivity, ride.getTo_poi(), 81);
                    } else {
                        DInnerCityOrderListActivity.startWithEndSource(mActivity, ride.getTo_poi(), 81);
                    }
                }
                break;
            case R.id.menu_pay_highway:
                // The bottom-menu route always pays as passenger (isDriver false).
                onPayHighwayClick(false);
                break;
            case R.id.menu_cancel_order:
                if (mActivity instanceof BaseOrderDetailActivity) {
                    ((BaseOrderDetailActivity) mActivity).onOrderLoaded();

                    Map<String, Object> props2 = new HashMap<>();
                    props2.put("route_id", ride.getId());
                    props2.put("status", ride.getDriver_status());
                    AdTrackUtil.onEvent(mActivity, "ckd_service_sfc_driver_click_cancelOrder", props2);
                    AdTrackUtil.onEvent(mActivity, "T_ckd_service_sfc_driver_click_cancelOrder", props2);
                }
                break;
            case R.id.menu_sui_dan_gou:
                // Both the goods order and the ride are required. Below big status 70, rights
                // status 1 is only tracked (type 3), and any other rights status opens the rights
                // page (type 1). From 70 up, a first agreement with status 5 is claimed (type 2);
                // a missing list, empty list, null or other status opens the rights page (type 1).
                // Example: big status 80 and a first agreement with status 5 calls claimInsurance
                // with its code.
                if (goodsOrder == null || ride == null) {
                    return;
                }

                if (ride.getBigStatus() < 70) {
                    if (goodsOrder.getRightsStatus() == 1) {
                        InsurancePayTracker.INSTANCE.trackPayClick(
                                goodsOrder.getGoodsInfo().getGoodsType(),
                                ride.getType() == 7 ? 1 : 0,
                                ride.getBigStatus(),
                                ride != null ? ride.getCancel_role() : 0,
                                3);

                    } else {
                        openTravelRightsPage();
                        InsurancePayTracker.INSTANCE.trackPayClick(
                                goodsOrder.getGoodsInfo().getGoodsType(),
                                ride.getType() == 7 ? 1 : 0,
                                ride.getBigStatus(),
                                ride != null ? ride.getCancel_role() : 0,
                                1);

                    }

                } else {

                    if (goodsOrder.getAgreementList() != null && goodsOrder.getAgreementList().size() > 0) {
                        SkuAgreement agreement = goodsOrder.getAgreementList().get(0);
                        if (agreement != null && agreement.getAgreementStatus() == 5) {
                            claimInsurance(agreement.getAgreementCode());
                            InsurancePayTracker.INSTANCE.trackPayClick(
                                    goodsOrder.getGoodsInfo().getGoodsType(),
                                    ride.getType() == 7 ? 1 : 0,
                                    ride.getBigStatus(),
                                    ride != null ? ride.getCancel_role() : 0,
                                    2);
                        } else {
                            openTravelRightsPage();
                            InsurancePayTracker.INSTANCE.trackPayClick(
                                    goodsOrder.getGoodsInfo().getGoodsType(),
                                    ride.getType() == 7 ? 1 : 0,
                                    ride.getBigStatus(),
                                    ride != null ? ride.getCancel_role() : 0,
                                    1);
                        }
                    } else {
                        openTravelRightsPage();
                        InsurancePayTracker.INSTANCE.trackPayClick(
                                goodsOrder.getGoodsInfo().getGoodsType(),
                                ride.getType() == 7 ? 1 : 0,
                                ride.getBigStatus(),
                                ride != null ? ride.getCancel_role() : 0,
                                1);
                    }

                }
                break;
            case R.id.menu_free:
                if (mActivity instanceof DriverBidCallback && ride != null) {
                    ((DriverBidCallback) mActivity).onBidStatusChanged(ride.getId(),ride.getPassenger_status());
                }
                break;
        }
    }

    /**
     * Posts the user cid and agreement code to the claim endpoint. Failure code 171005 opens the
     * bank-card screen with its last flag true, and 171006 opens it with false; any other failure
     * gets the default handling. Success calls onClaimSuccess.
     */
    public final void claimInsurance(String agreementCode) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("agreement_code", agreementCode);
        ChannelHelper.getInstance().postAsync("insurance/policy/claim", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
                if (baseEntity.getCode() == 171005) {
                    BankCardNewActivity.Companion.start(mActivity, true, agreementCode, true);
                } else if (baseEntity.getCode() == 171006) {
                    BankCardNewActivity.Companion.start(mActivity, true, agreementCode, false);
                } else {
                    super.onFail(baseEntity);
                }
            }

            @Override
            public void onResponse(BaseEntity response) {
                onClaimSuccess();
            }
        });
    }

    /**
     * Returns true unless a subclass overrides it.
     */
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Passed to the host's showOrderMenu from the tools item; true by default.
     */
    public boolean shouldShowTools() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every fresh creation starts without a goods order until setGoodsOrder is called.
        goodsOrder = null;
        // A ride that is already set is kept; the argument is read only when the field is still
        // null.
        if (getArguments() != null && ride == null) {
            ride = (RideEntity) getArguments().getSerializable(RIDE_ENTITY_KEY);
        }

        CommonConfigsEntity configsEntity = UserManager.getCommonConfigs();
        if (configsEntity != null) {
            // Both conditions must hold: credit-point status 2 and list-detail-show 1.
            if (configsEntity.getCredit_point_status() == 2 &&
                    configsEntity.getIs_credit_point_list_detail_show() == 1) {
                isCreditPointListShown = true;
            }
        }

        // Uses the screen height so the enter animation has a distance before the view has been
        // measured.
        contentHeight = ScreenUtil.getScreenHeightPixels(mActivity);
    }

    /**
     * Builds an 800 ms slide for the fragment transition, or none when nextAnim is 0. Entering
     * animates from 1 to 0, so the content moves up from contentHeight below to its place. Exiting
     * animates from 0 to 1 and moves it down by contentHeight. Example: contentHeight 1200 and an
     * animated value of 0.25 gives translationY 300.
     */
    @Override
    public Animator onCreateAnimator(int transit, final boolean enter, int nextAnim) {
        if (nextAnim == 0) {
            return null;
        }

        ValueAnimator animator = new ValueAnimator();
        animator.setDuration(800);

        if (enter) {
            animator.setFloatValues(1, 0);
        } else {
            animator.setFloatValues(0, 1);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();

                // Frames are skipped before the view exists or while the height is still 0.
                if (contentView != null && contentHeight > 0) {
                    contentView.setTranslationY(value * contentHeight);
                }
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling does not set isAnimationFinished; it only resets the position on
                // enter and still calls the finish hook.
                if (enter) {
                    contentView.setTranslationY(0);
                }
                onEnterAnimationFinished();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Set on the end of both enter and exit animations, which unlocks the gated menu
                // actions.
                isAnimationFinished = true;

                if (contentView != null) {
                    // The hardware layer added at start is released once the slide is done.
                    contentView.setLayerType(View.LAYER_TYPE_NONE, null);
                    if (enter) {
                        contentView.setTranslationY(0);
                    }
                }
                // The hook runs for exit animations as well as enter ones.
                onEnterAnimationFinished();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (getView() == null) {
                    return;
                }

                // A hardware layer is used for the duration of the slide. The measured height
                // replaces contentHeight only when it is positive.
                contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                if (getView().getHeight() > 0) {
                    contentHeight = getView().getHeight();
                }
            }
        });

        return animator;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onGlobalLayout() {
        // While the measured height is 0 the listener stays registered, so a later layout pass can
        // still supply a height.
        contentHeight = contentView.getHeight();

        if (contentHeight > 0) {
            // The listener is removed once a positive height is seen, so later layout changes do
            // not update contentHeight through this path.
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMapAnimationFinished(MapAnimationComplete animationComplete) {
        isMapAnimationFinished = true;
        if (isAdded()) {
            if (overviewBinder != null && isOverviewEnabled) {
                overviewBinder.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host receives the subclass's top offset before anything is measured.
        if (mActivity instanceof BaseOrderDetailActivity) {
            ((BaseOrderDetailActivity) mActivity).setContentHeight(getOrderTopOffset());
        }

        contentView = view;
        // Registration is paired with the removal in onGlobalLayout.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void showOverviewButton() {
        // Visible only when a binder exists and overview is enabled; otherwise nothing changes.
        if (overviewBinder != null && isOverviewEnabled) {
            overviewBinder.setVisibility(View.VISIBLE);
        }
    }

    public int getBottomOffset() {
        // A fixed 60 dp converted to pixels for the current display.
        return DisplayUtils.dpToPx(60.0F);
    }

    /**
     * Returns the credit prefix followed by the matching entry's title, or "" when no entry exists
     * for the given points.
     */
    public String getCreditText(int credit_point) {
        String creditText = "";
        CreditPointEntity creditPoint = CreditPointUtil.getCreditPoint(credit_point);
        if (creditPoint != null) {
            creditText = "信用" + creditPoint.getTitle();
        }
        return creditText;
    }

    public int getPhoneChangeSource() {
        return phoneChangeSource;
    }

    /**
     * Builds the travel-protection menu row, or returns null when the goods order, the ride or the
     * goods info is missing. The title depends on goods type: 2, 3, or anything else, including 1.
     * The button state is chosen from big status, the first agreement and rights status. The
     * description comes from the first agreement when it is non-empty, and from the goods
     * description otherwise.
     */
    public RideMenuEntity buildSuiDanGouMenu(GoodsOrderEntity goodsOrder) {
        RideMenuEntity rideMenuEntity = null;

        if (goodsOrder == null || ride == null) {
            return rideMenuEntity;
        }

        GoodEntity goodsBean = goodsOrder.getGoodsInfo();
        if (goodsBean == null) {
            return rideMenuEntity;
        }

        SkuAgreement agreement = null;
        // Only the first agreement in the list is considered.
        if (goodsOrder.getAgreementList() != null && goodsOrder.getAgreementList().size() > 0) {
            agreement = goodsOrder.getAgreementList().get(0);
        }

        String title, buttonTitle, description;
        int goTextColor = 0, goBgRes = 0;
        int rightsStatus = goodsOrder.getRightsStatus();
        switch (goodsBean.getGoodsType()) {
            case 2:
                title = "豪华版" + "出行保障";
                break;
            case 3:
                title = "尊享版" + "出行保障";
                break;
            case 1:
            default:
                title = "基础版" + "出行保障";
                break;
        }
        int sui_dan_gou_status = 0;
        // Example: big status 75 with a first agreement of status 5 gives state 3 (the claim
        // button). Big status 40 with rights status 1 gives state 1 (the pay button). Anything
        // else gives state 2 (the details button).
        if (ride.getBigStatus() >= 70 && agreement != null && agreement.getAgreementStatus() == 5) {
            sui_dan_gou_status = 3;
        } else if (rightsStatus == 1) {
            sui_dan_gou_status = 1;
        } else {
            sui_dan_gou_status = 2;
        }
        switch (sui_dan_gou_status) {
            case 1:
                goTextColor = Color.parseColor("#FFFE5101");
                buttonTitle = "去支付";
                goBgRes = R.drawable.bg_4dffdb75_r24;
                break;
            case 2:
                goTextColor = Color.parseColor("#B31C1F21");
                buttonTitle = "查看详情";
                goBgRes = R.drawable.bg_eff1f3_r24;
                break;
            case 3:
                goTextColor = Color.parseColor("#FFFE5101");
                buttonTitle = "去领取";
                goBgRes = R.drawable.bg_4dffdb75_r24;
                break;
            default:
                buttonTitle = "";
                break;
        }

        if (agreement != null && !StringUtils.isEmpty(agreement.getDescription())) {
            description = agreement.getDescription();

        } else {
            description = goodsBean.getGoodsDescription();
        }
        rideMenuEntity = new RideMenuEntity(title, description, buttonTitle, R.id.menu_sui_dan_gou, 1051);
        // The stored status is the order's rights status, not the computed button state.
        rideMenuEntity.setSuiDanGouStatus(rightsStatus);
        rideMenuEntity.setGoTextColor(goTextColor);
        rideMenuEntity.setUserBtStyle(true);
        rideMenuEntity.setGoBgRes(goBgRes);

        return rideMenuEntity;
    }

    /**
     * Opens the travel-rights web page for the current ride and goods order, and does nothing when
     * either is missing. The query always sends role 2 along with the ride id, order code and
     * rights status. The page opens from the application's current activity rather than from this
     * fragment's host.
     */
    public final void openTravelRightsPage() {
        if (ride == null) {
            return;
        }
        if (goodsOrder == null) {
            return;
        }


        String url = AppConfig.getH5Url("web-travel-rights") + "?ride_id=" + ride.getId() + "&role=" + 2
                + "&orderCode=" + goodsOrder.getOrderCode() + "&rightsStatus=" + goodsOrder.getRightsStatus();
        if (!TextUtils.isEmpty(url)) {
            WebviewActivity.openWebview(DiDaApplicationLike.getCurrentActivity(), url, "", false, false, false);
        }
    }

    public void onOrderStateUpdated(DOrderState state) {
    }

    public boolean isEndPointStrengthening() {

        // The config value is resolved through the experiment key resolver; only the resolved
        // value "test_1" enables the strengthened route.
        String testKey = DynamicConfigManager.getInstance().getConfig().getRhea_EndPointStrengThening();
        String key = TestKeyResolver.INSTANCE.resolveTestKey(testKey);
        return "test_1".equals(key);
    }

    public void openOrderComplete(DRideModel dRideModel) {
        DOrderCompleteActivity.start(mActivity, dRideModel);
    }

    public void hideOverviewButton() {
        // The button is hidden only when a binder exists, the host does not report the order as
        // finished, and overview is enabled. In that case isMapAnimationFinished is also reset, so
        // the next map-animation event shows the button again.
        if (overviewBinder != null && !isOrderFinished() && isOverviewEnabled) {
            overviewBinder.setVisibility(View.GONE);
            isMapAnimationFinished = false;
        }
    }

    /**
     * Binds the traffic and overview buttons. For a finished order, overview is enabled,
     * positioning mode is set, and a click refreshes the page, hides the button and posts the
     * multi-map reset. For an unfinished order, the button is hidden through the usual gates and
     * shows the positioning icon; a click then alternates between refreshing the page (with the
     * positioning icon and a post on map_click_overview_button) and returning to ready (with the
     * overview icon). Call it between onViewCreated and onDestroyView, because
     * getViewLifecycleOwner needs a view.
     */
    public void initMapControls(final ImageView trafficIconGlobal, final ViewBinder overView, boolean orderFinished) {
        trafficIcon = trafficIconGlobal;
        overviewBinder = overView;

        if (orderFinished) {
            if (overView != null) {
                // Finished orders start in positioning mode with overview enabled, so
                // hideOverviewButton can hide the button and onMapAnimationFinished can show it.
                isOverviewEnabled = true;
                isOverviewMode = false;
                overView.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.a(view);
                        if (mActivity instanceof BaseOrderDetailActivity) {
                            ((BaseOrderDetailActivity) mActivity).onPageRefresh();
                            hideOverviewButton();
                            LiveDataBus.getInstance().getChannel(MULTI_MAP_RESET_ACTION).postValue(true);
                        }
                    }
                });
            }
        } else {
            hideOverviewButton();
            showPositioningIcon();
            if (overviewBinder != null) {
                overviewBinder.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.a(view);
                        if (mActivity instanceof BaseOrderDetailActivity) {
                            // In overview mode a click refreshes the page and switches to
                            // positioning; in positioning mode it calls onPageReady and switches
                            // back to overview.
                            if (isOverviewMode) {
                                ((BaseOrderDetailActivity) mActivity).onPageRefresh();
                                showPositioningIcon();
                                LiveDataBus.getInstance().getChannel("map_click_overview_button").postValue(true);
                            } else {
                                ((BaseOrderDetailActivity) mActivity).onPageReady();
                                showOverviewIcon();
                            }
                        }
                    }
                });
            }
        }

        if (trafficIcon != null) {
            // The traffic icon starts hidden. Its click flips the per-user flag, and the current
            // state is drawn at once.
            trafficIcon.setVisibility(View.GONE);
            trafficIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CydeZaHelp.a(view);
                    toggleTraffic();
                }
            });
            updateTrafficIcon();
        }

        // The observer is tied to the view lifecycle, so it is removed when the view is destroyed
        // and added again on the next call.
        LiveDataBus.getInstance().getTypedChannel(MAP_SMALL_RANGE_FINISH_EVENT, Boolean.class).observe(
                getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean isSelected) {
                        showOverviewIcon();
                    }
                });
    }

    public void showResearch(ResearchEntity research, boolean isLeftOrderInfo) {

    }

    public void showAd(AdListEntity ad) {

    }

    public void onEnterAnimationFinished() {
    }

    /**
     * Returns the same flag as isAnimationFinished.
     */
    public boolean isAnimationEnded() {
        return isAnimationFinished;
    }

    public boolean isAnimationFinished() {
        return isAnimationFinished;
    }

    /** Height of the card while collapsed; the host pads the map by it. */
    public int getBottomSheetPeekHeight() {
        return contentHeight;
    }

    /** Extra height the host adds under the card; none by default. */
    public int getDefaultPeekHeight() {
        return 0;
    }

    /** The host hid the detail card. */
    public void onDetailHidden() {
        // Hides the overview button under the same conditions as hideOverviewButton.
        hideOverviewButton();
    }

    /** The host resumed and its map overlay may have changed; nothing to redo by default. */
    public void onOverlayChanged() {
    }

    /** Keeps the traffic layer as the user left it on the previous page. */
    public void saveTrafficState() {
        // Redraws the icon from the stored per-user flag; nothing is written here.
        updateTrafficIcon();
    }

    /** Hides the map controls while the host animates the map. */
    public void hideMapOverlay() {
        hideOverviewButton();
    }

    /** Shows the map controls again once the host's map animation ended. */
    public void showOverlayAfterAnimation() {
        showOverviewButton();
    }

    public boolean isOrderFinished() {
        // The answer comes from the host when the context is a BaseOrderDetailActivity; a detached
        // fragment or any other host gives false.
        if (getContext() != null && getContext() instanceof BaseOrderDetailActivity) {
            return ((BaseOrderDetailActivity) getContext()).isOrderFinished();
        }

        return false;
    }
}
