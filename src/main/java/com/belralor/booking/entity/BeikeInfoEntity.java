/*
 * A Serializable holder of two public int counts, beike_account and receivable_beike_account, with
 * no accessors.
 */
package com.belralor.booking.entity;

import java.io.Serializable;

public class BeikeInfoEntity implements Serializable {
    public int beike_account;
    public int receivable_beike_account;
}
