/*
 * Carries the fields of one pay-info response: the order pay info, the payment methods, an account
 * status object, a selected coupon, a single goods entry and four int bonus flags. Each field has
 * one getter and setter pair that only reads or writes it, with no checks or derived values.
 * Reference fields therefore stay null and the flags stay 0 until a setter or a deserializer fills
 * them.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.PaymentEntity;
import com.belralor.booking.entity.ObteRixInfoEntity;
import com.belralor.booking.entity.UserCouponEntity;

import java.util.List;

/**
 * Pay-info response for a ride. NewGetObteRixInfo carries the same bonus and coupon fields but
 * keeps goods as a list.
 */
public class GetObteRixInfo extends BaseEntity {


	private ObteRixInfoEntity payInfo;

	private List<PaymentEntity> payment_info;
	
	private JDBTAccountStatusEntity bt_account_info;

	/*是否显示橙宝抵用的label*/
	private int  show_bonus;
	
	/*是否可抵*/
	private int  is_bonus_useable;
		
	/*用户选择情况*/
	private int  bonus_selected;

	/*是否经常乘坐，说明橙宝的使用方式*/
	private int  bonus_use_toooften;

	/**
	 * A single goods entry here, unlike the list of goods in NewGetObteRixInfo.
	 */
	private PaymentGoodsInfoEntity goods_info;

	public PaymentGoodsInfoEntity getGoodsInfo() {
		return goods_info;
	}

	public void setGoodsInfo(PaymentGoodsInfoEntity goods_info) {
		this.goods_info = goods_info;
	}

	private UserCouponEntity selected_coupon;

	public void setSelectedCoupon(UserCouponEntity selected_coupon) {
		this.selected_coupon = selected_coupon;
	}

	public UserCouponEntity getSelectedCoupon() {
		return selected_coupon;
	}

	/**
	 * 订单的支付信息
	 */
	public ObteRixInfoEntity getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(ObteRixInfoEntity payInfo) {
		this.payInfo = payInfo;
	}

	/**
	 * 支付方式
	 */
	public List<PaymentEntity> getPaymentInfo() {
		return payment_info;
	}

	public void setPaymentInfo(List<PaymentEntity> payment_info) {
		this.payment_info = payment_info;
	}

	public JDBTAccountStatusEntity getBtAccountInfo() {
		return bt_account_info;
	}

	public void setBtAccountInfo(JDBTAccountStatusEntity bt_account_info) {
		this.bt_account_info = bt_account_info;
	}


	public int getShowBonus() {
		return show_bonus;
	}

	public void setShowBonus(int show_bonus) {
		this.show_bonus = show_bonus;
	}
	
	/**
	 * The flag is a plain int and nothing here limits it to 0 or 1, so callers decide how to treat
	 * any other value.
	 */
	public int getIsBonusUseAble() {
		return is_bonus_useable;
	}

	public void setIsBonusUseAble(int is_bonus_useable) {
		this.is_bonus_useable = is_bonus_useable;
	}

	public int getBonusSelected() {
		return bonus_selected;
	}

	public void setBonusSelected(int bonus_selected) {
		this.bonus_selected = bonus_selected;
	}

	/**
	 * The accessor names spell ToOften while the field is bonus_use_toooften, so a mapper that
	 * binds by field name must use the field's spelling.
	 */
	public int getBonusUseToOften() {
		return bonus_use_toooften;
	}

	public void setBonusUseToOften(int bonus_use_toooften) {
		this.bonus_use_toooften = bonus_use_toooften;
	}

}
