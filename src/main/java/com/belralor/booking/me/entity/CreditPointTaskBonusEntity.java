/*
 * Response entity with four int fields, driver_verify, identity, safety_center and work_route,
 * each with a plain getter and setter.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 *
 * 信誉值加分任务 注意不要与信誉值详情的任务奖励概况对应！
 */
public class CreditPointTaskBonusEntity extends BaseEntity {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Zero when unset. The same four names appear in CreditPointAdviseEntity, yet the two types
	 * are unrelated, so one cannot stand in for the other.
	 */
	public int driver_verify;     //车主认证
	public int identity;          //实名认证
	public int safety_center;     //安心偏好
	public int work_route;        //工作路线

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
