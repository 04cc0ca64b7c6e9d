/*
 * Response model for an AOI lookup: a status envelope holding a list of points, each with
 * coordinates and the AOI areas found for it. Each area carries its outline as a WKT string.
 * getAoiDataEntityList and getAoiDataEntity copy that string into AoiDataEntity boundaries, which
 * ForbiddenEntity later parses into polygon vertices. All fields are public and have no setters.
 */
package com.belralor.booking.map.entity;

import com.belralor.booking.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AiAoiEntity {
    public Integer code;
    public Object error;
    public String message;
    public String timestamp;
    public List<Data> data;

    public static class Data {
        public Double lat;
        public Double lng;
        public List<Aoi> aoi;

        /**
         * Returns null, not an empty list, when aoi is null or empty. Otherwise it returns one
         * AoiDataEntity per area, in the same order, with only the boundary set from wkt.
         */
        public List<AoiDataEntity> getAoiDataEntityList() {
            if (ListUtils.sizeOrZero(aoi) <= 0) {
                return null;
            }
            List<AoiDataEntity> aoiDataEntities = new ArrayList<>();
            for (Aoi aoi1 : aoi) {
                AoiDataEntity forbiddenEntity = new AoiDataEntity();
                forbiddenEntity.setBoundary(aoi1.wkt);
                aoiDataEntities.add(forbiddenEntity);
            }
            return aoiDataEntities;
        }

        public static class Aoi {
            public String uid;
            public String name;
            public Boolean inWkt;
            public String kind;
            public String wkt;

            /**
             * Builds a new entity on every call, with no caching, and sets only the boundary.
             */
            public AoiDataEntity getAoiDataEntity() {
                AoiDataEntity aoiDataEntity = new AoiDataEntity();
                aoiDataEntity.setBoundary(wkt);
                return aoiDataEntity;
            }

            public List<String> boundary;

            public List<String> boundaryExtend;
        }
    }
}
