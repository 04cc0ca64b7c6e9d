/*
 * Response entity wrapping one AuthInfoEntity, supplied at construction and later replaceable
 * through setAuthInfo.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class AccessTokenResult extends BaseEntity {

	/**
	 * Sole constructor, so callers must pass the auth info up front; a null argument is stored
	 * unchanged.
	 */
	public AccessTokenResult(AuthInfoEntity authInfoEntity) {
		this.authInfo = authInfoEntity;
	}

	public static final long serialVersionUID = -7361058579656627922L;

	public static ChangeQuickRedirect changeQuickRedirect;

	public AuthInfoEntity authInfo;

	public AuthInfoEntity getAuthInfo() {
		return authInfo;
	}

	public void setAuthInfo(AuthInfoEntity authInfo) {
		this.authInfo = authInfo;
	}
}
