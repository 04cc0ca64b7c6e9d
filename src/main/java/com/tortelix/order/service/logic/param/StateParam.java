package com.tortelix.order.service.logic.param;

import java.io.Serializable;

/**
 * Base of the request parameters that state changes (cancel, submit, comment list) send.
 */
public class StateParam implements Serializable {
}
