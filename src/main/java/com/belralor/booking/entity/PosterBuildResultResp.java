/*
 * Response entity, extending BaseEntity, that holds six string fields for a built poster: an image
 * URL, a path, a web path, a planned start time, and a share id and title. It has no logic, so
 * each getter returns exactly what its setter stored, or null before any set.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class PosterBuildResultResp extends BaseEntity {
    private String image_url;
    private String path;
    /**
     * Kept as text, and no date parsing happens in this class.
     */
    private String plan_start_time;
    private String share_id;
    private String share_title;
    private String web_path;

    public String getImage_url() {
        return image_url;
    }

    public String getPath() {
        return path;
    }

    public String getPlan_start_time() {
        return plan_start_time;
    }

    public String getShare_id() {
        return share_id;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getWeb_path() {
        return web_path;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlan_start_time(String plan_start_time) {
        this.plan_start_time = plan_start_time;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public void setWeb_path(String web_path) {
        this.web_path = web_path;
    }

}
