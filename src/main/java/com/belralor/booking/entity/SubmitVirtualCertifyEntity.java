package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Result of user/base/submitVirtualCertify: status 1 means the virtual number authorization was
 * accepted; otherwise toast tells the user why not.
 */
public class SubmitVirtualCertifyEntity extends BaseEntity {
    public int status;
    public String toast;

    public int getStatus() {
        return status;
    }

    public String getToast() {
        return toast;
    }
}
