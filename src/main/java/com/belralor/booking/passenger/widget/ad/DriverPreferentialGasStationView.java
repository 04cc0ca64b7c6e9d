/*
 * Shows one recommended gas station for a driver and routes taps either to its detail page or to
 * an authorization dialog. init inflates the layout, binds the child views and hides the card.
 * getRecommendGasStationData fetches a recommendation and hands it to setData, which fills the
 * texts and shows the card only when a named station is present. Taps go through onViewClicked to
 * openMoreOil or onGoToOilingClick. Both read recommendEntity and gasStation as set by setData and
 * check its authorization flag; when the flag is not 1 they show a dialog whose confirm refetches
 * the data. pageType and carPool should be set before any tap, since they feed tracking and the
 * detail page's source code.
 */
package com.belralor.booking.passenger.widget.ad;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DriverServiceAccreditDialog;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.driver.entity.GasDetailUrl;
import com.belralor.booking.driver.entity.GasStationEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

import app.prefs.SourceCodes;

import app.ui.SpannableTextBuilder;

public class DriverPreferentialGasStationView extends ConstraintLayout {
    /**
     * Candidate values for setPageType; this class only stores pageType and forwards it to
     * tracking and SourceCodes, and never branches on these constants.
     */
    public static final int PAGE_TYPE_1 = 1;
    public static final int PAGE_TYPE_2 = 2;
    public static final int PAGE_TYPE_3 = 3;
    public static final int PAGE_TYPE_4 = 4;
    @BindView(R.id.ll_view_all)
    LinearLayout llViewAll;
    @BindView(R.id.tv_oil_price)
    TextView tvOilPrice;
    @BindView(R.id.tv_oil_price_unit)
    TextView tvOilPriceUnit;
    @BindView(R.id.tv_price_diff)
    TextView tvPriceDiff;
    @BindView(R.id.tv_goToOiling)
    TextView tvGoToOiling;
    @BindView(R.id.tv_gas_station_name)
    TextView tvGasStationName;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    /**
     * Context passed at construction. Tracking calls use it, while fetching data and showing
     * dialogs happen only when it is a DidaThreshActivity.
     */
    public Context context;
    /**
     * Station from the last setData call; null until then, or when the response carried no
     * station.
     */
    public GasStationEntity gasStation;

    public DriverPreferentialGasStationView(Context context) {
        super(context);
        init(context);
    }

    public DriverPreferentialGasStationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DriverPreferentialGasStationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Whole response from the last setData call, null included; both click paths return early
     * while it is null.
     */
    public DriverRecommendGasStationEntity recommendEntity;
    /**
     * Stays -1 until setPageType is called. It is sent as "type" in click events and passed to
     * SourceCodes.SourceNames.toSourceCode when the detail page opens.
     */
    public int pageType = -1;
    /**
     * Passed together with pageType to SourceCodes.SourceNames.toSourceCode when openMoreOil opens
     * the detail page.
     */
    public boolean carPool = false;

    /**
     * Asks the server for a fresh detail URL of the current station, sending the user cid and the
     * gas id. A non-empty server URL wins; otherwise the station's own detail_url is used; when
     * both are empty nothing opens. Only onResponse is handled here.
     */
    private void getDetailUrl() {
        if (gasStation == null) return;
        // Captured so that a setData call arriving while the request is in flight cannot change
        // which fallback URL is opened.
        final GasStationEntity station = gasStation;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("gas_id", gasStation.getGas_id());
        ChannelHelper.getInstance().getAsync("active/driver/car/detailUrl", params, new NetClient.ResultCallback<GasDetailUrl>() {
            @Override
            public void onResponse(GasDetailUrl entity) {
                if (entity == null || StringUtils.isEmpty(entity.getDetail_url())) {
                    // The station captured when the request was made is read here.
                    if (!StringUtils.isEmpty(station.getDetail_url())) {
                        WebviewActivity.openWebview(getViewContext(DriverPreferentialGasStationView.this), station.getDetail_url(), "", false, false, false);
                    }
                } else {
                    WebviewActivity.openWebview(getViewContext(DriverPreferentialGasStationView.this), entity.getDetail_url(), "", false, false, false);
                }
            }
        });
    }

    /**
     * Static accessor the request callback uses to reach the view's context field.
     */
    public static Context getViewContext(DriverPreferentialGasStationView view) {
        return view.context;
    }

    /**
     * Static accessor for the current station; null before setData or when the response had none.
     */
    public static GasStationEntity getGasStation(DriverPreferentialGasStationView view) {
        return view.gasStation;
    }

    /**
     * Fetches only while the context is a DidaThreshActivity that is neither finishing nor
     * destroyed; otherwise the card is hidden at once. A null response, any code other than 0,
     * onFail and onNetError all hide the card, so it becomes visible only after setData accepts a
     * named station. The authorization dialog's confirm also calls this to reload the data.
     */
    public void getRecommendGasStationData() {
        if (context == null || !(context instanceof DidaThreshActivity) || (((DidaThreshActivity) context).isDestroyed() || ((DidaThreshActivity) context).isFinishing())) {
            rootView.setVisibility(GONE);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("carlife/gas/recommend", params, new NetClient.ResultCallback<DriverRecommendGasStationEntity>() {
            @Override
            public void onResponse(DriverRecommendGasStationEntity entity) {
                if (entity == null || entity.getCode() != 0) {
                    rootView.setVisibility(GONE);
                } else {
                    setData(entity);
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                super.onFail(entity);
                new StringBuilder().append("优惠加油小组件 - onFail ===").append(entity.getCode()).append("====").append(entity.getMessage());
                rootView.setVisibility(GONE);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                rootView.setVisibility(GONE);
            }
        });
    }

    /**
     * Root and view-all taps share openMoreOil. The go-to-oiling tap runs its handler first and
     * then sends the refuel click event with pageType, so the event is recorded even when the
     * handler returns early for missing data.
     */
    @OnClick({R.id.ll_view_all, R.id.root_view, R.id.tv_goToOiling})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.root_view:
            case R.id.ll_view_all:
                openMoreOil();
                break;
            case R.id.tv_goToOiling:
                onGoToOilingClick(R.id.tv_goToOiling);
                Map<String, Object> map = new HashMap<>();
                map.put("type", pageType);
                AdTrackUtil.onEvent(context, "ckd_basic_app_d_click_refuel", map);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the entity before any check, so a null entity also clears recommendEntity and
     * disables both click paths. The card is shown only when the entity has a station with a
     * non-empty name.
     */
    public void setData(DriverRecommendGasStationEntity entity) {
        this.recommendEntity = entity;
        if (entity == null) {
            rootView.setVisibility(GONE);
            return;
        }
        this.gasStation = entity.getGas();
        if (this.gasStation == null || TextUtils.isEmpty(gasStation.getName())) {
            rootView.setVisibility(GONE);
            return;
        }
        rootView.setVisibility(VISIBLE);
        // The first part of kind before '&' is prefixed to the name: kind "A&B" with name "North"
        // shows "ANorth", and a kind without '&' is prefixed whole.
        String[] split = gasStation.getKind().split("&");
        if (split != null && split.length > 0) {
            tvGasStationName.setText(split[0] + gasStation.getName());
        } else {
            tvGasStationName.setText("" + gasStation.getName());
        }
        tvOilPrice.setText(gasStation.getPrice());

        // The discount text is set only when non-empty; otherwise tvPriceDiff is cleared.
        if (!StringUtils.isEmpty(gasStation.getPrice_discount())) {
            // Builds prefix, discount and suffix as one styled text, with the two fixed parts at
            // size 11 and the discount amount in the bold Barlow typeface.
            SpannableTextBuilder builder = new SpannableTextBuilder(context);
            builder.appendSized("已降", 11);
            Typeface mTypeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
            builder.appendTypeface(gasStation.getPrice_discount(), mTypeface);
            builder.appendSized("元", 11);
            tvPriceDiff.setText(builder.getText());
        } else {
            tvPriceDiff.setText("");
        }

        // The distance is placed as received between a fixed prefix and a kilometre suffix, with
        // no formatting or rounding.
        tvDistance.setText("距你" + gasStation.getDistance() + "公里");
        tvAddress.setText(gasStation.getAddress());

        // The exposure event is sent on every setData call that shows the card, so each reload
        // records another view.
        Map<String, Object> map = new HashMap<>();
        map.put("is_oil", 1);
        AdTrackUtil.onEvent(context, "ckd_basic_app_d_oil_pos_view", map);
    }

    public void setIsCarPool(boolean carPool) {
        this.carPool = carPool;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * The more-oil click is tracked first, even when no data has loaded. With authorization flag
     * 1, the station's detail URL opens with an extra JSON {"sources": code} built from pageType
     * and carPool, and an empty URL opens nothing. Any other flag shows the authorization dialog,
     * but only when the context is a DidaThreshActivity, whose fragment manager hosts it.
     * Confirming refetches the data, so the new flag and station are shown.
     */
    public final void openMoreOil() {
        Map<String, Object> map = new HashMap<>();
        map.put("is_oil", 1);
        map.put("type", pageType);
        AdTrackUtil.onEvent(context, "ckd_basic_app_d_click_more_oil", map);
        if (recommendEntity == null) return;
        if (recommendEntity.getFleetin_authorized() == 1) {
            if (gasStation != null && !StringUtils.isEmpty(gasStation.getDetail_url())) {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("sources", SourceCodes.SourceNames.toSourceCode(pageType, carPool));
                String extra = GsonUtil.toJson(paramsMap);
                WebviewActivity.openWebviewWithExtra(context, gasStation.getDetail_url(), "", false, false, false, extra);
            }
        } else {
            if (context != null && context instanceof DidaThreshActivity) {
                DriverServiceAccreditDialog driverServiceAccreditDialog = DriverServiceAccreditDialog.newInstance();
                driverServiceAccreditDialog.setListener(new DriverServiceAccreditDialog.FleetinAuthorizedListener() {
                    @Override
                    public void onConfirm() {
                        getRecommendGasStationData();
                    }
                });
                driverServiceAccreditDialog.show(((DidaThreshActivity) context).getSupportFragmentManager(), AlertDialog.class.getSimpleName());
                trackLimitView();
            }
        }
    }

    /**
     * Unlike openMoreOil, nothing is tracked while recommendEntity is null. With flag 1 it sends
     * the oil-position click with a fixed type of 1, not pageType, and resolves the URL through
     * getDetailUrl. Any other flag shows the same dialog as openMoreOil, set to type 1, and
     * records the limit view.
     */
    public final void onGoToOilingClick(int viewId) {
        if (recommendEntity == null) return;
        if (recommendEntity.getFleetin_authorized() == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", 1);
            AdTrackUtil.onEvent(context, "ckd_basic_app_d_click_oil_pos", map);
            getDetailUrl();
        } else {
            if (context != null && context instanceof DidaThreshActivity) {
                DriverServiceAccreditDialog driverServiceAccreditDialog = DriverServiceAccreditDialog.newInstance();
                driverServiceAccreditDialog.setType(1);
                driverServiceAccreditDialog.setListener(new DriverServiceAccreditDialog.FleetinAuthorizedListener() {
                    @Override
                    public void onConfirm() {
                        getRecommendGasStationData();
                    }
                });
                driverServiceAccreditDialog.show(((DidaThreshActivity) context).getSupportFragmentManager(), AlertDialog.class.getSimpleName());
                trackLimitView();
            }
        }
    }


    /**
     * Called by every constructor. Binding must finish before setData or the fetch touches the
     * child views, and the card starts hidden until data arrives.
     */
    public final void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_passenger_driver_preferential_gas_station, this);
        ButterKnife.bind(this);
        rootView.setVisibility(GONE);
    }

    /**
     * Records that the authorization dialog was shown; both click paths call it right after show.
     */
    public final void trackLimitView() {
        Map<String, Object> map = new HashMap<>();
        map.put("is_oil", 1);
        AdTrackUtil.onEvent(context, "ckd_basic_app_d_oil_pos_limit_view", map);
    }
}
