/*
 * Holds the result of a compensation feedback request: a response entity built on BaseEntity that
 * carries one CompensationFeedbackEntity through a plain getter and setter.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 赔付反馈接口返回实体
 */

public class CompensationFeedbackResultEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CompensationFeedbackEntity feedback;

    public CompensationFeedbackEntity getFeedback() {
        return feedback;
    }

    public void setFeedback(CompensationFeedbackEntity feedback) {
        this.feedback = feedback;
    }
}
