/*
 * Response entity holding five int score changes and three boolean flags, all public fields. The
 * five scores and activeEnable have getters and setters, while set_special_logo and
 * set_interest_tag have only getters, so they are set through the fields themselves.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 信誉值减分信息
 */
public class CreditPointChangeEntity extends BaseEntity {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Plain ints with no sign or range check here, zero when never set; the class does not sum
	 * them.
	 */
	public int review_change_score;        //口碑减分
	public int safety_change_score;        //行车安全减分
	public int active_change_score;        //积极乘车减分
	public int identity_change_score;      //身份真实减分
	public int honesty_change_score;       //结单不认减分
	/**
	 * Defaults to false, and its accessor pair is named in camel case, unlike the snake-case
	 * fields around it.
	 */
	public boolean activeEnable ;          //积极乘车模块是否可点
	public boolean set_special_logo;       //已设置个性头像
	public boolean set_interest_tag;       //已添加兴趣标签

	public int getActive_change_score() {
		return active_change_score;
	}

	public int getHonesty_change_score() {
		return honesty_change_score;
	}

	public int getIdentity_change_score() {
		return identity_change_score;
	}

	public int getReview_change_score() {
		return review_change_score;
	}

	public int getSafety_change_score() {
		return safety_change_score;
	}

	public boolean isActiveEnable() {
		return activeEnable;
	}

	public void setActiveEnable(boolean activeEnable) {
		this.activeEnable = activeEnable;
	}

	public void setActive_change_score(int active_change_score) {
		this.active_change_score = active_change_score;
	}

	public void setHonesty_change_score(int honesty_change_score) {
		this.honesty_change_score = honesty_change_score;
	}

	public void setIdentity_change_score(int identity_change_score) {
		this.identity_change_score = identity_change_score;
	}

	public void setReview_change_score(int review_change_score) {
		this.review_change_score = review_change_score;
	}

	public void setSafety_change_score(int safety_change_score) {
		this.safety_change_score = safety_change_score;
	}

	/**
	 * Read-only accessor; assign the public field directly to change the value.
	 */
	public boolean isSet_special_logo() {
		return set_special_logo;
	}

	public boolean isSet_interest_tag() {
		return set_interest_tag;
	}
}
