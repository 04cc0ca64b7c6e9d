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
 * An ETA point sent (code 6, proto 25). The tags are this app's own; the app and the stand-in
 * relay (ImRelay) both read and write it through this class.
 */
public final class SCLocSendBody extends Message<SCLocSendBody, SCLocSendBody.Builder> {
    public static final ProtoAdapter<SCLocSendBody> ADAPTER = new ProtoAdapter_SCLocSendBody();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_SENDTYPE = 0;

    public static final String DEFAULT_SID = "";

    public static final Long DEFAULT_SENDTIME = 0L;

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
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long sendTime;

    @WireField(
            tag = 4,
            adapter = "com.evterix.imlib.impl.impacket.SCLoc#ADAPTER"
    )
    public final SCLoc loc;

    public SCLocSendBody(Integer sendType, String sid, Long sendTime, SCLoc loc) {
        this(sendType, sid, sendTime, loc, ByteString.EMPTY);
    }

    public SCLocSendBody(Integer sendType, String sid, Long sendTime, SCLoc loc, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sendType = sendType;
        this.sid = sid;
        this.sendTime = sendTime;
        this.loc = loc;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sendType = sendType;
        builder.sid = sid;
        builder.sendTime = sendTime;
        builder.loc = loc;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SCLocSendBody)) return false;
        SCLocSendBody o = (SCLocSendBody) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(sendType, o.sendType)
                && Internal.equals(sid, o.sid)
                && Internal.equals(sendTime, o.sendTime)
                && Internal.equals(loc, o.loc);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (sendType != null ? sendType.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (sendTime != null ? sendTime.hashCode() : 0);
            result = result * 37 + (loc != null ? loc.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (sendType != null) builder.append(", sendType=").append(sendType);
        if (sid != null) builder.append(", sid=").append(sid);
        if (sendTime != null) builder.append(", sendTime=").append(sendTime);
        if (loc != null) builder.append(", loc=").append(loc);
        return builder.replace(0, 2, "SCLocSendBody{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<SCLocSendBody, Builder> {
        public Integer sendType;

        public String sid;

        public Long sendTime;

        public SCLoc loc;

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

        public Builder sendTime(Long sendTime) {
            this.sendTime = sendTime;
            return this;
        }

        public Builder loc(SCLoc loc) {
            this.loc = loc;
            return this;
        }

        @Override
        public SCLocSendBody build() {
            return new SCLocSendBody(sendType, sid, sendTime, loc, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_SCLocSendBody extends ProtoAdapter<SCLocSendBody> {
        public ProtoAdapter_SCLocSendBody() {
            super(FieldEncoding.LENGTH_DELIMITED, SCLocSendBody.class);
        }

        @Override
        public int encodedSize(SCLocSendBody value) {
            return (value.sendType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.sendType) : 0)
                    + (value.sid != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.sid) : 0)
                    + (value.sendTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.sendTime) : 0)
                    + (value.loc != null ? SCLoc.ADAPTER.encodedSizeWithTag(4, value.loc) : 0)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SCLocSendBody value) throws IOException {
            if (value.sendType != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.sendType);
            if (value.sid != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sid);
            if (value.sendTime != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.sendTime);
            if (value.loc != null) SCLoc.ADAPTER.encodeWithTag(writer, 4, value.loc);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SCLocSendBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.sendType(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.sid(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.sendTime(ProtoAdapter.INT64.decode(reader)); break;
                    case 4: builder.loc(SCLoc.ADAPTER.decode(reader)); break;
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
        public SCLocSendBody redact(SCLocSendBody value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
