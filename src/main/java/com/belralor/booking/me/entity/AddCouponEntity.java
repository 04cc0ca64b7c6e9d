/*
 * Response entity holding one UserCouponEntity in the public field info, read and written directly
 * or through its accessors.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.UserCouponEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 添加优惠券model
 */
public class AddCouponEntity extends BaseEntity {

	/**
	 * Fixed serialization version; changing it breaks reading earlier serialized copies.
	 */
	public static final long serialVersionUID = 8508767600873118188L;

	public static ChangeQuickRedirect changeQuickRedirect;

	public UserCouponEntity info;

	public UserCouponEntity getInfo() {
		return info;
	}

	public void setInfo(UserCouponEntity info) {
		this.info = info;
	}

}
