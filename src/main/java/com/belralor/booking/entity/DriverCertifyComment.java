package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * The driver_certify_comment block of the common configs. No screen reads a field of it yet; it
 * is kept so the block parses and is carried along.
 */
public class DriverCertifyComment implements Serializable {
}
