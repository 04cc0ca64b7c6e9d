/*
 * Plain holder of three strings, data, logourl and message, with getters and setters.
 */
package com.belralor.booking.me.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class CarpoolDataEntity {

	public static ChangeQuickRedirect changeQuickRedirect;

	public String data;
	public String logourl;
	public String message;

	/**
	 * Named getDataNum yet returns the field data, so the bean property name and the field name
	 * differ.
	 */
	public String getDataNum() {

		return data;
	}

	public String getLogourl() {

		return logourl;
	}

	public String getMessage() {

		return message;
	}

	public void setDataNum(String data) {

		this.data = data;
	}

	public void setLogourl(String logourl) {

		this.logourl = logourl;
	}

	public void setMessage(String message) {

		this.message = message;
	}

}
