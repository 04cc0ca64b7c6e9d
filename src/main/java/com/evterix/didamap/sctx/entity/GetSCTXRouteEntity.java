package com.evterix.didamap.sctx.entity;

import java.util.List;

/**
 * The passenger's shared-trip route as the SCTX service sends it: the session id, when the path
 * was sent and the path itself in path_info. Parsed with Gson, so the fields keep the server's
 * names.
 */
public class GetSCTXRouteEntity {
    public String sctx_id;
    public long path_send_time;
    public PathInfo path_info;

    public String getSctx_id() {
        return sctx_id;
    }

    public long getPath_send_time() {
        return path_send_time;
    }

    public PathInfo getPath_info() {
        return path_info;
    }

    /**
     * The path's id and its steps (kept as parsed; only their count is read).
     */
    public static class PathInfo {
        public long pathId;
        public List<Object> steps;

        public long getPathId() {
            return pathId;
        }

        public List<Object> getSteps() {
            return steps;
        }
    }
}
