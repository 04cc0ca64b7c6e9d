/*
 * Maps a stored login credential row with ORMLite, with access_token, cid and token columns. Each
 * getter returns an empty string instead of null.
 */
package com.belralor.booking.login.entity;

import com.j256.ormlite.field.DatabaseField;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * token和cid
 */

public class AccessTokenEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * id = true makes access_token the primary key, so each access_token value names at most one
     * row.
     */
    @DatabaseField(id = true)
    public String access_token;
    @DatabaseField
    public String cid;
    @DatabaseField
    public String token;


    public String getAccess_token() {
        return access_token == null ? "" : access_token;
    }

    public String getCid() {
        return cid == null ? "" : cid;
    }

    public String getToken() {
        return token == null ? "" : token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
