/*
 * Shows one electric charging station card from a driver entity and opens its web pages on tap.
 * init inflates the layout, looks up the views, hides the root and wires the two tap targets. The
 * root stays hidden until setData receives an entity that has station data. setData fills in the
 * name, price, fees, charger counts, distance, address and hours, and hides a field when its text
 * is empty. The tap handlers use the station stored by setData, or read it from the driver entity
 * if none is stored. They open the station list or detail URL only when that URL is non-empty.
 */
package com.belralor.booking.passenger.widget.ad;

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

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.entity.DriverEleChargeStationEntity;
import com.belralor.booking.driver.entity.EleChargeStationEntity;
import com.belralor.booking.util.ResourceUtil;

/**
 * @ClassName DriverElectricChargeStationView
 * @Description 电动车充电站信息View
 */
public class DriverElectricChargeStationView extends ConstraintLayout {

    public static final int CHARGE_STATION_TYPE_1 = 1;
    public static final int CHARGE_STATION_TYPE_2 = 2;
    public static final int CHARGE_STATION_TYPE_3 = 3;
    public static final int CHARGE_STATION_TYPE_4 = 4;

    private Context context;
    private DriverEleChargeStationEntity driverEntity;
    private EleChargeStationEntity stationEntity;
    /**
     * 页面类型
     */
    private int pageType = -1;
    private boolean carPool = false; //是否拼车


    /**
     * 跳转充电桩列表
     */
    private LinearLayout viewAllLayout;
    /**
     * 充电桩详情的布局
     */
    private ConstraintLayout chargeDetailLayout;
    /**
     * 是否是常规充电站
     */
    private TextView oftenTag;
    /**
     * 根布局
     */
    private LinearLayout rootView;
    /**
     * 充电站名称
     */
    private TextView stationNameView;
    /**
     * 价格
     */
    private TextView priceView;
    /**
     * 停车费
     */
    private TextView parkingPriceView;
    /**
     * 可快充的状态
     */
    private TextView quickChargeCountView;
    /**
     * 可慢充的状态
     */
    private TextView slowChargeCountView;
    /**
     * 距离
     */
    private TextView distanceView;
    /**
     * 地址
     */
    private TextView addressView;
    /**
     * 营业时间
     */
    private TextView businessHourView;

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

    public void setData(DriverEleChargeStationEntity entity) {
        this.driverEntity = entity;
        // A null entity, or one without station data, hides the whole card so that earlier content
        // is not shown.
        if (this.driverEntity == null) {
            rootView.setVisibility(GONE);
            return;
        }
        this.stationEntity = this.driverEntity.getData();
        if (this.stationEntity == null) {
            this.rootView.setVisibility(GONE);
            return;
        }

        // The card is made visible before its fields are filled; a resort value of exactly "1"
        // shows the regular-station tag, and any other value hides it.
        rootView.setVisibility(VISIBLE);
        // 设置是否是常规充电站
        if (stationEntity.getResort().equals("1")) {
            oftenTag.setVisibility(VISIBLE);
        } else {
            oftenTag.setVisibility(GONE);
        }
        //设置充电站名
        if (!TextUtils.isEmpty(stationEntity.getStationName())) {
            stationNameView.setText(stationEntity.getStationName());
            stationNameView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty field's space, so the surrounding layout
            // does not shift.
            stationNameView.setVisibility(INVISIBLE);
        }

        // 注册字体
        Typeface typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        // The price uses the bold typeface from ResourceUtil, applied again on every setData call.
        priceView.setTypeface(typeface);

        //设置价格
        if (!TextUtils.isEmpty(stationEntity.getElectricityFee())) {
            priceView.setText(stationEntity.getElectricityFee());
            priceView.setVisibility(VISIBLE);
        } else {
            priceView.setVisibility(INVISIBLE);
        }

        //设置停车费
        if (!TextUtils.isEmpty(stationEntity.getParkFee())) {
            String parkingText = stationEntity.getParkFee();
            // A value of "免费" is shown unchanged; any other value gets the per-hour unit and a
            // note that the actual car park charge applies, so "5" becomes
            // "5元/小时（以停车场及小区物业实际费用为准）".
            if (!stationEntity.getParkFee().equals("免费")) {
                parkingText = stationEntity.getParkFee() + "元/小时（以停车场及小区物业实际费用为准）";
            }

            parkingPriceView.setText(parkingText);
        } else {
            parkingPriceView.setVisibility(INVISIBLE);
        }
        // Quick and slow charger counts are both shown as free over total through buildCountText.
        quickChargeCountView.setText(buildCountText(stationEntity.getQuickChargeFreeCount(), stationEntity.getQuickChargeCount()));

        // 设置慢充空闲状态
        slowChargeCountView.setText(buildCountText(stationEntity.getSlowChargeFreeCount(), stationEntity.getSlowChargeCount()));

        // 设置距离
        if (!TextUtils.isEmpty(stationEntity.getDistance())) {
            try {
                // The distance string is shown exactly as given, wrapped in the distance-from-you
                // wording with a kilometre unit.
                distanceView.setText("距你" + stationEntity.getDistance() + "公里");
                distanceView.setVisibility(VISIBLE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                distanceView.setVisibility(INVISIBLE);
            }
        } else {
            distanceView.setVisibility(INVISIBLE);
        }

        //设置地址
        if (!TextUtils.isEmpty(stationEntity.getAddress())) {
            addressView.setText(stationEntity.getAddress());
        } else {
            addressView.setVisibility(INVISIBLE);
        }

        //营业时间
        if (!TextUtils.isEmpty(stationEntity.getBusineHours())) {
            businessHourView.setText(stationEntity.getBusineHours());
        } else {
            businessHourView.setVisibility(INVISIBLE);
        }
    }

    public void setIsCarPool(boolean mCarPool) {
        this.carPool = mCarPool;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as the root attaches the layout, so findViews can look up the
        // children directly.
        View.inflate(context, R.layout.layout_passenger_driver_battery_charge_station, this);
        findViews();
        // Hidden until setData supplies station data.
        rootView.setVisibility(GONE);
        bindClickListeners();
    }

    private void bindClickListeners() {
        // 点击跳转充电桩列表
        viewAllLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                openStationList();
            }
        });
        // 跳转充电桩详情
        chargeDetailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                openChargeDetail();
            }
        });
    }

    private void findViews() {
        rootView = findViewById(R.id.root_view);
        viewAllLayout = findViewById(R.id.ll_view_all);
        chargeDetailLayout = findViewById(R.id.layout_charge_station_detail);
        oftenTag = findViewById(R.id.tv_often);
        stationNameView = findViewById(R.id.tv_ele_charge_station_name);
        priceView = findViewById(R.id.tv_price);
        parkingPriceView = findViewById(R.id.tv_parking_price);
        quickChargeCountView = findViewById(R.id.tv_num_of_fast_ele_charge);
        slowChargeCountView = findViewById(R.id.tv_num_of_slow_ele_charge);
        distanceView = findViewById(R.id.tv_distance_ele_charge_station);
        addressView = findViewById(R.id.tv_address_ele_charge_station);
        businessHourView = findViewById(R.id.tv_business_hour);
    }

    //创建数量空闲/总数的文字
    private SpannableString buildCountText(int freeCount, int totalCount) {
        // For free 3 and total 10 this builds "空闲3/总数10" and makes everything before the slash
        // bold, here "空闲3", so the free count stands out.
        String dynamicText = "空闲" + freeCount + "/总数" + totalCount;
        SpannableString dynamicSpannable = new SpannableString(dynamicText);
        dynamicSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, dynamicText.indexOf("/"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return dynamicSpannable;
    }

    private void openStationList() {
        if (this.driverEntity == null) {
            return;
        }

        // Falls back to the driver entity's data when setData has not stored a station; with no
        // data or an empty URL, the tap does nothing.
        if (stationEntity == null) {
            stationEntity = driverEntity.getData();
        }
        if (stationEntity == null) {
            return;
        }
        if (!StringUtils.isEmpty(stationEntity.getStationListUrl())) {
            WebviewActivity.openWebview(context, stationEntity.getStationListUrl(),
                    "", false, false, false);
        }
    }

    private void openChargeDetail() {
        if (this.driverEntity == null) {
            return;
        }
        // Same lookup as for the station list, but it opens the charge detail URL.
        if (stationEntity == null) {
            stationEntity = driverEntity.getData();
        }
        if (stationEntity == null) {
            return;
        }
        if (!StringUtils.isEmpty(stationEntity.getChargeDetailUrl())) {
            WebviewActivity.openWebview(context, stationEntity.getChargeDetailUrl(),
                    "", false, false, false);
        }
    }
}
