/*
 * Runs the shared part of a taxi order detail screen: a draggable bottom sheet over a map, a
 * safety flag strip, ad slots, and the cancel, share and get-on dialogs, all chosen by the status
 * of the ride in rideEntity. The ride, function list and flags arrive through setArguments before
 * the view exists. onCreateView binds views, registers on the event bus, creates the safety
 * controller for active rides and calls setupLayout. initView then subscribes to the
 * activity-scoped TaxiOrderVM and starts the status-specific safety or health request through
 * onTaxiStatusAction. Replies from the view model and network callbacks rewrite secureFlagView
 * through updateEpidemicStatus, showSafetyTips and updateSecureFlagByStatus, and each rewrite ends
 * in updateSlideUpLayout so the map overview fits the space the sheet leaves. onDestroyView
 * unregisters the bus, releases the controller, clears pending handler posts and closes the share
 * and ad dialogs.
 */
package com.belralor.booking.taxi.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.util.LogUtils2;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.AppUrlPaths;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragmentWithSingleVM;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AdPopupDialog;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.CancelVerificationResp;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.entity.jsonentity.CarpoolSafetyEntity;
import com.belralor.booking.entity.jsonentity.GetSafetyCenterMessage;
import com.belralor.booking.home.activity.IndexNewActivityRouter;
import com.belralor.booking.home.activity.RecordSettingActivity;
import com.belralor.booking.home.activity.XianComplaintActivity;
import com.belralor.booking.home.controller.AdExposureTracker;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.HomeTopAdView;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.CallPoliceActivity;
import com.belralor.booking.me.activity.NameVerifyXianActivity;
import com.belralor.booking.me.activity.SecurityCenterActivity;
import com.belralor.booking.me.controller.SecureModuleController;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.NotifyEvent;
import com.belralor.booking.notification.event.TaxiDetailEvent;
import com.belralor.booking.notification.event.TaxiGotoEvaluateEvent;
import com.belralor.booking.notification.event.TaxiRepliedOrangeEvent;
import com.belralor.booking.passenger.widget.RideAdCloseNewView;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.share.ShareDialogFragment;
import com.belralor.booking.share.ShareHelper;
import com.belralor.booking.share.ShareInfo;
import com.belralor.booking.taxi.activity.TaxiCancelActivity;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.taxi.activity.TaxiOrderVM;
import com.belralor.booking.taxi.entity.GetHealthInfo;
import com.belralor.booking.taxi.entity.GetHealthStatus;
import com.belralor.booking.taxi.entity.GetRideGetonInfo;
import com.belralor.booking.taxi.entity.TaxiDetailViewModel;
import com.belralor.booking.taxi.entity.TaxiHealthInfo;
import com.belralor.booking.taxi.entity.TaxiHealthStatus;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.taxi.helper.OverviewHelper;
import com.belralor.booking.taxi.widget.TaxiOrderBottomAdsItem;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.ShortUrlUtils;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.BottomSheetBehaviorPro;
import com.belralor.booking.widget.PublicPageAndCardGradientColorBackground;
import com.belralor.booking.widget.PublicPageGradientColorBackground;
import com.belralor.booking.widget.SecureFlagViewPro;
import com.belralor.booking.widget.SlideUpView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;
import app.ui.SpannableTextBuilder;

/**
 * Implements the safety-module callbacks, several of them empty here, and the share result
 * callbacks. Subclasses must supply getContentHeight and may override isBackButtonVisible,
 * canShowSecureFlag and onTaxiOverviewClick, which return fixed values or do nothing here.
 */
public abstract class TaxiOrderBaseFragment extends BaseFragmentWithSingleVM<TaxiOrderVM> implements
        SecureModuleController.ProtectCallback, ShareHelper.ShareCallback {
    /**
     * Bundle keys read back in setArguments: the ride parcelable, the function list string, the
     * beike amount int and the finish flag boolean, which defaults to false.
     */
    public static final String KEY_TAXI_RIDE_ENTITY = "taxiRideEntity";
    public static final String KEY_FUNC_LIST = "funcList";
    public static final String KEY_WHICH = "which";
    public static final String KEY_REVIEW_BEIKE_AMOUNT = "review_beike_amount";
    public static final String KEY_IS_TRANS_TO_FINISH = "extra_is_trans_to_finish";
    /**
     * 1000 * 60 * 60 * 72 = 259,200,000 ms. This still fits in int range before it is widened to
     * long, so the product does not overflow.
     */
    public static final long RECORD_VALID_DURATION_MS = 1000 * 60 * 60 * 72;
    /**
     * Filled from the arguments. Nearly every branch below reads its status, and the values 1 to 8
     * select which dialogs, flags and ads apply.
     */
    public TaxiRideEntity rideEntity;
    @BindView(R.id.ll_expanded)
    LinearLayout ll_expanded;
    @BindView(R.id.ll_collapsed)
    LinearLayout ll_collapsed;
    /**
     * Created in initBottomSheet and null before that, which is why updateSlideUpLayout and
     * updateOverViewOffset test it before resetting the overview.
     */
    public OverviewHelper scrollHelper;
    public BottomSheetBehaviorPro bottomSheet;
    /**
     * Must be set before initBottomSheet runs, because that is the only place it is handed to the
     * sheet.
     */
    public int peekHeight;
    @BindView(R.id.container)
    NestedScrollView container;
    @BindView(R.id.slide_up)
    SlideUpView slide_up;
    @BindView(R.id.ad_close_new_view)
    RideAdCloseNewView rideAdCloseNewView;
    /**
     * At most one popup is held. showAdPopup dismisses the previous one before creating a new one,
     * and onDestroyView dismisses the one still held.
     */
    public AdPopupDialog adPopup = null;
    /**
     * Last list given to showSafetyTips. onSecureStateUpdate rebuilds the flag from it for states
     * other than 2, 3 and 7.
     */
    public List<CarpoolSafetyEntity> safetyTips;
    public TaxiDetailViewModel detailViewModel;
    /**
     * Stays -1 until the first onSlide. The expanded-state handler calls the activity's
     * onSlideOffset(2) only when a real slide above 0.05 has been recorded.
     */
    public volatile float slideOffset = -1;
    /**
     * Resolved lazily in setupLayout and onSlide. It stays null when the host is not a
     * TaxiOrderActivity, and the back button and slide forwarding then do nothing.
     */
    public TaxiOrderActivity taxiActivity;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivUp)
    ImageView ivUp;
    @BindView(R.id.ivOverView)
    ImageView ivOverView;
    /**
     * Created in onCreateView only for rides that match its status check, and null otherwise. In
     * that case the flag click handlers open the security center directly instead of going through
     * it.
     */
    public SecureModuleController secureModuleController;
    public String funcList;
    public int beikeAmount;
    /**
     * mainHandler carries only the throttled sctxRunnable. handler carries the delayed map refresh
     * and comment dialog, and only handler's posts are removed in onDestroyView.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Handler handler = new Handler();
    /**
     * Last health code passed to updateEpidemicStatus. A null or "-1" value makes a flag click
     * request the status again.
     */
    public String epidemicStatus;
    /**
     * Set by a flag click during an epidemic-enabled status-4 ride. The code-171000 reply then
     * opens name verification once and clears it, instead of showing the "-1" flag.
     */
    public boolean isEpidemicPending;
    @BindView(R.id.view_high_color)
    View view_high_color;
    @BindView(R.id.iv_content_head)
    PublicPageAndCardGradientColorBackground iv_content_head;
    @BindView(R.id.iv_content_head_expanded)
    PublicPageGradientColorBackground iv_content_head_expanded;
    @BindView(R.id.view_blank)
    View view_blank;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.cl_root)
    CoordinatorLayout cl_root;
    /**
     * Ad lists are pushed in by the setters near the end of the class. Only rideAdList is consumed
     * in the shown code, by showRideAd.
     */
    public List<AdEntityVO> floatAdList;
    public List<AdEntityVO> middleAdList;
    public List<AdEntityVO> bottomAdList;
    public List<AdEntityVO> taxiDetailAdList;
    /**
     * The current status-1 cancel confirmation. showCancelDialog replaces it and
     * dismissAlertDialog closes it when it is added and showing.
     */
    public AlertDialog alertDialog;
    /**
     * Read from the arguments. For statuses 6 and 7 with a recorded duration, it adds an extra
     * roll item in updateSecureFlagByStatus.
     */
    public boolean isTransToFinish;
    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    @BindView(R.id.cl_bottom)
    ConstraintLayout cl_bottom;
    /**
     * Tracks ad exposure inside ll_expanded. Tracking starts on resume, on setRideAdList and on
     * refreshCardController, and stops on pause.
     */
    public AdExposureTracker expandedPanelHelper;
    @BindView(R.id.secureFlagView)
    SecureFlagViewPro secureFlagView;
    public List<AdEntityVO> rideAdList;
    public int topOffset;
    public int bottomOffset;
    public int cardOffset;
    /**
     * Set once the user closes the ride ad, so later showRideAd calls skip straight to
     * showWeChatTip.
     */
    public boolean rideAdDismissed = false;
    // Indexes in the card container of the placeholders left for the middle ad, the bottom ads
    // and the slide item; -1 while there is none.
    public int pendingPeekState = -1;
    public int pendingActionCode = -1;
    public int pendingSlideState = -1;

    @BindView(R.id.llCardTop)
    ViewGroup llCardTop;
    @BindView(R.id.llBt)
    View llBt;
    /**
     * shareInfo is built once from the builder in createShareInfo's callback. The share dialog,
     * however, always builds a fresh ShareInfo from shareInfoBuilder.
     */
    public ShareInfo shareInfo;
    public ShareInfo.ShareInfoBuilder shareInfoBuilder;
    public int cancelResponsible = -1;
    @BindView(R.id.rl_refuse_complaint)
    RelativeLayout rl_refuse_complaint;

    @Override
    public TaxiOrderVM createViewModel() {
        if (getActivity() != null) {
            return new ViewModelProvider(getActivity()).get(TaxiOrderVM.class);
        }
        return null;
    }

    /**
     * Returns null for null or empty input and the list itself for a single ad. Otherwise it
     * returns a one-element subList view backed by the caller's list, e.g. [a, b, c] gives [a].
     */
    public List<AdEntityVO> takeFirstAd(List<AdEntityVO> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        if (list.size() == 1) {
            return list;
        }
        return list.subList(0, 1);
    }

    /**
     * Returns null unless there are at least two ads. Otherwise it returns a view of every ad
     * after the first, e.g. [a, b, c] gives [b, c], the complement of takeFirstAd.
     */
    public List<AdEntityVO> takeTailAds(List<AdEntityVO> list) {
        if (list == null || list.size() == 0 || list.size() <= 1) {
            return null;
        }
        return list.subList(1, list.size());
    }

    /**
     * Asks the server whether the ride may be cancelled, then either opens the cancel flow or
     * posts a TaxiDetailEvent so the detail reloads. The network callbacks read rideEntity again
     * when they run, not the value at call time.
     */
    public void requestCancelVerification(final Context context) {
        if (rideEntity == null || context == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("taxi_ride_id", String.valueOf(rideEntity.getTaxi_ride_id()));
        // eta is the cancel duration from detailViewModel, or an empty string when no detail view
        // model has been set yet.
        params.put("eta", detailViewModel != null ? "" + detailViewModel.getDuration_cancel() : "");

        ChannelHelper.getInstance().request("taxi/base/cancel/verification", params, new NetClient.ResultCallback<CancelVerificationResp>() {
            @Override
            public void onResponse(CancelVerificationResp response) {
                // A detached fragment or a null reply ends here silently. The dialog branch
                // further down also requires isAdded.
                if (isDetached() || response == null) {
                    return;
                }
                int code = response.code;
                // cancelResponsible stays -1 until a verification reply arrives. It is sent later
                // with viewModel.setResponsible from both the cancel dialog and the get-on dialog.
                cancelResponsible = response.responsible;
                String taxi_ride_status = response.taxi_ride_status;
                if (code == 0) {
                    // For a status-1 ride, a non-empty server status that differs from the local
                    // one means the ride moved on before cancelling. The toast, refresh event and
                    // radar failure report replace the dialog. Example: local 1 with reply "2"
                    // takes this branch, while a reply of "1" or an empty status falls through to
                    // showCancelDialog.
                    if (rideEntity.getStatus() == 1 && !TextUtils.isEmpty(taxi_ride_status) && !taxi_ride_status.equals(String.valueOf(rideEntity.getStatus()))) {
                        ToastUtil.showToast("\u53d6\u6d88\u5931\u8d25 \u5df2\u6709\u53f8\u673a\u63a5\u5355");
                        EventBusHelper.post(new TaxiDetailEvent(rideEntity.getTaxi_ride_id(), 0, 0));
                        reportCancelRadar(context, "\u53d6\u6d88\u5931\u8d25 \u5df2\u6709\u53f8\u673a\u63a5\u5355");
                    } else if (isAdded()) {
                        showCancelDialog(rideEntity, response);
                    }
                } else {
                    EventBusHelper.post(new TaxiDetailEvent(rideEntity.getTaxi_ride_id(), 0, 0));
                    if (rideEntity.getStatus() == 1) {
                        reportCancelRadar(context, response.message);
                    } else {
                        reportCancelReplyed(context, response.message);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
                // The failure and network-error callbacks check isAdded first, so a removed
                // fragment posts no refresh and sends no report.
                if (isAdded()) {
                    EventBusHelper.post(new TaxiDetailEvent(rideEntity.getTaxi_ride_id(), 0, 0));
                    if (rideEntity.getStatus() == 1) {
                        reportCancelRadar(context, entity.getMessage());
                    } else {
                        reportCancelReplyed(context, entity.getMessage());
                    }
                }
            }

            @Override
            public void onNetError(Exception exception) {
                super.onNetError(exception);
                if (isAdded()) {
                    EventBusHelper.post(new TaxiDetailEvent(rideEntity.getTaxi_ride_id(), 0, 0));
                    if (rideEntity.getStatus() == 1) {
                        reportCancelRadar(context, exception.getMessage());
                    } else {
                        reportCancelReplyed(context, exception.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Hook read in onCreateView to show or hide iv_back. Subclasses override it to show the
     * button.
     */
    public boolean isBackButtonVisible() {
        return false;
    }

    public void onTaxiOverviewClick() {

    }

    /**
     * Supplied by each subclass. Nothing in the shown code reads it.
     */
    public abstract int getContentHeight();

    /**
     * Returns null for an empty or null list. Otherwise it returns a vertical layout holding a
     * 0.3dp divider in #CED5DC, with 16dp side margins and a 15dp bottom margin, followed by a
     * HomeTopAdView for the list with 15dp bottom padding.
     */
    public ViewGroup buildAdContainer(List<AdEntityVO> cardList) {
        if (cardList == null || cardList.size() == 0) {
            return null;
        }
        LinearLayout result = new LinearLayout(getActivity());
        result.setOrientation(LinearLayout.VERTICAL);

        View view = new View(getActivity());
        view.setBackgroundColor(Color.parseColor("#CED5DC"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dip2pxFloat(getActivity(), 0.3f));
        layoutParams.setMargins(ScreenUtil.dip2px(getActivity(), 16), 0, ScreenUtil.dip2px(getActivity(), 16), ScreenUtil.dip2px(getActivity(), 15));
        view.setLayoutParams(layoutParams);

        HomeTopAdView adView = new HomeTopAdView(getActivity());
        adView.setData(cardList);
        adView.setPadding(0, 0, 0, ScreenUtil.dip2px(getActivity(), 15));

        result.addView(view);
        result.addView(adView);
        return result;
    }

    /**
     * The first ad goes into the middle slot, the remaining ads into the bottom slot.
     */
    public void bindAdItems(List<AdEntityVO> cardList, int addToOverviewIndex, int
            addToBottomViewIndex, ViewGroup container, TaxiOrderBottomAdsItem middleAdsItem, TaxiOrderBottomAdsItem bottomAdsItem) {
        // Only the first ad drives the middle slot. A style type of 17 or 18 also asks the detail
        // view model for gas or charging stations, with 1 marking the middle position.
        List<AdEntityVO> overViewList = takeFirstAd(cardList);
        if (overViewList != null && overViewList.size() > 0) {
            for (AdEntityVO adEntityVO : overViewList) {
                if (null != adEntityVO && null != adEntityVO.getPersonal() && adEntityVO.getPersonal().getMultiStyleType() == 17) {
                    if (detailViewModel != null) {
                        detailViewModel.getRecommendGasStation(1);
                    }
                }
                if (null != adEntityVO && null != adEntityVO.getPersonal() && adEntityVO.getPersonal().getMultiStyleType() == 18) {
                    if (detailViewModel != null) {
                        detailViewModel.getEleChargeStation(1);
                    }
                }
            }
        }
        // An index of -1 means the container has no placeholder. The item then only receives its
        // data and is not re-parented.
        if (addToOverviewIndex != -1) {
            // The child at the index must be a LinearLayout placeholder. Anything else is skipped
            // silently, and a null ad list leaves the placeholder untouched.
            if (container.getChildAt(addToOverviewIndex) instanceof LinearLayout) {
                LinearLayout adsLayout = (LinearLayout) container.getChildAt(addToOverviewIndex);
                if (overViewList != null) {
                    try {
                        adsLayout.removeAllViews();
                        middleAdsItem.setAdData(overViewList);
                        // A View may have only one parent, so the item is pulled out of its
                        // previous slot before addView. Clearing that parent also removes any
                        // siblings it held. Exceptions are logged rather than thrown.
                        if (middleAdsItem.getParent() instanceof ViewGroup) {
                            ((ViewGroup) middleAdsItem.getParent()).removeAllViews();
                        }
                        adsLayout.addView(middleAdsItem);
                    } catch (Exception e) {
                        LogUtils2.logError(e.toString());
                    }

                }
            }

        } else {
            if (middleAdsItem != null && overViewList != null) {
                middleAdsItem.setAdData(overViewList);
            }
        }

        // Ads after the first go to the bottom slot, and 17 and 18 style types request stations
        // with position 2. Example: three ads give the middle item [a0] and the bottom item [a1,
        // a2], while a single ad leaves cardListViewList null and the bottom slot unchanged.
        List<AdEntityVO> cardListViewList = takeTailAds(cardList);
        if (cardListViewList != null) {
            for (AdEntityVO item : cardListViewList) {
                if (null != item && null != item.getPersonal() && item.getPersonal().getMultiStyleType() == 17) {
                    if (detailViewModel != null) {
                        detailViewModel.getRecommendGasStation(2);
                    }
                }
                if (null != item && null != item.getPersonal() && item.getPersonal().getMultiStyleType() == 18) {
                    if (detailViewModel != null) {
                        detailViewModel.getEleChargeStation(2);
                    }
                }
            }
        }
        if (addToBottomViewIndex != -1) {
            if (container.getChildAt(addToBottomViewIndex) instanceof LinearLayout) {
                LinearLayout adsLayout = (LinearLayout) container.getChildAt(addToBottomViewIndex);
                if (cardListViewList != null) {
                    try {
                        adsLayout.removeAllViews();
                        bottomAdsItem.setAdData(cardListViewList);
                        if (bottomAdsItem.getParent() instanceof ViewGroup) {
                            ((ViewGroup) bottomAdsItem.getParent()).removeAllViews();
                        }
                        adsLayout.addView(bottomAdsItem);
                    } catch (Exception e) {
                        LogUtils2.logError(e.toString());
                    }

                }
            }

        } else {
            if (bottomAdsItem != null && cardListViewList != null) {
                bottomAdsItem.setAdData(cardListViewList);
            }
        }

    }

    /**
     * Wraps the scroll container in the custom sheet behaviour and builds the overview helper on
     * it. The sheet starts non-hideable in state 4 at peekHeight, and the callback below keeps the
     * headers, arrows and host activity in step with it.
     */
    public void initBottomSheet() {
        bottomSheet = BottomSheetBehaviorPro.from(container);
        scrollHelper = new OverviewHelper(getContext(), bottomSheet);
        bottomSheet.setHideable(false);
        bottomSheet.setState(4);
        bottomSheet.setPeekHeight(peekHeight);


        bottomSheet.setBottomSheetCallback(new BottomSheetBehaviorPro.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Settling in state 4 forces the header fade to offset 0 and shows only the back
                // arrow. Settling in state 3 forces offset 1 and shows only the up arrow.
                if (newState == 4) {
                    updateSheetOffset(TaxiOrderBaseFragment.this.bottomSheet, 0);
                    ivBack.setVisibility(View.VISIBLE);
                    ivUp.setVisibility(View.GONE);

                } else if (newState == 3) {
                    updateSheetOffset(TaxiOrderBaseFragment.this.bottomSheet, 1);
                    // The host hears onSlideOffset(2) on expansion only after a tracked slide
                    // above 0.05. A sheet that never slid, with slideOffset still -1, skips it.
                    if (taxiActivity != null && slideOffset > 0.05) {
                        taxiActivity.onSlideOffset(2);
                    }
                    ivBack.setVisibility(View.GONE);
                    ivUp.setVisibility(View.VISIBLE);
                }
                updateSlideUpLayout();
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float sheetSlideOffset) {
                // Keeps the latest offset for the state-3 check above before fading the headers.
                slideOffset = sheetSlideOffset;
                updateSheetOffset(TaxiOrderBaseFragment.this.bottomSheet, sheetSlideOffset);
                // For sctx_sdk 3, only the first slide event schedules a layout update, 800 ms
                // later. Further events are dropped until onSctxDelayElapsed clears the flag, so a
                // long drag refits the map about once per 800 ms instead of on every frame.
                if (rideEntity != null && rideEntity.getSctx_sdk() == 3) {
                    // throttle layout updates while sliding
                    if (!sctxDelayPending) {
                        sctxDelayPending = true;
                        mainHandler.postDelayed(sctxRunnable, 800);
                    }
                } else {
                    updateSlideUpLayout();
                }
                // The activity is cached here as well as in setupLayout, in case the first slide
                // comes before that assignment.
                if (taxiActivity == null && getActivity() != null && isAdded() && getActivity() instanceof TaxiOrderActivity) {
                    taxiActivity = (TaxiOrderActivity) getActivity();
                }
                if (taxiActivity != null) {
                    taxiActivity.onSlideOffset(sheetSlideOffset);

                }
                // Reports each time a slide event lands exactly on 1, so repeated full expansions
                // each send the event.
                if (sheetSlideOffset == 1) {
                    reportUpOrderDetails();
                }
                ivBack.setVisibility(View.VISIBLE);
                ivUp.setVisibility(View.VISIBLE);
                // Both arrows are visible mid-slide and swap by rotation and alpha. Example:
                // offset 0.5 gives the back arrow -45 degrees and the up arrow 45 degrees, both at
                // alpha 0.5.
                if (sheetSlideOffset <= 1) {
                    ivBack.setRotation(sheetSlideOffset * 90 * -1);
                    ivUp.setRotation(90 - sheetSlideOffset * 90);
                    ivBack.setAlpha(1 - sheetSlideOffset);
                    ivUp.setAlpha(sheetSlideOffset);
                }

            }

            @Override
            public void onLayoutChanged(int parentHeight, int childHeight) {

            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        if (getActivity() == null || rideEntity == null) {
            return;
        }

        viewModel.getRequestCancelLive().observe(getActivity(), new Observer<BaseEntity>() {
            @Override
            public void onChanged(BaseEntity entity) {
                if (!isAdded()) {
                    return;
                }
                ToastUtil.showToast("\u53d6\u6d88\u6210\u529f");
                // A successful cancel of a status-1 ride reopens the home screen prefilled with
                // the same trip via openQuickOrder with select type 8. Later statuses only post a
                // refresh event.
                if (rideEntity.getStatus() == 1) {
                    openQuickOrder(rideEntity, 8);
                } else {
                    EventBusHelper.post(new TaxiDetailEvent(rideEntity.getTaxi_ride_id(), 0, 0));
                }
            }
        });

        // Safety tips and filled-form checks go to showSafetyMessage and handleHealthInfo, whose
        // guards cover calls that arrive without a view.
        viewModel.getRequestTipsLiveData().observe(getActivity(), this::showSafetyMessage);

        viewModel.getJudgeOrderIsFilledLiveData().observe(getActivity(), this::handleHealthInfo);

        viewModel.getRefreshHealthCodeLiveData().observe(getActivity(), new Observer<GetHealthStatus>() {
            @Override
            public void onChanged(GetHealthStatus getHealthStatus) {
                if (!isAdded()) {
                    return;
                }
                // A reply with null data changes nothing, while a null reply shows the "-1" flag.
                if (getHealthStatus != null) {
                    TaxiHealthStatus data = getHealthStatus.getData();
                    if (data != null) {
                        updateEpidemicStatus(data.getHealthStatus());
                    }
                } else {
                    updateEpidemicStatus("-1");
                }

            }
        });

        viewModel.getAddEpidemicFormNewLiveData().observe(getActivity(), new Observer<GetHealthStatus>() {
            @Override
            public void onChanged(GetHealthStatus getHealthStatus) {
                if (getHealthStatus != null) {
                    int code = getHealthStatus.getCode();
                    // 171000: real-name verification required
                    if (code == 171000) {
                        // Code 171000 opens name verification with request code 1003 only after a
                        // flag click set isEpidemicPending, and then clears the flag. Without that
                        // click it just shows the "-1" state.
                        if (isEpidemicPending) {
                            NameVerifyXianActivity.startForResult(getActivity(), 1003);
                            isEpidemicPending = false;
                        } else {
                            updateEpidemicStatus("-1");
                        }

                    } else {
                        TaxiHealthStatus data = getHealthStatus.getData();
                        if (data != null) {
                            // Codes "1", "2" and "3" are shown directly. "-1" triggers a status
                            // reload for this ride, and any other code is ignored.
                            switch (data.getHealthStatus()) {
                                case "1":
                                case "2":
                                case "3":
                                    updateEpidemicStatus(data.getHealthStatus());
                                    break;
                                case "-1":
                                    viewModel.loadHealthStatus(String.valueOf(rideEntity.getTaxi_ride_id()));
                                    break;
                            }
                        }
                    }
                } else {
                    updateEpidemicStatus("-1");
                }

            }
        });
        // Starts the safety or health request for the current status once the observers above are
        // in place to receive the reply.
        onTaxiStatusAction();

    }

    public void createShareInfo() {
        // The share link combines the share ride id with the user's cid and is shortened
        // asynchronously. The builder exists only after the callback runs, which reads the
        // passenger phone and the driver nickname and plate from rideEntity.
        String shareUrl = AppUrlPaths.taxiShareTripUrl + "?taxi_ride_id=" + rideEntity.getShare_ride_id() + "&user_cid=" +
                UserManager.getCid();
        ShortUrlUtils.requestShortUrl(rideEntity.getTaxi_ride_id() + "", shareUrl, new ShortUrlUtils.ShortUrlCallback() {
            @Override
            public void onSuccess(String taxiRideId, String url) {
                shareInfoBuilder = new ShareInfo.ShareInfoBuilder(0);
                shareInfoBuilder.setTitle("\u7528\u6237" + rideEntity.getPassenger_info().getPhone_no() + "\u6b63\u5728\u4f7f\u7528\u661f\u9014");
                shareInfoBuilder.setDescription("\u53f8\u673a" + rideEntity.getDriver_info().getNick_name() + "\uff0c\u8f66\u724c\u53f7[" + rideEntity.getDriver_info().getCar_no() + "]\uff0c\u8fd9\u662fTA\u7684\u884c\u7a0b\u5355\uff0c\u5feb\u6765\u70b9\u51fb\u67e5\u770b\u3002");
                shareInfoBuilder.setLinkUrl(url);
                // shareInfo is built once and kept, but shareInfoBuilder is replaced on every
                // successful shortening.
                if (shareInfo == null) {
                    shareInfo = shareInfoBuilder.build();
                }
            }
        });
    }

    public void showShareDialog() {
        if (rideEntity == null) {
            return;
        }
        // A missing shareInfo only starts the shortening request. If the callback has not run yet,
        // shareInfoBuilder is still null and no dialog appears on this call.
        if (shareInfo == null) {
            createShareInfo();
        }

        if (shareInfoBuilder != null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The dialog gets a fresh ShareInfo from the builder, the ride id and the status,
                // and it is tagged with its class name so dismissShareDialog can find it.
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstanceWithRide(shareInfoBuilder.build(), rideEntity.getTaxi_ride_id(), "",
                        rideEntity.getStatus(), true);
                shareDialogFragment.show(activity.getSupportFragmentManager(), ShareDialogFragment.class.getSimpleName());
            }
        }
    }

    @Override
    public void onShare() {
        showShareDialog();
    }

    public BottomSheetBehaviorPro getBottomSheet() {
        return bottomSheet;
    }

    /**
     * States 2, 3 and 7 show only the safety-center item and switch the flag to the unable style. Every other
     * state rebuilds the flag from the last safety tips.
     */
    public final void onSecureStateUpdate(int stateType) {
        if (stateType != 2 && stateType != 3 && stateType != 7) {
            showSafetyTips(safetyTips);
        } else {
            List<SecureFlagViewPro.RollItem2> rollItemList = new ArrayList<>();
            SecureFlagViewPro.RollItem2 item = new SecureFlagViewPro.RollItem2();
            item.setTitle("\u5b89\u5168\u4e2d\u5fc3");
            item.setShowMore(true);
            rollItemList.add(item);
            secureFlagView.setData(rollItemList);
            updateSecureFlagVisibility();
            secureFlagView.setUnable();
            updateSlideUpLayout();
        }
    }

    /**
     * Visibility comes only from canShowSecureFlag, which is always true here. Subclasses can
     * override it to hide the strip.
     */
    public final void updateSecureFlagVisibility() {
        if (canShowSecureFlag()) {
            secureFlagView.setVisibility(View.VISIBLE);
        } else {
            secureFlagView.setVisibility(View.GONE);
        }
    }

    public boolean canShowSecureFlag() {
        return true;
    }

    @Override
    public void onUpdateState(int refreshTag, int state, String rideId) {
        onSecureStateUpdate(state);
    }

    @Override
    public void onStartProtect() {

    }

    @Override
    public void onNeedHelp() {
    }

    @Override
    public void onDetourNoticeClick(int type) {
    }

    @Override
    public void onEmergencyRecord() {
        if (rideEntity == null) {
            return;
        }
        // plan_start_time must be in yyyyMMddHHmmss form. Example: a start 80 hours ago gives
        // 288,000,000 ms, above the 259,200,000 ms limit, so the expired-period dialog is shown
        // instead of the recording settings.
        long orderDateL = DateTimeUtils.parseDate(rideEntity.getPlan_start_time(), "yyyyMMddHHmmss").getTime();

        // recording evidence is only available within 72 hours of the trip
        if (System.currentTimeMillis() - orderDateL < RECORD_VALID_DURATION_MS) {
            RecordSettingActivity.start(getContext(), 1, "2", rideEntity.getTaxi_ride_id() + "", rideEntity.getStatus());
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.setTitle("\u5df2\u8fc7\u5f55\u97f3\u53d6\u8bc1\u6709\u6548\u671f");
            builder.setMessage("\u5f55\u97f3\u53d6\u8bc1\u529f\u80fd\u4ec5\u9650\u884c\u7a0b\u7ed3\u675f72\u5c0f\u65f6\u5185\u4f7f\u7528\u3002");
            builder.setSingleButton(true);
            builder.setConfirmText("\u6211\u77e5\u9053\u4e86");
            builder.create().show(getParentFragmentManager(), TAG);
        }

    }

    @Override
    public void onInsuranceCall() {
    }

    @Override
    public void onPoliceCall() {
        if (rideEntity == null) {
            return;
        }
        if (rideEntity.getDriver_info() != null) {
            // The driver's new-energy value is passed on when driver info exists, and 0 is used
            // otherwise.
            CallPoliceActivity.launchTaxiCall(getContext(), rideEntity, rideEntity.getDriver_info().getNew_energy());
        } else {
            CallPoliceActivity.launchTaxiCall(getContext(), rideEntity, 0);
        }
    }

    @Override
    public void onStartSecurityCenter() {
        // Statuses up to 5 open the security center tied to this ride id and status. Later
        // statuses, or no ride, open it with a null id and status -1.
        if (rideEntity != null && rideEntity.getStatus() <= 5) {
            SecurityCenterActivity.start(getContext(), true, true, "2",
                    rideEntity.getTaxi_ride_id() + "", rideEntity.getStatus());
        } else {
            SecurityCenterActivity.start(getContext(), true, true, "2",
                    null, -1);
        }
    }

    @Override
    public void onShareResult(String text, boolean isSuccess) {
        // Only non-empty result text is toasted. shareToWeixin's mini-program path passes an empty
        // string, so it shows nothing.
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.showToast(text);
        }
    }

    @Override
    public void onShareStart(String text) {

    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // Runs before the view exists, so rideEntity and the flags are ready for onCreateView. A
        // null bundle leaves the previous values untouched.
        super.setArguments(args);
        if (args != null) {
            this.rideEntity = args.getParcelable(KEY_TAXI_RIDE_ENTITY);
            this.funcList = args.getString(KEY_FUNC_LIST);
            // The int and boolean are read through getArguments(), which returns the bundle that
            // super.setArguments has just stored.
            this.beikeAmount = getArguments().getInt(KEY_REVIEW_BEIKE_AMOUNT);
            this.isTransToFinish = getArguments().getBoolean(KEY_IS_TRANS_TO_FINISH, false);
        }
    }

    public void setupLayout() {
        if (getActivity() != null) {
            // The cast assumes the host is a TaxiOrderActivity. The ride ad or destination prompt
            // is chosen first, then both header rows are emptied.
            final TaxiOrderActivity activity = (TaxiOrderActivity) getActivity();
            showRideAdOrDest();
            ll_expanded.removeAllViews();
            ll_collapsed.removeAllViews();
            Runnable st = new Runnable() {
                @Override
                public void run() {
                    // The delayed runnable re-checks isAdded and the activity, because the
                    // fragment may be gone after 500 ms. onDestroyView also removes it from
                    // handler.
                    if (!isAdded()) {
                        return;
                    }
                    if (getActivity() == null) {
                        return;
                    }
                    activity.refreshMapView();

                }
            };

            // Statuses 6 and 7 skip the map refresh. Every other status refreshes the map half a
            // second after the layout is set up.
            if (rideEntity.getStatus() != 6 && rideEntity.getStatus() != 7) {
                handler.postDelayed(st, 500);
            }
            updateSecureFlagByStatus();
        }
        if (taxiActivity == null && getActivity() != null && isAdded() && getActivity() instanceof TaxiOrderActivity) {
            taxiActivity = (TaxiOrderActivity) getActivity();
        }
    }

    public void updateSecureFlagByStatus() {
        if (rideEntity == null) {
            return;
        }
        int status = rideEntity.getStatus();
        // Only statuses 5-8 are handled here. A recorded duration is shown from status 6 on.
        // Durations are in milliseconds, e.g. 125000 gives formatHms(125).
        if (status == 5 || status == 6 || status == 7 || status == 8) {
            // The recorded duration comes back in milliseconds and is shown in whole seconds, so
            // 125000 becomes formatHms(125).
            long duration = getRecordDuration();
            List<SecureFlagViewPro.RollItem2> rollItemList = new ArrayList<>();
            SecureFlagViewPro.RollItem2 item = new SecureFlagViewPro.RollItem2();
            if (duration > 0 && status != 5) {
                item.setTitle("\u672c\u6b21\u5f55\u97f3\u65f6\u957f " + TimeFormatUtils.formatHms(duration / 1000));
                item.setShowFinishRecord(true);
                // The extra item is added before the duration item, so for statuses 6 and 7 with
                // isTransToFinish the strip rolls the ride-end notice first.
                if (isTransToFinish) {
                    if (status == 6 || status == 7) {
                        SecureFlagViewPro.RollItem2 item1 = new SecureFlagViewPro.RollItem2();
                        item1.setTitle("\u884c\u7a0b\u7ed3\u675f\uff0c\u5b89\u5168\u5f55\u97f3\u529f\u80fd\u5df2\u5173\u95ed");
                        rollItemList.add(item1);
                    }
                }
            } else {
                // Status 5, or a later status without a recorded duration, shows the plain
                // safety-center entry in the white style.
                item.setTitle("\u5b89\u5168\u4e2d\u5fc3");
                secureFlagView.setWhite();
            }
            item.setShowMore(true);
            rollItemList.add(item);
            secureFlagView.setData(rollItemList);
            updateSecureFlagVisibility();
            updateSlideUpLayout();
        }
    }

    private long getRecordDuration() {
        // The record lookup uses type 1, business "2" and the ride id, the same key that
        // showSafetyTips passes to isRecord. It needs rideEntity to be set.
        return RecordManager.getInstance().getRecordTime(1, "2", String.valueOf(rideEntity.getTaxi_ride_id()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exposure tracking pauses with the fragment and restarts in onResume, so hidden ads are
        // not counted.
        if (expandedPanelHelper != null) {
            expandedPanelHelper.stopTracking();
        }
    }

    public final void dismissShareDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Finds the dialog by the class-name tag used in showShareDialog and dismisses it if
            // it is still attached.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.class.getSimpleName());
            if (fragment instanceof ShareDialogFragment) {
                ((ShareDialogFragment) fragment).dismiss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The safety controller refreshes on every resume, so the flag reflects state changes made
        // on other screens.
        if (secureModuleController != null) {
            secureModuleController.refresh(1);
        }
        if (expandedPanelHelper != null) {
            expandedPanelHelper.startTracking();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The bus registration here is balanced by the unregister in onDestroyView. The exposure
        // tracker watches ll_expanded with the identifier "5".
        View view = inflater.inflate(R.layout.fragment_taxi_order, container, false);
        ButterKnife.bind(this, view);
        EventBusHelper.register(this);
        expandedPanelHelper = new AdExposureTracker(getContext(), ll_expanded, "5");

        ivOverView.setVisibility(View.GONE);
        setupLayout();

        // && binds tighter than ||, so the controller is made for rides not closed by the system
        // in status 2 or 3, or in status 4 when the epidemic safe-center switch is 0. Example:
        // status 4 with the switch on gets no controller, and its flag clicks take the epidemic
        // path instead.
        if (rideEntity != null
                && rideEntity.getSystem_closed() != 1
                && (rideEntity.getStatus() > 1 && rideEntity.getStatus() < 4
                || (rideEntity.getStatus() == 4) && (ConfigDynamic.getInstance().getConfigm().getSafeCenter_EpidemicEnable() == 0))) {

            secureModuleController = new SecureModuleController(getContext(), 0, rideEntity.getTaxi_ride_id() + "",
                    "",
                    -1,
                    this);
            secureModuleController.setOrderListener(new SecureModuleController.OrderListener() {
                @Override
                public boolean isInsuranceActive() {
                    // Insurance is always reported as active to the controller.
                    return true;
                }
            });
            secureModuleController.refresh(1);
        }

        this.container.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            }
        });

        // Both flag and roll clicks pass through the epidemic check first. The record listener
        // lets the view poll the current recording duration.
        secureFlagView.setOnFlagViewClickList(v -> onFlagViewClick(v));
        secureFlagView.setOnRollViewClickList(v -> onRollViewClick(v));
        secureFlagView.setRecordListener(() -> {
            return getRecordDuration();
        });

        if (rideEntity != null && (rideEntity.getStatus() == 2 || rideEntity.getStatus() == 3 || rideEntity.getStatus() == 4)) {
            // the slide-up hint is shown only until the user has expanded the sheet once
            boolean isTaxiSlideUpShow = UserPrefs.getInstance().getBoolean("sp_taxi_slide_up_show", false);
            // The hint shows for statuses 2 to 4 until the stored preference is true. Tapping it
            // expands the sheet to state 3 and sets that preference, as does a slide past 0.2 in
            // updateSheetOffset.
            if (!isTaxiSlideUpShow) {
                slide_up.setVisibility(View.VISIBLE);
                slide_up.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.a(v);
                        bottomSheet.setState(3);
                        slide_up.setVisibility(View.GONE);
                        UserPrefs.getInstance().putBoolean("sp_taxi_slide_up_show", true);
                    }
                });
            } else {
                slide_up.setVisibility(View.GONE);
            }
        }

        if (isBackButtonVisible()) {
            iv_back.setVisibility(View.VISIBLE);
        } else {
            iv_back.setVisibility(View.GONE);
        }
        return view;
    }


    private void onFlagViewClick(View view) {
        // During an epidemic-enabled status-4 ride a click marks a pending request and, when the
        // code is unknown or "-1", re-runs onTaxiStatusAction, whose reply may open name
        // verification. Other rides go to the controller's prerequisite check, or straight to the
        // security center after login.
        if (ConfigDynamic.getInstance().getConfigm().getSafeCenter_EpidemicEnable() == 1 && rideEntity != null && rideEntity.getStatus() == 4) {
            isEpidemicPending = true;
            if (StringUtils.isEmpty(epidemicStatus) || StringUtils.equalsText(epidemicStatus, "-1")) {
                onTaxiStatusAction();
            }
        } else {
            if (secureModuleController != null) {
                secureModuleController.checkProtectPrerequisites();
            } else {
                if (UserManager.isLogin()) {
                    onStartSecurityCenter();
                    reportSafeCenterClick();
                } else {
                    ActivityJumpUtil.redirectToLoginDefault(getContext());
                }
            }
        }
    }

    private void onRollViewClick(View view) {
        if (ConfigDynamic.getInstance().getConfigm().getSafeCenter_EpidemicEnable() == 1 && rideEntity != null && rideEntity.getStatus() == 4) {
            isEpidemicPending = true;
            if (StringUtils.isEmpty(epidemicStatus) || StringUtils.equalsText(epidemicStatus, "-1")) {
                onTaxiStatusAction();
            }
        } else {
            // The current roll item's URL, if any, opens in a web view. Only items without a URL
            // fall back to the controller or security center path shared with onFlagViewClick.
            SecureFlagViewPro.RollItem2 item = secureFlagView.getCurItem();
            if (item != null && !TextUtils.isEmpty(item.getImageUrl())) {
                WebviewActivity.start(getActivity(), item.getImageUrl(), "", false, false, false);
            } else {
                if (secureModuleController != null) {
                    secureModuleController.checkProtectPrerequisites();
                } else {
                    if (UserManager.isLogin()) {
                        onStartSecurityCenter();
                        reportSafeCenterClick();
                    } else {
                        ActivityJumpUtil.redirectToLoginDefault(getContext());
                    }
                }
            }
        }
    }

    public final void reportSafeCenterClick() {
        HashMap<String, Object> params = new HashMap<>();
        if (rideEntity != null) {
            params.put("order_id", rideEntity.getTaxi_ride_id());
            params.put("status_p", rideEntity.getStatus());
        }
        // order_id and status_p are included only when a ride exists. The event is sent either
        // way.
        AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_passenger_orderPage_click_safeCenter", params);
    }

    @OnClick({R.id.ivBack, R.id.ivUp, R.id.ivOverView, R.id.rl_refuse_complaint})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                if (!isAdded()) {
                    return;
                }
                if (taxiActivity != null) {
                    // The back arrow delegates to the activity's back handling, and the up arrow
                    // collapses the sheet to state 4.
                    taxiActivity.onBackPressed();
                }
                break;
            case R.id.ivUp:
                if (!isAdded()) {
                    return;
                }
                if (bottomSheet != null) {
                    bottomSheet.setState(4);
                }
                break;
            case R.id.ivOverView:
                // The overview button refits the map with the animated variant of the overview
                // reset.
                updateOverViewOffset();
                break;
            case R.id.rl_refuse_complaint:
                XianComplaintActivity.start(getActivity());
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes only handler's posts. The pending map refresh and comment dialog runnables are
        // dropped here.
        EventBusHelper.unregister(this);
        dismissShareDialog();
        if (secureModuleController != null) {
            secureModuleController.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (adPopup != null) {
            adPopup.dismiss();
        }
    }

    public void handleGetonInfo(GetRideGetonInfo entity) {
        int taxi_ride_status = entity.getTaxi_ride_status();
        String geton_status = entity.getGeton_status();
        // geton_status arrives as a string and is parsed with Integer.parseInt, so a non-numeric
        // value throws NumberFormatException before the dialog or the click event.
        showGetonDialog(taxi_ride_status, Integer.parseInt(geton_status));

        Map<String, Object> params = new HashMap<>();
        params.put("order_id", rideEntity.getTaxi_ride_id());
        params.put("status", taxi_ride_status);
        params.put("type", Integer.parseInt(geton_status));
        AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_passenger_click_notGetIn", params);
    }

    public final void showGetonDialog(final int taxiStatus, final int getonStatus) {
        // The dialog is created before its builder so that every click lambda can capture and
        // dismiss it.
        final AlertDialog dialog = new AlertDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder();
        // Status 4 with get-on status 2 offers contacting the driver (action 1) or cancelling
        // through setResponsible with the last verification's responsibility (action 3). Status 4
        // with get-on status 1 offers the driver (1) or dialling the support number (2). Status 5
        // offers acknowledging (4) or dialling (2).
        if (taxiStatus == 4) {
            if (getonStatus == 2) {
                builder.setTitle("\u884c\u7a0b\u6b63\u5728\u8fdb\u884c\u4e2d")
                        .setMessage("\u62b1\u6b49\u7ed9\u4f60\u5e26\u6765\u4e86\u4e0d\u597d\u7684\u4f53\u9a8c\uff0c\u53f8\u673a\u53ef\u80fd\u8bef\u64cd\u4f5c\u6216\u63a5\u9519\u4ed6\u4eba\uff0c\u5efa\u8bae\u5148\u8054\u7cfb\u53f8\u673a\uff1b\u82e5\u53f8\u673a\u672a\u6309\u8ba1\u5212\u63a5\u4f60\uff0c\u53ef\u53d6\u6d88\u8ba2\u5355\u3002")
                        .setCancelText("\u53d6\u6d88\u8ba2\u5355")
                        .setConfirmText("\u8054\u7cfb\u53f8\u673a");
                builder.setConfirmClickListener(v -> {
                    CydeZaHelp.a(v);
                    dialog.dismiss();
                    // Contacting the driver only asks the view model for a virtual number for this
                    // ride. Dialling is left to whatever consumes that result.
                    viewModel.loadVirtualNum(rideEntity.getTaxi_ride_id());

                    reportContactDriver(taxiStatus, getonStatus, 1);
                });

                builder.setCancelClickListener(v -> {
                    CydeZaHelp.a(v);
                    dialog.dismiss();
                    viewModel.setResponsible(rideEntity.getTaxi_ride_id(), cancelResponsible);
                    reportContactDriver(taxiStatus, getonStatus, 3);
                });
            } else if (getonStatus == 1) {
                builder.setTitle("\u884c\u7a0b\u6b63\u5728\u8fdb\u884c\u4e2d")
                        .setMessage("\u62b1\u6b49\u7ed9\u4f60\u5e26\u6765\u4e86\u4e0d\u597d\u7684\u4f53\u9a8c\uff0c\u53f8\u673a\u53ef\u80fd\u8bef\u64cd\u4f5c\u6216\u63a5\u9519\u4ed6\u4eba\uff0c\u5efa\u8bae\u5148\u8054\u7cfb\u53f8\u673a\uff1b\u82e5\u53f8\u673a\u672a\u6309\u8ba1\u5212\u63a5\u4f60\uff0c\u8bf7\u8054\u7cfb\u5ba2\u670d\u5904\u7406\u3002")
                        .setCancelText("\u8054\u7cfb\u5ba2\u670d")
                        .setConfirmText("\u8054\u7cfb\u53f8\u673a");

                builder.setConfirmClickListener(v -> {
                    CydeZaHelp.a(v);
                    dialog.dismiss();
                    viewModel.loadVirtualNum(rideEntity.getTaxi_ride_id());

                    reportContactDriver(taxiStatus, getonStatus, 1);
                });

                builder.setCancelClickListener(v -> {
                    CydeZaHelp.a(v);
                    dialog.dismiss();
                    // The dial listeners check the activity and detachment after dismissing,
                    // because the click can come after the fragment has left.
                    if (getActivity() == null || isDetached()) {
                        return;
                    }
                    PhoneUtil.dial(getActivity(), getActivity().getResources().getString(R.string.about_call_phoneNum));

                    reportContactDriver(taxiStatus, getonStatus, 2);
                });
            }
        } else if (taxiStatus == 5) {
            builder.setTitle(getString(R.string.dialog_taxi_no_get_on_title))
                    .setMessage(getString(R.string.dialog_taxi_no_get_on_msg))
                    .setCancelText(getString(R.string.call_disable_dialog_right_btn)).setConfirmText(getString(R.string.common_know));
            builder.setConfirmClickListener(v -> {
                CydeZaHelp.a(v);
                dialog.dismiss();
                reportContactDriver(taxiStatus, getonStatus, 4);
            });
            builder.setCancelClickListener(v -> {
                CydeZaHelp.a(v);
                dialog.dismiss();
                if (getActivity() == null || isDetached()) {
                    return;
                }
                PhoneUtil.dial(getActivity(), getActivity().getResources().getString(R.string.about_call_phoneNum));

                reportContactDriver(taxiStatus, getonStatus, 2);
            });
        }


        dialog.setBuilder(builder);

        // Shows nothing when the fragment has no activity, and uses the fragment's own tag for the
        // dialog.
        if (getActivity() != null) {
            dialog.show(getActivity().getSupportFragmentManager(), getTag());
        }
    }

    /**
     * action records which button was pressed, with values 1 to 4 as set in showGetonDialog's
     * listeners.
     */
    public final void reportContactDriver(int taxiStatus, int getonStatus, int action) {
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", rideEntity.getTaxi_ride_id());
        params.put("status", taxiStatus);
        params.put("type", getonStatus);
        params.put("action", action);
        AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_passenger_click_contactDriver_notGetIn", params);
    }

    public void reportUpOrderDetailsGuard() {
        if (!isAdded()) {
            return;
        }
        // Shows the overview button for every status except 1. It does nothing once the fragment
        // is no longer added.
        if (ivOverView != null && rideEntity.getStatus() != 1) {
            ivOverView.setVisibility(View.VISIBLE);
        }
    }

    public void reportUpOrderDetails() {
        // Sent from onSlide whenever the sheet reaches offset 1.
        if (rideEntity == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", rideEntity.getStatus());
        params.put("order_id", rideEntity.getTaxi_ride_id());
        AdTrackUtil.onEvent(getContext(), "ckd_service_czc_passenger_click_up_order_details", params);
    }

    public final void reportConfirmCancelRide(TaxiRideEntity rideEntity) {
        // Tracking errors are printed and swallowed so a failed report cannot stop the cancel.
        try {
            Map<String, Object> params = new HashMap<>();
            if (rideEntity != null) {
                params.put("ride_id", rideEntity.getTaxi_ride_id());
            }
            if (getActivity() != null) {
                AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_radar_click_confirm_cancel_ride", params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void reportShareModify(String name) {
        if (rideEntity == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", rideEntity.getTaxi_ride_id());
        params.put("status", rideEntity.getStatus());
        params.put("title", name);
        AdTrackUtil.onEvent(getContext(), "ckd_service_czc_passenger_toModifyArrive_share", params);
    }

    public void showCommentDialog(boolean canComment) {
        final String version = AppConfig.getVersionName();
        // The prompt is tied to the app version. Either button stores the current version, so each
        // version asks at most once after a choice. The refresh event is posted whenever the
        // stored version differs, even when canComment is false.
        if (!UserPrefs.getInstance().getString("comment_version", "").equalsIgnoreCase(version)) {
            EventBusHelper.post(new NotifyEvent("ACTION_REFRESH_MY_ORDER_LIST", null));
            if (canComment) {
                if (getActivity() == null) {
                    return;
                }
                final AlertDialog.Builder builder = new AlertDialog.Builder();
                builder.setTitle(ResourceUtil.getInstance().getStringById(R.string.dialog_comment_app_title))
                        .setMessage(ResourceUtil.getInstance().getStringById(R.string.dialog_comment_app_msg))
                        .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.dialog_comment_app_right_btn))
                        .setCancelText(ResourceUtil.getInstance().getStringById(R.string.dialog_comment_app_left_btn));
                builder.setCancelClickListener(v -> {
                    CydeZaHelp.a(v);
                    UserPrefs.getInstance().putString("comment_version", version);
                }).setConfirmClickListener(v -> {
                    CydeZaHelp.a(v);
                    UserPrefs.getInstance().putString("comment_version", version);
                    // A store intent opens only when the market check passes. Otherwise a toast is
                    // shown.
                    if (getActivity() != null && PackageUtil.isMarketAppAvailable(getActivity())) {
                        Uri uri = Uri.parse("market://details?id=com.example.booking.driver");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast("\u60a8\u7684\u624b\u673a\u4e0a\u8fd8\u672a\u5b89\u88c5\u4efb\u4f55\u7b2c\u4e09\u65b9\u5e94\u7528\u5e02\u573a");
                    }
                });
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        builder.create().show(getActivity().getSupportFragmentManager(), TAG);
                    }
                };

                // The dialog is posted on handler 500 ms later, so onDestroyView can cancel it.
                // The runnable also re-checks isAdded and the activity.
                handler.postDelayed(runnable, 500);
            }
        }
    }

    /**
     * Uses the rideEntity parameter to choose the flow, while the cancel button's responsibility
     * call uses the fragment's field. A null parameter does nothing.
     */
    public void showCancelDialog(final TaxiRideEntity rideEntity, final CancelVerificationResp cancelVerificationResp) {
        if (rideEntity == null) {
            return;
        }

        // Status 1, still looking for a driver, gets an in-place confirmation dialog whose confirm
        // button keeps waiting. Later statuses open TaxiCancelActivity.
        if (rideEntity.getStatus() == 1) {

            Map<String, Object> params = new HashMap<>();
            params.put("code", 0);
            params.put("msg", "");
            params.put("order_id", rideEntity.getTaxi_ride_id());
            AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_passenger_radar_click_cancelOrder", params);

            int rideType = rideEntity.getReal_time();
            String contentDesc = "\u5c06\u6709\u66f4\u591a\u7684\u53f8\u673a\u77e5\u6653\u4f60\u7684\u884c\u7a0b\uff0c\u8bf7\u7ed9\u4ed6\u4eec\u4e00\u4e9b\u65f6\u95f4\uff0c\u518d\u8010\u5fc3\u7684\u7b49\u4e00\u4f1a\u513f\u5427\u3002";
            String title = "\u6b63\u5728\u4e3a\u4f60\u901a\u77e5\u9644\u8fd1\u7684\u53f8\u673a";

            // Only a real-time ride (getReal_time 1) with a prior deadline changes the title. Past
            // the deadline only the title changes, and before it both the title and the text
            // change. All other rides keep the defaults above.
            if (rideType == 1 && !TextUtils.isEmpty(rideEntity.getPrior_dead_line())) {
                long deadlineLong = DateTimeUtils.parseMillis(rideEntity.getPrior_dead_line());
                if (System.currentTimeMillis() >= deadlineLong) {
                    title = "\u518d\u7b49\u7b49\uff0c\n\u6b63\u5728\u4e3a\u4f60\u6269\u5927\u901a\u77e5\u8303\u56f4";
                } else {
                    title = "\u7a0d\u7b49\u7247\u523b\uff0c\n\u6211\u4eec\u6b63\u5728\u4e3a\u4f60\u5168\u529b\u53eb\u8f66";
                    contentDesc = "\u5373\u5c06\u4e3a\u4f60\u6269\u5927\u901a\u77e5\u8303\u56f4\uff0c\u5efa\u8bae\u4f60\u518d\u8010\u5fc3\u7684\u7b49\u4e00\u4f1a\u513f\u3002";
                }
            }
            // Any earlier confirmation is dismissed and dropped first, so the listeners below,
            // which read alertDialog, always close the dialog shown now.
            if (alertDialog != null) {
                alertDialog.dismiss();
                alertDialog = null;
            }

            alertDialog = new AlertDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder();
            builder.setTitle(title)
                    .setMessage(contentDesc);
            builder.setIconRes(R.drawable.img_order_received_successfully2);
            builder.setCancelText("\u786e\u8ba4\u53d6\u6d88")
                    .setConfirmText("\u7ee7\u7eed\u7b49\u5f85");
            builder.setConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    alertDialog.dismiss();
                }
            });
            builder.setCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    alertDialog.dismiss();
                    reportConfirmCancelRide(TaxiOrderBaseFragment.this.rideEntity);
                    // Cancelling sends the ride id and the responsibility from the latest
                    // verification reply, still -1 if no reply has arrived.
                    viewModel.setResponsible(TaxiOrderBaseFragment.this.rideEntity.getTaxi_ride_id(), cancelResponsible);
                }
            });
            alertDialog.setCancelable(true);
            alertDialog.setBuilder(builder);
            if (isAdded() && getActivity() != null) {
                // The view event is logged only when the dialog is actually shown, that is while
                // the fragment is added and the dialog is neither showing nor already added.
                if (alertDialog != null && !alertDialog.isShowing() && !alertDialog.isAdded()) {
                    alertDialog.show(getActivity().getSupportFragmentManager(), TAG);

                    Map<String, Object> paramsReported = new HashMap<>();
                    paramsReported.put("order_id", rideEntity.getTaxi_ride_id());
                    AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_passenger_radar_cancelOrder_view", paramsReported);
                }
            }
        } else {
            Intent intent = new Intent(getActivity(), TaxiCancelActivity.class);
            intent.putExtra("taxi_ride_entity", rideEntity);
            intent.putExtra("taxi_cancel_verification", cancelVerificationResp);
            // The cancel screen receives the entity, the verification reply and the cancel
            // duration, or 0L when no detail view model has been set.
            intent.putExtra("taxi_cancel_duration", detailViewModel == null ? 0L : detailViewModel.getDuration_cancel());
            startActivity(intent);

            Map<String, Object> params = new HashMap<>();
            params.put("code", 0);
            params.put("msg", "");
            params.put("order_id", rideEntity.getTaxi_ride_id());
            params.put("status", rideEntity.getStatus());
            AdTrackUtil.onEvent(getActivity(), "ckd_service_czc_passenger_replyed_click_cancelOrder", params);
        }

    }

    public void showCallDisableDialog() {
        final AlertDialog dialog = new AlertDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("\u884c\u7a0b\u5df2\u7ed3\u675f\uff0c\u65e0\u6cd5\u4e0e\u53f8\u673a\u8054\u7cfb");
        builder.setMessage("\u82e5\u9047\u5230\u95ee\u9898\uff0c\u53ef\u8054\u7cfb\u5ba2\u670d\u5bfb\u6c42\u5e2e\u52a9\u3002");
        builder.setCancelText(ResourceUtil.getInstance().getStringById(R.string.call_disable_dialog_left_btn));
        builder.setConfirmText(ResourceUtil.getInstance().getStringById(R.string.call_disable_dialog_right_btn));
        builder.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                dialog.dismiss();
                // The help URL carries the passenger cid and the ride id as the cid and rid query
                // parameters.
                String url = AppConfig.getWebUrl("web-helpcenter/?") + "cid="
                        + rideEntity.getPassenger_info().getCid() + "&rid="
                        + rideEntity.getTaxi_ride_id();
                WebviewActivity.start(getActivity(), url, "", false, false, false);
            }
        });
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setBuilder(builder);
        // getActivity() is dereferenced directly here, so this must run while the fragment is
        // attached.
        dialog.show(getActivity().getSupportFragmentManager(), getTag());
    }

    public void reportPhoneButton() {
        if (rideEntity == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("business", 1);
        params.put("order_id", rideEntity.getTaxi_ride_id());
        params.put("status", rideEntity.getStatus());
        AdTrackUtil.onEvent(getActivity(), "ckd_phone_button_click", params);
    }

    /**
     * Both cancel-failure reports send code 1 with the server or exception message. The replied
     * variant also adds the ride status.
     */
    public final void reportCancelRadar(Context context, String msg) {
        if (rideEntity == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", 1);
        params.put("msg", msg);
        params.put("order_id", rideEntity.getTaxi_ride_id());
        AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_radar_click_cancelOrder", params);
    }

    public final void reportCancelReplyed(Context context, String msg) {
        if (rideEntity == null) return;
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", 1);
        params.put("msg", msg);
        params.put("order_id", rideEntity.getTaxi_ride_id());
        params.put("status", rideEntity.getStatus());
        AdTrackUtil.onEvent(context, "ckd_service_czc_passenger_replyed_click_cancelOrder", params);
    }

    /**
     * Cross-fades the collapsed and expanded headers while the bottom sheet slides.
     *
     * @param bottomSheet      bottomsheet
     * @param sheetSlideOffset slide offset (0-1)
     */
    public void updateSheetOffset(BottomSheetBehaviorPro bottomSheet,
                                  float sheetSlideOffset) {
        // The soft keyboard is hidden on every offset change, including the forced 0 and 1 from
        // state changes.
        if (taxiActivity != null) {
            ScreenUtil.hideSoftInput(taxiActivity, cl_root);
        }

        // The collapsed views fade out over offsets 0 to 1/3. The expanded views start at 0.2 and
        // reach alpha 1 near 0.533. Example: offset 0.3 gives collapsed alpha 0.1 and expanded
        // alpha 0.3. Values outside 0 to 1 are passed to setAlpha as is.
        ll_collapsed.setAlpha(1 - sheetSlideOffset * 3);
        ll_expanded.setAlpha((float) ((sheetSlideOffset - 0.2) * 3));
        llCardTop.setAlpha(1 - sheetSlideOffset * 3);
        // The highlight strip follows the collapsed fade only while the ride ad view is visible,
        // and is hidden otherwise.
        if (rideAdCloseNewView.getVisibility() == View.VISIBLE) {
            view_high_color.setAlpha(1 - sheetSlideOffset * 3);
            view_high_color.setVisibility(View.VISIBLE);
        } else {
            view_high_color.setVisibility(View.GONE);
        }
        iv_content_head.setAlpha(1 - sheetSlideOffset * 3);
        iv_content_head_expanded.setAlpha((float) ((sheetSlideOffset - 0.2) * 3));
        // At the ends only one header set stays visible. INVISIBLE keeps the hidden set's space,
        // so the layout does not jump. Mid-slide both sets are visible for the cross-fade.
        if (sheetSlideOffset <= 0) {
            ll_collapsed.setVisibility(View.VISIBLE);
            ll_expanded.setVisibility(View.INVISIBLE);
            iv_content_head.setVisibility(View.VISIBLE);
            iv_content_head_expanded.setVisibility(View.INVISIBLE);

        } else if (sheetSlideOffset >= 1) {
            ll_collapsed.setVisibility(View.INVISIBLE);
            ll_expanded.setVisibility(View.VISIBLE);
            iv_content_head.setVisibility(View.INVISIBLE);
            iv_content_head_expanded.setVisibility(View.VISIBLE);
        } else {
            ll_collapsed.setVisibility(View.VISIBLE);
            ll_expanded.setVisibility(View.VISIBLE);
            iv_content_head.setVisibility(View.VISIBLE);
            iv_content_head_expanded.setVisibility(View.VISIBLE);
        }
        // Sliding past 0.2 during statuses 2 to 4 counts as having seen the slide-up hint, hides
        // it and stores the preference.
        if (rideEntity != null && (rideEntity.getStatus() == 2 || rideEntity.getStatus() == 3 || rideEntity.getStatus() == 4)) {
            if (sheetSlideOffset > 0.2) {
                if (slide_up.getVisibility() == View.VISIBLE) {
                    slide_up.setVisibility(View.GONE);
                    UserPrefs.getInstance().putBoolean("sp_taxi_slide_up_show", true);
                }
            }
        }


    }

    /**
     * Leaves this screen for the home screen and finishes the activity. Ride type 8 opens it
     * plain, while other types prefill a quick order from this ride. The POIs of the passed entity
     * are changed in place.
     */
    public void openQuickOrder(TaxiRideEntity rideEntity, int type) {
        if (getActivity() == null) {
            return;
        }
        if (rideEntity == null) {
            return;
        }
        if (rideEntity.getRide_type() == 8) {
            IndexNewActivityRouter.startIndexNewActivity(getActivity());
            getActivity().finish();
        } else {
            QuickOrderInfo quickOrderInfo = new QuickOrderInfo();
            quickOrderInfo.setTaxiCancel(true);
            // The pick-by-meter flag is copied only for a ride still in status 1.
            if (rideEntity.getStatus() == 1) {
                quickOrderInfo.setPickByMeter(rideEntity.getPick_by_meter());
            }
            if (rideEntity.getFrom_poi() != null) {
                rideEntity.getFrom_poi().setSelect_type(type);
                rideEntity.getFrom_poi().setUid(rideEntity.getBaidu_from_poi_uid());
                quickOrderInfo.setStartAddress(rideEntity.getFrom_poi());
            }
            if (rideEntity.getTo_poi() != null) {
                rideEntity.getTo_poi().setSelect_end_type(4);
                rideEntity.getTo_poi().setSelect_type(type);
                rideEntity.getTo_poi().setUid(rideEntity.getBaidu_to_poi_uid());
                quickOrderInfo.setEndAddress(rideEntity.getTo_poi());
            }

            // Only reserved rides (getReal_time 0) carry a planned time. Example: 45 minutes ahead
            // keeps it, while 10 minutes ahead or 5 minutes past clears it to an empty string.
            if (rideEntity.getReal_time() == 0) {
                long time = DateTimeUtils.minutesUntil(rideEntity.getPlan_start_time());
                if (time >= 0) {
                    if (time >= 30) {
                        // keep the planned time only if it is at least 30 minutes away
                        quickOrderInfo.setPlanStartTime(rideEntity.getPlan_start_time());
                    } else {
                        quickOrderInfo.setPlanStartTime("");
                    }
                } else {
                    quickOrderInfo.setPlanStartTime("");
                }
            }
            IndexNewActivityRouter.startIndexNewActivityWithOrder(getActivity(), quickOrderInfo, 1);
            getActivity().finish();
        }
    }


    /**
     * Field initialisers run in declaration order. This runnable is referenced only from onSlide,
     * which runs after construction.
     */
    public Runnable sctxRunnable = this::onSctxDelayElapsed;

    private void onSctxDelayElapsed() {
        updateSlideUpLayout();
        // The flag is cleared after the update, so the next slide event can schedule the next
        // throttled refresh.
        sctxDelayPending = false;
    }

    public boolean sctxDelayPending = false;

    public void updateSlideUpLayout() {
        // Does nothing unless the context is a TaxiOrderActivity whose isMapInteracting returns
        // true. Status-1 rides are also skipped.
        if (getContext() != null && getContext() instanceof TaxiOrderActivity) {
            TaxiOrderActivity activity = (TaxiOrderActivity) getContext();
            if (!activity.isMapInteracting()) {
                return;
            }
        } else {
            return;
        }
        if (rideEntity != null && rideEntity.getStatus() != 1) {
            // Space below the map is 65dp for a visible safety flag plus 150dp for a visible ride
            // ad, up to 215dp, converted to pixels.
            int height = 0;
            if (secureFlagView != null && secureFlagView.getVisibility() == View.VISIBLE) {
                height = ScreenUtil.dip2px(getContext(), 65);
            }
            if (rideAdCloseNewView != null && rideAdCloseNewView.getVisibility() == View.VISIBLE) {
                height += ScreenUtil.dip2px(getContext(), 150);
            }
            if (scrollHelper != null) {
                // Differs from updateOverViewOffset only in the last argument, false here and true
                // there. Both then hide the overview button.
                scrollHelper.resetOverview(100, height, false);
            }
            hideOverView();
        }

    }

    public void updateOverViewOffset() {
        // Same guards and height sum as updateSlideUpLayout. It is reached from the overview
        // button rather than from sheet events.
        if (getContext() != null && getContext() instanceof TaxiOrderActivity) {
            TaxiOrderActivity activity = (TaxiOrderActivity) getContext();
            if (!activity.isMapInteracting()) {
                return;
            }
        } else {
            return;
        }
        if (rideEntity != null && rideEntity.getStatus() != 1) {
            int height = 0;
            if (secureFlagView != null && secureFlagView.getVisibility() == View.VISIBLE) {
                height += ScreenUtil.dip2px(getContext(), 65);
            }
            if (rideAdCloseNewView != null && rideAdCloseNewView.getVisibility() == View.VISIBLE) {
                height += ScreenUtil.dip2px(getContext(), 150);
            }
            if (scrollHelper != null) {
                scrollHelper.resetOverview(100, height, true);
            }
            hideOverView();
        }

    }

    public final void hideOverView() {
        // The isAdded check keeps late callbacks from touching views that belong to a fragment
        // that has been removed.
        if (isAdded()) {
            if (ivOverView != null) {
                ivOverView.setVisibility(View.GONE);
            }
        }

    }

    public final void updateEpidemicStatus(String data) {
        if (!isAdded()) {
            return;
        }
        if (getActivity() == null || secureFlagView == null) {
            return;
        }

        // The code is stored before the switch, so an unknown value is still remembered even
        // though the flag is not redrawn. data must be non-null, since a String switch
        // dereferences it.
        epidemicStatus = data;
        List<SecureFlagViewPro.RollItem2> rollItemList = new ArrayList<>();
        SecureFlagViewPro.RollItem2 item = new SecureFlagViewPro.RollItem2();
        // Each known code sets a title and colour style on a one-item strip. "1" to "3" get green,
        // yellow and red, and "-1" gets the unable style.
        switch (data) {
            case "1":
                item.setTitle("\u9632\u75ab\u7eff\u7801");
                rollItemList.add(item);
                secureFlagView.setGreen();
                secureFlagView.setData(rollItemList);
                updateSecureFlagVisibility();
                break;
            case "2":
                item.setTitle("\u9632\u75ab\u9ec4\u7801");
                rollItemList.add(item);
                secureFlagView.setYellow();
                secureFlagView.setData(rollItemList);
                updateSecureFlagVisibility();
                break;
            case "3":
                item.setTitle("\u9632\u75ab\u7ea2\u7801");
                rollItemList.add(item);
                secureFlagView.setRed();
                secureFlagView.setData(rollItemList);
                updateSecureFlagVisibility();
                break;
            case "-1":
                item.setTitle("\u672a\u9632\u75ab\u767b\u8bb0");
                rollItemList.add(item);
                secureFlagView.setUnable();
                secureFlagView.setData(rollItemList);
                updateSecureFlagVisibility();
                break;
        }
    }

    private void handleHealthInfo(GetHealthInfo getHealthInfo) {
        if (!isAdded()) {
            return;
        }
        if (getHealthInfo != null) {
            TaxiHealthInfo getHealthInfoData = getHealthInfo.getData();
            if (getHealthInfoData != null) {
                // A filled form with code "-1" asks for the health status again, and any other
                // unlisted code is ignored. An unfilled form requests the health code. A null
                // reply shows "-1", while a reply with null data does nothing.
                if (getHealthInfoData.getIs_filled() == 1) {
                    switch (getHealthInfoData.getHealthStatus()) {
                        case "1":
                        case "2":
                        case "3":
                            updateEpidemicStatus(getHealthInfoData.getHealthStatus());
                            break;
                        case "-1":
                            viewModel.loadHealthStatus(String.valueOf(rideEntity.getTaxi_ride_id()));
                            break;
                    }

                } else {
                    viewModel.loadHealthCode(String.valueOf(rideEntity.getTaxi_ride_id()));

                }
            }

        } else {
            updateEpidemicStatus("-1");
        }
    }

    public void onTaxiStatusAction() {
        // Statuses 2 and 3 load safety-center messages. Status 4 loads them, or the health info
        // when the epidemic switch is 1, unless the ride was closed by the system. Other statuses
        // request nothing.
        switch (rideEntity.getStatus()) {
            case 2:
            case 3:
                viewModel.loadSafetyCenterMessage("2", String.valueOf(rideEntity.getTaxi_ride_id()));
                break;
            case 4:
                if (rideEntity.getSystem_closed() != 1) {
                    if (ConfigDynamic.getInstance().getConfigm().getSafeCenter_EpidemicEnable() == 1) {
                        viewModel.loadHealthInfo(String.valueOf(rideEntity.getTaxi_ride_id()));
                    } else {
                        viewModel.loadSafetyCenterMessage("2", String.valueOf(rideEntity.getTaxi_ride_id()));
                    }
                }
                break;
        }
    }

    private void showSafetyMessage(GetSafetyCenterMessage safetyCenterMessage) {
        if (!isAdded() || getView() == null) { // the activity-owned live data can answer in onCreate, before the view
            return;
        }
        if (safetyCenterMessage != null) {
            showSafetyTips(safetyCenterMessage.getContents());
        } else {
            showSafetyTips(null);
        }
    }

    public final void showSafetyTips(List<CarpoolSafetyEntity> safetyTips) {
        // The list is stored before anything else, so onSecureStateUpdate can redraw from it
        // later. The blue style set here may be replaced by white in ensureSafetyItem.
        this.safetyTips = safetyTips;
        secureFlagView.setBlue();
        List<SecureFlagViewPro.RollItem2> rollItemList = new ArrayList<>();
        // An active recording for this ride replaces all tips with the single recording item.
        if (RecordManager.getInstance().isRecord(1, "2", String.valueOf(rideEntity.getTaxi_ride_id()))) {
            rollItemList.add(buildRecordingFlag());
        } else {
            if (safetyTips != null && safetyTips.size() > 0) {
                // Tips become roll items only while the host activity is alive. Each item shows
                // the more arrow only when it has a URL to open on click.
                if (mActivity != null && !mActivity.isDestroyed()) {
                    for (int i = 0; i < safetyTips.size(); i++) {
                        SecureFlagViewPro.RollItem2 item = new SecureFlagViewPro.RollItem2();
                        item.setTitle(safetyTips.get(i).getTitle());
                        item.setImageUrl(safetyTips.get(i).getUrl());
                        item.setShowMore(!TextUtils.isEmpty(item.getImageUrl()));
                        rollItemList.add(item);
                    }
                }
            }
        }
        int status = rideEntity.getStatus();
        // Only statuses 2 to 4 push the list to the view. Other statuses keep the stored tips but
        // leave the strip as it was.
        if (status == 2 || status == 3 || status == 4) {
            ensureSafetyItem(rollItemList);
            secureFlagView.setData(rollItemList);
            updateSecureFlagVisibility();
            updateSlideUpLayout();
        }

    }

    public final SecureFlagViewPro.RollItem2 buildRecordingFlag() {
        SecureFlagViewPro.RollItem2 item = new SecureFlagViewPro.RollItem2();
        item.setTitle("\u884c\u7a0b\u5f55\u97f3\u4e2d");
        item.setShowRecordTime(true);
        item.setShowMore(true);
        // The recording item sets a period of 8000 and shows the live record time, which the view
        // reads through the record listener from onCreateView.
        item.setPeriod2(8000);
        return item;
    }

    public final void ensureSafetyItem(List<SecureFlagViewPro.RollItem2> rollItemList) {
        // An empty list gets the safety-center fallback in the white style. A null list is left as
        // it is.
        if (rollItemList != null && rollItemList.size() <= 0) {
            SecureFlagViewPro.RollItem2 item = new SecureFlagViewPro.RollItem2();
            item.setTitle("\u5b89\u5168\u4e2d\u5fc3");
            item.setShowMore(true);
            rollItemList.add(item);
            secureFlagView.setWhite();
        }
    }

    public final void showRideAd() {
        // Starts hidden and shows the first ride ad unless the user has closed one. Either way the
        // showWeChatTip fallback may reuse the same view.
        rideAdCloseNewView.setVisibility(View.GONE);
        if (!ListUtils.isEmpty(rideAdList)) {
            if (!rideAdDismissed) {
                rideAdCloseNewView.setAd(mActivity, rideAdList.get(0), true);
                rideAdCloseNewView.setVisibility(View.VISIBLE);
                updateSlideUpLayout();
            } else {
                showWeChatTip();
            }
        } else {
            showWeChatTip();
        }
        rideAdCloseNewView.setClosedListener(new RideAdCloseNewView.ClosedListener() {
            @Override
            public void onClosed() {
                // Closing marks the ad dismissed only if a first ad exists, then hands the view to
                // showWeChatTip and refits the map.
                if (!ListUtils.isEmpty(rideAdList) && rideAdList.get(0) != null) {
                    rideAdDismissed = true;
                }
                showWeChatTip();
                updateSlideUpLayout();
            }
        });
    }

    public void setRideAdList(List<AdEntityVO> rideAdListEntity) {
        rideAdList = rideAdListEntity;
        // New ride ads redraw the slot at once and restart exposure tracking for the expanded
        // panel.
        showRideAdOrDest();
        if (expandedPanelHelper != null) {
            expandedPanelHelper.startTracking();
        }
    }

    public void setDetailViewModel(TaxiDetailViewModel detailViewModel) {
        this.detailViewModel = detailViewModel;
    }

    public void setBottomAdList(List<AdEntityVO> list) {
        bottomAdList = list;
    }

    public void setFloatAdList(List<AdEntityVO> list) {
        floatAdList = list;
    }

    public void setMiddleAdList(List<AdEntityVO> list) {
        middleAdList = list;
    }

    /**
     * While the trip is active, a ride without destination gets a prompt to set one; otherwise the ride ad is shown.
     */
    public void showRideAdOrDest() {
        if (rideEntity != null && rideAdCloseNewView != null) {
            int status = rideEntity.getStatus();
            // Statuses 6 and 7 show the ride ad. Statuses 2 to 4 show the destination prompt for a
            // type-8 ride without a destination, or the ride ad otherwise. Every other status
            // leaves the view unchanged.
            if (status != 2 && status != 3 && status != 4) {
                if (status == 6 || status == 7) {
                    showRideAd();
                }
            } else if (rideEntity.getRide_type() == 8 && rideEntity.isWithOutDest()) {
                SpannableTextBuilder textBuilder = new SpannableTextBuilder(mActivity);
                textBuilder.appendText("\u63d0\u524d\u8bbe\u7f6e\u76ee\u7684\u5730\uff0c\u4e0a\u8f66\u4e0d\u5fc5\u518d\u6c9f\u901a\uff01");
                textBuilder.appendColored("\u53bb\u8bbe\u7f6e", getResources().getColor(R.color.color_DF9900));
                rideAdCloseNewView.setAddDest(mActivity, true, textBuilder.build());
                rideAdCloseNewView.setVisibility(View.VISIBLE);
                // Closing the destination prompt falls back to the ride ad logic, so the same view
                // then shows an ad or the showWeChatTip fallback.
                rideAdCloseNewView.setClosedListener(new RideAdCloseNewView.ClosedListener() {
                    @Override
                    public void onClosed() {
                        showRideAd();
                        updateSlideUpLayout();
                    }
                });
            } else {
                showRideAd();
            }
        }
    }

    public final void showWeChatTip() {
        if (rideEntity != null && rideEntity.getStatus() >= 2) {
            // The tip needs status 2 or later, the stored preference (true by default) and a user
            // whose wx_push_enable is 0. In every other case the view is hidden.
            if (UserPrefs.getInstance().readBoolean("taxi_is_show_we_chat", true)) {
                V3UserInfoEntity userInfo = UserManager.getUserInfo();
                if (userInfo != null && userInfo.getWx_push_enable() == 0) {
                    SpannableTextBuilder textBuilder = new SpannableTextBuilder(mActivity);
                    textBuilder.appendColored("\u5173\u6ce8\u300c\u661f\u9014\u300d\u516c\u4f17\u53f7\uff0c\u53ca\u65f6\u63a5\u6536\u884c\u7a0b\u4fe1\u606f",
                            Color.parseColor("#FFFFFF"));
                    rideAdCloseNewView.setTaxiWeChatContent(mActivity, true, textBuilder.build());
                    rideAdCloseNewView.setVisibility(View.VISIBLE);
                } else {
                    rideAdCloseNewView.setVisibility(View.GONE);
                }
            } else {
                rideAdCloseNewView.setVisibility(View.GONE);
            }
        } else {
            rideAdCloseNewView.setVisibility(View.GONE);
        }
    }

    public void showAdPopup(AdNewEntity adListEntity) {
        if (adListEntity != null && !ListUtils.isEmpty(adListEntity.getList())) {
            // Only the first entry of the list is shown. A null first entry returns before the
            // previous popup is touched.
            final AdEntityVO adEntity = (AdEntityVO) adListEntity.getList().get(0);
            if (adEntity == null) {
                return;
            }
            // The previous popup is closed with dismissDirectly and replaced, so only one is held
            // at a time.
            if (adPopup != null) {
                adPopup.dismissDirectly();
                adPopup = null;
            }
            adPopup = new AdPopupDialog(getContext(), adEntity);
            adPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // On dismiss, statuses 6 and 7 post the evaluate event and status 2 posts the
                    // replied event. The close and ad-click listeners below post the same events.
                    if (rideEntity.getStatus() == 6 || rideEntity.getStatus() == 7) {
                        EventBusHelper.post(new TaxiGotoEvaluateEvent());
                    }
                    if (rideEntity.getStatus() == 2) {
                        EventBusHelper.post(new TaxiRepliedOrangeEvent());
                    }
                }
            });
            adPopup.setCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    if (adPopup != null) {
                        adPopup.dismiss();
                    }
                    if (rideEntity.getStatus() == 6 || rideEntity.getStatus() == 7) {
                        EventBusHelper.post(new TaxiGotoEvaluateEvent());
                    }
                    if (rideEntity.getStatus() == 2) {
                        EventBusHelper.post(new TaxiRepliedOrangeEvent());
                    }
                }
            });
            adPopup.setAddClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.a(v);
                    String adUrl = adEntity.getInformation().getAdUrl();
                    // The follow-up after an ad click happens only for a non-empty URL. URLs with
                    // the belralor scheme go to SchemaActivity and others to openAd. Any
                    // exception is swallowed, so the popup still closes.
                    if (!StringUtils.isEmpty(adUrl)) {
                        try {
                            if (StringUtils.equalsText(Uri.parse(adUrl).getScheme(), "belralor")) {
                                SchemaActivity.start(getActivity(), adUrl);
                            } else {
                                AdTrackUtil.openAd(DiDaApplicationLike.getCurrentActivity(), adEntity);
                            }
                        } catch (Exception ignored) {
                        }
                        if (adPopup != null) {
                            adPopup.dismissDirectly();
                        }
                        if (rideEntity.getStatus() == 6
                                || rideEntity.getStatus() == 7) {
                            EventBusHelper.post(new TaxiGotoEvaluateEvent());
                        }
                        if (rideEntity.getStatus() == 2) {
                            EventBusHelper.post(new TaxiRepliedOrangeEvent());
                        }
                    }
                }
            });
            // A failed show is reported to MobclickAgent and swallowed. The activity is still
            // marked as showing an ad dialog afterwards.
            try {
                adPopup.show();
            } catch (Exception e) {
                MobclickAgent.reportError(DiDaApplicationLike.context, e);
            }
            TaxiOrderActivity activity = (TaxiOrderActivity) getActivity();
            if (activity != null) {
                activity.setAdDialogShowing(true);
            }
        }
    }

    public void dismissAlertDialog() {
        // Closes the cancel confirmation only when it is both added and showing. The field itself
        // is kept.
        if (alertDialog != null && alertDialog.isAdded() && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public boolean isOrderInProgress(String taxiOrderIdContent) {
        if (rideEntity == null) {
            return false;
        }
        // True only when the given id string equals this ride's id and the ride is in status 4.
        return TextUtils.equals(taxiOrderIdContent, String.valueOf(rideEntity.getTaxi_ride_id()))
                && rideEntity.getStatus() == 4;
    }

    public void refreshCardController() {
        if (expandedPanelHelper != null) {
            expandedPanelHelper.startTracking();
        }
    }

    /**
     * @param way 0 for a chat message, otherwise moments
     */
    public void shareToWeixin(final int way) {
        if (shareInfo == null || getActivity() == null) {
            return;
        }
        // The trip image is set before the channel branch, so every share channel sends it.
        shareInfo.setImage(new ShareInfo.ResImage(R.drawable.share_trip_picture));

        if (way == 0) {
            shareInfo.setChannel("wxmsg");
            // A chat share with mini-program data goes through shareMiniProgram and is reported as
            // a success at once. Without that data it shares a normal chat message. Any other way
            // value shares to moments.
            if (shareInfo.getMiniProgramBean() != null) {
                ShareHelper shareHelper = new ShareHelper(getActivity(), shareInfo, this);
                shareHelper.shareMiniProgram();
                onShareResult("", true);
            } else {
                ShareHelper shareHelper = new ShareHelper(getActivity(), shareInfo, this);
                shareHelper.shareToWeixin();
            }
        } else {
            shareInfo.setChannel("wxtimeline");
            ShareHelper shareHelper = new ShareHelper(getActivity(), shareInfo, this);
            shareHelper.shareToWeixinCircle();
        }

        // Both tracking calls get the localized channel label, so the reported values follow the
        // app's language.
        Resources resources = getResources();
        trackShareGroup(
                way == 0 ? resources.getString(R.string.weixin) :
                        resources.getString(R.string.cicle_friend));

        reportShareModify(
                way == 0 ? resources.getString(R.string.weixin) :
                        resources.getString(R.string.cicle_friend));
    }

    public void shareToMessage() {
        // Does nothing until createShareInfo's callback has built shareInfo, and unlike the other
        // channels it does not set an image.
        if (shareInfo == null) {
            return;
        }
        shareInfo.setChannel("message");
        ShareHelper shareHelper = new ShareHelper(getActivity(), shareInfo, this);
        shareHelper.sendSmsWithResult();
        trackShareGroup(getResources().getString(R.string.share_message));

        reportShareModify(getResources().getString(R.string.share_message));
    }

    public void shareToDingtalk() {
        if (shareInfo == null) {
            return;
        }
        // Same steps as the chat share: channel, trip image, helper call, then the two tracking
        // events.
        shareInfo.setChannel("dingtalk");
        shareInfo.setImage(new ShareInfo.ResImage(R.drawable.share_trip_picture));
        ShareHelper shareHelper = new ShareHelper(getActivity(), shareInfo, this);
        shareHelper.shareToDingTalk();
        trackShareGroup(getResources().getString(R.string.sina_dingtalk));
        reportShareModify(getResources().getString(R.string.sina_dingtalk));
    }

    public final void trackShareGroup(String shareType) {
        // The tracking event carries the title and short link from the built shareInfo together
        // with the channel label, and is skipped when there is no shareInfo.
        if (shareInfo == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("title", shareInfo.getTitle());
        params.put("url", shareInfo.getLinkUrl());
        params.put("type", shareType);
        AdTrackUtil.onEvent(getContext(), "ckd_basic_app_shareGroup", params);
    }
}
