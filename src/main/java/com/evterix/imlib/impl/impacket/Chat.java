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
 * Wire chat message carried by ChatWrapper. Only msgType (tag 1) is read by the app; every other
 * tag is kept as an unknown field and written back on encode.
 */
public final class Chat extends Message<Chat, Chat.Builder> {
    public static final ProtoAdapter<Chat> ADAPTER = new ProtoAdapter_Chat();
    public static final Integer DEFAULT_MSGTYPE = 0;
    private static final long serialVersionUID = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer msgType;

    public Chat(Integer msgType) {
        this(msgType, ByteString.EMPTY);
    }

    public Chat(Integer msgType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msgType = msgType;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msgType = this.msgType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Chat)) {
            return false;
        }
        Chat o = (Chat) other;
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.msgType, o.msgType);
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (unknownFields().hashCode() * 37) + (this.msgType != null ? this.msgType.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.msgType != null) {
            builder.append(", msgType=").append(this.msgType);
        }
        return builder.replace(0, 2, "Chat{").append('}').toString();
    }

    public static final class ProtoAdapter_Chat extends ProtoAdapter<Chat> {
        public ProtoAdapter_Chat() {
            super(FieldEncoding.LENGTH_DELIMITED, Chat.class);
        }

        public int encodedSize(Chat value) {
            int encodedSizeWithTag = value.msgType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.msgType) : 0;
            return encodedSizeWithTag + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, Chat value) throws IOException {
            if (value.msgType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.msgType);
            }
            writer.writeBytes(value.unknownFields());
        }

        public Chat decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                switch (nextTag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.msgType(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public Chat redact(Chat value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<Chat, Builder> {
        public Integer msgType;

        public Builder msgType(Integer msgType) {
            this.msgType = msgType;
            return this;
        }

        public Chat build() {
            return new Chat(this.msgType, super.buildUnknownFields());
        }
    }
}
