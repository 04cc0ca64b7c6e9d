/*
 * Serializable holder for a code, an error message, and long and short URLs; no accessors.
 */
package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * 短链接实体
 *
 */
public class ShortUrlEntity implements Serializable {

    public static final long serialVersionUID = 1L;

    public int Code;

    public String ErrMsg;

    public String LongUrl;

    public String ShortUrl;


}
