/*
 * Shows a card describing one nearby electric charging station, hidden until data arrives.
 * getEleChargeStationData reads the current location, converts it with MapCoordinateUtil, and
 * posts it with the user id to a charge-station endpoint; a response with code 0 goes to setData,
 * and any other outcome hides the card. setData stores the response and its station, then fills in
 * the name, fees, free and total pile counts, distance, address and hours, marking empty fields
 * INVISIBLE so the layout keeps their space. The two click handlers open the station list or the
 * station detail page in a web view from the stored station, and do nothing before a response has
 * been stored.
 */
package com.belralor.booking.driver.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.EleChargeStationEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.MapCoordinateUtil;
import com.belralor.booking.util.ResourceUtil;

import java.util.HashMap;

public class DriverElectricChargeStationView extends ConstraintLayout {
    public static final int PAGE_TYPE_1 = 1;
    public static final int PAGE_TYPE_2 = 2;
    public static final int PAGE_TYPE_3 = 3;
    public static final int PAGE_TYPE_4 = 4;

    public Context context;
    /**
     * station is the data block of stationResponse; setData sets both, and the open methods refill
     * station from stationResponse when it is null.
     */
    public EleChargeStationEntity station;
    public DriverEleChargeStationEntity stationResponse;
    public LinearLayout rootView;
    public LinearLayout viewAllLayout;
    public ConstraintLayout stationDetailLayout;
    public int pageType = -1;
    public boolean carPool = false;

    //标签
    public TextView oftenView;
    //充电站名称
    public TextView stationNameView;
    //电费
    public TextView priceView;
    //停车费
    public TextView parkingPriceView;
    //快充桩数
    public TextView fastChargeCountView;
    //慢充桩数
    public TextView slowChargeCountView;
    //距离
    public TextView distanceView;
    //充电站地址
    public TextView addressView;
    //营业时间
    public TextView businessHoursView;

    public DriverElectricChargeStationView(Context context) {
        super(context);
        init(context);
    }

    public DriverElectricChargeStationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DriverElectricChargeStationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    public void setIsCarPool(boolean isCarPool) {
        this.carPool = isCarPool;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * Views must be found before the card is hidden and listeners are attached, since both steps
     * use fields that findViews assigns. The card starts GONE and stays so until setData receives
     * a station.
     */
    public final void init(Context context) {
        this.context = context;
        inflate(context, R.layout.w_, this);
        findViews();
        rootView.setVisibility(View.GONE);
        bindClickListeners();
    }

    public final void bindClickListeners() {
        // charging station list
        viewAllLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.trackClick(view);
                        openStationList();
                    }
                });
        // charging station detail
        stationDetailLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CydeZaHelp.trackClick(view);
                        openChargeDetail();
                    }
                });
    }

    public final void findViews() {
        rootView = (LinearLayout) findViewById(R.id.root_view);
        viewAllLayout = (LinearLayout) findViewById(R.id.ll_view_all);
        stationDetailLayout = (ConstraintLayout) findViewById(R.id.layout_charge_station_detail);
        oftenView = (TextView) findViewById(R.id.tv_often);
        stationNameView = (TextView) findViewById(R.id.tv_ele_charge_station_name);
        priceView = (TextView) findViewById(R.id.tv_price);
        parkingPriceView = (TextView) findViewById(R.id.tv_parking_price);
        fastChargeCountView = (TextView) findViewById(R.id.tv_num_of_fast_ele_charge);
        slowChargeCountView = (TextView) findViewById(R.id.tv_num_of_slow_ele_charge);
        distanceView = (TextView) findViewById(R.id.tv_distance_ele_charge_station);
        addressView = (TextView) findViewById(R.id.tv_address_ele_charge_station);
        businessHoursView = (TextView) findViewById(R.id.tv_business_hour);
    }


    /**
     * 获取充电站信息
     */
    public void getEleChargeStationData() {
        // When the context is not a live BaseActivity the card is hidden and no request is
        // started.
        if (context == null
                || !(context instanceof BaseActivity)
                || (((BaseActivity) context).isDestroyed() || ((BaseActivity) context).isFinishing())) {
            rootView.setVisibility(View.GONE);
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // Without a known location the method returns without touching visibility, so a card shown
        // earlier stays as it was.
        if (LocationManager.getInstance().getLocation() == null) {
            return;
        }
        // The location's LatLng is passed through bd09ToGcj02LatLng, and the converted lng and lat
        // are sent as strings.
        LatLng latLng = MapCoordinateUtil.bd09ToGcj02LatLng(LocationManager.getInstance().getLocation().getLatLng());
        map.put("stationLng", String.valueOf(latLng.lng));
        map.put("stationLat", String.valueOf(latLng.lat));
        map.put("userCid", UserManager.getCid());
        ChannelHelper.getInstance().postAsync("carlife/charge/getStationInfoElement", map, new NetClient.ResultCallback<DriverEleChargeStationEntity>() {
            @Override
            public void onResponse(DriverEleChargeStationEntity response) {
                // Only code 0 counts as success; a null response or any other code hides the card.
                if (response != null && response.getCode() == 0) {
                    setData(response);
                } else {
                    rootView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                new StringBuilder().append("充电小组件 - onFail ===")
                        .append(baseEntity.getCode()).append("====").append(baseEntity.getMessage());
                rootView.setVisibility(View.GONE);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                rootView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 填充充电站数据
     */
    public void setData(DriverEleChargeStationEntity driverEleChargeStationEntity) {
        // The response is stored before the null check, so a null argument also clears
        // stationResponse and makes both click handlers return early.
        this.stationResponse = driverEleChargeStationEntity;
        if (driverEleChargeStationEntity == null) {
            rootView.setVisibility(View.GONE);
            return;
        }
        station = driverEleChargeStationEntity.getData();
        if (station == null) {
            rootView.setVisibility(View.GONE);
            return;
        } else {
            rootView.setVisibility(View.VISIBLE);
        }

        if (station.getResort().equals("1")) {
            oftenView.setVisibility(View.VISIBLE);
        } else {
            oftenView.setVisibility(View.GONE);
        }

        //充电站名称
        if (!TextUtils.isEmpty(station.getStationName())) {
            stationNameView.setText(station.getStationName());
            stationNameView.setVisibility(View.VISIBLE);
        } else {
            stationNameView.setVisibility(View.INVISIBLE);
        }

        priceView.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
        //电费
        if (!TextUtils.isEmpty(station.getElectricityFee())) {
            priceView.setText(station.getElectricityFee());
            priceView.setVisibility(View.VISIBLE);
        } else {
            priceView.setVisibility(View.INVISIBLE);
        }

        //停车费
        if (!TextUtils.isEmpty(station.getParkFee())) {
            String parkingPrice = station.getParkFee();
            // Any fee other than the exact free label gets the per-hour unit and disclaimer
            // appended; for example a fee of "5" is shown as 5 followed by that suffix, while the
            // free label is shown alone.
            if (!station.getParkFee().equals("免费")) {
                parkingPrice = station.getParkFee() + "元/小时（以停车场及小区物业实际费用为准）";
            }
            parkingPriceView.setText(parkingPrice);
            parkingPriceView.setVisibility(View.VISIBLE);
        } else {
            parkingPriceView.setVisibility(View.INVISIBLE);
        }

        //快速充电
        Spannable wordToSpan = buildCountText(station.getQuickChargeFreeCount(), station.getQuickChargeCount());
        fastChargeCountView.setText(wordToSpan);

        //慢速充电
        wordToSpan = buildCountText(station.getSlowChargeFreeCount(), station.getSlowChargeCount());
        slowChargeCountView.setText(wordToSpan);

        //距离
        if (!TextUtils.isEmpty(station.getDistance())) {
            try {
                String distanceDesc = "距你" + station.getDistance() + "公里";
                distanceView.setText(distanceDesc);
                distanceView.setVisibility(View.VISIBLE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                distanceView.setVisibility(View.INVISIBLE);
            }
        } else {
            distanceView.setVisibility(View.INVISIBLE);
        }

        //充电站地址
        if (!TextUtils.isEmpty(station.getAddress())) {
            addressView.setText(station.getAddress());
            addressView.setVisibility(View.VISIBLE);
        } else {
            addressView.setVisibility(View.INVISIBLE);
        }

        //营业时间
        if (!TextUtils.isEmpty(station.getBusineHours())) {
            businessHoursView.setText(station.getBusineHours());
            businessHoursView.setVisibility(View.VISIBLE);
        } else {
            businessHoursView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Builds text of the form free count, slash, total count and bolds everything before the
     * slash; for example idlCount 3 and count 10 give "空闲3/总数10" with "空闲3" in bold. The slash is
     * always in the built string, so indexOf never returns -1 here.
     */
    public final SpannableString buildCountText(int idlCount, int count) {
        String orderStatusStr = "空闲" + idlCount + "/总数" + count;
        SpannableString wordtoSpan = new SpannableString(orderStatusStr);
        wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), 0,
                orderStatusStr.indexOf("/"),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return wordtoSpan;
    }


    /**
     * 跳转到充电桩列表
     */
    public final void openStationList() {
        // Both open methods need a stored response; station is refilled from it if null, and a
        // missing or empty URL means no navigation.
        if (stationResponse == null) {
            return;
        }
        if (station == null) {
            station = stationResponse.getData();
        }
        if (station == null || StringUtils.isEmpty(station.getStationListUrl())) {
            return;
        }
        WebviewActivity.openWebview(context, station.getStationListUrl(), "", false, false, false);
    }


    /**
     * 跳转到充电桩详情
     */
    public final void openChargeDetail() {
        // Uses the same guards as openStationList but opens the detail URL.
        if (stationResponse == null) {
            return;
        }
        if (station == null) {
            station = stationResponse.getData();
        }
        if (station == null || StringUtils.isEmpty(station.getChargeDetailUrl())) {
            return;
        }
        WebviewActivity.openWebview(context, station.getChargeDetailUrl(), "", false, false, false);
    }

}
