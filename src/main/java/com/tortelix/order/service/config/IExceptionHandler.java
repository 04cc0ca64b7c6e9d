package com.tortelix.order.service.config;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Handles a server result whose code is not 0, for the codes it takes (isFilter).
 */
public interface IExceptionHandler {

    boolean isFilter(int code);

    void handler(BaseEntity response);
}
