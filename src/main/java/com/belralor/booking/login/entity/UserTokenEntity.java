/*
 * Stores a single token as an ORMLite row whose primary key is the token itself. getToken turns
 * null into an empty string.
 */
package com.belralor.booking.login.entity;

import com.j256.ormlite.field.DatabaseField;
import com.meituan.robust.ChangeQuickRedirect;

public class UserTokenEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    @DatabaseField( id = true)
    public String token;

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
