/*
 * Shows one recommended gas station card and sends taps on it either to a station web page or to
 * an authorization dialog. getRecommendGasStationData fetches the recommendation, and setData
 * stores it in recommendEntity and gasStation, fills the text views and shows rootView; each
 * failure path hides rootView instead. The click handlers read those same two fields. When the
 * entity's fleetin-authorized flag is not 1, they show DriverServiceAccreditDialog, and its
 * confirm either posts a RefreshGasStationDataEvent or reloads the data directly. Callers set
 * pageType and isCarPool beforehand, because both go into tracking events or the web page's source
 * code.
 */
package com.belralor.booking.driver.widget;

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
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DriverServiceAccreditDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.DriverRecommendGasStationEntity;
import com.belralor.booking.driver.entity.GasDetailUrl;
import com.belralor.booking.driver.entity.GasStationEntity;
import com.belralor.booking.driver.event.RefreshGasStationDataEvent;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import app.prefs.SourceCodes;

import app.ui.SpannableTextBuilder;

/**
 * 优惠加油小组件
 */
public class DriverPreferentialGasStationView extends ConstraintLayout {

    // page types passed to setPageType
    public static final int PAGE_TYPE_1 = 1;
    public static final int PAGE_TYPE_2 = 2;
    public static final int PAGE_TYPE_3 = 3;
    public static final int PAGE_TYPE_4 = 4;
    /**
     * The whole response from the last setData call; while it is null, the click handlers return
     * early after any tracking.
     */
    public DriverRecommendGasStationEntity recommendEntity;
    /**
     * The station inside recommendEntity, replaced on each setData call; getDetailUrl and
     * showMoreOilDialog read its detail URL.
     */
    public GasStationEntity gasStation;
    /**
     * Kept from init and used to open web pages, report events and reach a fragment manager; the
     * dialog paths run only when it is a BaseActivity or DidaThreshActivity.
     */
    public Context context;
    /**
     * -1 means setPageType has not been called, and it is then sent as-is in the "type" field of
     * the click events.
     */
    public int pageType = -1;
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
     * Passed together with pageType to SourceCodes.SourceNames.toSourceCode when showMoreOilDialog
     * opens the station page.
     */
    public boolean isCarPool = false; //是否为拼车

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

    public final void init(Context context) {
        this.context = context;
        // Inflates into this layout first; ButterKnife.bind must come after inflate because it
        // looks up the ids among the children just added.
        inflate(context, R.layout.wm, this);
        ButterKnife.bind(this);
        // Hidden until setData receives a station with a non-empty name, so no empty card shows
        // while data loads.
        rootView.setVisibility(GONE);
    }

    /**
     * 获取加油点详情url
     */
    private void getDetailUrl() {
        // Nothing opens without a station; onOilPosClick has already tracked the tap by this
        // point.
        if (gasStation == null) {
            return;
        }
        // Captured so the fallback in the callback uses the station this request was made for,
        // even if setData replaces gasStation before the response arrives.
        final GasStationEntity station = gasStation;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("gas_id", gasStation.getGas_id());
        // The server's detail URL wins, the station's stored detail_url is the fallback, and when
        // both are empty nothing opens. Only onResponse is overridden, so failures use
        // ResultCallback's own onFail and onNetError.
        ChannelHelper.getInstance().getAsync("active/driver/car/detailUrl", params, new NetClient.ResultCallback<GasDetailUrl>() {
            @Override
            public void onResponse(GasDetailUrl response) {
                if (response != null && !StringUtils.isEmpty(response.getDetail_url())) {
                    WebviewActivity.openWebview(context, response.getDetail_url(), "", false, false, false);

                } else if (StringUtils.isEmpty(station.getDetail_url())) {
                } else {
                    WebviewActivity.openWebview(context, station.getDetail_url(), "", false, false, false);
                }
            }
        });
    }

    /**
     * 加载推荐加油点数据
     */
    public void getRecommendGasStationData() {
        // Requests data only while context is a BaseActivity that is neither destroyed nor
        // finishing; otherwise the card is hidden and no request is made.
        if (context == null || !(context instanceof BaseActivity) || (((BaseActivity) context).isDestroyed() || ((BaseActivity) context).isFinishing())) {
            rootView.setVisibility(GONE);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("carlife/gas/recommend", params, new NetClient.ResultCallback<DriverRecommendGasStationEntity>() {
            @Override
            public void onResponse(DriverRecommendGasStationEntity response) {
                // Code 0 is the only case that fills the card; any other code hides it and leaves
                // recommendEntity and gasStation as they were.
                if (response != null && response.getCode() == 0) {
                    setData(response);
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                new StringBuilder().append("优惠加油小组件 - onFail ===").append(baseEntity.getCode()).append("====").append(baseEntity.getMessage());
                // A server failure or a network error hides the card the same way a non-zero code
                // does.
                rootView.setVisibility(GONE);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                rootView.setVisibility(GONE);
            }
        });
    }

    @OnClick({R.id.ll_view_all, R.id.root_view, R.id.tv_goToOiling})
    public void onViewClicked(View view) {
        // The whole card and the view-all row both open the more-oil flow; only the oil button
        // goes through onOilPosClick and reports pageType as "type".
        switch (view.getId()) {
            case R.id.ll_view_all:
            case R.id.root_view:
                showMoreOilDialog();
                break;
            case R.id.tv_goToOiling:
                onOilPosClick(R.id.tv_goToOiling);
                Map<String, Object> map = new HashMap<>();
                map.put("type", pageType);
                AdTrackUtil.onEvent(context, "ckd_basic_app_d_click_refuel", map);
                break;
            default:
                break;
        }
    }

    /**
     * The entity is stored before the station is checked, so recommendEntity can be non-null while
     * its station is missing. In that case the card is hidden, but showMoreOilDialog still sees
     * the entity and may show the authorization dialog.
     */
    public void setData(DriverRecommendGasStationEntity driverRecommendGasStationEntity) {
        this.recommendEntity = driverRecommendGasStationEntity;
        if (recommendEntity == null) {
            rootView.setVisibility(GONE);
        } else {
            this.gasStation = recommendEntity.getGas();
            if (gasStation == null || TextUtils.isEmpty(gasStation.getName())) {
                rootView.setVisibility(GONE);
            } else {
                rootView.setVisibility(VISIBLE);
                // Puts the first '&'-separated part of kind before the name: kind "92#&95#" with
                // name "Station" gives "92#Station". split returns an empty array only when kind
                // holds nothing but '&', such as "&&", and that case takes the else branch.
                String[] kinds = gasStation.getKind().split("&");
                if (kinds != null && kinds.length > 0) {
                    tvGasStationName.setText(kinds[0] + gasStation.getName());
                } else {
                    tvGasStationName.setText("" + gasStation.getName());
                }
                tvOilPrice.setText(gasStation.getPrice());
                // The discount line is set only when a discount is given. Otherwise tvPriceDiff
                // is cleared.
                if (!StringUtils.isEmpty(gasStation.getPrice_discount())) {
                    // Builds 已降 + discount + 元, with the two labels at size 11 and the discount in
                    // the Barlow bold typeface; a discount of "0.8" reads 已降0.8元.
                    SpannableTextBuilder builder = new SpannableTextBuilder(context);
                    builder.appendSized("已降", 11);
                    Typeface typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
                    builder.appendTypeface(gasStation.getPrice_discount(), typeface);
                    builder.appendSized("元", 11);
                    tvPriceDiff.setText(builder.getText());
                } else {
                    tvPriceDiff.setText("");
                }
                // The distance string is shown as given, so "3.5" becomes 距你3.5公里.
                tvDistance.setText("距你" + gasStation.getDistance() + "公里");
                tvAddress.setText(gasStation.getAddress());
                // Reported on every successful fill, so each reload counts as a new view.
                Map<String, Object> postData = new HashMap<>();
                postData.put("is_oil", 1);
                AdTrackUtil.onEvent(context, "ckd_basic_app_d_oil_pos_view", postData);
            }
        }

    }

    public void setIsCarPool(boolean isCarPool) {
        this.isCarPool = isCarPool;
    }

    /**
     * Any int is stored without checks; the PAGE_TYPE constants above are the listed values, and
     * the value goes straight into tracking and the source code.
     */
    public void setPageType(int page_type) {
        this.pageType = page_type;
    }

    /**
     * 查看更多
     */
    public final void showMoreOilDialog() {
        // Tracked before the null check, so a tap is reported even when no data has loaded.
        Map<String, Object> postData = new HashMap<>();
        postData.put("is_oil", 1);
        postData.put("type", pageType);
        AdTrackUtil.onEvent(context, "ckd_basic_app_d_click_more_oil", postData);

        if (recommendEntity == null) {
            return;
        }
        // Flag 1 opens the station's stored detail_url directly, with the source code as extra
        // JSON; any other value shows the authorization dialog first.
        if (recommendEntity.getFleetin_authorized() == 1) {
            if (gasStation == null || StringUtils.isEmpty(gasStation.getDetail_url())) {
                return;
            }
            HashMap<String, Object> extraParams = new HashMap<>();
            // The map serializes to a JSON object with one key, sources, whose value is
            // toSourceCode(pageType, isCarPool).
            extraParams.put("sources", SourceCodes.SourceNames.toSourceCode(pageType, isCarPool));
            String params = GsonUtil.toJson(extraParams);
            WebviewActivity.openWebviewWithExtra(context, gasStation.getDetail_url(), "", false, false, false, params);
        } else {
            if (context != null && (context instanceof BaseActivity || context instanceof DidaThreshActivity)) {
                DriverServiceAccreditDialog dialog = DriverServiceAccreditDialog.newInstance();
                dialog.setListener(new DriverServiceAccreditDialog.FleetinAuthorizedListener() {
                    @Override
                    public void onConfirm() {
                        if (context instanceof DidaThreshActivity) {
                            EventBusHelper.post(new RefreshGasStationDataEvent());
                        } else {
                            getRecommendGasStationData();
                        }
                    }
                });
                // Both hosts use the same tag, AlertDialog's simple name, for the dialog in their
                // fragment manager.
                if (context instanceof DidaThreshActivity) {
                    dialog.show(((DidaThreshActivity) context).getSupportFragmentManager(), AlertDialog.class.getSimpleName());
                } else {
                    dialog.show(((BaseActivity) context).getSupportFragmentManager(), AlertDialog.class.getSimpleName());
                }
                // Reported only when the dialog is actually shown.
                reportOilLimitView();
            }
        }
    }

    /**
     * Splits into the same two paths as showMoreOilDialog, but the authorized path asks the server
     * for a fresh URL through getDetailUrl, and the dialog is given type 1.
     */
    public final void onOilPosClick(int viewId) {
        if (recommendEntity == null) {
            return;
        }

        if (recommendEntity.getFleetin_authorized() == 1) {
            Map<String, Object> postData = new HashMap<>();
            postData.put("type", 1);
            AdTrackUtil.onEvent(context, "ckd_basic_app_d_click_oil_pos", postData);
            getDetailUrl();
        } else {
            if (context != null && (context instanceof BaseActivity) || context instanceof DidaThreshActivity) {
                DriverServiceAccreditDialog dialog = DriverServiceAccreditDialog.newInstance();
                dialog.setType(1);
                dialog.setListener(new DriverServiceAccreditDialog.FleetinAuthorizedListener() {
                    @Override
                    public void onConfirm() {
                        if (context instanceof DidaThreshActivity) {
                            EventBusHelper.post(new RefreshGasStationDataEvent());
                        } else {
                            getRecommendGasStationData();
                        }
                    }
                });
                if (context instanceof DidaThreshActivity) {
                    dialog.show(((DidaThreshActivity) context).getSupportFragmentManager(), AlertDialog.class.getSimpleName());
                } else {
                    dialog.show(((BaseActivity) context).getSupportFragmentManager(), AlertDialog.class.getSimpleName());
                }
                reportOilLimitView();
            }

        }
    }

    /**
     * Shared by both dialog paths; is_oil is always 1 here, as it is in the view event from
     * setData.
     */
    public final void reportOilLimitView() {
        Map<String, Object> postData = new HashMap<>();
        postData.put("is_oil", 1);            AdTrackUtil.onEvent(context, "ckd_basic_app_d_oil_pos_limit_view", postData);
    }
}
