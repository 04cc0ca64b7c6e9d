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
 * The client confirming a sync up to syncKey (code 5). The tags are this app's own; the app and
 * the stand-in relay (ImRelay) both read and write it through this class.
 */
public final class SyncFinBody extends Message<SyncFinBody, SyncFinBody.Builder> {
    public static final ProtoAdapter<SyncFinBody> ADAPTER = new ProtoAdapter_SyncFinBody();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_SYNCTYPE = 0;

    public static final String DEFAULT_SID = "";

    public static final Integer DEFAULT_PACKAGETYPE = 0;

    public static final Long DEFAULT_SYNCKEY = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer syncType;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sid;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer packageType;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long syncKey;

    public SyncFinBody(Integer syncType, String sid, Integer packageType, Long syncKey) {
        this(syncType, sid, packageType, syncKey, ByteString.EMPTY);
    }

    public SyncFinBody(Integer syncType, String sid, Integer packageType, Long syncKey, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.syncType = syncType;
        this.sid = sid;
        this.packageType = packageType;
        this.syncKey = syncKey;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.syncType = syncType;
        builder.sid = sid;
        builder.packageType = packageType;
        builder.syncKey = syncKey;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SyncFinBody)) return false;
        SyncFinBody o = (SyncFinBody) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(syncType, o.syncType)
                && Internal.equals(sid, o.sid)
                && Internal.equals(packageType, o.packageType)
                && Internal.equals(syncKey, o.syncKey);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (syncType != null ? syncType.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (packageType != null ? packageType.hashCode() : 0);
            result = result * 37 + (syncKey != null ? syncKey.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (syncType != null) builder.append(", syncType=").append(syncType);
        if (sid != null) builder.append(", sid=").append(sid);
        if (packageType != null) builder.append(", packageType=").append(packageType);
        if (syncKey != null) builder.append(", syncKey=").append(syncKey);
        return builder.replace(0, 2, "SyncFinBody{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SyncFinBody, Builder> {
        public Integer syncType;

        public String sid;

        public Integer packageType;

        public Long syncKey;

        public Builder() {
        }

        public Builder syncType(Integer syncType) {
            this.syncType = syncType;
            return this;
        }

        public Builder sid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder packageType(Integer packageType) {
            this.packageType = packageType;
            return this;
        }

        public Builder syncKey(Long syncKey) {
            this.syncKey = syncKey;
            return this;
        }

        @Override
        public SyncFinBody build() {
            return new SyncFinBody(syncType, sid, packageType, syncKey, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_SyncFinBody extends ProtoAdapter<SyncFinBody> {
        public ProtoAdapter_SyncFinBody() {
            super(FieldEncoding.LENGTH_DELIMITED, SyncFinBody.class);
        }

        @Override
        public int encodedSize(SyncFinBody value) {
            return (value.syncType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.syncType) : 0)
                    + (value.sid != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.sid) : 0)
                    + (value.packageType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.packageType) : 0)
                    + (value.syncKey != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.syncKey) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyncFinBody value) throws IOException {
            if (value.syncType != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.syncType);
            if (value.sid != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sid);
            if (value.packageType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.packageType);
            if (value.syncKey != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.syncKey);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyncFinBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.syncType(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.sid(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.packageType(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.syncKey(ProtoAdapter.INT64.decode(reader)); break;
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
        public SyncFinBody redact(SyncFinBody value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
