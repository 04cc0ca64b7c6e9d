package com.evterix.imlib.impl.impacket;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

/**
 * A chat line carried by ChatWrapper and ChatSendBody: its message type, text (or JSON), extra
 * fields and time. The tags are this app's own; the app and the stand-in relay (ImRelay) both
 * read and write it through this class.
 */
public final class Chat extends Message<Chat, Chat.Builder> {
    public static final ProtoAdapter<Chat> ADAPTER = new ProtoAdapter_Chat();

    private static final long serialVersionUID = 0L;

    private static final ProtoAdapter<Map<String, String>> MAP_ADAPTER = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public static final Integer DEFAULT_MSGTYPE = 0;

    public static final String DEFAULT_MESSAGE = "";

    public static final Long DEFAULT_TIMESTAMP = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer msgType;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String message;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> extras;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long timestamp;

    public Chat(Integer msgType, String message, Map<String, String> extras, Long timestamp) {
        this(msgType, message, extras, timestamp, ByteString.EMPTY);
    }

    public Chat(Integer msgType, String message, Map<String, String> extras, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msgType = msgType;
        this.message = message;
        this.extras = Internal.immutableCopyOf("extras", extras);
        this.timestamp = timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msgType = msgType;
        builder.message = message;
        builder.extras = Internal.copyOf("extras", extras);
        builder.timestamp = timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Chat)) return false;
        Chat o = (Chat) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(msgType, o.msgType)
                && Internal.equals(message, o.message)
                && extras.equals(o.extras)
                && Internal.equals(timestamp, o.timestamp);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (msgType != null ? msgType.hashCode() : 0);
            result = result * 37 + (message != null ? message.hashCode() : 0);
            result = result * 37 + extras.hashCode();
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (msgType != null) builder.append(", msgType=").append(msgType);
        if (message != null) builder.append(", message=").append(message);
        if (!extras.isEmpty()) builder.append(", extras=").append(extras);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        return builder.replace(0, 2, "Chat{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Chat, Builder> {
        public Integer msgType;

        public String message;

        public Map<String, String> extras;

        public Long timestamp;

        public Builder() {
            extras = Internal.newMutableMap();
        }

        public Builder msgType(Integer msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder extras(Map<String, String> extras) {
            Internal.checkElementsNotNull(extras);
            this.extras = extras;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        @Override
        public Chat build() {
            return new Chat(msgType, message, extras, timestamp, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_Chat extends ProtoAdapter<Chat> {
        public ProtoAdapter_Chat() {
            super(FieldEncoding.LENGTH_DELIMITED, Chat.class);
        }

        @Override
        public int encodedSize(Chat value) {
            return (value.msgType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.msgType) : 0)
                    + (value.message != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.message) : 0)
                    + MAP_ADAPTER.encodedSizeWithTag(3, value.extras)
                    + (value.timestamp != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.timestamp) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Chat value) throws IOException {
            if (value.msgType != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.msgType);
            if (value.message != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.message);
            MAP_ADAPTER.encodeWithTag(writer, 3, value.extras);
            if (value.timestamp != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.timestamp);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Chat decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.msgType(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.message(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.extras.putAll(MAP_ADAPTER.decode(reader)); break;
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
        public Chat redact(Chat value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
