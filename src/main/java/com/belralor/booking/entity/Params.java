/*
 * Serializable holder for a trip id, a setout id and a role, with no methods.
 */
package com.belralor.booking.entity;

import java.io.Serializable;

public class Params implements Serializable {
    public static final long serialVersionUID = 1L;
    public String tripid;
    public String setoutid;
    public int role;
}
