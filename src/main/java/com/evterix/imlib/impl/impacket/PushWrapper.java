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
 * A synced push with its sync key. The tags are this app's own; the app and the stand-in relay
 * (ImRelay) both read and write it through this class.
 */
public final class PushWrapper extends Message<PushWrapper, PushWrapper.Builder> {
    public static final ProtoAdapter<PushWrapper> ADAPTER = new ProtoAdapter_PushWrapper();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_SYNCKEY = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long syncKey;

    @WireField(
            tag = 2,
            adapter = "com.evterix.imlib.impl.impacket.Push#ADAPTER"
    )
    public final Push message;

    public PushWrapper(Long syncKey, Push message) {
        this(syncKey, message, ByteString.EMPTY);
    }

    public PushWrapper(Long syncKey, Push message, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.syncKey = syncKey;
        this.message = message;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.syncKey = syncKey;
        builder.message = message;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof PushWrapper)) return false;
        PushWrapper o = (PushWrapper) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(syncKey, o.syncKey)
                && Internal.equals(message, o.message);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (syncKey != null ? syncKey.hashCode() : 0);
            result = result * 37 + (message != null ? message.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (syncKey != null) builder.append(", syncKey=").append(syncKey);
        if (message != null) builder.append(", message=").append(message);
        return builder.replace(0, 2, "PushWrapper{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<PushWrapper, Builder> {
        public Long syncKey;

        public Push message;

        public Builder() {
        }

        public Builder syncKey(Long syncKey) {
            this.syncKey = syncKey;
            return this;
        }

        public Builder message(Push message) {
            this.message = message;
            return this;
        }

        @Override
        public PushWrapper build() {
            return new PushWrapper(syncKey, message, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_PushWrapper extends ProtoAdapter<PushWrapper> {
        public ProtoAdapter_PushWrapper() {
            super(FieldEncoding.LENGTH_DELIMITED, PushWrapper.class);
        }

        @Override
        public int encodedSize(PushWrapper value) {
            return (value.syncKey != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.syncKey) : 0)
                    + (value.message != null ? Push.ADAPTER.encodedSizeWithTag(2, value.message) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PushWrapper value) throws IOException {
            if (value.syncKey != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.syncKey);
            if (value.message != null) Push.ADAPTER.encodeWithTag(writer, 2, value.message);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PushWrapper decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.syncKey(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.message(Push.ADAPTER.decode(reader)); break;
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
        public PushWrapper redact(PushWrapper value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
