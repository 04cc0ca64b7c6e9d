package com.evterix.didamap.nav.entity;

import java.io.Serializable;

/**
 * The id handed out for one start/end address pair of an order being created.
 */
public class CreateOrderEntity implements Serializable {

    public String orderLocId;
    public String startAddress;
    public String endAddress;
}
