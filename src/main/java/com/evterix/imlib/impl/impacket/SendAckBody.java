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
 * The answer to a send (code 7), by the sent packet's opSeq: code 1 when kept, with the line's
 * sync key and the server time; otherwise the code and err. The tags are this app's own; the app
 * and the stand-in relay (ImRelay) both read and write it through this class.
 */
public final class SendAckBody extends Message<SendAckBody, SendAckBody.Builder> {
    public static final ProtoAdapter<SendAckBody> ADAPTER = new ProtoAdapter_SendAckBody();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_CODE = 0;

    public static final String DEFAULT_ERR = "";

    public static final Long DEFAULT_SYNCKEY = 0L;

    public static final Long DEFAULT_TIMESTAMP = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer code;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String err;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long syncKey;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long timestamp;

    public SendAckBody(Integer code, String err, Long syncKey, Long timestamp) {
        this(code, err, syncKey, timestamp, ByteString.EMPTY);
    }

    public SendAckBody(Integer code, String err, Long syncKey, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.err = err;
        this.syncKey = syncKey;
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = code;
        builder.err = err;
        builder.syncKey = syncKey;
        builder.timestamp = timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SendAckBody)) return false;
        SendAckBody o = (SendAckBody) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(code, o.code)
                && Internal.equals(err, o.err)
                && Internal.equals(syncKey, o.syncKey)
                && Internal.equals(timestamp, o.timestamp);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (err != null ? err.hashCode() : 0);
            result = result * 37 + (syncKey != null ? syncKey.hashCode() : 0);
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
        if (syncKey != null) builder.append(", syncKey=").append(syncKey);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        return builder.replace(0, 2, "SendAckBody{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SendAckBody, Builder> {
        public Integer code;

        public String err;

        public Long syncKey;

        public Long timestamp;

        public Builder() {
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        public Builder err(String err) {
            this.err = err;
            return this;
        }

        public Builder syncKey(Long syncKey) {
            this.syncKey = syncKey;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public SendAckBody build() {
            return new SendAckBody(code, err, syncKey, timestamp, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_SendAckBody extends ProtoAdapter<SendAckBody> {
        public ProtoAdapter_SendAckBody() {
            super(FieldEncoding.LENGTH_DELIMITED, SendAckBody.class);
        }

        @Override
        public int encodedSize(SendAckBody value) {
            return (value.code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.code) : 0)
                    + (value.err != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.err) : 0)
                    + (value.syncKey != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.syncKey) : 0)
                    + (value.timestamp != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.timestamp) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendAckBody value) throws IOException {
            if (value.code != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
            if (value.err != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err);
            if (value.syncKey != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.syncKey);
            if (value.timestamp != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendAckBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.code(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.err(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.syncKey(ProtoAdapter.INT64.decode(reader)); break;
                    case 4: builder.timestamp(ProtoAdapter.INT64.decode(reader)); break;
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
        public SendAckBody redact(SendAckBody value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
