package com.evterix.imlib.impl.impacket;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

/**
 * The bidding messages asked for (code 4, proto 19), and whether that was all (finish). The tags
 * are this app's own; the app and the stand-in relay (ImRelay) both read and write it through
 * this class.
 */
public final class BiddingSyncRetBody extends Message<BiddingSyncRetBody, BiddingSyncRetBody.Builder> {
    public static final ProtoAdapter<BiddingSyncRetBody> ADAPTER = new ProtoAdapter_BiddingSyncRetBody();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_SYNCTYPE = 0;

    public static final String DEFAULT_SID = "";

    public static final Integer DEFAULT_PACKAGETYPE = 0;

    public static final Boolean DEFAULT_FINISH = false;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer syncType;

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
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean finish;

    @WireField(
            tag = 5,
            adapter = "com.evterix.imlib.impl.impacket.BiddingWrapper#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<BiddingWrapper> data;

    public BiddingSyncRetBody(Integer syncType, String sid, Integer packageType, Boolean finish, List<BiddingWrapper> data) {
        this(syncType, sid, packageType, finish, data, ByteString.EMPTY);
    }

    public BiddingSyncRetBody(Integer syncType, String sid, Integer packageType, Boolean finish, List<BiddingWrapper> data, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.syncType = syncType;
        this.sid = sid;
        this.packageType = packageType;
        this.finish = finish;
        this.data = Internal.immutableCopyOf("data", data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.syncType = syncType;
        builder.sid = sid;
        builder.packageType = packageType;
        builder.finish = finish;
        builder.data = Internal.copyOf("data", data);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BiddingSyncRetBody)) return false;
        BiddingSyncRetBody o = (BiddingSyncRetBody) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(syncType, o.syncType)
                && Internal.equals(sid, o.sid)
                && Internal.equals(packageType, o.packageType)
                && Internal.equals(finish, o.finish)
                && data.equals(o.data);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (syncType != null ? syncType.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (packageType != null ? packageType.hashCode() : 0);
            result = result * 37 + (finish != null ? finish.hashCode() : 0);
            result = result * 37 + data.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (syncType != null) builder.append(", syncType=").append(syncType);
        if (sid != null) builder.append(", sid=").append(sid);
        if (packageType != null) builder.append(", packageType=").append(packageType);
        if (finish != null) builder.append(", finish=").append(finish);
        if (!data.isEmpty()) builder.append(", data=").append(data);
        return builder.replace(0, 2, "BiddingSyncRetBody{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<BiddingSyncRetBody, Builder> {
        public Integer syncType;

        public String sid;

        public Integer packageType;

        public Boolean finish;

        public List<BiddingWrapper> data;

        public Builder() {
            data = Internal.newMutableList();
        }

        public Builder syncType(Integer syncType) {
            this.syncType = syncType;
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

        public Builder finish(Boolean finish) {
            this.finish = finish;
            return this;
        }

        public Builder data(List<BiddingWrapper> data) {
            Internal.checkElementsNotNull(data);
            this.data = data;
            return this;
        }

        @Override
        public BiddingSyncRetBody build() {
            return new BiddingSyncRetBody(syncType, sid, packageType, finish, data, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_BiddingSyncRetBody extends ProtoAdapter<BiddingSyncRetBody> {
        public ProtoAdapter_BiddingSyncRetBody() {
            super(FieldEncoding.LENGTH_DELIMITED, BiddingSyncRetBody.class);
        }

        @Override
        public int encodedSize(BiddingSyncRetBody value) {
            return (value.syncType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.syncType) : 0)
                    + (value.sid != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.sid) : 0)
                    + (value.packageType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.packageType) : 0)
                    + (value.finish != null ? ProtoAdapter.BOOL.encodedSizeWithTag(4, value.finish) : 0)
                    + BiddingWrapper.ADAPTER.asRepeated().encodedSizeWithTag(5, value.data)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BiddingSyncRetBody value) throws IOException {
            if (value.syncType != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.syncType);
            if (value.sid != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sid);
            if (value.packageType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.packageType);
            if (value.finish != null) ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.finish);
            BiddingWrapper.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.data);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BiddingSyncRetBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.syncType(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.sid(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.packageType(ProtoAdapter.INT32.decode(reader)); break;
                    case 4: builder.finish(ProtoAdapter.BOOL.decode(reader)); break;
                    case 5: builder.data.add(BiddingWrapper.ADAPTER.decode(reader)); break;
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
        public BiddingSyncRetBody redact(BiddingSyncRetBody value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
