/*
 * Response entity with four int fields, identity, driver_verify, safety_center and work_route,
 * each read and written through a matching getter and setter.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class CreditPointAdviseEntity extends BaseEntity {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * All four default to zero when absent, and the class applies no range check to any of them.
	 */
	public int identity;
	public int driver_verify;
	public int safety_center;
	public int work_route;

	public int getDriver_verify() {
		return driver_verify;
	}

	public int getIdentity() {
		return identity;
	}

	public int getSafety_center() {
		return safety_center;
	}

	public int getWork_route() {
		return work_route;
	}

	public void setDriver_verify(int driver_verify) {
		this.driver_verify = driver_verify;
	}

	public void setIdentity(int identity) {
		this.identity = identity;
	}

	public void setSafety_center(int safety_center) {
		this.safety_center = safety_center;
	}

	public void setWork_route(int work_route) {
		this.work_route = work_route;
	}
}
