package com.evterix.imlib.impl.impacket;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * An ETA point of an order (same-car track): order, route, remaining distance and time, position
 * and route indexes. The tags are this app's own; the app and the stand-in relay (ImRelay) both
 * read and write it through this class.
 */
public final class SCLoc extends Message<SCLoc, SCLoc.Builder> {
    public static final ProtoAdapter<SCLoc> ADAPTER = new ProtoAdapter_SCLoc();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ORDERID = "";

    public static final Integer DEFAULT_ORDERSTATUS = 0;

    public static final Integer DEFAULT_ORDERTYPE = 0;

    public static final Long DEFAULT_ROUTEID = 0L;

    public static final Integer DEFAULT_RETAINDISTANCE = 0;

    public static final Integer DEFAULT_RETAINTIME = 0;

    public static final Double DEFAULT_LAT = 0.0d;

    public static final Double DEFAULT_LNG = 0.0d;

    public static final Float DEFAULT_DIR = 0.0f;

    public static final Float DEFAULT_SPEED = 0.0f;

    public static final Long DEFAULT_TIME = 0L;

    public static final Integer DEFAULT_LINKINDEX = 0;

    public static final Integer DEFAULT_POINTINDEX = 0;

    public static final Integer DEFAULT_STEPINDEX = 0;

    public static final Integer DEFAULT_SCTXTYPE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String orderId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer orderStatus;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer orderType;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long routeId;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer retainDistance;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer retainTime;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double lat;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double lng;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float dir;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float speed;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long time;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer linkIndex;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer pointIndex;

    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer stepIndex;

    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer sctxType;

    public SCLoc(String orderId, Integer orderStatus, Integer orderType, Long routeId, Integer retainDistance, Integer retainTime, Double lat, Double lng, Float dir, Float speed, Long time, Integer linkIndex, Integer pointIndex, Integer stepIndex, Integer sctxType) {
        this(orderId, orderStatus, orderType, routeId, retainDistance, retainTime, lat, lng, dir, speed, time, linkIndex, pointIndex, stepIndex, sctxType, ByteString.EMPTY);
    }

    public SCLoc(String orderId, Integer orderStatus, Integer orderType, Long routeId, Integer retainDistance, Integer retainTime, Double lat, Double lng, Float dir, Float speed, Long time, Integer linkIndex, Integer pointIndex, Integer stepIndex, Integer sctxType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.orderType = orderType;
        this.routeId = routeId;
        this.retainDistance = retainDistance;
        this.retainTime = retainTime;
        this.lat = lat;
        this.lng = lng;
        this.dir = dir;
        this.speed = speed;
        this.time = time;
        this.linkIndex = linkIndex;
        this.pointIndex = pointIndex;
        this.stepIndex = stepIndex;
        this.sctxType = sctxType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.orderId = orderId;
        builder.orderStatus = orderStatus;
        builder.orderType = orderType;
        builder.routeId = routeId;
        builder.retainDistance = retainDistance;
        builder.retainTime = retainTime;
        builder.lat = lat;
        builder.lng = lng;
        builder.dir = dir;
        builder.speed = speed;
        builder.time = time;
        builder.linkIndex = linkIndex;
        builder.pointIndex = pointIndex;
        builder.stepIndex = stepIndex;
        builder.sctxType = sctxType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SCLoc)) return false;
        SCLoc o = (SCLoc) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(orderId, o.orderId)
                && Internal.equals(orderStatus, o.orderStatus)
                && Internal.equals(orderType, o.orderType)
                && Internal.equals(routeId, o.routeId)
                && Internal.equals(retainDistance, o.retainDistance)
                && Internal.equals(retainTime, o.retainTime)
                && Internal.equals(lat, o.lat)
                && Internal.equals(lng, o.lng)
                && Internal.equals(dir, o.dir)
                && Internal.equals(speed, o.speed)
                && Internal.equals(time, o.time)
                && Internal.equals(linkIndex, o.linkIndex)
                && Internal.equals(pointIndex, o.pointIndex)
                && Internal.equals(stepIndex, o.stepIndex)
                && Internal.equals(sctxType, o.sctxType);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (orderStatus != null ? orderStatus.hashCode() : 0);
            result = result * 37 + (orderType != null ? orderType.hashCode() : 0);
            result = result * 37 + (routeId != null ? routeId.hashCode() : 0);
            result = result * 37 + (retainDistance != null ? retainDistance.hashCode() : 0);
            result = result * 37 + (retainTime != null ? retainTime.hashCode() : 0);
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (dir != null ? dir.hashCode() : 0);
            result = result * 37 + (speed != null ? speed.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (linkIndex != null ? linkIndex.hashCode() : 0);
            result = result * 37 + (pointIndex != null ? pointIndex.hashCode() : 0);
            result = result * 37 + (stepIndex != null ? stepIndex.hashCode() : 0);
            result = result * 37 + (sctxType != null ? sctxType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (orderId != null) builder.append(", orderId=").append(orderId);
        if (orderStatus != null) builder.append(", orderStatus=").append(orderStatus);
        if (orderType != null) builder.append(", orderType=").append(orderType);
        if (routeId != null) builder.append(", routeId=").append(routeId);
        if (retainDistance != null) builder.append(", retainDistance=").append(retainDistance);
        if (retainTime != null) builder.append(", retainTime=").append(retainTime);
        if (lat != null) builder.append(", lat=").append(lat);
        if (lng != null) builder.append(", lng=").append(lng);
        if (dir != null) builder.append(", dir=").append(dir);
        if (speed != null) builder.append(", speed=").append(speed);
        if (time != null) builder.append(", time=").append(time);
        if (linkIndex != null) builder.append(", linkIndex=").append(linkIndex);
        if (pointIndex != null) builder.append(", pointIndex=").append(pointIndex);
        if (stepIndex != null) builder.append(", stepIndex=").append(stepIndex);
        if (sctxType != null) builder.append(", sctxType=").append(sctxType);
        return builder.replace(0, 2, "SCLoc{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SCLoc, Builder> {
        public String orderId;

        public Integer orderStatus;

        public Integer orderType;

        public Long routeId;

        public Integer retainDistance;

        public Integer retainTime;

        public Double lat;

        public Double lng;

        public Float dir;

        public Float speed;

        public Long time;

        public Integer linkIndex;

        public Integer pointIndex;

        public Integer stepIndex;

        public Integer sctxType;

        public Builder() {
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder orderStatus(Integer orderStatus) {
            this.orderStatus = orderStatus;
            return this;
        }

        public Builder orderType(Integer orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder retainDistance(Integer retainDistance) {
            this.retainDistance = retainDistance;
            return this;
        }

        public Builder retainTime(Integer retainTime) {
            this.retainTime = retainTime;
            return this;
        }

        public Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        public Builder dir(Float dir) {
            this.dir = dir;
            return this;
        }

        public Builder speed(Float speed) {
            this.speed = speed;
            return this;
        }

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        public Builder linkIndex(Integer linkIndex) {
            this.linkIndex = linkIndex;
            return this;
        }

        public Builder pointIndex(Integer pointIndex) {
            this.pointIndex = pointIndex;
            return this;
        }

        public Builder stepIndex(Integer stepIndex) {
            this.stepIndex = stepIndex;
            return this;
        }

        public Builder sctxType(Integer sctxType) {
            this.sctxType = sctxType;
            return this;
        }

        @Override
        public SCLoc build() {
            return new SCLoc(orderId, orderStatus, orderType, routeId, retainDistance, retainTime, lat, lng, dir, speed, time, linkIndex, pointIndex, stepIndex, sctxType, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_SCLoc extends ProtoAdapter<SCLoc> {
        public ProtoAdapter_SCLoc() {
            super(FieldEncoding.LENGTH_DELIMITED, SCLoc.class);
        }

        @Override
        public int encodedSize(SCLoc value) {
            return (value.orderId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.orderId) : 0)
                    + (value.orderStatus != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.orderStatus) : 0)
                    + (value.orderType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.orderType) : 0)
                    + (value.routeId != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.routeId) : 0)
                    + (value.retainDistance != null ? ProtoAdapter.INT32.encodedSizeWithTag(5, value.retainDistance) : 0)
                    + (value.retainTime != null ? ProtoAdapter.INT32.encodedSizeWithTag(6, value.retainTime) : 0)
                    + (value.lat != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(7, value.lat) : 0)
                    + (value.lng != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(8, value.lng) : 0)
                    + (value.dir != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(9, value.dir) : 0)
                    + (value.speed != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(10, value.speed) : 0)
                    + (value.time != null ? ProtoAdapter.INT64.encodedSizeWithTag(11, value.time) : 0)
                    + (value.linkIndex != null ? ProtoAdapter.INT32.encodedSizeWithTag(12, value.linkIndex) : 0)
                    + (value.pointIndex != null ? ProtoAdapter.INT32.encodedSizeWithTag(13, value.pointIndex) : 0)
                    + (value.stepIndex != null ? ProtoAdapter.INT32.encodedSizeWithTag(14, value.stepIndex) : 0)
                    + (value.sctxType != null ? ProtoAdapter.INT32.encodedSizeWithTag(15, value.sctxType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SCLoc value) throws IOException {
            if (value.orderId != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.orderId);
            if (value.orderStatus != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.orderStatus);
            if (value.orderType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.orderType);
            if (value.routeId != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.routeId);
            if (value.retainDistance != null) ProtoAdapter.INT32.encodeWithTag(writer, 5, value.retainDistance);
            if (value.retainTime != null) ProtoAdapter.INT32.encodeWithTag(writer, 6, value.retainTime);
            if (value.lat != null) ProtoAdapter.DOUBLE.encodeWithTag(writer, 7, value.lat);
            if (value.lng != null) ProtoAdapter.DOUBLE.encodeWithTag(writer, 8, value.lng);
            if (value.dir != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 9, value.dir);
            if (value.speed != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 10, value.speed);
            if (value.time != null) ProtoAdapter.INT64.encodeWithTag(writer, 11, value.time);
            if (value.linkIndex != null) ProtoAdapter.INT32.encodeWithTag(writer, 12, value.linkIndex);
            if (value.pointIndex != null) ProtoAdapter.INT32.encodeWithTag(writer, 13, value.pointIndex);
            if (value.stepIndex != null) ProtoAdapter.INT32.encodeWithTag(writer, 14, value.stepIndex);
            if (value.sctxType != null) ProtoAdapter.INT32.encodeWithTag(writer, 15, value.sctxType);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SCLoc decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.orderId(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.orderStatus(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.orderType(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.routeId(ProtoAdapter.INT64.decode(reader)); break;
                    case 5: builder.retainDistance(ProtoAdapter.INT32.decode(reader)); break;
                    case 6: builder.retainTime(ProtoAdapter.INT32.decode(reader)); break;
                    case 7: builder.lat(ProtoAdapter.DOUBLE.decode(reader)); break;
                    case 8: builder.lng(ProtoAdapter.DOUBLE.decode(reader)); break;
                    case 9: builder.dir(ProtoAdapter.FLOAT.decode(reader)); break;
                    case 10: builder.speed(ProtoAdapter.FLOAT.decode(reader)); break;
                    case 11: builder.time(ProtoAdapter.INT64.decode(reader)); break;
                    case 12: builder.linkIndex(ProtoAdapter.INT32.decode(reader)); break;
                    case 13: builder.pointIndex(ProtoAdapter.INT32.decode(reader)); break;
                    case 14: builder.stepIndex(ProtoAdapter.INT32.decode(reader)); break;
                    case 15: builder.sctxType(ProtoAdapter.INT32.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SCLoc redact(SCLoc value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
