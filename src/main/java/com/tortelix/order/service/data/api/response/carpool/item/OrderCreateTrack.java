package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * Tracking of how a start point was chosen while creating an order: the page, the way it was selected, the kind of point and the map action.
 */
public class OrderCreateTrack implements Serializable {

    public String pointUid;
    public int start_page_source;
    public int start_selection_type;
    public int start_selection_point_type;
    public int start_source_point_type;
    public int start_point_map_action;

    public String getPointUid() {
        return pointUid;
    }

    public void setPointUid(String pointUid) {
        this.pointUid = pointUid;
    }

    public int getStart_page_source() {
        return start_page_source;
    }

    public void setStart_page_source(int start_page_source) {
        this.start_page_source = start_page_source;
    }

    public int getStart_selection_type() {
        return start_selection_type;
    }

    public void setStart_selection_type(int start_selection_type) {
        this.start_selection_type = start_selection_type;
    }

    public int getStart_selection_point_type() {
        return start_selection_point_type;
    }

    public void setStart_selection_point_type(int start_selection_point_type) {
        this.start_selection_point_type = start_selection_point_type;
    }

    public int getStart_source_point_type() {
        return start_source_point_type;
    }

    public void setStart_source_point_type(int start_source_point_type) {
        this.start_source_point_type = start_source_point_type;
    }

    public int getStart_point_map_action() {
        return start_point_map_action;
    }

    public void setStart_point_map_action(int start_point_map_action) {
        this.start_point_map_action = start_point_map_action;
    }
}
