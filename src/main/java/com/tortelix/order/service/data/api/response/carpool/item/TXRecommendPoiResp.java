/*
 * Holds a recommended-point response: a list of map points plus a status code, a message and a
 * request id, exposed through plain accessors.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;
import java.util.List;

public class TXRecommendPoiResp implements Serializable {

    public List<TXMapPointEntity> data;

    public String message;

    public String request_id;

    public int status;

    /**
     * Returns the stored list itself, so changes made through it are seen by this object; it is
     * null if the list was never set.
     */
    public List<TXMapPointEntity> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getRequest_id() {
        return request_id;
    }

    public int getStatus() {
        return status;
    }

    public void setData(List<TXMapPointEntity> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
