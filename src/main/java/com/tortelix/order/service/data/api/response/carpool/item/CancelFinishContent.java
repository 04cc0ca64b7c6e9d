package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;
import java.util.List;

/**
 * Warnings shown on a cancelled ride.
 */
public class CancelFinishContent implements Serializable {

    public List<String> content_list;

    public List<String> getContent_list() {
        return content_list;
    }
}
