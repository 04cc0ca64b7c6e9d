package com.belralor.booking.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The sla_config block of the common configs: the time in ms above which a request counts as
 * slow, and the events that must not be reported.
 */
public class SlaConfigEntity implements Serializable {

    public int request_slow_standard;

    public List<String> closed_events;
}
