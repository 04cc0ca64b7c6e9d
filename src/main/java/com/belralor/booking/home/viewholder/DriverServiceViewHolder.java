/*
 * Shows a home-page card with refuel and charging tabs above a vertical list of nearby stations,
 * all fed from a DriverHomePageViewModel. bindViewModel must run before any click, because most
 * handlers use viewModel without a null check. It stores the view model, rebuilds the tabs from
 * serviceTabs and copies chargeStations data into the inner StationAdapter. The serviceType field
 * (17 refuel, 18 charging, taken from tab tags) is shared by the tab listener, row binding and the
 * "view all" click. Tab changes and the show callback only ask the view model to load stations;
 * the list changes only when refreshStations runs. Clicks open web pages, an authorization dialog
 * or a detail-URL request, and most also send a tracking event.
 */
package com.belralor.booking.home.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import app.device2.ImageLoader;
import app.util.CollectionUtils;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DriverServiceAccreditDialog;
import com.belralor.booking.driver.entity.EleChargeOilStationItemEntity;
import com.belralor.booking.driver.entity.GasDetailUrl;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newdriverhome.widget.DriverServiceView;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.StartDriverCarServiceEvent;
import com.belralor.booking.taxi.widget.CustomRoundImageView;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DensityUtil;
import com.belralor.booking.util.AccountFormatUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import source.SourceParams;

/**
 * 功能描述: 养车加油充电
 */

public final class DriverServiceViewHolder extends RecyclerView.ViewHolder {

    /**
     * Assigned only by bindViewModel. Its chargeStations value carries the station rows plus the
     * list URLs and the authorization flag for both tabs, not only charging.
     */
    public DriverHomePageViewModel viewModel;
    /**
     * Used to open pages and to track events; the authorization dialogs show only when it is a
     * BaseActivity, because they need its FragmentManager.
     */
    public Context context;
    public StationAdapter stationAdapter;
    public RecyclerView stationList;
    public TextView tvViewAll;
    public TextView btnMore;
    public RadioGroup tabGroup;

    /**
     * Holds 17 for refuel or 18 for charging, matching the tags set in setupTabs. Before any tab
     * is set up it is 0: rows then bind with the charging layout and no row or "view all" click
     * does anything.
     */
    public int serviceType;

    public DriverServiceViewHolder(@NonNull DriverServiceView itemView, Context context) {
        super(itemView);
        this.context = context;
        this.btnMore = itemView.findViewById(R.id.btn_more);
        tvViewAll = itemView.findViewById(R.id.tv_view_all);
        tabGroup = itemView.findViewById(R.id.rg_tab);
        stationList = itemView.findViewById(R.id.rv_stations);
        stationAdapter = new StationAdapter();
        stationList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
        stationList.setAdapter(stationAdapter);

        // When the card's show callback fires, picks a service type from the saved tab index, or
        // from the first tab if that index is unusable. updateServiceType then reloads only if no
        // station data is held.
        itemView.setOnAttachedToWindowBack(new DriverServiceView.OnShowCallback() {
            @Override
            public void onShow() {
                // Example: a saved index of 2 with only two tabs falls back to child 0. With no
                // tabs at all, getChildAt(0) is null and nothing loads.
                if (viewModel == null || viewModel.selectedTabIndex == null || viewModel.selectedTabIndex.getValue() == null || viewModel.selectedTabIndex.getValue() >= tabGroup.getChildCount()) {
                    RadioButton rb = (RadioButton) tabGroup.getChildAt(0);
                    Object tag = rb != null ? rb.getTag() : null;
                    if (tag != null) {
                        // Tags are the boxed Integers 17 or 18 set in setupTabs, so this cast
                        // unboxes them.
                        int temp = (int) tag;
                        updateServiceType(temp);
                    }
                    return;
                }

                RadioButton rb = (RadioButton) tabGroup.getChildAt(viewModel.selectedTabIndex.getValue());
                Object tag = rb.getTag();
                if (tag != null) {
                    int selectType = (int) tag;
                    updateServiceType(selectType);
                }

            }
        });
        // Listeners are bound once here but read viewModel and serviceType at click time, so they
        // follow later bindViewModel calls.
        bindClickListeners();
    }


    /**
     * One station row; it is an inner class so its clicks can reach the outer viewModel and
     * tracking methods.
     */
    public class StationViewHolder extends RecyclerView.ViewHolder {
        public CustomRoundImageView ivStation;
        public TextView tvStationName;
        public TextView tvDistance, tvAddress, tvPriceUnit;
        public TextView btnAction;
        public TextView tvPrice;

        public StationViewHolder(@NonNull View itemView) {
            super(itemView);
            ivStation = itemView.findViewById(R.id.iv_station);
            tvStationName = itemView.findViewById(R.id.tv_station_name);
            tvPrice = itemView.findViewById(R.id.tv_price);
            tvPriceUnit = itemView.findViewById(R.id.tv_price_unit);
            btnAction = itemView.findViewById(R.id.btn_action);
            tvDistance = itemView.findViewById(R.id.tvDistance);
            tvAddress = itemView.findViewById(R.id.tvAddress);
        }

        /**
         * type is the outer serviceType at bind time: 17 fills the refuel fields, and any other
         * value fills the charging fields.
         */
        public void bindStation(EleChargeOilStationItemEntity station, int type) {

            if (type == 17) {  // 加油
                ImageLoader.load(station.getPicture(), ivStation, R.drawable.icon_default_gas);
                tvPriceUnit.setText("元/L");
                tvAddress.setText(station.getGasAddress());
                tvStationName.setText(station.getGasName());
                tvPrice.setText(station.getPrice());
                // 距离 km
                if (!StringUtils.isEmpty(station.getDistance())) {
                    // Distance is truncated, not rounded, to two decimals: "3.14159" shows
                    // "3.14km". When the distance is empty, the text view is left as it was.
                    BigDecimal decimal = new BigDecimal(station.getDistance()).setScale(2, RoundingMode.DOWN);
                    tvDistance.setText(decimal.toString() + "km");
                }
                btnAction.setText("去加油");
            } else {  // 充电
                ImageLoader.load(station.getPicture(), ivStation, R.drawable.icon_defalut_charge);
                tvPriceUnit.setText("元/度");
                tvAddress.setText(station.getAddress());
                tvStationName.setText(station.getStationName());
                // Charging price is electricity fee plus service fee, each taken as 0 when empty.
                // Example: "1.2" and "0.8" pass 2.0 to formatAmount.
                float electFee = !StringUtils.isEmpty(station.getElectricityFee()) ? Float.parseFloat(station.getElectricityFee()) : 0.0f;
                float serviceFee = !StringUtils.isEmpty(station.getServiceFee()) ? Float.parseFloat(station.getServiceFee()) : 0.0f;
                tvPrice.setText(AccountFormatUtil.formatAmount(electFee + serviceFee));
                // Charging distance is shown as received, without rounding.
                tvDistance.setText(station.getDistance() + "km");
                btnAction.setText("去充电");
            }

            // The listener captures this bind's station and type, so a click acts on the row as it
            // was bound, even if serviceType changed since.
            btnAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackViewClick(v);
                    // A refuel click goes through onOilStationClick, which may show the
                    // authorization dialog instead of details. Tracking code 1 is sent in either
                    // case.
                    if (type == 17) {  // 加油
                        // 加油站详情
                        if (station != null) {
                            onOilStationClick(station);
                            trackServiceButtonClick(1);
                        }

                    } else if (type == 18) {  // 充电

                        // The detail URL is the chargeDetailUrl prefix with the station id
                        // appended. If either is missing, nothing opens and no tracking event is
                        // sent.
                        if (!StringUtils.isEmpty(station.getStationId())) {
                            if (viewModel.chargeStations != null && viewModel.chargeStations.getValue() != null && !StringUtils.isEmpty(viewModel.chargeStations.getValue().getChargeDetailUrl())) {
                                // 跳转充电站详情
                                String url = viewModel.chargeStations.getValue().getChargeDetailUrl() + station.getStationId();
                                WebviewActivity.start(btnAction.getContext(), url, "", false, false, false);
                                trackServiceButtonClick(2);
                            }
                        }

                    }
                }
            });
        }
    }

    /**
     * Holds its own copy of the rows and has a single view type; the service type comes from the
     * outer holder when each row binds.
     */
    public class StationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final List<EleChargeOilStationItemEntity> stations = new ArrayList<>();

        /**
         * Replaces the contents by copying the given list. The caller must notify the adapter
         * afterwards, as refreshStations does.
         */
        public void setStations(List<EleChargeOilStationItemEntity> stations) {
            this.stations.clear();
            this.stations.addAll(stations);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_station, parent, false);
            return new StationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((StationViewHolder) holder).bindStation(stations.get(position), serviceType);
        }

        @Override
        public int getItemCount() {
            return stations.size();
        }

        /**
         * Returns the live backing list, so clearing it empties the adapter; refreshStations
         * relies on this.
         */
        public List<EleChargeOilStationItemEntity> getStations() {
            return stations;
        }
    }


    /**
     * Refuel "view all" path. A click event is always tracked first, then nothing more happens if
     * no station data is held. With data, it opens the oil list when the driver is authorized, or
     * otherwise shows the authorization dialog.
     */
    public final void onMoreOilClick() {
        Map<String, Object> map = new HashMap<>();
        map.put("is_oil", 1);
        map.put("type", 2);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_basic_app_d_click_more_oil", map);

        if (viewModel.chargeStations.getValue() == null) {
            return;
        }
        // fleetin_authorized 0 未授权 1 已授权
        if (viewModel.chargeStations.getValue().getFleetin_authorized() == 1) {
            // When authorized but the list URL is empty, nothing opens; the return below still
            // skips the dialog.
            if (!StringUtils.isEmpty(viewModel.chargeStations.getValue().getOilListUrl())) {
                Map<String, Object> information = new HashMap<>();
                // The JSON extra passes source parameters to the web page for tracking.
                information.put("sources", SourceParams.Factory.create(2, true));  // 来源，埋点拓展参数
                String map_to_json = GsonUtil.toJson(information);

                WebviewActivity.openWebviewWithExtra(DiDaApplicationLike.context, viewModel.chargeStations.getValue().getOilListUrl(), "", false, false, false, map_to_json);
            }
            return;
        }

        // Confirming the dialog reloads oil stations, so the authorization flag and rows refresh.
        // Without a BaseActivity context, neither the dialog nor the limit-view event occurs.
        if (context != null && context instanceof BaseActivity) {
            DriverServiceAccreditDialog dialog = DriverServiceAccreditDialog.newInstance();
            dialog.setOnConfirmListener(new DriverServiceAccreditDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // 重新请求加油站数据
                    viewModel.loadOilStations();
                }
            });
            dialog.show(((BaseActivity) context).getSupportFragmentManager(), AlertDialog.class.getSimpleName());
            trackOilLimitView();
        }
    }

    /**
     * Per-station refuel click. When authorized, it tracks an event and requests the detail URL.
     * Otherwise it shows the dialog with show type 1, unlike the "view all" path, which keeps the
     * default type.
     */
    public final void onOilStationClick(EleChargeOilStationItemEntity item) {
        // fleetin_authorized 0 未授权 1 已授权
        if (viewModel.chargeStations == null || viewModel.chargeStations.getValue() == null) {
            return;
        }

        if (viewModel.chargeStations.getValue().getFleetin_authorized() == 1) {
            Map<String, Object> map = new HashMap<>();
            map.put("type", 1);
            AdTrackUtil.onEvent(context, "ckd_basic_app_d_click_oil_pos", map);
            openGasDetail(item);
            return;
        }

        if (context == null || !(context instanceof BaseActivity)) {
            return;
        }

        DriverServiceAccreditDialog dialog = DriverServiceAccreditDialog.newInstance();
        dialog.setShowType(1);
        dialog.setOnConfirmListener(new DriverServiceAccreditDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // 重新请求加油站数据
                viewModel.loadOilStations();
            }
        });
        dialog.show(((BaseActivity) context).getSupportFragmentManager(), AlertDialog.class.getSimpleName());
        trackOilLimitView();
    }

    /**
     * Sends the user and station identifiers to the server and opens the returned detail URL. A
     * null response or an empty URL opens nothing.
     */
    public final void openGasDetail(EleChargeOilStationItemEntity item) {
        if (item == null) {
            return;
        }
        // 构造请求参数
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_cid", UserManager.getUserCid());  // 用户cid
        map.put("gas_id", item.getGasId());  // 油站唯一id
        // The gun number gets a trailing "#": gun "5" is sent as "5#".
        map.put("gasNo", item.getGunNo() + "#");  // #前的参数
        map.put("gasStationChannel", item.getGasStationChannel());  //渠道标识

        ChannelHelper.getInstance().request("active/driver/car/detailUrl", map, new NetClient.ResponseCallback<GasDetailUrl>() {
            @Override
            public void onResponse(GasDetailUrl response) {
                if (response != null && !StringUtils.isEmpty(response.getDetail_url())) {
                    // 跳转加油详情
                    WebviewActivity.start(context, response.getDetail_url(), "", false, false, false);
                }

            }
        });
    }

    /**
     * 更新tab，选中项
     */
    public final void setupTabs() {

        // Clears the old buttons and detaches the listener first, so neither rebuilding nor the
        // programmatic check below fires onCheckedChanged and triggers a reload.
        tabGroup.removeAllViews();
        tabGroup.setOnCheckedChangeListener(null);

        List<AdEntityVO> tabList = viewModel.serviceTabs.getValue();
        if (tabList != null && tabList.size() > 0) {

            for (int i = 0; i < tabList.size(); i++) {
                RadioButton rb = new RadioButton(tabGroup.getContext());
                // Any style other than 17 becomes a charging tab, so two non-17 entries produce
                // two charging tabs.
                if (tabList.get(i).getMultiStyleType() == 17) {
                    rb.setText("加油");
                    rb.setTag(17);
                } else {
                    rb.setText("充电");
                    rb.setTag(18);
                }
                rb.setBackgroundResource(R.drawable.tab_background_selector);
                rb.setTextColor(ContextCompat.getColorStateList(tabGroup.getContext(), R.color.tab_text_selector));
                rb.setTextSize(12);
                rb.setGravity(Gravity.CENTER);
                rb.setButtonDrawable(null);
                // Each button gets a fresh id so onCheckedChanged can match checkedId back to its
                // button.
                int g = View.generateViewId();
                rb.setId(g);
                // Each tab is 48 by 28 dp, with an 8 dp start margin on every tab after the first.
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(DensityUtil.dp2px(tabGroup.getContext(), 48), DensityUtil.dp2px(tabGroup.getContext(), 28));

                if (i > 0) {
                    params.setMarginStart(DensityUtil.dp2px(tabGroup.getContext(), 8));
                }
                rb.setLayoutParams(params);
                tabGroup.addView(rb);
            }

            // Restores the saved tab when its index is in range, and otherwise checks the first
            // tab. Either way, serviceType and the "全部…站" label follow the checked tab, but no
            // data is loaded here.
            if (viewModel != null && viewModel.selectedTabIndex != null && viewModel.selectedTabIndex.getValue() != null && viewModel.selectedTabIndex.getValue() < tabGroup.getChildCount()) {
                RadioButton rb = (RadioButton) tabGroup.getChildAt(viewModel.selectedTabIndex.getValue());
                if (!rb.isChecked()) {
                    rb.setChecked(true);
                }
                serviceType = (int) rb.getTag();
                tvViewAll.setText("全部" + rb.getText() + "站");
            } else {
                // 默认选中第一个
                RadioButton rb = (RadioButton) tabGroup.getChildAt(0);
                rb.setChecked(true);
                serviceType = (int) rb.getTag();
                tvViewAll.setText("全部" + rb.getText() + "站");
            }
        }

        // Attached only after the initial check, so only later checks, by the user or by code,
        // react.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // If no child matches checkedId, index 0, type 17 and an empty title are used, so
                // oil stations load.
                int selectType = 17;
                String tabTitle = "";
                int selectIndex = 0;
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton rb = (RadioButton) group.getChildAt(i);
                    // 匹配选中的按钮
                    if (checkedId == rb.getId()) {
                        tabTitle = rb.getText().toString();
                        Object tag = rb.getTag();
                        selectIndex = i;
                        if (tag != null) {
                            selectType = (int) tag;
                        }
                        break;
                    }
                }

                if (viewModel != null) {
                    // Saving the index lets setupTabs and the show callback restore this tab
                    // later.
                    viewModel.selectedTabIndex.setValue(selectIndex);
                    if (selectType == 17) {
                        // 加油
                        serviceType = 17;
                        viewModel.loadOilStations();
                    } else if (selectType == 18) {
                        // 充电
                        serviceType = 18;
                        viewModel.getChargeStations();
                    }
                }
                // The label is built from the tab text: "加油" gives "全部加油站".
                tvViewAll.setText("全部" + tabTitle + "站");
            }
        });
    }

    public final void bindClickListeners() {
        // 更多按钮
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                // The more button only posts StartDriverCarServiceEvent and tracks code 3; it
                // opens nothing itself.
                EventBusHelper.post(new StartDriverCarServiceEvent());
                trackServiceButtonClick(3);
            }
        });

        tvViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);

                // With an oil list URL, refuel goes through onMoreOilClick and its authorization
                // check; otherwise a fixed fallback page opens directly. Code 4 is tracked in both
                // cases, in addition to onMoreOilClick's own event.
                if (serviceType == 17) {
                    // 加油
                    if (viewModel.chargeStations.getValue() != null && !StringUtils.isEmpty(viewModel.chargeStations.getValue().getOilListUrl())) {
                        onMoreOilClick();
                    } else {
                        // 前端兜底 -- 防止接口异常未返回链接
                        WebviewActivity.start(tvViewAll.getContext(), "https://web.carpool.example/web-carpool-addoil/?islabel=1&sources=car_life", "", false, false, false);
                    }
                    // 打开加油列表，埋点
                    trackServiceButtonClick(4);
                } else if (serviceType == 18) {
                    // Charging opens stationListUrl, or a fixed fallback page, with no
                    // authorization check; code 5 is tracked either way.
                    if (viewModel.chargeStations.getValue() != null && !StringUtils.isEmpty(viewModel.chargeStations.getValue().getStationListUrl())) {
                        WebviewActivity.start(tvViewAll.getContext(), viewModel.chargeStations.getValue().getStationListUrl(), "", false, false, false);
                    } else {
                        // 前端兜底 -- 防止接口异常未返回链接
                        WebviewActivity.start(tvViewAll.getContext(), "https://web.carpool.example/web-charging-station/index", "", false, false, false);
                    }
                    // 打开充电站 埋点
                    trackServiceButtonClick(5);
                }
            }
        });
    }

    /**
     * 更新选中充电站瀑布
     */
    public final void updateServiceType(int type) {

        // 数据为空的时候继续更新地址列表
        if (viewModel.chargeStations.getValue() == null || viewModel.chargeStations.getValue().getData() == null || viewModel.chargeStations.getValue().getData().size() <= 0) {
            // Switches the type and loads only when no station data is held. With data present the
            // call changes nothing, so the shown list and serviceType stay as they are.
            serviceType = type;
            if (type == 17) {
                // 加油
                viewModel.loadOilStations();
            } else {
                // 充电
                viewModel.getChargeStations();
            }
        }
    }

    /**
     * Reports that the authorization dialog was shown; both dialog paths call it right after show.
     */
    public final void trackOilLimitView() {
        Map<String, Object> map = new HashMap<>();
        map.put("is_oil", 1);  // 授权弹窗
        AdTrackUtil.onEvent(context, "ckd_basic_app_d_oil_pos_limit_view", map);
    }


    /**
     * 按钮点击埋点
     *
     * @param click_type 1:加油详情  2:充电详情  3:更多养车加油充电  4:加油查看全部  5:充电站查看全部
     */
    public final void trackServiceButtonClick(int click_type) {
        Map<String, Object> map = new HashMap<>();
        map.put("click_type", click_type);
        // Reports through the application context, unlike trackOilLimitView, which uses the
        // holder's context.
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_driver_home_page_new_service_module_button_ck", map);
    }

    /**
     * Must be called after chargeStations changes, since the adapter does not observe it.
     */
    public void refreshStations() {
        // 当前选中的瀑布流数据为空时，移除缓存数据
        if (viewModel.chargeStations.getValue() == null || CollectionUtils.isEmpty(viewModel.chargeStations.getValue().getData())) {
            // Clears the old rows so a previous tab's stations do not stay visible when the new
            // data is empty.
            stationAdapter.getStations().clear();
            stationAdapter.notifyDataSetChanged();
            return;
        }
        stationAdapter.setStations(viewModel.chargeStations.getValue().getData());
        stationAdapter.notifyDataSetChanged();
    }

    /**
     * setupTabs runs first so serviceType is set before refreshStations binds rows with it.
     */
    public void bindViewModel(DriverHomePageViewModel viewModel) {
        this.viewModel = viewModel;
        setupTabs();
        refreshStations();
    }
}
