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
 * A chat line sent (code 6, proto 21): send type (1, 2 or 11 as MessageWriter picks it), the
 * receiver (sid: a cid or a chat session id), its package type and the line. The tags are this
 * app's own; the app and the stand-in relay (ImRelay) both read and write it through this class.
 */
public final class ChatSendBody extends Message<ChatSendBody, ChatSendBody.Builder> {
    public static final ProtoAdapter<ChatSendBody> ADAPTER = new ProtoAdapter_ChatSendBody();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_SENDTYPE = 0;

    public static final String DEFAULT_SID = "";

    public static final Integer DEFAULT_PACKAGETYPE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer sendType;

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
            adapter = "com.evterix.imlib.impl.impacket.Chat#ADAPTER"
    )
    public final Chat message;

    public ChatSendBody(Integer sendType, String sid, Integer packageType, Chat message) {
        this(sendType, sid, packageType, message, ByteString.EMPTY);
    }

    public ChatSendBody(Integer sendType, String sid, Integer packageType, Chat message, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sendType = sendType;
        this.sid = sid;
        this.packageType = packageType;
        this.message = message;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sendType = sendType;
        builder.sid = sid;
        builder.packageType = packageType;
        builder.message = message;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ChatSendBody)) return false;
        ChatSendBody o = (ChatSendBody) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(sendType, o.sendType)
                && Internal.equals(sid, o.sid)
                && Internal.equals(packageType, o.packageType)
                && Internal.equals(message, o.message);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (sendType != null ? sendType.hashCode() : 0);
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
        if (sendType != null) builder.append(", sendType=").append(sendType);
        if (sid != null) builder.append(", sid=").append(sid);
        if (packageType != null) builder.append(", packageType=").append(packageType);
        if (message != null) builder.append(", message=").append(message);
        return builder.replace(0, 2, "ChatSendBody{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<ChatSendBody, Builder> {
        public Integer sendType;

        public String sid;

        public Integer packageType;

        public Chat message;

        public Builder() {
        }

        public Builder sendType(Integer sendType) {
            this.sendType = sendType;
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

        public Builder message(Chat message) {
            this.message = message;
            return this;
        }

        @Override
        public ChatSendBody build() {
            return new ChatSendBody(sendType, sid, packageType, message, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_ChatSendBody extends ProtoAdapter<ChatSendBody> {
        public ProtoAdapter_ChatSendBody() {
            super(FieldEncoding.LENGTH_DELIMITED, ChatSendBody.class);
        }

        @Override
        public int encodedSize(ChatSendBody value) {
            return (value.sendType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.sendType) : 0)
                    + (value.sid != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.sid) : 0)
                    + (value.packageType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.packageType) : 0)
                    + (value.message != null ? Chat.ADAPTER.encodedSizeWithTag(4, value.message) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChatSendBody value) throws IOException {
            if (value.sendType != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.sendType);
            if (value.sid != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sid);
            if (value.packageType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.packageType);
            if (value.message != null) Chat.ADAPTER.encodeWithTag(writer, 4, value.message);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChatSendBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.sendType(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.sid(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.packageType(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.message(Chat.ADAPTER.decode(reader)); break;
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
        public ChatSendBody redact(ChatSendBody value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
