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
 * A push: its type, title, content, time and extra fields. The tags are this app's own; the app
 * and the stand-in relay (ImRelay) both read and write it through this class.
 */
public final class Push extends Message<Push, Push.Builder> {
    public static final ProtoAdapter<Push> ADAPTER = new ProtoAdapter_Push();

    private static final long serialVersionUID = 0L;

    private static final ProtoAdapter<Map<String, String>> MAP_ADAPTER = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

    public static final Integer DEFAULT_PUSHTYPE = 0;

    public static final String DEFAULT_TITLE = "";

    public static final String DEFAULT_CONTENT = "";

    public static final Long DEFAULT_TIMESTAMP = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer pushType;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String title;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String content;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long timestamp;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> extras;

    public Push(Integer pushType, String title, String content, Long timestamp, Map<String, String> extras) {
        this(pushType, title, content, timestamp, extras, ByteString.EMPTY);
    }

    public Push(Integer pushType, String title, String content, Long timestamp, Map<String, String> extras, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pushType = pushType;
        this.title = title;
        this.content = content;
        this.timestamp = timestamp;
        this.extras = Internal.immutableCopyOf("extras", extras);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pushType = pushType;
        builder.title = title;
        builder.content = content;
        builder.timestamp = timestamp;
        builder.extras = Internal.copyOf("extras", extras);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Push)) return false;
        Push o = (Push) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(pushType, o.pushType)
                && Internal.equals(title, o.title)
                && Internal.equals(content, o.content)
                && Internal.equals(timestamp, o.timestamp)
                && extras.equals(o.extras);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (pushType != null ? pushType.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (content != null ? content.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + extras.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (pushType != null) builder.append(", pushType=").append(pushType);
        if (title != null) builder.append(", title=").append(title);
        if (content != null) builder.append(", content=").append(content);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        if (!extras.isEmpty()) builder.append(", extras=").append(extras);
        return builder.replace(0, 2, "Push{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Push, Builder> {
        public Integer pushType;

        public String title;

        public String content;

        public Long timestamp;

        public Map<String, String> extras;

        public Builder() {
            extras = Internal.newMutableMap();
        }

        public Builder pushType(Integer pushType) {
            this.pushType = pushType;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder extras(Map<String, String> extras) {
            Internal.checkElementsNotNull(extras);
            this.extras = extras;
            return this;
        }

        @Override
        public Push build() {
            return new Push(pushType, title, content, timestamp, extras, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_Push extends ProtoAdapter<Push> {
        public ProtoAdapter_Push() {
            super(FieldEncoding.LENGTH_DELIMITED, Push.class);
        }

        @Override
        public int encodedSize(Push value) {
            return (value.pushType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.pushType) : 0)
                    + (value.title != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.title) : 0)
                    + (value.content != null ? ProtoAdapter.STRING.encodedSizeWithTag(3, value.content) : 0)
                    + (value.timestamp != null ? ProtoAdapter.INT64.encodedSizeWithTag(4, value.timestamp) : 0)
                    + MAP_ADAPTER.encodedSizeWithTag(5, value.extras)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Push value) throws IOException {
            if (value.pushType != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.pushType);
            if (value.title != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
            if (value.content != null) ProtoAdapter.STRING.encodeWithTag(writer, 3, value.content);
            if (value.timestamp != null) ProtoAdapter.INT64.encodeWithTag(writer, 4, value.timestamp);
            MAP_ADAPTER.encodeWithTag(writer, 5, value.extras);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Push decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.pushType(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.title(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.content(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.timestamp(ProtoAdapter.INT64.decode(reader)); break;
                    case 5: builder.extras.putAll(MAP_ADAPTER.decode(reader)); break;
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
        public Push redact(Push value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
