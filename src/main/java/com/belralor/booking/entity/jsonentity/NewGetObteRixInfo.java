/*
 * Holds the newer pay-info response for a ride and adds a few read-only helpers over its goods
 * list. getCardType picks one card by config_sequence. getWorryEntity and getWeeklyEntity find a
 * card by matching its type text against the TYPE_WORRY and TYPE_WEEKLY fields, and
 * isGroupBookingRide tests ride_sub_type. The helpers read only goods_info, ride_sub_type and
 * those two type fields, so goods_info and ride_sub_type must be filled by setters or
 * deserialization before the helpers are called. Every other member is a plain getter and setter
 * pair.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.HighwaySubsidyEntity;
import com.belralor.booking.entity.AlreadyPaidBO;
import com.belralor.booking.entity.PaymentEntity;
import com.belralor.booking.entity.ObteRixInfoEntity;
import com.belralor.booking.entity.UserCouponEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GoodsOrderEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Newer pay-info response. It has the bonus, coupon and payment fields of GetObteRixInfo, plus a
 * price breakdown, payment guidance and a list of goods cards that the helpers below pick from.
 */
public class NewGetObteRixInfo extends BaseEntity {

	/**
	 * 引导支付类型
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface GuidePaymentType {
		/**
		 * Fields declared in an annotation type are implicitly public static final, so these act
		 * as plain String constants. With SOURCE retention the annotation itself is dropped at
		 * compile time.
		 */
		String ZHIMA_PAU = "zhima_pau";//芝麻信用便捷付
		String WEIXIN_PAU = "weixin_pau";
	}

    private String guide_payment_type; //指导订单支付的类型
    private String reserve_guide_payment_type; //指导预约单支付的类型
	private SuggestPaymentWay suggest_payment_way;
	private AlreadyPaidBO already_paid_info;
	private ZhimaPaymentInfo zhima_payment_entity; //芝麻支付相关信息
	private String zhima_pau_payment_type;


	//是否是强制弹出窗口，0-不弹窗，1-弹窗
	private Integer popup_window = 0;
	//行程子类型，"group" 表示拼团行程
	private String ride_sub_type = "";
	private int show_type;
	private int remain_time = 0;
	/**
	 * Starts as an empty string, so getHelp_ride returns non-null until something stores null.
	 */
	private String help_ride = "";



	/*乘客实付订单金额*/
	private int  paymentMoney;

	private int  bonus_selected;



	/*是否显示橙宝抵用的label*/
	private int  show_bonus;

	/*是否可抵*/
	private int  is_bonus_useable;

	private ObteRixInfoEntity payInfo;

	private List<PaymentEntity> payment_info;
	
	private JDBTAccountStatusEntity bt_account_info;
	
	private UserCouponEntity selected_coupon;

	/*是否经常乘坐，说明橙宝的使用方式*/
	private int  bonus_use_toooften;


	/*集合页显示状态*/
	private int show_stand_priority;
	private String show_stand_title_msg;
	private String show_stand_button_msg;


	/**
	 * 初始订单金额
	 */
	private int initialMoney;
	/**
	 * 优惠券抵扣金额
	 */
	private int shareCouponRefund;

	/**
	 * 合拼单返现
	 */
	private String cashBack;


	private HighwaySubsidyEntity highwaySubsidyInfo;



	/**
	 * 订单列表
	 */
	private List<GoodsOrderEntity> goodsOrderList;

	/*集合标签产品介绍*/
	private String group_high_way_context = "";


	/*合拼单价格*/
	private int multi_refund_amount;
	/**
	 * Read and written through getMulti_price_min and setMulti_price_min, so the accessor names
	 * carry a _min suffix the field lacks, and a mapper that binds by field name sees multi_price.
	 */
	private int multi_price;

	/**
	 * Source list for getCardType, getWorryEntity and getWeeklyEntity. getCardType and
	 * getWorryEntity call methods on the entries directly, so they expect no null entries, while
	 * getWeeklyEntity skips nulls.
	 */
	private List<PaymentGoodsInfoEntity> goods_info;//橙意行列表

	/**
	 * Boxed, so it stays null until set, unlike the int amounts that start at 0. Unboxing a null
	 * at the caller throws NullPointerException.
	 */
	private Integer passengerGiftFee;//小红包多少钱
	private String payinfo_key;

	/*合拼单原价*/
	private int shareRide;

	/*合拼单返金额*/
	private int shareRefund;


	/**
	 * Public, non-final instance fields: each object has its own copy, and reassigning one changes
	 * what that object's lookup helper matches. Matching uses exact String.equals on the card
	 * type, so case and spaces must agree.
	 */
	public String TYPE_WEEKLY = "周卡月卡";
	public String TYPE_WORRY = "无忧卡";

	/**
	 * With a single entry, that entry is returned. With two or more, only the first two are
	 * compared and the one with the larger config_sequence wins, so later entries are never
	 * chosen. A null or empty list returns null. Example: sequences [3, 5, 9] return the second
	 * card, because only 3 and 5 are compared.
	 */
	public PaymentGoodsInfoEntity getCardType() {
		PaymentGoodsInfoEntity paymentGoodsInfoEntity = null;
		if (goods_info != null && goods_info.size() == 1) {
			return goods_info.get(0);
		}
		if (goods_info != null && goods_info.size() > 1) {
			// The comparison is strictly greater-than, so the first card wins only when its value
			// is higher. 5 vs 3 gives the first card, and 3 vs 3 gives the second.
			if (goods_info.get(0).getConfig_sequence() > goods_info.get(1).getConfig_sequence()) {
				//0大
				paymentGoodsInfoEntity = goods_info.get(0);
			} else {
				paymentGoodsInfoEntity = goods_info.get(1);
			}
		}
		return paymentGoodsInfoEntity;
	}

	/**
	 * Compares the sub-type with "group" exactly. The field starts as an empty string, so a fresh
	 * object returns false. If null is stored through setRide_sub_type, this call throws
	 * NullPointerException.
	 */
	public boolean isGroupBookingRide(){
		return  getRide_sub_type().equals("group");
	}

	/**
	 * Returns the first card, in list order, whose type equals TYPE_WORRY. It returns null when
	 * goods_info is null or empty or has no match, and later duplicates are never returned.
	 */
	public PaymentGoodsInfoEntity getWorryEntity() {
		PaymentGoodsInfoEntity paymentGoodsInfoEntity = null;
		if (goods_info == null || goods_info.size() <= 0) {
			return null;
		}
		for (PaymentGoodsInfoEntity tmp : goods_info) {
			if (tmp.getType().equals(TYPE_WORRY)) {
				return tmp;
			}
		}
		return paymentGoodsInfoEntity;
	}

	/**
	 * Same first-match search, against TYPE_WEEKLY, except that null entries are skipped. For
	 * example, [null, weeklyCard] still returns weeklyCard.
	 */
	public PaymentGoodsInfoEntity getWeeklyEntity() {
		PaymentGoodsInfoEntity paymentGoodsInfoEntity = null;
		if (goods_info == null || goods_info.size() <= 0) {
			return null;
		}
		for (PaymentGoodsInfoEntity tmp : goods_info) {
			if (tmp != null && tmp.getType().equals(TYPE_WEEKLY)) {
				return tmp;
			}
		}
		return paymentGoodsInfoEntity;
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

	public UserCouponEntity getSelectedCoupon() {
		return selected_coupon;
	}

	public void setSelectedCoupon(UserCouponEntity selected_coupon) {
		this.selected_coupon = selected_coupon;
	}


	public int getShowBonus() {
		return show_bonus;
	}

	public void setShowBonus(int show_bonus) {
		this.show_bonus = show_bonus;
	}
	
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

	public int getBonusUseToOften() {
		return bonus_use_toooften;
	}

	public void setBonusUseToOften(int bonus_use_toooften) {
		this.bonus_use_toooften = bonus_use_toooften;
	}

	public int getPaymentMoney() {
		return paymentMoney;
	}

	public void setPaymentMoney(int paymentMoney) {
		this.paymentMoney = paymentMoney;
	}

	public int getInitialMoney() {
		return initialMoney;
	}

	public void setInitialMoney(int initialMoney) {
		this.initialMoney = initialMoney;
	}

	public int getShareCouponRefund() {
		return shareCouponRefund;
	}

	public void setShareCouponRefund(int shareCouponRefund) {
		this.shareCouponRefund = shareCouponRefund;
	}

	public String getCashBack() {
		return cashBack;
	}

	public void setCashBack(String cashBack) {
		this.cashBack = cashBack;
	}

	public HighwaySubsidyEntity getHighwaySubsidyInfo() {
		return highwaySubsidyInfo;
	}

	public void setHighwaySubsidyInfo(HighwaySubsidyEntity highwaySubsidyInfo) {
		this.highwaySubsidyInfo = highwaySubsidyInfo;
	}

	public List<GoodsOrderEntity> getGoodsOrderList() {
		return goodsOrderList;
	}

	public void setGoodsOrderList(List<GoodsOrderEntity> goodsOrderList) {
		this.goodsOrderList = goodsOrderList;
	}

	public int getMulti_refund_amount() {
		return multi_refund_amount;
	}

	public void setMulti_refund_amount(int multi_refund_amount) {
		this.multi_refund_amount = multi_refund_amount;
	}

	public int getMulti_price_min() {
		return multi_price;
	}

	public void setMulti_price_min(int multi_price_min) {
		this.multi_price = multi_price_min;
	}

	/**
	 * Stores the caller's list reference as given, so later changes to that list change what the
	 * card helpers return.
	 */
	public void setGoodsInfo(List<PaymentGoodsInfoEntity> goods_info) {
		this.goods_info = goods_info;
	}

	public List<PaymentGoodsInfoEntity> getGoodsInfo() {
		return goods_info;
	}

	public Integer getPassengerGiftFee() {
		return passengerGiftFee;
	}

	public String getPayinfo_key() {
		return payinfo_key;
	}

	public void setPassengerGiftFee(Integer passengerGiftFee) {
		this.passengerGiftFee = passengerGiftFee;
	}

	public void setPayinfo_key(String payinfo_key) {
		this.payinfo_key = payinfo_key;
	}

	/**
	 * Returns the boxed value, which starts at 0 but can be set to null, in which case unboxing at
	 * the caller throws.
	 */
	public Integer getPopup_window() {
		return popup_window;
	}

	public void setPopup_window(Integer popup_window) {
		this.popup_window = popup_window;
	}

	public String getGuide_payment_type() {
		return guide_payment_type;
	}

	public void setGuide_payment_type(String guide_payment_type) {
		this.guide_payment_type = guide_payment_type;
	}

	public ZhimaPaymentInfo getZhima_payment_entity() {
		return zhima_payment_entity;
	}

	public void setZhima_payment_entity(ZhimaPaymentInfo zhima_payment_entity) {
		this.zhima_payment_entity = zhima_payment_entity;
	}

	public int getShareRide() {
		return shareRide;
	}

	public void setShareRide(int shareRide) {
		this.shareRide = shareRide;
	}

	public int getShareRefund() {
		return shareRefund;
	}

	public void setShareRefund(int shareRefund) {
		this.shareRefund = shareRefund;
	}

	public AlreadyPaidBO getAlready_paid_info() {
		return already_paid_info;
	}

	public void setAlready_paid_info(AlreadyPaidBO already_paid_info) {
		this.already_paid_info = already_paid_info;
	}

	public SuggestPaymentWay getSuggestPaymentWay() {
		return suggest_payment_way;
	}

	public void setSuggestPaymentWay(SuggestPaymentWay suggest_payment_way) {
		this.suggest_payment_way = suggest_payment_way;
	}

	public String getGroup_high_way_context() {
		return group_high_way_context;
	}

	public void setGroup_high_way_context(String group_high_way_context) {
		this.group_high_way_context = group_high_way_context;
	}

	public String getReserve_guide_payment_type() {
		return reserve_guide_payment_type;
	}

	public void setReserve_guide_payment_type(String reserve_guide_payment_type) {
		this.reserve_guide_payment_type = reserve_guide_payment_type;
	}

	public String getZhima_pau_payment_type() {
		return zhima_pau_payment_type;
	}

	public void setZhima_pau_payment_type(String zhima_pau_payment_type) {
		this.zhima_pau_payment_type = zhima_pau_payment_type;
	}

	public int getRemain_time() {
		return remain_time;
	}

	public void setRemain_time(int remain_time) {
		this.remain_time = remain_time;
	}

	public String getHelp_ride() {
		return help_ride;
	}

	public void setHelp_ride(String help_ride) {
		this.help_ride = help_ride;
	}

	public String getRide_sub_type() {
		return ride_sub_type;
	}

	public void setRide_sub_type(String ride_sub_type) {
		this.ride_sub_type = ride_sub_type;
	}

	public String getShow_stand_button_msg() {
		return show_stand_button_msg;
	}

	public void setShow_stand_button_msg(String show_stand_button_msg) {
		this.show_stand_button_msg = show_stand_button_msg;
	}

	public int getShow_stand_priority() {
		return show_stand_priority;
	}

	public void setShow_stand_priority(int show_stand_priority) {
		this.show_stand_priority = show_stand_priority;
	}

	public String getShow_stand_title_msg() {
		return show_stand_title_msg;
	}

	public void setShow_stand_title_msg(String show_stand_title_msg) {
		this.show_stand_title_msg = show_stand_title_msg;
	}

	public int getShow_type() {
		return show_type;
	}

	public void setShow_type(int show_type) {
		this.show_type = show_type;
	}
}
