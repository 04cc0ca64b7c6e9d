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
 * The server telling that read receipts wait (code 12); the client answers with an RsyncBody. The
 * tags are this app's own; the app and the stand-in relay (ImRelay) both read and write it
 * through this class.
 */
public final class RnotifyBody extends Message<RnotifyBody, RnotifyBody.Builder> {
    public static final ProtoAdapter<RnotifyBody> ADAPTER = new ProtoAdapter_RnotifyBody();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RNOTIFYTYPE = 0;

    public static final String DEFAULT_SID = "";

    public static final Integer DEFAULT_PACKAGETYPE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer rnotifyType;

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

    public RnotifyBody(Integer rnotifyType, String sid, Integer packageType) {
        this(rnotifyType, sid, packageType, ByteString.EMPTY);
    }

    public RnotifyBody(Integer rnotifyType, String sid, Integer packageType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rnotifyType = rnotifyType;
        this.sid = sid;
        this.packageType = packageType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.rnotifyType = rnotifyType;
        builder.sid = sid;
        builder.packageType = packageType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RnotifyBody)) return false;
        RnotifyBody o = (RnotifyBody) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(rnotifyType, o.rnotifyType)
                && Internal.equals(sid, o.sid)
                && Internal.equals(packageType, o.packageType);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (rnotifyType != null ? rnotifyType.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (packageType != null ? packageType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (rnotifyType != null) builder.append(", rnotifyType=").append(rnotifyType);
        if (sid != null) builder.append(", sid=").append(sid);
        if (packageType != null) builder.append(", packageType=").append(packageType);
        return builder.replace(0, 2, "RnotifyBody{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<RnotifyBody, Builder> {
        public Integer rnotifyType;

        public String sid;

        public Integer packageType;

        public Builder() {
        }

        public Builder rnotifyType(Integer rnotifyType) {
            this.rnotifyType = rnotifyType;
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

        @Override
        public RnotifyBody build() {
            return new RnotifyBody(rnotifyType, sid, packageType, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_RnotifyBody extends ProtoAdapter<RnotifyBody> {
        public ProtoAdapter_RnotifyBody() {
            super(FieldEncoding.LENGTH_DELIMITED, RnotifyBody.class);
        }

        @Override
        public int encodedSize(RnotifyBody value) {
            return (value.rnotifyType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.rnotifyType) : 0)
                    + (value.sid != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.sid) : 0)
                    + (value.packageType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.packageType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RnotifyBody value) throws IOException {
            if (value.rnotifyType != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.rnotifyType);
            if (value.sid != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sid);
            if (value.packageType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.packageType);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RnotifyBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.rnotifyType(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.sid(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.packageType(ProtoAdapter.INT32.decode(reader)); break;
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
        public RnotifyBody redact(RnotifyBody value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
