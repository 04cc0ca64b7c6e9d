package com.evterix.didamap.sctx.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Response of the overview path service (SctxOverviewClient): code 0 carries the stored
 * multi-route path of a shared ride in data. Parsed with Gson, so the fields keep the server's
 * names.
 */
public class OverViewPathEntity {

    private int code;
    private PathData data;

    public int getCode() {
        return code;
    }

    public PathData getData() {
        return data;
    }

    /**
     * One stored path: the ride (sctx id) it belongs to, the encoded route list (PathEncoder) and
     * when it was sent.
     */
    public static class PathData {
        private String sctx_id;
        @SerializedName("path_info")
        private String pathInfo;
        private long path_send_time;

        public String getSctx_id() {
            return sctx_id;
        }

        public String getPathInfo() {
            return pathInfo;
        }

        public long getPath_send_time() {
            return path_send_time;
        }
    }
}
