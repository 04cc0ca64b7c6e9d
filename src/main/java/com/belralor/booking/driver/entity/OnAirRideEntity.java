/*
 * Holds one ride order as shown to a driver in a recycler list, and is serializable so it can be
 * handed between screens. Raw order fields are filled by setters, and display text is worked out
 * from them on each call: distance from the driver's current location, departure time text and a
 * spoken form of it. Identity is the id alone, so copies of the same order compare equal. bidOrder
 * passes the order to the hosting context when that context implements OnAirRideListener.
 */
package com.belralor.booking.driver.entity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserItemInfoEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.common.util.GlideImageUtil;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.adapter.BaseRecyclerViewAdapter;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.MapCoordinateUtil;
import com.belralor.booking.util.NumberUtils;

import java.io.Serializable;

import carpool.ride.OnAirRideListener;

/**
 * 在线订单
 */
public class OnAirRideEntity implements BaseRecyclerViewAdapter.LayoutItem, Serializable {

    /**
     * Sole identity key: equals and hashCode read nothing else.
     */
    public long id;
    private MapPointEntity from_poi;
    private MapPointEntity to_poi;
    private float driver_received_price;
    private String plan_start_time;
    private String status;
    private UserItemInfoEntity passenger_user_info;
    private int person_num;
    /**
     * A value of 1 makes getTimeStr return the "leave any time" text before any other check.
     */
    private int time_type;
    /**
     * When empty on a multi-ride order, isMultiWithoutPriceText returns true.
     */
    private String priceText;
    private double score;

    private String comment;
    private int is_multi_ride;
    /**
     * Only takes effect when non-zero and status is "new": the departure time is then shown as a
     * window rather than one time.
     */
    private int time_scale_mins;

    public void setFrom_poi(MapPointEntity from_poi) {
        this.from_poi = from_poi;
    }

    public void setTo_poi(MapPointEntity to_poi) {
        this.to_poi = to_poi;
    }

    public void setDriver_received_price(float driver_received_price) {
        this.driver_received_price = driver_received_price;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPriceText() {
        return priceText;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    private double total_distance;
    private double start_distance;
    private double end_distance;
    private double sort_price;

    public double getSort_price() {
        return sort_price;
    }

    public void setSort_price(double sort_price) {
        this.sort_price = sort_price;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public UserItemInfoEntity getPassenger_user_info() {
        return passenger_user_info;
    }

    public void setPassenger_user_info(UserItemInfoEntity passenger_user_info) {
        this.passenger_user_info = passenger_user_info;
    }

    public int getIs_multi_ride() {
        return is_multi_ride;
    }

    public void setIs_multi_ride(int is_multi_ride) {
        this.is_multi_ride = is_multi_ride;
    }

    @Override
    public int getLayout() {
        return R.layout.tz;
    }

    @Override
    public int getVariableId() {
        return 0;
    }

    public MapPointEntity getFrom_poi() {
        return from_poi;
    }

    public MapPointEntity getTo_poi() {
        return to_poi;
    }

    public double getTotal_distance() {
        return total_distance;
    }

    public void setTotal_distance(double total_distance) {
        this.total_distance = total_distance;
    }

    public double getStart_distance() {
        return start_distance;
    }

    public void setStart_distance(double start_distance) {
        this.start_distance = start_distance;
    }

    public double getEnd_distance() {
        return end_distance;
    }

    public void setEnd_distance(double end_distance) {
        this.end_distance = end_distance;
    }

    public float getDriver_received_price() {
        return driver_received_price;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public int getPerson_num() {
        return person_num;
    }

    public void setPerson_num(int person_num) {
        this.person_num = person_num;
    }

    /**
     * Appends "km" only to a non-empty result, so a missing location yields "" rather than a bare
     * "km".
     */
    public String getDistanceOfFrom() {
        String distanceOfFrom = getDistanceOfFromWithoutKM();
        if (!TextUtils.isEmpty(distanceOfFrom)) {
            distanceOfFrom += "km";
        }
        return distanceOfFrom;
    }

    /**
     * Reads the LocationManager singleton's latest location on every call, so the value changes as
     * the driver moves. Longitudes are passed before latitudes. Meters become kilometers by
     * multiplying by 0.001: for example 2350 m becomes 2.35, which is then formatted to one
     * decimal. Returns "" when either the location or from_poi is null.
     */
    public String getDistanceOfFromWithoutKM() {
        DDLocation ddLocation = LocationManager.getInstance().getLocation();
        if (ddLocation != null && from_poi != null) {
            float dis = MapCoordinateUtil.distanceMetersFromStrings(from_poi.getLongitude(), ddLocation.getLongitude()
                    , from_poi.getLatitude(), ddLocation.getLatitude());
            return NumberUtils.formatOneDecimal(dis * 0.001f);
        } else {
            return "";
        }
    }

    public int getTime_type() {
        return time_type;
    }

    public void setTime_type(int time_type) {
        this.time_type = time_type;
    }

    /**
     * Checks run in order. time_type 1 wins outright. Next, a non-zero time_scale_mins on a "new"
     * order gives a window, for example time_type 0, time_scale_mins 30, status "new". Anything
     * else gives HH:mm followed by the "depart" suffix.
     */
    public String getTimeStr() {
        if (time_type == 1) return "随时可走";
        if (time_scale_mins != 0 && "new".equals(status)) {
            return DateTimeUtils.formatWindowFromString(plan_start_time, time_scale_mins);
        }
        return DateTimeUtils.timeHhMmOf(plan_start_time) + "出发";
    }

    /**
     * Uses the same window rule as getTimeStr but ignores time_type, and otherwise shows day, time
     * and weekday.
     */
    public String getShowTime() {
        if (time_scale_mins != 0 && "new".equals(status)) {
            return DateTimeUtils.formatWindowFromString(plan_start_time, time_scale_mins);
        }
        return DateTimeUtils.formatDayTimeWeekday(plan_start_time);
    }

    /**
     * Swaps the first hyphen for the word for "to", so a hyphenated time range reads naturally
     * when spoken.
     */
    public String getTimeStr4Voice() {
        return getTimeStr() != null ? getTimeStr().replaceFirst("-", "到") : "";
    }

    @Override
    public boolean equals(Object obj) {
        // Equal whenever ids match, even if other fields differ, so a refreshed copy of an order
        // matches the one already in a list.
        return obj instanceof OnAirRideEntity && this.id == ((OnAirRideEntity) obj).id;
    }

    /**
     * Hashes the id alone, as equals compares it alone, so an entity keeps its hash when a setter
     * changes another field.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }

    /**
     * A "new" status marks a light order. The same test also enables time windows and bidOrder.
     */
    public boolean isLightOrder() {
        return "new".equals(status);
    }

    public boolean isMultiWithoutPriceText() {
        return TextUtils.isEmpty(this.priceText) && isMultiRideShow();
    }

    public boolean isMultiRideShow() {
        return this.is_multi_ride == 1;
    }

    /**
     * Does nothing unless the order is light and the context implements OnAirRideListener. A
     * bid-button click reports the ride as added; any other call reports it as updated with the
     * flag true.
     */
    public void bidOrder(Context context, boolean bidBtnClick) {
        if (isLightOrder() && context instanceof OnAirRideListener) {
            if (bidBtnClick) {
                ((OnAirRideListener) context).onRideAdded(this);
            } else {
                ((OnAirRideListener) context).onRideUpdated(this, true);
            }
        }
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getTime_scale_mins() {
        return time_scale_mins;
    }

    public void setTime_scale_mins(int time_scale_mins) {
        this.time_scale_mins = time_scale_mins;
    }

    /**
     * Static helper that hands the URL, view and level straight to GlideImageUtil's avatar loader.
     */
    public static void loadHead(ImageView iv, String photoUrl, String level) {
        GlideImageUtil.loadAvatarByGenderCode(photoUrl, iv, level);
    }


    /**
     * Set only through setUpdate. It is not transient, so it travels with the serialized entity.
     */
    private boolean isUpdate = false;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }
}
