package com.belralor.booking.me.entity;

import java.io.Serializable;

/**
 * Auth info carried by {@link AccessTokenResult}; nothing reads its fields yet.
 */
public class AuthInfoEntity implements Serializable {
}
