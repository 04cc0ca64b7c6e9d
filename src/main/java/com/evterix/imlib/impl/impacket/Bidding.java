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
 * A bidding message: its type and text. The tags are this app's own; the app and the stand-in
 * relay (ImRelay) both read and write it through this class.
 */
public final class Bidding extends Message<Bidding, Bidding.Builder> {
    public static final ProtoAdapter<Bidding> ADAPTER = new ProtoAdapter_Bidding();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_MSGTYPE = 0;

    public static final String DEFAULT_MESSAGE = "";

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

    public Bidding(Integer msgType, String message) {
        this(msgType, message, ByteString.EMPTY);
    }

    public Bidding(Integer msgType, String message, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.msgType = msgType;
        this.message = message;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.msgType = msgType;
        builder.message = message;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Bidding)) return false;
        Bidding o = (Bidding) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(msgType, o.msgType)
                && Internal.equals(message, o.message);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (msgType != null ? msgType.hashCode() : 0);
            result = result * 37 + (message != null ? message.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (msgType != null) builder.append(", msgType=").append(msgType);
        if (message != null) builder.append(", message=").append(message);
        return builder.replace(0, 2, "Bidding{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Bidding, Builder> {
        public Integer msgType;

        public String message;

        public Builder() {
        }

        public Builder msgType(Integer msgType) {
            this.msgType = msgType;
            return this;
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        @Override
        public Bidding build() {
            return new Bidding(msgType, message, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_Bidding extends ProtoAdapter<Bidding> {
        public ProtoAdapter_Bidding() {
            super(FieldEncoding.LENGTH_DELIMITED, Bidding.class);
        }

        @Override
        public int encodedSize(Bidding value) {
            return (value.msgType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.msgType) : 0)
                    + (value.message != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.message) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Bidding value) throws IOException {
            if (value.msgType != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.msgType);
            if (value.message != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.message);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Bidding decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.msgType(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.message(ProtoAdapter.STRING.decode(reader)); break;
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
        public Bidding redact(Bidding value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
