/*
 * Serializable description of a trip line: start and end points, pass-through points, planned
 * start time as a string, seat count and prices. Plain getters and setters expose every field.
 * getSeat builds a display label from seat_count, but first gives the Robust patch proxy a chance
 * to supply the result.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

public class TripLineEntity implements Serializable{
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * changes to the class.
	 */
	public static final long serialVersionUID = 7834309672253725530L;

	public String line_id;
	public MapPointEntity from_poi;
	public MapPointEntity to_poi;
	public List<MapPointEntity> pass_points;
	public String plan_start_time;	//计划出发时间
	public int seat_count;
	public double seat_price;
	public double total_price;
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public MapPointEntity getFrom_poi() {
		return from_poi;
	}
	public String getLine_id() {
		return line_id;
	}
	public List<MapPointEntity> getPass_points() {
		return pass_points;
	}
	public String getPlan_start_time() {
		return plan_start_time;
	}

	
	public String getSeat() {
		// If the proxy returns a result with isSupported set, that value is returned instead of
		// the locally built string.
		PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6743, new Class[0],
				String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		// For example, seat_count 3 yields 可提供3座, and with no count set the label reads 可提供0座.
		return "可提供" + seat_count + "座";
	}
	public int getSeat_count() {
		return seat_count;
	}
	public double getSeat_price() {
		return seat_price;
	}
	public MapPointEntity getTo_poi() {
		return to_poi;
	}
	public double getTotal_price() {
		return total_price;
	}
	public void setFrom_poi(MapPointEntity from_poi) {
		this.from_poi = from_poi;
	}
	public void setLine_id(String line_id) {
		this.line_id = line_id;
	}
	public void setPass_points(List<MapPointEntity> pass_points) {
		this.pass_points = pass_points;
	}
	public void setPlan_start_time(String plan_start_time) {
		this.plan_start_time = plan_start_time;
	}
	public void setSeat_count(int seat_count) {
		this.seat_count = seat_count;
	}
	public void setSeat_price(double seat_price) {
		this.seat_price = seat_price;
	}
	public void setTo_poi(MapPointEntity to_poi) {
		this.to_poi = to_poi;
	}
	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}
}
