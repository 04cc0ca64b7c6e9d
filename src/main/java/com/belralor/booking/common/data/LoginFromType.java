/*
 * Lint-checked codes for where a login started: 0 other, 1 home page, 2 the along-route feature, 3
 * experience card.
 */
package com.belralor.booking.common.data;

import androidx.annotation.IntDef;

@IntDef({LoginFromType.LOGIN_FROM_0, LoginFromType.LOGIN_FROM_1, LoginFromType.LOGIN_FROM_2, LoginFromType.LOGIN_FROM_3})
public @interface LoginFromType {
    /**
     * 其它
     */
    int LOGIN_FROM_0 = 0;
    /**
     * 首页
     */
    int LOGIN_FROM_1 = 1;

    /**
     * 顺路
     */
    int LOGIN_FROM_2 = 2;

    /**
     * 体验卡
     */
    int LOGIN_FROM_3 = 3;
}
