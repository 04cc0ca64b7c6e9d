package com.belralor.booking.home.entity;

import java.io.Serializable;

/**
 * The intercity_config_driver / intercity_config_passenger blocks of the common configs. No screen
 * reads a field of them yet; they are kept so the blocks parse and are carried along.
 */
public class InterCityConfigs implements Serializable {
}
