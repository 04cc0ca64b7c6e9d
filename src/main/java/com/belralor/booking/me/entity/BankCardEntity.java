/*
 * Plain holder for a bank card's number, validity date and an int processing flag, with public
 * fields and matching getters and setters.
 */
package com.belralor.booking.me.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class BankCardEntity {

	public static ChangeQuickRedirect changeQuickRedirect;

	public String bankcard_no;
	public String bankcard_valid_date;
	/**
	 * An int rather than a boolean, so zero is the default when it is never set.
	 */
	public int processing;// 是否正在处理中

	public String getBankcard_no() {
		return bankcard_no;
	}

	public String getBankcard_valid_date() {
		return bankcard_valid_date;
	}

	public int getProcessing() {
		return processing;
	}

	public void setBankcard_no(String bankcard_no) {
		this.bankcard_no = bankcard_no;
	}

	public void setBankcard_valid_date(String bankcard_valid_date) {
		this.bankcard_valid_date = bankcard_valid_date;
	}

	public void setProcessing(int processing) {
		this.processing = processing;
	}
}
