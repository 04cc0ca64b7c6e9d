package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Reply of active/security/help/message: the text of the help SMS the call-police screen sends.
 */
public class GetHelpMessage extends BaseEntity {

    public String content;

    public String getContent() {
        return content;
    }
}
