package com.evterix.imlib;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * How the IM service connects and signs in: the server address ("host:port", resolved to ip and
 * port), the user's cid and token, the kind of client, the app version, the heartbeat period and
 * the reconnect step in seconds, and whether the long connection is on at all.
 */
public class IMConfig implements Parcelable {

    public enum AuthType {
        AUTH_TYPE_CLIENT(1),
        AUTH_TYPE_CARPOOL_DRIVER(2);

        private final int type;

        AuthType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private String url;
    private String cid;
    private String key;
    private AuthType authType;
    private String appVersion;
    private String ip;
    private int port;
    private int heartBeatFreq = 30;
    private int reconnectInterval = 5;
    private boolean enable = true;
    private String sessionPrefix;

    public IMConfig(String url, String cid, String key, AuthType authType, String appVersion) {
        this.authType = authType;
        this.cid = cid;
        this.key = key;
        this.appVersion = appVersion;
        setUrl(url);
    }

    protected IMConfig(Parcel in) {
        url = in.readString();
        cid = in.readString();
        key = in.readString();
        int type = in.readInt();
        authType = type < 0 ? null : AuthType.values()[type];
        appVersion = in.readString();
        ip = in.readString();
        port = in.readInt();
        heartBeatFreq = in.readInt();
        reconnectInterval = in.readInt();
        enable = in.readByte() != 0;
        sessionPrefix = in.readString();
    }

    /**
     * A config can be used only with an address, a user and a token.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(ip) && port > 0 && !TextUtils.isEmpty(cid) && !TextUtils.isEmpty(key);
    }

    public String getUrl() {
        return url;
    }

    /**
     * Takes "host:port" and splits it into ip and port.
     */
    public void setUrl(String url) {
        this.url = url;
        if (url != null) {
            int colon = url.lastIndexOf(':');
            if (colon > 0) {
                ip = url.substring(0, colon);
                try {
                    port = Integer.parseInt(url.substring(colon + 1).trim());
                } catch (NumberFormatException e) {
                    port = 0;
                }
            } else {
                ip = url;
            }
        }
    }

    public String getCid() {
        return cid;
    }

    public String getUserId() {
        return cid;
    }

    public String getKey() {
        return key;
    }

    public String getToken() {
        return key;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getHeartbeatInterval() {
        return heartBeatFreq;
    }

    public void setHeartBeatFreq(int heartBeatFreq) {
        this.heartBeatFreq = heartBeatFreq;
    }

    public int getReconnectInterval() {
        return reconnectInterval;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getSessionPrefix() {
        return sessionPrefix;
    }

    @Override
    public String toString() {
        // The token is left out of logs.
        return "IMConfig{url=" + url + ", cid=" + cid + ", authType=" + authType + ", appVersion="
                + appVersion + ", heartBeatFreq=" + heartBeatFreq + ", enable=" + enable + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(cid);
        dest.writeString(key);
        dest.writeInt(authType == null ? -1 : authType.ordinal());
        dest.writeString(appVersion);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeInt(heartBeatFreq);
        dest.writeInt(reconnectInterval);
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeString(sessionPrefix);
    }

    public static final Creator<IMConfig> CREATOR = new Creator<IMConfig>() {
        @Override
        public IMConfig createFromParcel(Parcel in) {
            return new IMConfig(in);
        }

        @Override
        public IMConfig[] newArray(int size) {
            return new IMConfig[size];
        }
    };
}
