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
 * A read receipt sent (code 10): the key of the last message read (message) from sid. The tags
 * are this app's own; the app and the stand-in relay (ImRelay) both read and write it through
 * this class.
 */
public final class RsendBody extends Message<RsendBody, RsendBody.Builder> {
    public static final ProtoAdapter<RsendBody> ADAPTER = new ProtoAdapter_RsendBody();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RSENDTYPE = 0;

    public static final String DEFAULT_SID = "";

    public static final Integer DEFAULT_PACKAGETYPE = 0;

    public static final Long DEFAULT_MESSAGE = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer rsendType;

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
    public final Long message;

    public RsendBody(Integer rsendType, String sid, Integer packageType, Long message) {
        this(rsendType, sid, packageType, message, ByteString.EMPTY);
    }

    public RsendBody(Integer rsendType, String sid, Integer packageType, Long message, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rsendType = rsendType;
        this.sid = sid;
        this.packageType = packageType;
        this.message = message;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.rsendType = rsendType;
        builder.sid = sid;
        builder.packageType = packageType;
        builder.message = message;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RsendBody)) return false;
        RsendBody o = (RsendBody) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(rsendType, o.rsendType)
                && Internal.equals(sid, o.sid)
                && Internal.equals(packageType, o.packageType)
                && Internal.equals(message, o.message);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (rsendType != null ? rsendType.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (packageType != null ? packageType.hashCode() : 0);
            result = result * 37 + (message != null ? message.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (rsendType != null) builder.append(", rsendType=").append(rsendType);
        if (sid != null) builder.append(", sid=").append(sid);
        if (packageType != null) builder.append(", packageType=").append(packageType);
        if (message != null) builder.append(", message=").append(message);
        return builder.replace(0, 2, "RsendBody{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<RsendBody, Builder> {
        public Integer rsendType;

        public String sid;

        public Integer packageType;

        public Long message;

        public Builder() {
        }

        public Builder rsendType(Integer rsendType) {
            this.rsendType = rsendType;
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

        public Builder message(Long message) {
            this.message = message;
            return this;
        }

        @Override
        public RsendBody build() {
            return new RsendBody(rsendType, sid, packageType, message, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_RsendBody extends ProtoAdapter<RsendBody> {
        public ProtoAdapter_RsendBody() {
            super(FieldEncoding.LENGTH_DELIMITED, RsendBody.class);
        }

        @Override
        public int encodedSize(RsendBody value) {
            return (value.rsendType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.rsendType) : 0)
                    + (value.sid != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.sid) : 0)
                    + (value.packageType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.packageType) : 0)
                    + (value.message != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.message) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RsendBody value) throws IOException {
            if (value.rsendType != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.rsendType);
            if (value.sid != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sid);
            if (value.packageType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.packageType);
            if (value.message != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.message);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RsendBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.rsendType(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.sid(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.packageType(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.message(ProtoAdapter.INT64.decode(reader)); break;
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
        public RsendBody redact(RsendBody value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
