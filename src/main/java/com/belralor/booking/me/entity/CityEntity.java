/*
 * Response entity wrapping one list of ProvinceCityEntity items in the public field list.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class CityEntity extends BaseEntity {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Null until assigned; getList returns this same reference, so changes made through it show
	 * here.
	 */
	public List<ProvinceCityEntity> list;

	public List<ProvinceCityEntity> getList() {
		return list;
	}

	public void setList(List<ProvinceCityEntity> list) {
		this.list = list;
	}
}
