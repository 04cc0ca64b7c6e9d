/*
 * Response entity built on BaseEntity carrying three phone strings, the other party's number, the
 * user's own number and a protected number, plus an int flag for whether the passenger's number is
 * protected.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class GetPhoneNum extends BaseEntity {

	/**
	 * 乘客号码
	 */
	public String other_phone_num;

	/**
	 * 自己号码
	 */
	public String user_curr_phone;

	/**
	 * 安心号
	 */
	public String phone_num;

	/**
	 * 是否保护乘客号码
	 */
	public int use_virtual_phone;

	public String getOther_phone_num() {
		return other_phone_num;
	}

	public String getPhone_num() {
		return phone_num;
	}

	public void setOther_phone_num(String other_phone_num) {
		this.other_phone_num = other_phone_num;
	}

	public void setPhone_num(String phone_num) {
		this.phone_num = phone_num;
	}

	public String getUser_curr_phone() {
		return user_curr_phone;
	}

	public void setUser_curr_phone(String user_curr_phone) {
		this.user_curr_phone = user_curr_phone;
	}

	/**
	 * The flag is an int, not a boolean; the shown code assigns no meaning to its values.
	 */
	public int getUse_virtual_phone() {
		return use_virtual_phone;
	}

	public void setUse_virtual_phone(int use_virtual_phone) {
		this.use_virtual_phone = use_virtual_phone;
	}
}
