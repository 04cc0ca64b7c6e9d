/*
 * Holds a face-check outcome, read only through its public fields because it has no accessors: a
 * processing code, a failure reason, and pass and depletion ints.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class FaceVerifyResult extends BaseEntity {
    public static final long serialVersionUID = -7594615545957262286L;
    public int processing ;//0或者不存在：正常上传裁切图片接口
                           //1：需要重新实名认证
                           //2：耗尽，明天再试
    public String fail_reason;//失败原因
    public int pass;//高级活体检测不通过
    public int depletion;//检测次数耗尽
}
