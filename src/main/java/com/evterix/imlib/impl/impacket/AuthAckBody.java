/*
 * Wire protobuf message for the reply to an authorization request. It has an int32 code (tag 1),
 * an error text (tag 2) and an int64 timestamp (tag 3). Instances are immutable: Builder collects
 * the fields, build() creates an instance, and newBuilder copies the fields back for editing.
 * ProtoAdapter_AuthAckBody sizes, encodes and decodes the wire form. Tags it does not know are
 * carried as unknown fields, so they survive a decode followed by an encode. A field left null is
 * omitted from the encoding and stays null after decode.
 */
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
 * 授权应答.
 */
public final class AuthAckBody extends Message<AuthAckBody, AuthAckBody.Builder> {

    /**
     * Result code of the authorization. It is null when tag 1 was absent from the decoded bytes.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer code;

    /**
     * 出错描述
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String err;

    /**
     * 系统时间戳
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long timestamp;

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<AuthAckBody> ADAPTER = new ProtoAdapter_AuthAckBody();

    /**
     * Decode does not fill absent fields with these DEFAULT_ values; they stay null.
     */
    public static final Integer DEFAULT_CODE = 0;

    public static final String DEFAULT_ERR = "";

    public static final Long DEFAULT_TIMESTAMP = 0L;

    public AuthAckBody(Integer code, String err, Long timestamp) {
        this(code, err, timestamp, ByteString.EMPTY);
    }

    public AuthAckBody(Integer code, String err, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.err = err;
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.err = err;
        builder.timestamp = timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AuthAckBody)) return false;
        AuthAckBody o = (AuthAckBody) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(code, o.code)
                && Internal.equals(err, o.err)
                && Internal.equals(timestamp, o.timestamp);
    }

    @Override
    public int hashCode() {
        // hashCode is a field inherited from Message that caches the result, and 0 means not yet
        // computed. A message whose real hash is 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (err != null ? err.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (code != null) builder.append(", code=").append(code);
        if (err != null) builder.append(", err=").append(err);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        // Each present field adds a leading ", ", and replace(0, 2, ...) swaps the first separator
        // for the class prefix. With only code=5 set this gives AuthAckBody{code=5}. With no
        // fields set, the empty buffer becomes AuthAckBody{}.
        return builder.replace(0, 2, "AuthAckBody{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<AuthAckBody, Builder> {
        public Integer code;

        public String err;

        public Long timestamp;

        public Builder() {
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        /**
         * 出错描述
         */
        public Builder err(String err) {
            this.err = err;
            return this;
        }

        /**
         * 系统时间戳
         */
        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public AuthAckBody build() {
            // buildUnknownFields gathers the unknown fields added during decode or through
            // newBuilder, so they are written again on encode.
            return new AuthAckBody(code, err, timestamp, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_AuthAckBody extends ProtoAdapter<AuthAckBody> {
        public ProtoAdapter_AuthAckBody() {
            super(FieldEncoding.LENGTH_DELIMITED, AuthAckBody.class);
        }

        @Override
        public int encodedSize(AuthAckBody value) {
            // Uses the same null checks as encode, so the computed length matches the bytes
            // actually written.
            return (value.code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.code) : 0)
                    + (value.err != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.err) : 0)
                    + (value.timestamp != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.timestamp) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AuthAckBody value) throws IOException {
            if (value.code != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
            if (value.err != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err);
            if (value.timestamp != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AuthAckBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. Tags may arrive in any order, and a
            // repeated tag overwrites the earlier value in the builder.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.code(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.err(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.timestamp(ProtoAdapter.INT64.decode(reader)); break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // kept rather than discarded.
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
        public AuthAckBody redact(AuthAckBody value) {
            // No field here is marked redacted, so redacting only drops unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
