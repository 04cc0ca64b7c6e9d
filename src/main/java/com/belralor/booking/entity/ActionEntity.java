/*
 * Serializable holder pairing an integer action id with its Params.
 */
package com.belralor.booking.entity;

import java.io.Serializable;

public class ActionEntity implements Serializable {

    public static final long serialVersionUID = 1L;
    public int actionid;
    public Params params;

}
