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
 * An order refresh: order id, status and type. The tags are this app's own; the app and the
 * stand-in relay (ImRelay) both read and write it through this class.
 */
public final class OrderRefresh extends Message<OrderRefresh, OrderRefresh.Builder> {
    public static final ProtoAdapter<OrderRefresh> ADAPTER = new ProtoAdapter_OrderRefresh();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ORDERID = "";

    public static final Integer DEFAULT_ORDERSTATUS = 0;

    public static final Integer DEFAULT_ORDERTYPE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String orderId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer orderStatus;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer orderType;

    public OrderRefresh(String orderId, Integer orderStatus, Integer orderType) {
        this(orderId, orderStatus, orderType, ByteString.EMPTY);
    }

    public OrderRefresh(String orderId, Integer orderStatus, Integer orderType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.orderType = orderType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.orderId = orderId;
        builder.orderStatus = orderStatus;
        builder.orderType = orderType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof OrderRefresh)) return false;
        OrderRefresh o = (OrderRefresh) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(orderId, o.orderId)
                && Internal.equals(orderStatus, o.orderStatus)
                && Internal.equals(orderType, o.orderType);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (orderStatus != null ? orderStatus.hashCode() : 0);
            result = result * 37 + (orderType != null ? orderType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (orderId != null) builder.append(", orderId=").append(orderId);
        if (orderStatus != null) builder.append(", orderStatus=").append(orderStatus);
        if (orderType != null) builder.append(", orderType=").append(orderType);
        return builder.replace(0, 2, "OrderRefresh{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<OrderRefresh, Builder> {
        public String orderId;

        public Integer orderStatus;

        public Integer orderType;

        public Builder() {
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder orderStatus(Integer orderStatus) {
            this.orderStatus = orderStatus;
            return this;
        }

        public Builder orderType(Integer orderType) {
            this.orderType = orderType;
            return this;
        }

        @Override
        public OrderRefresh build() {
            return new OrderRefresh(orderId, orderStatus, orderType, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_OrderRefresh extends ProtoAdapter<OrderRefresh> {
        public ProtoAdapter_OrderRefresh() {
            super(FieldEncoding.LENGTH_DELIMITED, OrderRefresh.class);
        }

        @Override
        public int encodedSize(OrderRefresh value) {
            return (value.orderId != null ? ProtoAdapter.STRING.encodedSizeWithTag(1, value.orderId) : 0)
                    + (value.orderStatus != null ? ProtoAdapter.INT32.encodedSizeWithTag(2, value.orderStatus) : 0)
                    + (value.orderType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.orderType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OrderRefresh value) throws IOException {
            if (value.orderId != null) ProtoAdapter.STRING.encodeWithTag(writer, 1, value.orderId);
            if (value.orderStatus != null) ProtoAdapter.INT32.encodeWithTag(writer, 2, value.orderStatus);
            if (value.orderType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.orderType);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public OrderRefresh decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.orderId(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.orderStatus(ProtoAdapter.INT32.decode(reader)); break;
                    case 3: builder.orderType(ProtoAdapter.INT32.decode(reader)); break;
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
        public OrderRefresh redact(OrderRefresh value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
