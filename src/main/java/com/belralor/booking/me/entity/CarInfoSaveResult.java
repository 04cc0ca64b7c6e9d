/*
 * Response entity carrying a single int car_id, which stays zero until set directly or through
 * setCar_id.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class CarInfoSaveResult extends BaseEntity {

	public static ChangeQuickRedirect changeQuickRedirect;

	public int car_id;

	public int getCar_id() {
		return car_id;
	}

	public void setCar_id(int car_id) {
		this.car_id = car_id;
	}
}
