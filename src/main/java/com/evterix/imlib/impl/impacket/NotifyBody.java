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
 * The server telling that new messages wait (code 2): their kind (notifyType), from whom (sid)
 * and package type; the client answers with a SyncBody. The tags are this app's own; the app and
 * the stand-in relay (ImRelay) both read and write it through this class.
 */
public final class NotifyBody extends Message<NotifyBody, NotifyBody.Builder> {
    public static final ProtoAdapter<NotifyBody> ADAPTER = new ProtoAdapter_NotifyBody();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_NOTIFYTYPE = 0;

    public static final String DEFAULT_SID = "";

    public static final Integer DEFAULT_PACKAGETYPE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer notifyType;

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

    public NotifyBody(Integer notifyType, String sid, Integer packageType) {
        this(notifyType, sid, packageType, ByteString.EMPTY);
    }

    public NotifyBody(Integer notifyType, String sid, Integer packageType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.notifyType = notifyType;
        this.sid = sid;
        this.packageType = packageType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.notifyType = notifyType;
        builder.sid = sid;
        builder.packageType = packageType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof NotifyBody)) return false;
        NotifyBody o = (NotifyBody) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(notifyType, o.notifyType)
                && Internal.equals(sid, o.sid)
                && Internal.equals(packageType, o.packageType);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (notifyType != null ? notifyType.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (packageType != null ? packageType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (notifyType != null) builder.append(", notifyType=").append(notifyType);
        if (sid != null) builder.append(", sid=").append(sid);
        if (packageType != null) builder.append(", packageType=").append(packageType);
        return builder.replace(0, 2, "NotifyBody{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<NotifyBody, Builder> {
        public Integer notifyType;

        public String sid;

        public Integer packageType;

        public Builder() {
        }

        public Builder notifyType(Integer notifyType) {
            this.notifyType = notifyType;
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

        @Override
        public NotifyBody build() {
            return new NotifyBody(notifyType, sid, packageType, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_NotifyBody extends ProtoAdapter<NotifyBody> {
        public ProtoAdapter_NotifyBody() {
            super(FieldEncoding.LENGTH_DELIMITED, NotifyBody.class);
        }

        @Override
        public int encodedSize(NotifyBody value) {
            return (value.notifyType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.notifyType) : 0)
                    + (value.sid != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.sid) : 0)
                    + (value.packageType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.packageType) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NotifyBody value) throws IOException {
            if (value.notifyType != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.notifyType);
            if (value.sid != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sid);
            if (value.packageType != null) ProtoAdapter.INT32.encodeWithTag(writer, 3, value.packageType);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NotifyBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.notifyType(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.sid(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.packageType(ProtoAdapter.INT32.decode(reader)); break;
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
        public NotifyBody redact(NotifyBody value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
