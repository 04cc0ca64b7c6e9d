package com.belralor.booking.home.entity;

/**
 * One item of the driver home banner scroll bar (nothing of it is read yet).
 */
public class BannerScrollBarEntity {
}
