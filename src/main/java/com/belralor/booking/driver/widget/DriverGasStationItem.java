/*
 * Renders one driver home-page card for a gas station and routes its taps. setData stores the
 * service ad and its station, switches between the station panel and the not-open panel, fills
 * name, price, discount, distance and address, and logs an exposure event. The three tappable
 * views all go through onClick. Each of its paths checks serviceAd and its fleetin authorization
 * flag: a value of 1 opens a web page, and any other value shows the authorization dialog through
 * the FragmentManager given by setFragmentManager. Taps before setData, or after setData(null), at
 * most record a tracking event.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DriverServiceAccreditDialog;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.DriverServiceAdEntity;
import com.belralor.booking.driver.entity.GasDetailUrl;
import com.belralor.booking.driver.entity.GasStationEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.AdTrackUtil;

import java.util.HashMap;
import java.util.Map;

import app.prefs.SourceCodes;

import app.ui.SpannableTextBuilder;

/**
 * 司机首页的加油站展示
 */
public class DriverGasStationItem extends RelativeLayout implements View.OnClickListener {

    /**
     * Context passed to initView, used for tracking events and opening web pages, and reached from
     * the async callback through getItemContext.
     */
    public Context mContext;
    @BindView(R.id.tv_gas_station_name)
    TextView tv_gas_station_name;
    @BindView(R.id.tv_real_price)
    TextView tv_real_price;
    @BindView(R.id.tv_gas_station_address)
    TextView tv_gas_station_address;
    @BindView(R.id.item_root)
    LinearLayout item_root;
    @BindView(R.id.cl_is_open)
    ConstraintLayout ll_is_open;
    @BindView(R.id.tv_decline_price)
    TextView tv_decline_price;
    @BindView(R.id.cl_not_open)
    ConstraintLayout cl_not_open;
    @BindView(R.id.tv_no_more_gas_station)
    TextView tv_no_more_gas_station;
    @BindView(R.id.tv_go_to_gas_station)
    TextView tvGoToGasStation;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    /**
     * Last value given to setData; while it is null, every click path returns before opening
     * anything.
     */
    public DriverServiceAdEntity serviceAd;
    /**
     * Station from serviceAd.getGas(). It is set only when setData gets a non-null ad, so it can
     * still hold an older station after setData(null); the serviceAd checks keep that station from
     * being used.
     */
    public GasStationEntity gasStation;
    /**
     * Needed only to show the authorization dialog; while it is null, the unauthorized paths
     * return without a dialog or a limit-view event.
     */
    public FragmentManager fragmentManager;


    /**
     * Every constructor ends in initView, so the layout is inflated and the views are bound before
     * any setter can run.
     */
    public DriverGasStationItem(Context context) {
        super(context);
        initView(context);
    }

    public DriverGasStationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DriverGasStationItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 获取加油站详情页详情
     */
    private void getDetailUrl() {
        // The callback below reads the station captured when the request is made, not the
        // gasStation field when the response arrives.
        if (gasStation == null) {
            return;
        }
        final GasStationEntity station = gasStation;
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("gas_id", gasStation.getGas_id());
        ChannelHelper.getInstance().getAsync("active/driver/car/detailUrl", params, new NetClient.ResultCallback<GasDetailUrl>() {
            @Override
            public void onResponse(GasDetailUrl response) {
                // The server URL wins. When it is missing or empty, the station's own detail_url
                // is used, and if both are empty nothing opens.
                if (response == null || StringUtils.isEmpty(response.getDetail_url())) {
                    if (!StringUtils.isEmpty(station.getDetail_url())) {
                        WebviewActivity.openWebview(getItemContext(DriverGasStationItem.this), station.getDetail_url(), "", false, false, false);
                    }
                } else {
                    WebviewActivity.openWebview(getItemContext(DriverGasStationItem.this), response.getDetail_url(), "", false, false, false);
                }
            }
        });
    }

    /**
     * Handles a tap on the station panel. The more-oil event (is_oil 1, type 3) is logged before
     * any check, so it fires even with no ad set. An authorized driver goes straight to the
     * station's detail_url, with extra data holding the source name for code 3. Any other driver
     * gets the authorization dialog and a limit-view event. Unlike onOilPosClick, this path never
     * asks the server for a detail URL.
     */
    public final void onMoreOilClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("is_oil", 1);
        map.put("type", 3);
        AdTrackUtil.onEvent(mContext, "ckd_basic_app_d_click_more_oil", map);//事件
        if (serviceAd == null) {
            return;
        }
        if (serviceAd.getFleetin_authorized() == 1) {
            if (gasStation == null) {
                return;
            }
            if (!StringUtils.isEmpty(gasStation.getDetail_url())) {
                HashMap<String, Object> mapSources = new HashMap<>();
                mapSources.put("sources", SourceCodes.SourceNames.toSourceName(3));
                String extraData = GsonUtil.toJson(mapSources);
                WebviewActivity.openWebviewWithExtra(mContext, gasStation.getDetail_url(), "", false, false, false, extraData);
            }
        } else {
            if (fragmentManager == null) {
                return;
            }
            DriverServiceAccreditDialog driverServiceAccreditDialog = DriverServiceAccreditDialog.newInstance();
            driverServiceAccreditDialog.show(fragmentManager, AlertDialog.class.getSimpleName());
            Map<String, Object> mapOIL = new HashMap<>();
            mapOIL.put("is_oil", 1);
            AdTrackUtil.onEvent(mContext, "ckd_basic_app_d_oil_pos_limit_view", mapOIL);//事件
        }
    }

    /**
     * 点击进入加油站详情
     */
    public final void onOilPosClick(int id) {
        // Authorized drivers get the URL from the server through getDetailUrl. Others get the
        // dialog with type 1, which is what sets it apart from the dialog shown by the other two
        // taps.
        if (serviceAd == null) {
            return;
        }
        if (serviceAd.getFleetin_authorized() == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", 1);
            AdTrackUtil.onEvent(mContext, "ckd_basic_app_d_click_oil_pos", map);//事件
            getDetailUrl();
        } else {
            if (fragmentManager == null) {
                return;
            }
            //需要授权
            DriverServiceAccreditDialog driverServiceAccreditDialog = DriverServiceAccreditDialog.newInstance();
            driverServiceAccreditDialog.setType(1);
            driverServiceAccreditDialog.show(fragmentManager, AlertDialog.class.getSimpleName());
            Map<String, Object> mapOIL = new HashMap<>();
            mapOIL.put("is_oil", 1);
            AdTrackUtil.onEvent(mContext, "ckd_basic_app_d_oil_pos_limit_view", mapOIL);//事件
        }
    }


    /**
     * The layout must be inflated into this item before ButterKnife.bind, because each required
     * view is looked up by id inside this item and a missing one throws. Only the open panel, the
     * go-to button and the no-more-stations text use this item as their click listener.
     */
    public final void initView(Context context) {
        mContext = context;
        inflate(context, R.layout.s8, this);
        ButterKnife.bind(this);
        ll_is_open.setOnClickListener(this);
        tv_no_more_gas_station.setOnClickListener(this);
        tvGoToGasStation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        CydeZaHelp.a(v);
        switch (v.getId()) {
            case R.id.cl_is_open:
                onMoreOilClick();
                break;
            case R.id.tv_go_to_gas_station:
                // The refuel event is logged after onOilPosClick returns, so it is recorded even
                // when that call exits early for a null ad or a missing FragmentManager.
                onOilPosClick(v.getId());
                Map<String, Object> map3 = new HashMap<>();
                map3.put("type", 3);
                AdTrackUtil.onEvent(mContext, "ckd_basic_app_d_click_refuel", map3);//事件
                break;
            case R.id.tv_no_more_gas_station:
                // These returns leave onClick entirely, so no event is logged for a null ad or,
                // for an unauthorized driver, a null FragmentManager.
                if (serviceAd == null) {
                    return;
                }
                // Authorized drivers open the fleetin list page when its URL is set. The more-oil
                // event is logged either way with is_oil 0, which tells it apart from the
                // station-panel tap that sends 1.
                if (serviceAd.getFleetin_authorized() == 1) {
                    if (!StringUtils.isEmpty(serviceAd.getFleetin_list_url())) {
                        WebviewActivity.openWebview(mContext, serviceAd.getFleetin_list_url(), "", false, false, false);
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("is_oil",0);
                    map.put("type", 3);
                    AdTrackUtil.onEvent(mContext, "ckd_basic_app_d_click_more_oil", map);//事件
                } else {
                    if (fragmentManager == null) {
                        return;
                    }
                    //需要授权
                    DriverServiceAccreditDialog driverServiceAccreditDialog = DriverServiceAccreditDialog.newInstance();
                    driverServiceAccreditDialog.show(fragmentManager, AlertDialog.class.getSimpleName());
                    Map<String, Object> map2 = new HashMap<>();
                    map2.put("is_oil", 0);
                    AdTrackUtil.onEvent(mContext, "ckd_basic_app_d_oil_pos_limit_view", map2);//事件
                }
                break;
        }

    }

    /**
     * 设置内容
     */
    public void setData(DriverServiceAdEntity serviceAd) {
        // The ad is stored before the null check, so after setData(null) every click handler
        // returns early while gasStation keeps its old value.
        this.serviceAd = serviceAd;
        if (serviceAd == null) {
            item_root.setVisibility(GONE);
            return;
        }
        item_root.setVisibility(VISIBLE);
        // A present station shows the open panel and a null one shows the not-open panel. Both
        // branches log the same exposure event, with is_oil 1 or 0 telling them apart.
        gasStation = serviceAd.getGas();
        if (gasStation != null) {
            ll_is_open.setVisibility(VISIBLE);
            cl_not_open.setVisibility(GONE);
            // Only the part of kind before the first '&' is put in front of the name: kind
            // "92#&95#" with name "Station A" gives "92#Station A", and a kind with no '&' is used
            // whole.
            String[] kindSplit = gasStation.getKind().split("&");
            if (kindSplit != null && kindSplit.length > 0) {
                tv_gas_station_name.setText(kindSplit[0] + gasStation.getName());
            } else {
                tv_gas_station_name.setText("" + gasStation.getName());
            }
            tv_real_price.setText(gasStation.getPrice());
            // With a discount, the text is 已降, then the discount in the bold typeface, then 元,
            // with both fixed parts at size 11; a discount of "0.3" shows as 已降0.3元. An empty
            // discount clears the text, so an older value does not remain.
            if (!StringUtils.isEmpty(gasStation.getPrice_discount())) {
                SpannableTextBuilder builder2 = new SpannableTextBuilder(mContext);
                builder2.appendSized("已降", 11);
                Typeface typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();

                builder2.appendTypeface(gasStation.getPrice_discount(), typeface);

                builder2.appendSized("元", 11);
                tv_decline_price.setText(builder2.getText());
            } else {
                tv_decline_price.setText("");
            }
            // The distance is inserted exactly as given, so "2.5" becomes 距你2.5公里.
            tvDistance.setText("距你" + gasStation.getDistance() + "公里");
            tv_gas_station_address.setText(gasStation.getAddress());
            Map<String, Object> map = new HashMap<>();
            map.put("is_oil", 1);
            AdTrackUtil.onEvent(mContext, "ckd_basic_app_d_oil_pos_view", map);//事件
        } else {
            ll_is_open.setVisibility(GONE);
            cl_not_open.setVisibility(VISIBLE);
            Map<String, Object> map = new HashMap<>();
            map.put("is_oil", 0);
            AdTrackUtil.onEvent(mContext, "ckd_basic_app_d_oil_pos_view", map);//事件
        }
    }

    /**
     * Must be called before an unauthorized driver's tap can show the dialog.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Static accessor that lets the anonymous callback in getDetailUrl reach mContext.
     */
    public static Context getItemContext(DriverGasStationItem item) {
        return item.mContext;
    }

    /**
     * Returns the station from the last non-null setData, which may itself be null.
     */
    public static GasStationEntity getItemGasStation(DriverGasStationItem item) {
        return item.gasStation;
    }
}
