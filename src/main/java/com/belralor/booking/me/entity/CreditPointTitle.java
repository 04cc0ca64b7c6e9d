/*
 * Response entity of eight string fields, all, all_notime, all_minus, identity, honesty, safety,
 * active and review, each with a getter and setter.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class CreditPointTitle extends BaseEntity {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * The first three are separate strings; nothing here derives all_notime or all_minus from all.
	 */
	public String all;
	public String all_notime;
	public String all_minus;
	/**
	 * The last five share names with the score categories in CreditPointChangeEntity but are
	 * strings, null until set, with no link to those ints.
	 */
	public String identity;
	public String honesty;
	public String safety;
	public String active;
	public String review;

	public String getActive() {
		return active;
	}

	public String getAll() {
		return all;
	}

	public String getAll_minus() {
		return all_minus;
	}

	public String getAll_notime() {
		return all_notime;
	}

	public String getHonesty() {
		return honesty;
	}

	public String getIdentity() {
		return identity;
	}

	public String getReview() {
		return review;
	}

	public String getSafety() {
		return safety;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public void setAll(String all) {
		this.all = all;
	}

	public void setAll_minus(String all_minus) {
		this.all_minus = all_minus;
	}

	public void setAll_notime(String all_notime) {
		this.all_notime = all_notime;
	}

	public void setHonesty(String honesty) {
		this.honesty = honesty;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public void setSafety(String safety) {
		this.safety = safety;
	}
}
