/*
 * Result of uploading a survey answer: one int flag for whether this upload succeeded and one for
 * whether all surveys are done; both read 0 until set.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class CarpoolResearchPost extends BaseEntity {
    public int is_submit;//本次调研结果是否上传成功 ，0不成功，1成功
    public int is_all_submit;//全部调研是否完成，0未完成，1完成

    public int getIs_all_submit() {
        return is_all_submit;
    }

    public void setIs_all_submit(int is_all_submit) {
        this.is_all_submit = is_all_submit;
    }

    public int getIs_submit() {
        return is_submit;
    }

    public void setIs_submit(int is_submit) {
        this.is_submit = is_submit;
    }
}
