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
 * A position: lat/lng, direction, speed, accuracy, altitude, time, map and collect type. The tags
 * are this app's own; the app and the stand-in relay (ImRelay) both read and write it through
 * this class.
 */
public final class Loc extends Message<Loc, Loc.Builder> {
    public static final ProtoAdapter<Loc> ADAPTER = new ProtoAdapter_Loc();

    private static final long serialVersionUID = 0L;

    public static final Double DEFAULT_LAT = 0.0d;

    public static final Double DEFAULT_LNG = 0.0d;

    public static final Float DEFAULT_DIR = 0.0f;

    public static final Float DEFAULT_SPEED = 0.0f;

    public static final Float DEFAULT_ACCURACY = 0.0f;

    public static final Float DEFAULT_ALTITUDE = 0.0f;

    public static final Long DEFAULT_TIME = 0L;

    public static final String DEFAULT_LOCTIME = "";

    public static final Integer DEFAULT_MAPTYPE = 0;

    public static final Integer DEFAULT_COLLECTTYPE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double lat;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#DOUBLE"
    )
    public final Double lng;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float dir;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float speed;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float accuracy;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Float altitude;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long time;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String locTime;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer mapType;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer collectType;

    public Loc(Double lat, Double lng, Float dir, Float speed, Float accuracy, Float altitude, Long time, String locTime, Integer mapType, Integer collectType) {
        this(lat, lng, dir, speed, accuracy, altitude, time, locTime, mapType, collectType, ByteString.EMPTY);
    }

    public Loc(Double lat, Double lng, Float dir, Float speed, Float accuracy, Float altitude, Long time, String locTime, Integer mapType, Integer collectType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.lat = lat;
        this.lng = lng;
        this.dir = dir;
        this.speed = speed;
        this.accuracy = accuracy;
        this.altitude = altitude;
        this.time = time;
        this.locTime = locTime;
        this.mapType = mapType;
        this.collectType = collectType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.lat = lat;
        builder.lng = lng;
        builder.dir = dir;
        builder.speed = speed;
        builder.accuracy = accuracy;
        builder.altitude = altitude;
        builder.time = time;
        builder.locTime = locTime;
        builder.mapType = mapType;
        builder.collectType = collectType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Loc)) return false;
        Loc o = (Loc) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(lat, o.lat)
                && Internal.equals(lng, o.lng)
                && Internal.equals(dir, o.dir)
                && Internal.equals(speed, o.speed)
                && Internal.equals(accuracy, o.accuracy)
                && Internal.equals(altitude, o.altitude)
                && Internal.equals(time, o.time)
                && Internal.equals(locTime, o.locTime)
                && Internal.equals(mapType, o.mapType)
                && Internal.equals(collectType, o.collectType);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (dir != null ? dir.hashCode() : 0);
            result = result * 37 + (speed != null ? speed.hashCode() : 0);
            result = result * 37 + (accuracy != null ? accuracy.hashCode() : 0);
            result = result * 37 + (altitude != null ? altitude.hashCode() : 0);
            result = result * 37 + (time != null ? time.hashCode() : 0);
            result = result * 37 + (locTime != null ? locTime.hashCode() : 0);
            result = result * 37 + (mapType != null ? mapType.hashCode() : 0);
            result = result * 37 + (collectType != null ? collectType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (lat != null) builder.append(", lat=").append(lat);
        if (lng != null) builder.append(", lng=").append(lng);
        if (dir != null) builder.append(", dir=").append(dir);
        if (speed != null) builder.append(", speed=").append(speed);
        if (accuracy != null) builder.append(", accuracy=").append(accuracy);
        if (altitude != null) builder.append(", altitude=").append(altitude);
        if (time != null) builder.append(", time=").append(time);
        if (locTime != null) builder.append(", locTime=").append(locTime);
        if (mapType != null) builder.append(", mapType=").append(mapType);
        if (collectType != null) builder.append(", collectType=").append(collectType);
        return builder.replace(0, 2, "Loc{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Loc, Builder> {
        public Double lat;

        public Double lng;

        public Float dir;

        public Float speed;

        public Float accuracy;

        public Float altitude;

        public Long time;

        public String locTime;

        public Integer mapType;

        public Integer collectType;

        public Builder() {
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

        public Builder accuracy(Float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder altitude(Float altitude) {
            this.altitude = altitude;
            return this;
        }

        public Builder time(Long time) {
            this.time = time;
            return this;
        }

        public Builder locTime(String locTime) {
            this.locTime = locTime;
            return this;
        }

        public Builder mapType(Integer mapType) {
            this.mapType = mapType;
            return this;
        }

        public Builder collectType(Integer collectType) {
            this.collectType = collectType;
            return this;
        }

        @Override
        public Loc build() {
            return new Loc(lat, lng, dir, speed, accuracy, altitude, time, locTime, mapType, collectType, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_Loc extends ProtoAdapter<Loc> {
        public ProtoAdapter_Loc() {
            super(FieldEncoding.LENGTH_DELIMITED, Loc.class);
        }

        @Override
        public int encodedSize(Loc value) {
            return (value.lat != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(1, value.lat) : 0)
                    + (value.lng != null ? ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.lng) : 0)
                    + (value.dir != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.dir) : 0)
                    + (value.speed != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(4, value.speed) : 0)
                    + (value.accuracy != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(5, value.accuracy) : 0)
                    + (value.altitude != null ? ProtoAdapter.FLOAT.encodedSizeWithTag(6, value.altitude) : 0)
                    + (value.time != null ? ProtoAdapter.INT64.encodedSizeWithTag(7, value.time) : 0)
                    + (value.locTime != null ? ProtoAdapter.STRING.encodedSizeWithTag(8, value.locTime) : 0)
                    + (value.mapType != null ? ProtoAdapter.INT32.encodedSizeWithTag(9, value.mapType) : 0)
                    + (value.collectType != null ? ProtoAdapter.INT32.encodedSizeWithTag(10, value.collectType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Loc value) throws IOException {
            if (value.lat != null) ProtoAdapter.DOUBLE.encodeWithTag(writer, 1, value.lat);
            if (value.lng != null) ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.lng);
            if (value.dir != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.dir);
            if (value.speed != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 4, value.speed);
            if (value.accuracy != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 5, value.accuracy);
            if (value.altitude != null) ProtoAdapter.FLOAT.encodeWithTag(writer, 6, value.altitude);
            if (value.time != null) ProtoAdapter.INT64.encodeWithTag(writer, 7, value.time);
            if (value.locTime != null) ProtoAdapter.STRING.encodeWithTag(writer, 8, value.locTime);
            if (value.mapType != null) ProtoAdapter.INT32.encodeWithTag(writer, 9, value.mapType);
            if (value.collectType != null) ProtoAdapter.INT32.encodeWithTag(writer, 10, value.collectType);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Loc decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.lat(ProtoAdapter.DOUBLE.decode(reader)); break;
                    case 2: builder.lng(ProtoAdapter.DOUBLE.decode(reader)); break;
                    case 3: builder.dir(ProtoAdapter.FLOAT.decode(reader)); break;
                    case 4: builder.speed(ProtoAdapter.FLOAT.decode(reader)); break;
                    case 5: builder.accuracy(ProtoAdapter.FLOAT.decode(reader)); break;
                    case 6: builder.altitude(ProtoAdapter.FLOAT.decode(reader)); break;
                    case 7: builder.time(ProtoAdapter.INT64.decode(reader)); break;
                    case 8: builder.locTime(ProtoAdapter.STRING.decode(reader)); break;
                    case 9: builder.mapType(ProtoAdapter.INT32.decode(reader)); break;
                    case 10: builder.collectType(ProtoAdapter.INT32.decode(reader)); break;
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
        public Loc redact(Loc value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
