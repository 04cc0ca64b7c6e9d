package com.belralor.booking.entity;

/**
 * The estimate of one route: distance in metres and duration in seconds, both 0 when unknown.
 */
public class EtaData {

    public int distance;
    public int duration;
}
