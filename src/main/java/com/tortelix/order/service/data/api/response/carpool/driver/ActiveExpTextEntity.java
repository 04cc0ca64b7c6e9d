package com.tortelix.order.service.data.api.response.carpool.driver;

import java.io.Serializable;

/**
 * Texts of the usual-route activity experiment shown with the driver's usual routes.
 */
public class ActiveExpTextEntity implements Serializable {



}
