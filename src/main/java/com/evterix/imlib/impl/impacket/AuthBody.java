/*
 * Wire protobuf message for an authorization request with four optional fields: a client
 * identifier (tag 1), an int32 auth type (tag 2), an app version (tag 3) and a key (tag 4).
 * Callers fill a Builder and call build() to get an immutable instance, and ProtoAdapter_AuthBody
 * turns it into bytes and back. Null fields are left out of the encoding. Tags outside 1 to 4 are
 * kept as unknown fields, which encode writes back after the known ones.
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
 * 授权请求.
 */
public final class AuthBody extends Message<AuthBody, AuthBody.Builder> {

    /**
     * 客户端标识
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String cid;

    /**
     * 授权类型
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer authType;

    /**
     * app版本
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String appVersion;

    /**
     * 授权key
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String key;

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<AuthBody> ADAPTER = new ProtoAdapter_AuthBody();

    /**
     * Neither decode nor build applies these DEFAULT_ values, so a field missing from the input
     * stays null.
     */
    public static final Integer DEFAULT_AUTHTYPE = 0;

    public static final String DEFAULT_CID = "";

    public static final String DEFAULT_APPVERSION = "";

    public static final String DEFAULT_KEY = "";

    /**
     * Shorthand for an instance with no unknown fields.
     */
    public AuthBody(String cid, Integer authType, String appVersion, String key) {
        this(cid, authType, appVersion, key, ByteString.EMPTY);
    }

    public AuthBody(String cid, Integer authType, String appVersion, String key, ByteString unknownFields) {
        // The superclass keeps the adapter and the unknown-field bytes, which encode, equals and
        // hashCode use.
        super(ADAPTER, unknownFields);
        this.cid = cid;
        this.authType = authType;
        this.appVersion = appVersion;
        this.key = key;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown fields, so calling build() on the untouched builder
        // gives an equal message.
        Builder builder = new Builder();
        builder.cid = cid;
        builder.authType = authType;
        builder.appVersion = appVersion;
        builder.key = key;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AuthBody)) return false;
        AuthBody o = (AuthBody) other;
        // Two messages are equal only when their unknown-field bytes match as well as all four
        // fields. Because the class is final, instanceof matches only AuthBody itself.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(cid, o.cid)
                && Internal.equals(authType, o.authType)
                && Internal.equals(appVersion, o.appVersion)
                && Internal.equals(key, o.key);
    }

    @Override
    public int hashCode() {
        // Cached in the hashCode field inherited from Message. Each field is folded in as result *
        // 37 + its hash, with null counting as 0, in the same order that equals lists them.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (cid != null ? cid.hashCode() : 0);
            result = result * 37 + (authType != null ? authType.hashCode() : 0);
            result = result * 37 + (appVersion != null ? appVersion.hashCode() : 0);
            result = result * 37 + (key != null ? key.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (cid != null) builder.append(", cid=").append(cid);
        if (authType != null) builder.append(", authType=").append(authType);
        if (appVersion != null) builder.append(", appVersion=").append(appVersion);
        if (key != null) builder.append(", key=").append(key);
        // With cid "c1" and authType 2 set, this gives AuthBody{cid=c1, authType=2}. With nothing
        // set, replacing the first two characters of the empty buffer yields AuthBody{}.
        return builder.replace(0, 2, "AuthBody{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<AuthBody, Builder> {
        public String cid;

        public Integer authType;

        public String appVersion;

        public String key;

        public Builder() {
        }

        /**
         * 客户端标识
         */
        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        /**
         * 授权类型
         */
        public Builder authType(Integer authType) {
            this.authType = authType;
            return this;
        }

        /**
         * app版本
         */
        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        /**
         * 授权key
         */
        public Builder key(String key) {
            this.key = key;
            return this;
        }

        @Override
        public AuthBody build() {
            // Unknown fields added while decoding are turned into bytes here and stored in the
            // message.
            return new AuthBody(cid, authType, appVersion, key, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_AuthBody extends ProtoAdapter<AuthBody> {
        public ProtoAdapter_AuthBody() {
            super(FieldEncoding.LENGTH_DELIMITED, AuthBody.class);
        }

        @Override
        public int encodedSize(AuthBody value) {
            // Sums the tagged size of each non-null field plus the raw unknown bytes. It mirrors
            // encode's null checks, so the length matches what is written.
            return (value.cid != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.cid) : 0)
                    + (value.authType != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.authType) : 0)
                    + (value.appVersion != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.appVersion) : 0)
                    + (value.key != null ? ProtoAdapter.STRING.encodedSizeWithTag(4, value.key) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AuthBody value) throws IOException {
            // Fields are written in tag order 1 to 4, and then the unknown-field bytes are copied
            // as they were.
            if (value.cid != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.cid);
            if (value.authType != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.authType);
            if (value.appVersion != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.appVersion);
            if (value.key != null) ProtoAdapter.STRING.encodeWithTag(writer, 4, value.key);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AuthBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop with a token, which marks where this
            // message's fields end for the reader.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.cid(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.authType(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.appVersion(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.key(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // peekFieldEncoding gives the wire encoding of the unknown value, so it
                        // can be read and stored without knowing its type.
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
        public AuthBody redact(AuthBody value) {
            // No field carries a redacted flag, so the result keeps cid, authType, appVersion and
            // key and loses only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
