package com.tortelix.imservice.core.data.entity;

/**
 * What the IM socket runs with: where it connects (host, port), who it signs in as (cid, key)
 * and the timings it keeps: heartbeat every heatBeatFreq seconds, a location report every
 * sendLocationFreq seconds once the position moved posChangeThresh metres. Built from the
 * server's IMConfigEntity and handed to every module when the config changes.
 */
public class ConnectOptions {

    private String cid;
    private String key;
    private String host;
    private int port;
    private int heatBeatFreq = 30;
    private int posChangeThresh = 10;
    private int sendLocationFreq = 10;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getHeatBeatFreq() {
        return heatBeatFreq;
    }

    public void setHeatBeatFreq(int heatBeatFreq) {
        this.heatBeatFreq = heatBeatFreq;
    }

    public int getPosChangeThresh() {
        return posChangeThresh;
    }

    public void setPosChangeThresh(int posChangeThresh) {
        this.posChangeThresh = posChangeThresh;
    }

    public int getSendLocationFreq() {
        return sendLocationFreq;
    }

    public void setSendLocationFreq(int sendLocationFreq) {
        this.sendLocationFreq = sendLocationFreq;
    }

    @Override
    public String toString() {
        return "ConnectOptions{cid=" + cid + ", host=" + host + ", port=" + port
                + ", heatBeatFreq=" + heatBeatFreq + ", posChangeThresh=" + posChangeThresh
                + ", sendLocationFreq=" + sendLocationFreq + '}';
    }
}
