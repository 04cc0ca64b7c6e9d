package com.belralor.booking.driver.fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IMUserStateResp;
import com.belralor.booking.common.data.NewOrderStatus;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DriverBuyWeekCardActivity;
import com.belralor.booking.driver.entity.BeforeOnRideRecognitionEntity;
import com.belralor.booking.driver.entity.PreFaceCheckEntity;
import com.belralor.booking.driver.event.NotifyStartEvent;
import com.belralor.booking.driver.logic.models.CashCouponModel;
import com.belralor.booking.driver.widget.BubbleWeeklyCard;
import com.belralor.booking.driver.widget.DriverTakeMultiOrderView;
import com.belralor.booking.driver.widget.PassengerCompleteRideInfoView;
import com.belralor.booking.driver.widget.PassengerDetailInfoView;
import com.belralor.booking.driver.widget.PassengerInfoInBottomCard;
import com.belralor.booking.entity.FaceVerifyBeforeRideInfo;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.passenger.widget.RideOperationMenu;
import com.belralor.booking.util.MKUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import app.booking.core.bus.events.ArrivedEvent;
import app.util2.DriverVerifyHelper;
import app.util2.JsonUtils;
import app.util2.ScreenUtil;
import app.util.CollectionUtils;
import app.util.StringUtils2;
import app.ride.driver.RideHolder;
import app.driver.ui.OrderAdCardListener;
import app.carpool.facecheck.AbstractRideClickListener;
import app.carpool.facecheck.FaceCheckApi;
import app.carpool.facecheck.PreFaceCheckCallback;
import app.carpool.facecheck.RideStateCache;
import app.booking.core.driver.events.AutoArrivedEvent;
import app.log2.Logger2;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 等待乘客上车 fragment.
 */
@Instrumented
public class DOrderOnRideFragment extends DOrderBaseFragment implements RideHolder {

    /**
     * Every method below first hands its arguments to PatchProxy with this field; when the result
     * reports isSupported, that result is returned and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextView arriveTimeText, backOrderTextView, confirmNavText;

    public ViewStub stubView;
    public ViewStub bubbleViewStub;

    @NewOrderStatus
    public int currentStatus = 20;

    public View bottomDividerView;

    public PassengerDetailInfoView detailInfo1;
    public DriverTakeMultiOrderView takeMultiOrderView;
    public PassengerCompleteRideInfoView completeInfoViewSecondary;
    public DriverTakeMultiOrderView takeMultiOrderViewSecondary;
    public PassengerInfoInBottomCard passengerInfoCard;

    public DOrderMultiDetailDialog multiDetailDialog;

    public RideOperationMenu call110Menu;
    public RideOperationMenu tollRoadMenu;

    //司机接单来源
    public String carpoolReplySource;

    public int pageType = 0;

    public View bubbleViewB;
    public BubbleWeeklyCard bubbleWeeklyCard;
    public View bottomNavView;
    public int bottomOffset = 8;
    public boolean compactMode = false;

    @Override
    public int getTopOffset() {
        // Only a positive base offset is raised by 16dp. Zero or negative values pass through
        // unchanged. For example, at density 3 a base of 100px gives 100 - 48 = 52px.
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7439, new Class[0], Integer.TYPE);
        if (localPatchProxyResult.isSupported) {
            return (int) localPatchProxyResult.result;
        }

        int topOffset = super.getTopOffset();
        return topOffset > 0 ? topOffset - ScreenUtil.dpToPx(activity, 16) : topOffset;
    }

    @Override
    public int getPageStyle() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7476, new Class[0], Integer.TYPE);
        if (localPatchProxyResult.isSupported) {
            return (int) localPatchProxyResult.result;
        }

        // A fully active ride state takes precedence over compactMode. Only when that check fails
        // can compactMode select style 4.
        if (RideStateCache.isFullyActive(this.getContext())) {
            return super.getPageStyle();
        }
        if (compactMode) {
            return 4;
        }
        return super.getPageStyle();
    }

    @Override
    public View createContentView() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7436, new Class[0], View.class);
        if (localPatchProxyResult.isSupported) {
            return (View) localPatchProxyResult.result;
        }

        // The view is inflated against recycleView without attaching it, so it gets that parent's
        // layout params but the caller must add it.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.acj, recycleView, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.acj, recycleView, false);
        }

        detailInfo1 = view.findViewById(R.id.passengerOrderDetail1);
        bubbleViewStub = view.findViewById(R.id.passengerStub1);
        stubView = view.findViewById(R.id.passengerStub2);
        bottomDividerView = view.findViewById(R.id.bottomDivider);
        bubbleViewB = view.findViewById(R.id.takeOrderDivider);
        takeMultiOrderViewSecondary = view.findViewById(R.id.headerTakeMultiOrder);
        // firstRideModel is read when the header is clicked, not when this listener is created.
        takeMultiOrderViewSecondary.setOnClickListener(v -> {
            PatchProxyResult clickPatchProxyResult = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7548, new Class[]{View.class}, Void.TYPE);
            if (clickPatchProxyResult.isSupported) {
                return;
            }

            openMultiListPage(firstRideModel);
        });

        bindDetailInfoView(detailInfo1);

        call110Menu = view.findViewById(R.id.call110View);
        tollRoadMenu = view.findViewById(R.id.tollRoadView);

        // routeId falls back to the empty string when there is no ride or route. Both listeners
        // receive it and firstRideModel at construction, so a route or ride set later does not
        // reach them.
        String routeId = "";
        if (null != firstRideModel && null != firstRideModel.getRouteEntity()) {
            routeId = firstRideModel.getRouteEntity().getId() + "";
        }

        detailInfo1.setOnPreIMClickListener(new AbstractRideClickListener(firstRideModel, routeId) {

            @Override
            public boolean shouldDelegateClick(@NonNull View view) {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7573, new Class[]{View.class}, Boolean.TYPE);
                if (localPatchProxyResult.isSupported) {
                    return (boolean) localPatchProxyResult.result;
                }

                // The listener passes itself, with its stored route id and ride model, to the
                // static handler, whose result is returned as the click decision.
                return DOrderOnRideFragment.handleIMClick(DOrderOnRideFragment.this, view, getRouteId(), getRideModel(), this);
            }

        });

        detailInfo1.setOnPhoneClickListener(new AbstractRideClickListener(firstRideModel, routeId) {

            @Override
            public boolean shouldDelegateClick(@NonNull View view) {
                PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 7574, new Class[]{View.class}, Boolean.TYPE);
                if (localPatchProxyResult.isSupported) {
                    return (boolean) localPatchProxyResult.result;
                }

                return DOrderOnRideFragment.handlePhoneClick(DOrderOnRideFragment.this, view, getRouteId(), getRideModel(), this);
            }

        });

        return view;
    }


    @Override
    public int getHeaderHeight() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7454, new Class[0], Integer.TYPE);
        if (localPatchProxyResult.isSupported) {
            return (int) localPatchProxyResult.result;
        }
        // Height is 156dp, plus the card height (80dp when the card reports 0 or less), plus 35dp
        // while the back-order text is visible. At density 2, a 120px card with the text shown
        // gives 312 + 120 + 70 = 502px. backOrderTextView and passengerInfoCard are used without
        // null checks.
        int size = 0;
        if (backOrderTextView.getVisibility() == View.VISIBLE) {
            size = (int) ScreenUtil.dpToPx(35f);
        }
        return (int) ScreenUtil.dpToPx(156f) + (passengerInfoCard.getShowHeight() > 0 ? passengerInfoCard.getShowHeight() : (int) ScreenUtil.dpToPx(80.f)) + size;
    }

    @Override
    public void observeViewModel() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7461, new Class[0], Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        super.observeViewModel();
        // Both observers use this fragment as lifecycle owner, so they receive no updates once it
        // is destroyed.
        if (viewModel != null) {

            viewModel.getCashCouponData().observe(this, cashCouponModel -> {
                PatchProxyResult couponPatchProxyResult = PatchProxy.proxy(new Object[]{cashCouponModel}, this, changeQuickRedirect, false, 7537, new Class[]{CashCouponModel.class}, Void.TYPE);
                if (couponPatchProxyResult.isSupported) {
                    return;
                }

                // A null model, missing ad content or empty coupon text clears the weekly-card
                // state instead of showing anything.
                if (cashCouponModel != null && cashCouponModel.getAdContent() != null && !TextUtils.isEmpty(cashCouponModel.getAdContent().getCouponText())) {
                    // isWeeklyCardDue decides whether the floating bubble is shown. When it is,
                    // the current time is stored under SP_DRIVER_WEEKLY_CARD_TIME before the
                    // bubble gets its data.
                    boolean isWeeklyCardAlreadyShown = isWeeklyCardDue();

                    int adId = cashCouponModel.getAdContent().getAdInfo() != null ? cashCouponModel.getAdContent().getAdInfo().getId() : 0;
                    reportAdClick(adId, firstRideModel, "ckd_AfterReply_ad_view");
                    if (isWeeklyCardAlreadyShown) {
                        reportAdClick(adId, firstRideModel, "ckd_AfterReply_ad_view");
                        bubbleWeeklyCard.setVisibility(View.VISIBLE);
                        MKUtils.Companion.putValue("SP_DRIVER_WEEKLY_CARD_TIME", Long.valueOf(System.currentTimeMillis()));
                        bubbleWeeklyCard.setData(cashCouponModel.getAdContent());
                        bubbleWeeklyCard.setWeeklyCardListener(new OrderAdCardListener(this, cashCouponModel));

                        reportBubbleView(firstRideModel.getRide(), "顺风车周卡，可多赚" + cashCouponModel.getAdContent().getGoodsDiscountMoney() + "元");
                    } else {
                        bubbleWeeklyCard.setVisibility(View.GONE);
                    }
                    passengerInfoCard.setWeeklyCard(cashCouponModel.getAdContent().getCouponText());
                    // Positioning is posted so it runs after layout, when the card's top and the
                    // price view's bounds and the bubble's width hold real values. The bubble is
                    // centred horizontally on the price view's left edge and sits 20dp above the
                    // price view's bottom. A price left of 300px and a bubble width of 200px give
                    // leftMargin 200. The bubble's layout params must be FrameLayout params for
                    // the cast.
                    passengerInfoCard.post(() -> {
                        PatchProxyResult postPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7540, new Class[0], Void.TYPE);
                        if (postPatchProxyResult.isSupported) {
                            return;
                        }

                        FrameLayout.LayoutParams layoutParams =
                                (FrameLayout.LayoutParams) bubbleWeeklyCard.getLayoutParams();
                        layoutParams.topMargin = (int) (passengerInfoCard.getTop() +
                                passengerInfoCard.getViewWeeklyCardPrice().getBottom() - ScreenUtil.dpToPx(20f));
                        layoutParams.leftMargin = passengerInfoCard.getViewWeeklyCardPrice().getLeft() - (bubbleWeeklyCard.getWidth() / 2);
                        bubbleWeeklyCard.setLayoutParams(layoutParams);

                    });
                    // The card and the detail view open the same purchase page with the same
                    // arguments. The ride id falls back to "" and the city type to 0 when there is
                    // no first ride.
                    passengerInfoCard.setWeeklyCardListener(() -> {
                        PatchProxyResult cardPatchProxyResult = PatchProxy.proxy(new Object[]{cashCouponModel}, this, changeQuickRedirect, false, 7539, new Class[]{CashCouponModel.class}, Void.TYPE);
                        if (cardPatchProxyResult.isSupported) {
                            return;
                        }

                        reportAdClick(cashCouponModel.getAdContent().getAdInfo() != null ? cashCouponModel.getAdContent().getAdInfo().getId() : 0, firstRideModel, "ckd_AfterReply_ad_click");
                        DriverBuyWeekCardActivity.start(activity, cashCouponModel.getAdContent().getGoodsCode(), cashCouponModel.getAdContent().getGoodsSign(),
                            firstRideModel != null ? firstRideModel.getRideId() : "", JsonUtils.toJson(cashCouponModel.getAdContent().getAdInfo()), 1, 0, firstRideModel != null ? firstRideModel.getOrderCityType() : 0);
                    });
                    detailInfo1.setWeeklyCard(cashCouponModel.getAdContent().getCouponText(), cashCouponModel.getAdContent(), isWeeklyCardAlreadyShown, 1);
                    detailInfo1.setWeeklyCardListener(() -> {
                        PatchProxyResult detailPatchProxyResult = PatchProxy.proxy(new Object[]{cashCouponModel}, this, changeQuickRedirect, false, 7538, new Class[]{CashCouponModel.class}, Void.TYPE);
                        if (detailPatchProxyResult.isSupported) {
                            return;
                        }

                        reportAdClick(cashCouponModel.getAdContent().getAdInfo() != null ? cashCouponModel.getAdContent().getAdInfo().getId() : 0, firstRideModel, "ckd_AfterReply_ad_click");
                        DriverBuyWeekCardActivity.start(activity, cashCouponModel.getAdContent().getGoodsCode(), cashCouponModel.getAdContent().getGoodsSign(),
                            firstRideModel != null ? firstRideModel.getRideId() : "", JsonUtils.toJson(cashCouponModel.getAdContent().getAdInfo()), 1, 0, firstRideModel != null ? firstRideModel.getOrderCityType() : 0);
                    });

                } else {
                    clearWeeklyCardState();
                }
            });

            viewModel.getImUserStateData().observe(this, imUserStateResp -> {
                PatchProxyResult statePatchProxyResult = PatchProxy.proxy(new Object[]{imUserStateResp}, this, changeQuickRedirect, false, 7536, new Class[]{IMUserStateResp.class}, Void.TYPE);
                if (statePatchProxyResult.isSupported) {
                    return;
                }

                // A failed or empty response leaves every passenger's online title and state as
                // they were.
                if (imUserStateResp != null && imUserStateResp.isSuccess() && !CollectionUtils.isEmpty(imUserStateResp.getData())) {
                    // Entries are matched by cid, not by position; with duplicate cids the last
                    // match wins. An empty cid matches nothing and so resets the passenger.
                    String cid01 = firstRideModel != null && firstRideModel.getRide() != null && firstRideModel.getRide().getPassenger_user_info() != null ? firstRideModel.getRide().getPassenger_user_info().getCid() : "";
                    IMUserStateEntity imUserStateEntity01 = null;
                    if (!StringUtils2.isEmpty((CharSequence) cid01)) {
                        for (int i = 0; i < imUserStateResp.getData().size(); i++) {
                            if (imUserStateResp.getData().get(i) != null && Objects.equals(cid01, imUserStateResp.getData().get(i).getCid())) {
                                imUserStateEntity01 = imUserStateResp.getData().get(i);
                            }
                        }
                    }
                    if (passengerInfoCard != null && firstRideModel != null && firstRideModel.getRide() != null && firstRideModel.getRide().getPassenger_user_info() != null) {
                        // No match, or a match with empty display text, resets the passenger to an
                        // empty title and state 0.
                        if (imUserStateEntity01 == null || TextUtils.isEmpty(imUserStateEntity01.getDisplayText())) {
                            firstRideModel.getRide().getPassenger_user_info().setOnlineTitle("");
                            firstRideModel.getRide().getPassenger_user_info().setOnLineStatus(0);
                        } else {
                            firstRideModel.getRide().getPassenger_user_info().setOnlineTitle(imUserStateEntity01.getDisplayText());
                            firstRideModel.getRide().getPassenger_user_info().setOnLineStatus(imUserStateEntity01.getState());
                        }
                        // Only the first ride refreshes the card. The second ride's status, or 0
                        // without a second ride, goes along with bottomOffset.
                        int status = (secondRideModel != null) ? secondRideModel.getStatus() : 0;
                        passengerInfoCard.setData(firstRideModel, status, "", bottomOffset);
                    }
                    // The second and third rides are updated only when the response holds more
                    // than one and more than two entries. Their lookups still scan the whole list
                    // by cid.
                    if (imUserStateResp.getData().size() > 1) {
                        String cid02 = secondRideModel != null && secondRideModel.getRide() != null && secondRideModel.getRide().getPassenger_user_info() != null ? secondRideModel.getRide().getPassenger_user_info().getCid() : "";
                        IMUserStateEntity imUserStateEntity02 = null;
                        if (!StringUtils2.isEmpty((CharSequence) cid02)) {
                            for (int w = 0; w < imUserStateResp.getData().size(); w++) {
                                if (imUserStateResp.getData().get(w) != null && Objects.equals(cid02, imUserStateResp.getData().get(w).getCid())) {
                                    imUserStateEntity02 = imUserStateResp.getData().get(w);
                                }
                            }
                        }
                        if (secondRideModel != null && secondRideModel.getRide() != null && secondRideModel.getRide().getPassenger_user_info() != null) {
                            if (imUserStateEntity02 == null || TextUtils.isEmpty(imUserStateEntity02.getDisplayText())) {
                                secondRideModel.getRide().getPassenger_user_info().setOnlineTitle("");
                                secondRideModel.getRide().getPassenger_user_info().setOnLineStatus(0);
                            } else {
                                secondRideModel.getRide().getPassenger_user_info().setOnlineTitle(imUserStateEntity02.getDisplayText());
                                secondRideModel.getRide().getPassenger_user_info().setOnLineStatus(imUserStateEntity02.getState());
                            }
                        }
                        if (imUserStateResp.getData().size() > 2) {
                            String cid03 = thirdRideModel != null && thirdRideModel.getRide() != null && thirdRideModel.getRide().getPassenger_user_info() != null ? thirdRideModel.getRide().getPassenger_user_info().getCid() : "";
                            IMUserStateEntity imUserStateEntity03 = null;
                            if (!StringUtils2.isEmpty((CharSequence) cid03)) {
                                for (int e = 0; e < imUserStateResp.getData().size(); e++) {
                                    if (imUserStateResp.getData().get(e) != null && Objects.equals(cid03, imUserStateResp.getData().get(e).getCid())) {
                                        imUserStateEntity03 = imUserStateResp.getData().get(e);
                                    }
                                }
                            }
                            if (thirdRideModel != null && thirdRideModel.getRide() != null && thirdRideModel.getRide().getPassenger_user_info() != null) {
                                if (imUserStateEntity03 == null || TextUtils.isEmpty(imUserStateEntity03.getDisplayText())) {
                                    thirdRideModel.getRide().getPassenger_user_info().setOnlineTitle("");
                                    thirdRideModel.getRide().getPassenger_user_info().setOnLineStatus(0);
                                } else {
                                    thirdRideModel.getRide().getPassenger_user_info().setOnlineTitle(imUserStateEntity03.getDisplayText());
                                    thirdRideModel.getRide().getPassenger_user_info().setOnLineStatus(imUserStateEntity03.getState());
                                }
                            }
                        }
                    }
                    // An open multi-ride dialog is refreshed so it shows the online states just
                    // written into the ride models.
                    if (multiDetailDialog != null && multiDetailDialog.isAdded() && multiDetailDialog.isShowing()) {
                        multiDetailDialog.refreshData(rideModels);
                    }
                }
            });

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onArrived(ArrivedEvent event) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 7503, new Class[]{ArrivedEvent.class}, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        // If the fragment is not resumed, handling waits for the next ON_RESUME, runs once and
        // then removes its observer. Each event received while not resumed adds its own observer.
        // With no lifecycle, the event is dropped.
        if (getLifecycle() != null) {
            if (getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
                LifecycleEventObserver lifecycleEventObserver = new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{source, event}, this, changeQuickRedirect, false, 7568, new Class[]{LifecycleOwner.class, Lifecycle.Event.class}, Void.TYPE);
                        if (localPatchProxyResult.isSupported) {
                            return;
                        }

                        if (event == Lifecycle.Event.ON_RESUME) {
                            DOrderOnRideFragment.applyDriverStateFlag(DOrderOnRideFragment.this, false);
                            DOrderOnRideFragment.this.getLifecycle().removeObserver(this);
                        }
                    }
                };
                getLifecycle().addObserver(lifecycleEventObserver);
            } else {
                checkRecognitionBeforeRide(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onAutoArrivedEvent(AutoArrivedEvent event) {
        // This runs on the posting thread, not the main thread. It moves the status to 50 only
        // from 40, and only when the first ride's getMid_night_label() is not 1. Without a first
        // ride nothing happens.
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 7502, new Class[]{AutoArrivedEvent.class}, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        Logger2.print((Object) "received auto");
        if (firstRideModel == null) {
            return;
        }
        if (currentStatus != 40) {
            return;
        } else if (firstRideModel.getRide() != null && firstRideModel.getRide().getMid_night_label() == 1) {
            return;
        }

        changeOrderStatus(50);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7434, new Class[]{Bundle.class}, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        super.onCreate(savedInstanceState);
        // carpoolReplySource stays null when there are no arguments or no FROM_TYPE key.
        if (getArguments() != null) {
            carpoolReplySource = getArguments().getString("FROM_TYPE");
        }
    }


    @Override
    public void onDestroyView() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7515, new Class[0], Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        super.onDestroyView();
        releaseViews();
        takeMultiOrderView.stopTips();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyStartEvent event) {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 7504, new Class[]{NotifyStartEvent.class}, Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        // Only status 30 starts the check, and with true, whereas onArrived passes false.
        if (event == null) {
            return;
        } else if (currentStatus != 30) {
            return;
        }
        checkRecognitionBeforeRide(true);
    }

    @Override
    public void onResume() {
        PatchProxyResult localPatchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7463, new Class[0], Void.TYPE);
        if (localPatchProxyResult.isSupported) {
            return;
        }

        super.onResume();

        // This runs on every resume while a first ride exists, so the pre-ride face check and the
        // view report repeat each time the page comes back to the front.
        if (firstRideModel != null) {
            FaceCheckApi.checkPreOnRide(firstRideModel.getRideId(), "1", (PreFaceCheckCallback) result -> {
                PatchProxyResult checkPatchProxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 7535, new Class[]{PreFaceCheckEntity.class}, Void.TYPE);
                if (checkPatchProxyResult.isSupported) {
                    return;
                }

                // The callback may arrive after the fragment is detached. It then does nothing,
                // because starting the detection page needs the activity.
                if (!isAdded()) {
                    return;
                }
                if (result != null) {
                    BeforeOnRideRecognitionEntity recognitionEntity = result.getRecognition_info();
                    // Only need_recognition equal to 1 opens face detection. The ride is recorded
                    // for face verification before the page starts.
                    if (recognitionEntity != null && recognitionEntity.getNeed_recognition() == 1) {
                        DriverVerifyHelper.addFaceVerifyInfo(new FaceVerifyBeforeRideInfo(firstRideModel.getRideId(), ""));
                        String routeId = (null != firstRideModel && null != firstRideModel.getRouteEntity()) ? firstRideModel.getRouteEntity().getId() + "" : "";
                        FaceDetectionActivity.start(activity, routeId, firstRideModel.getRideId(), recognitionEntity.getHit_scene_type(), 2123);
                    }
                }
            });

            reportAfterReplyView(firstRideModel.getRide(), firstRideModel.getRideResp().getTrack_route_from());
        }
    }

}
