/*
 * Shows the details of one completed ride to the driver. The ride arrives in the argument bundle
 * and is read in onCreate. onViewCreated then sets up the view model, the scroll handling, the
 * ride fields and the safety bar, in that order. Scrolling reports a height to the hosting
 * BaseOrderDetailActivity and slides the top card along with the content. The view model supplies
 * a floating ad whose exposure and clicks are tracked. The safety bar and the price row open
 * further pages and log events, and setRideModel lets the host swap in a new ride and redraw it.
 */
package com.belralor.booking.driver.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.state.driver.model.DRideModel;
import com.tortelix.order.state.driver.model.TripInfoModel;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DOrderCompleteActivity;
import com.belralor.booking.driver.viewmodel.DOrderBaseViewModel;
import com.belralor.booking.driver.widget.PassengerBaseInfoView;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.me.activity.SecurityCenterActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.activity.BaseOrderDetailActivity;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.SecureFlagViewPro;
import com.belralor.booking.widget.SpringScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单完成历史详情页展示
 */

public class DOrderCompleteDetailFragment extends BaseFragment {

    /**
     * These views are filled by the generated binding class when ButterKnife.bind runs, and that
     * class's unbind sets them back to null.
     */
    @BindView(R.id.ivOverNavLeft)
    ImageView ivOverNavLeft;
    @BindView(R.id.ivOverNavRight)
    ImageView ivOverNavRight;

    @BindView(R.id.ivOverView)
    ImageView ivOverView;

    @BindView(R.id.springScrollView)
    SpringScrollView springScrollView;
    @BindView(R.id.llCardTop)
    ViewGroup llCardTop;
    @BindView(R.id.secureFlagView)
    SecureFlagViewPro secureFlagView;

    @BindView(R.id.ivSuspensionAd)
    ImageView ivSuspensionAd;
    /**
     * These are looked up with findViewById in onCreateView rather than bound, so the binding's
     * unbind does not clear them.
     */
    private PassengerBaseInfoView baseInfoView;
    private TextView rideTimeText, startPointText, endPointText;
    private TextView priceText, completeOrderDetailText, orderCommentText;
    private ViewGroup priceInfoLayout;
    private LinearLayout addressContentLayout;
    private View whiteBgView;

    /**
     * The ride on display comes from the "RIDE_DETAIL" argument or from setRideModel. It may be
     * null, and the click handlers and refreshRideDetail check for that before using it.
     */
    private DRideModel rideModel;

    /**
     * Created in initViewModel. It must exist before refreshRideDetail runs, because that method
     * asks it for the suspension ad.
     */
    private DOrderBaseViewModel orderViewModel;
    @BindView(R.id.ivOverViewWrapper)
    FrameLayout ivOverViewWrapper;

    /**
     * newInstance constructor for creating fragment with arguments
     */
    public static DOrderCompleteDetailFragment newInstance(DRideModel detailModel) {
        DOrderCompleteDetailFragment fragment = new DOrderCompleteDetailFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate. putSerializable requires DRideModel to be
        // Serializable.
        args.putSerializable("RIDE_DETAIL", detailModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments rideModel stays null, and refreshRideDetail draws nothing until
        // setRideModel supplies a ride.
        if (getArguments() != null) {
            rideModel = (DRideModel) getArguments().getSerializable("RIDE_DETAIL");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields and attaches the click handling for flBack
        // and ivOverView.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.oq, container, false);
        ButterKnife.bind(this, view);
        baseInfoView = view.findViewById(R.id.baseInfo);
        rideTimeText = view.findViewById(R.id.tv_ride_time);
        startPointText = view.findViewById(R.id.tv_start_point);
        endPointText = view.findViewById(R.id.tv_end_point);
        priceText = view.findViewById(R.id.tv_price);
        priceInfoLayout = view.findViewById(R.id.ll_price_info);
        completeOrderDetailText = view.findViewById(R.id.tv_complete_order_detail);
        orderCommentText = view.findViewById(R.id.tv_order_comment);
        addressContentLayout = view.findViewById(R.id.ll_address_content);
        whiteBgView = view.findViewById(R.id.white_bg);
        // The host is cast without a check, so attaching this fragment to an activity that is not
        // a BaseOrderDetailActivity throws ClassCastException here.
        baseInfoView.setActivity((BaseOrderDetailActivity) mActivity);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initViewModel creates orderViewModel, and refreshRideDetail uses it
        // to request the ad, so swapping the two calls fails with NullPointerException whenever a
        // ride is present.
        initViewModel();
        initScrollView();
        refreshRideDetail();
        initSecureFlagView();

        // The post runs after layout, once the heights are measured; before that getHeight returns
        // 0. For example, a 500px base info plus a 300px address block, minus 100dp (300px at
        // density 3), gives a 500px white background.
        view.post(new Runnable() {
            @Override
            public void run() {
                int baseInfoHeight = baseInfoView.getHeight() + addressContentLayout.getHeight();
                ViewGroup.LayoutParams lp = whiteBgView.getLayoutParams();
                lp.height = baseInfoHeight - ScreenUtil.dpToPxInt(mActivity, 100);
                whiteBgView.setLayoutParams(lp);
            }
        });
    }

    /**
     * Hides the two nav arrows and the overview button, then reports a visible height to the host
     * with -1 as the second argument. The delayed call repeats this report after 500 ms, so the
     * scroll view height is read after layout rather than as 0.
     */
    public final void initScrollView() {
        ivOverNavLeft.setVisibility(View.GONE);
        ivOverNavRight.setVisibility(View.GONE);
        baseInfoView.setFreeBtnEnable(true);
        // On each scroll the host receives the measured height plus scrollY plus 100dp. For
        // example, 1200px plus 300 plus 300px (density 3) gives 1800. The top card is shifted up
        // by scrollY so it moves with the content.
        springScrollView.setCustomOnScrollChangeListener((v, scrollY, oldScrollY) -> {
            if (mActivity instanceof BaseOrderDetailActivity) {
                ((BaseOrderDetailActivity) mActivity).onStatusChanged(springScrollView.getMeasuredHeight() + scrollY + (int) ScreenUtil.dpToPxDefault(100), -1);
                ivOverView.setVisibility(View.GONE);
                llCardTop.setTranslationY(-scrollY);
            }
        });
        springScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mActivity instanceof BaseOrderDetailActivity) {
                    ((BaseOrderDetailActivity) mActivity).onStatusChanged(springScrollView.getHeight() + (int) ScreenUtil.dpToPxDefault(100), -1);
                }
            }
        }, 500);

        ivOverView.setVisibility(View.GONE);
        // The safety bar gets no bottom margin, and the overview wrapper gets a negative 15dp
        // bottom margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) secureFlagView.getLayoutParams();
        layoutParams.bottomMargin = 0;
        secureFlagView.setLayoutParams(layoutParams);
        secureFlagView.setOnRollViewClickList(view -> {
            onRollViewClicked(view);
        });
        secureFlagView.setOnFlagViewClickList(view -> onFlagViewClicked(view));

        ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) ivOverViewWrapper.getLayoutParams();
        layoutParams2.bottomMargin = ScreenUtil.dpToPxInt(getContext(), -15);
        ivOverViewWrapper.setLayoutParams(layoutParams2);
    }

    /**
     * If the current item carries an image URL, that URL opens in a web view and nothing else
     * happens. Otherwise the safety-center click is logged with the ride id, both statuses and,
     * when an item exists, its title and subtitle. The security center then opens, or the login
     * page if the user is not logged in. Without a ride nothing happens.
     */
    private void onRollViewClicked(View view) {
        SecureFlagViewPro.RollItem2 itemData = secureFlagView.getCurItem();
        if (itemData != null && !TextUtils.isEmpty(itemData.getImageUrl())) {
            WebviewActivity.startFromActivity(getActivity(), itemData.getImageUrl(), "", false, false, false);
            return;
        }
        if (rideModel != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("order_id", rideModel.getRideId());
            map.put("status_d", rideModel.getDriverStatus());
            map.put("status_p", rideModel.getPassengerStatus());
            if (secureFlagView.getCurItem() != null) {
                map.put("title", secureFlagView.getCurItem().getTitle());
                map.put("subTitle", secureFlagView.getCurItem().getSubTitle());
            }
            AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_driver_orderPage_click_safeCenter", map);
            if (UserManager.isLoggedIn()) {
                SecurityCenterActivity.start(getContext(), false, false, "3", rideModel.getRideId(), rideModel.getStatus());
            } else {
                ActivityJumpUtil.redirectToLoginDefault(getContext());
            }
        }
    }

    /**
     * Uses the same event name and destination as the fallback path of onRollViewClicked, but
     * skips the image-URL check. Both entry points therefore report as one event.
     */
    private void onFlagViewClicked(View view) {
        if (rideModel != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("order_id", rideModel.getRideId());
            map.put("status_d", rideModel.getDriverStatus());
            map.put("status_p", rideModel.getPassengerStatus());
            if (secureFlagView.getCurItem() != null) {
                map.put("title", secureFlagView.getCurItem().getTitle());
                map.put("subTitle", secureFlagView.getCurItem().getSubTitle());
            }
            AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_driver_orderPage_click_safeCenter", map);
            if (UserManager.isLoggedIn()) {
                SecurityCenterActivity.start(getContext(), false, false, "3", rideModel.getRideId(), rideModel.getStatus());
            } else {
                ActivityJumpUtil.redirectToLoginDefault(getContext());
            }
        }
    }

    /**
     * Builds exactly one roll item. The recording time for this ride is divided by 1000 before
     * formatting, so 125000 becomes 125. With a recording, the bar stays blue and shows the
     * duration and a finish mark. With no ride or no recording the time is 0, the title is the
     * security center and the bar turns white.
     */
    public void initSecureFlagView() {
        long recordTime = rideModel != null ? RecordManager.getInstance().getRecordTime(2, "1", rideModel.getRideId()) : 0;
        secureFlagView.setBlue();
        List<SecureFlagViewPro.RollItem2> itemList = new ArrayList<>();
        SecureFlagViewPro.RollItem2 item = new SecureFlagViewPro.RollItem2();
        if (recordTime > 0) {
            item.setTitle("本次录音时长 " + TimeFormatUtils.formatHms(recordTime / 1000));
            item.setShowFinishRecord(true);
        } else {
            item.setTitle("安全中心");
            secureFlagView.setWhite();
        }
        item.setShowMore(true);
        itemList.add(item);
        secureFlagView.setData(itemList);
        secureFlagView.setVisibility(View.VISIBLE);
    }

    @SuppressLint("FragmentLiveDataObserve")
    public final void initViewModel() {
        // The model is scoped to this fragment. The observer is tied to the view lifecycle, so ad
        // updates stop when the view is destroyed.
        orderViewModel = ViewModelProviders.of(this).get(DOrderBaseViewModel.class);
        orderViewModel.getAdEntityLiveData().observe(getViewLifecycleOwner(), vo -> {
            showSuspensionAd(vo);
        });
    }

    /**
     * Skipped entirely when no ride is set. Otherwise it fills the text fields, hides the status
     * in the base info, and requests the ad for this ride id, so each setRideModel call triggers a
     * new ad request.
     */
    public final void refreshRideDetail() {
        if (rideModel != null) {
            bindRideDetail(rideModel);
            baseInfoView.setShowStatus(false);
            baseInfoView.setData(rideModel, 0,false);
            orderViewModel.requestSuspensionAd(rideModel.getRideId());
        }
    }

    /**
     * A null model is ignored and the previous ride stays. Because refreshRideDetail runs
     * immediately, this may only be called after onCreateView has looked up the views.
     */
    public void setRideModel(DRideModel model) {
        if (model != null) {
            rideModel = model;
            refreshRideDetail();
        }
    }

    /**
     * The last ad received, kept so onAdClicked can open its target.
     */
    private AdEntityVO adEntity;

    /**
     * The ad is stored even when its image URL is empty, but only an ad with an image is loaded,
     * made visible, given the click handler and registered for exposure tracking.
     */
    private void showSuspensionAd(AdEntityVO adEntityVO) {
        if (adEntityVO != null) {
            adEntity = adEntityVO;
            if (StringUtils.isEmpty(adEntityVO.getImageUrl()))
                return;
            GlideImageUtil.loadImage(adEntityVO.getImageUrl(), ivSuspensionAd);
            ivSuspensionAd.setOnClickListener(this::onAdClicked);
            ivSuspensionAd.setVisibility(View.VISIBLE);
            AdTrackUtil.bindAdExposureVo(mActivity, ivSuspensionAd, adEntityVO);
        }
    }

    /**
     * Opens the stored ad's target and logs a trip-ad click with role 2 and the driver status.
     */
    private void onAdClicked(View view) {
        AdTrackUtil.openAdTarget(mActivity, adEntity);
        trackTripAdClick(rideModel.getRideId(), rideModel.getDriverStatus(), 2);
    }

    /**
     * The start text gets a leading comma and an opening corner bracket, and the end text gets the
     * bracket. Each is left unchanged when its point is missing. The extra detail text is always
     * hidden, and the comment is shown only when it is non-empty.
     */
    public final void bindRideDetail(DRideModel rideModel) {
        if (rideModel == null) {
            return;
        }

        TripInfoModel tripInfoModel = rideModel.getTripInfoModel();
        rideTimeText.setText(tripInfoModel.getPlanStartTimeStr());

        if (rideModel.getFromPoi() != null) {
            String startPointStr = "，从「" + rideModel.getFromPoi().getShort_address();
            startPointText.setText(startPointStr);
        }
        if (rideModel.getToPoi() != null) {
            String endPointStr = "「" + rideModel.getToPoi().getShort_address();
            endPointText.setText(endPointStr);
        }

        priceText.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        priceText.setText(tripInfoModel.getPrice());
        priceInfoLayout.setOnClickListener(view -> onPriceDetailClicked(rideModel, view));

        completeOrderDetailText.setVisibility(View.GONE);

        if (!StringUtils.isEmpty(tripInfoModel.getInitiatorCommentText())) {
            orderCommentText.setText(tripInfoModel.getInitiatorCommentText());
            orderCommentText.setVisibility(View.VISIBLE);
        } else {
            orderCommentText.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.flBack, R.id.ivOverView})
    public void onViewClicked(View view) {
        // flBack triggers the host's back press. ivOverView reports the scroll view height plus
        // 80dp to a DOrderCompleteActivity host, then hides itself.
        switch (view.getId()) {
            case R.id.flBack:
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
                break;
            case R.id.ivOverView:
                if (mActivity instanceof DOrderCompleteActivity) {
                    ((DOrderCompleteActivity) mActivity).onStatusChanged(springScrollView.getHeight() + (int) ScreenUtil.dpToPxDefault(80), -1);
                }
                ivOverView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Does nothing without an activity or without a price detail URL. The URL is passed through
     * AppConfig.getH5Url before opening, and the click is logged only when the page opens.
     */
    private void onPriceDetailClicked(DRideModel rideInfo, View view) {
        if (mActivity == null) {
            return;
        }

        if (!TextUtils.isEmpty(rideModel.getTripInfoModel().getPriceDetailUrl())) {
            WebviewActivity.openWebview(mActivity, AppConfig.getH5Url(rideModel.getTripInfoModel().getPriceDetailUrl()), "", false, false, false);

            Map<String, Object> params = new HashMap<>();
            params.put("order_id", rideInfo.getRideId());
            params.put("status_d", rideInfo.getDriverStatus());
            AdTrackUtil.onEvent(mActivity, "ckd_service_sfc_driver_click_money_details", params);
        }
    }

    public void showOverView() {
        // The host may call this while the fragment is not attached, so the button is shown only
        // when it is added.
        if (isAdded()) {
            ivOverView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends the order id, status and role under a single trip-ad click event.
     */
    public void trackTripAdClick(String orderId, int orderStatus, int role) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("status", orderStatus);
        params.put("role", role);
        AdTrackUtil.onEvent(mActivity, "ckd_service_click_trip_ad", params);
    }
}
