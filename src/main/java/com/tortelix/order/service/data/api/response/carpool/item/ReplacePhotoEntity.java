/*
 * Holds one photo record with id, type, state, url and info text; it is serializable and ordered
 * by id.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class ReplacePhotoEntity implements Serializable, Comparable<ReplacePhotoEntity> {

    public static final long serialVersionUID = 8157476723303906190L;

    public int id;
    public String photo_info;
    public int photo_type;
    public String photo_url;
    public int photo_state;

    public int getId() {
        return id;
    }

    public String getPhoto_info() {
        return photo_info;
    }

    public int getPhoto_state() {
        return photo_state;
    }

    public int getPhoto_type() {
        return photo_type;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPhoto_info(String photo_info) {
        this.photo_info = photo_info;
    }

    public void setPhoto_state(int photo_state) {
        this.photo_state = photo_state;
    }

    public void setPhoto_type(int photo_type) {
        this.photo_type = photo_type;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    @Override
    public int compareTo(ReplacePhotoEntity o) {
        // Orders by ascending id. An entity with id 3 compared to one with id 7 gives -4, so it
        // sorts first, and equal ids give 0.
        return id - o.id;
    }
}
