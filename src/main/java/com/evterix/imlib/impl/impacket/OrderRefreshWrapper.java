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
 * A synced order refresh with its sync key. The tags are this app's own; the app and the stand-in
 * relay (ImRelay) both read and write it through this class.
 */
public final class OrderRefreshWrapper extends Message<OrderRefreshWrapper, OrderRefreshWrapper.Builder> {
    public static final ProtoAdapter<OrderRefreshWrapper> ADAPTER = new ProtoAdapter_OrderRefreshWrapper();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_SYNCKEY = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long syncKey;

    @WireField(
            tag = 2,
            adapter = "com.evterix.imlib.impl.impacket.OrderRefresh#ADAPTER"
    )
    public final OrderRefresh message;

    public OrderRefreshWrapper(Long syncKey, OrderRefresh message) {
        this(syncKey, message, ByteString.EMPTY);
    }

    public OrderRefreshWrapper(Long syncKey, OrderRefresh message, ByteString unknownFields) {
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
        if (!(other instanceof OrderRefreshWrapper)) return false;
        OrderRefreshWrapper o = (OrderRefreshWrapper) other;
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
        return builder.replace(0, 2, "OrderRefreshWrapper{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<OrderRefreshWrapper, Builder> {
        public Long syncKey;

        public OrderRefresh message;

        public Builder() {
        }

        public Builder syncKey(Long syncKey) {
            this.syncKey = syncKey;
            return this;
        }

        public Builder message(OrderRefresh message) {
            this.message = message;
            return this;
        }

        @Override
        public OrderRefreshWrapper build() {
            return new OrderRefreshWrapper(syncKey, message, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_OrderRefreshWrapper extends ProtoAdapter<OrderRefreshWrapper> {
        public ProtoAdapter_OrderRefreshWrapper() {
            super(FieldEncoding.LENGTH_DELIMITED, OrderRefreshWrapper.class);
        }

        @Override
        public int encodedSize(OrderRefreshWrapper value) {
            return (value.syncKey != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.syncKey) : 0)
                    + (value.message != null ? OrderRefresh.ADAPTER.encodedSizeWithTag(2, value.message) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OrderRefreshWrapper value) throws IOException {
            if (value.syncKey != null) ProtoAdapter.INT64.encodeWithTag(writer, 1, value.syncKey);
            if (value.message != null) OrderRefresh.ADAPTER.encodeWithTag(writer, 2, value.message);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OrderRefreshWrapper decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.syncKey(ProtoAdapter.INT64.decode(reader)); break;
                    case 2: builder.message(OrderRefresh.ADAPTER.decode(reader)); break;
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
        public OrderRefreshWrapper redact(OrderRefreshWrapper value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
