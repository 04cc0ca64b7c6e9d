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
 * Positions sent (code 6, proto 20). The tags are this app's own; the app and the stand-in relay
 * (ImRelay) both read and write it through this class.
 */
public final class LocSendBody extends Message<LocSendBody, LocSendBody.Builder> {
    public static final ProtoAdapter<LocSendBody> ADAPTER = new ProtoAdapter_LocSendBody();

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
            adapter = "com.evterix.imlib.impl.impacket.Loc#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Loc> locList;

    public LocSendBody(Integer sendType, String sid, Long sendTime, List<Loc> locList) {
        this(sendType, sid, sendTime, locList, ByteString.EMPTY);
    }

    public LocSendBody(Integer sendType, String sid, Long sendTime, List<Loc> locList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sendType = sendType;
        this.sid = sid;
        this.sendTime = sendTime;
        this.locList = Internal.immutableCopyOf("locList", locList);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sendType = sendType;
        builder.sid = sid;
        builder.sendTime = sendTime;
        builder.locList = Internal.copyOf("locList", locList);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LocSendBody)) return false;
        LocSendBody o = (LocSendBody) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(sendType, o.sendType)
                && Internal.equals(sid, o.sid)
                && Internal.equals(sendTime, o.sendTime)
                && locList.equals(o.locList);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (sendType != null ? sendType.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (sendTime != null ? sendTime.hashCode() : 0);
            result = result * 37 + locList.hashCode();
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
        if (!locList.isEmpty()) builder.append(", locList=").append(locList);
        return builder.replace(0, 2, "LocSendBody{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<LocSendBody, Builder> {
        public Integer sendType;

        public String sid;

        public Long sendTime;

        public List<Loc> locList;

        public Builder() {
            locList = Internal.newMutableList();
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

        public Builder locList(List<Loc> locList) {
            Internal.checkElementsNotNull(locList);
            this.locList = locList;
            return this;
        }

        @Override
        public LocSendBody build() {
            return new LocSendBody(sendType, sid, sendTime, locList, super.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_LocSendBody extends ProtoAdapter<LocSendBody> {
        public ProtoAdapter_LocSendBody() {
            super(FieldEncoding.LENGTH_DELIMITED, LocSendBody.class);
        }

        @Override
        public int encodedSize(LocSendBody value) {
            return (value.sendType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.sendType) : 0)
                    + (value.sid != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.sid) : 0)
                    + (value.sendTime != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.sendTime) : 0)
                    + Loc.ADAPTER.asRepeated().encodedSizeWithTag(4, value.locList)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LocSendBody value) throws IOException {
            if (value.sendType != null) ProtoAdapter.INT32.encodeWithTag(writer, 1, value.sendType);
            if (value.sid != null) ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sid);
            if (value.sendTime != null) ProtoAdapter.INT64.encodeWithTag(writer, 3, value.sendTime);
            Loc.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.locList);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LocSendBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.sendType(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.sid(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.sendTime(ProtoAdapter.INT64.decode(reader)); break;
                    case 4: builder.locList.add(Loc.ADAPTER.decode(reader)); break;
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
        public LocSendBody redact(LocSendBody value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
