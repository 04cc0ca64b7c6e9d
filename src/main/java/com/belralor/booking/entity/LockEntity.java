package com.belralor.booking.entity;

/**
 * Event: the screen was locked. The passenger home then checks the taxi ride being boarded.
 */
public class LockEntity {
}
