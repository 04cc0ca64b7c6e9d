/*
 * Immutable protobuf request with an int32 cleanType (tag 1), a string sid (tag 2) and an int32
 * packageType (tag 3), built on the Wire runtime. The nested adapter sizes, writes and reads these
 * fields, skipping nulls on output. Unrecognised tags are kept as raw unknown-field bytes that
 * encode appends after the known fields. Builder is the mutable side that decode fills and build()
 * freezes, and newBuilder copies an instance back into one. Constructor and Builder follow tag
 * order (cleanType, sid, packageType), not the order the fields are declared.
 */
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

public final class CleanBody extends Message<CleanBody, CleanBody.Builder> {
    public static final ProtoAdapter<CleanBody> ADAPTER = new ProtoAdapter_CleanBody();
    public static final Integer DEFAULT_CLEANTYPE = 0;
    /**
     * Aliases the cleanType default, so both are 0; neither is applied by Builder or decode.
     */
    public static final Integer DEFAULT_PACKAGETYPE = DEFAULT_CLEANTYPE;
    public static final String DEFAULT_SID = "";
    private static final long serialVersionUID = 0L;
    /**
     * Tag numbers, not declaration order, decide wire position: packageType is declared before sid
     * but is written after it.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer cleanType;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer packageType;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String sid;

    /**
     * Argument order is cleanType, sid, packageType; swapping the two Integers compiles fine but
     * mixes the fields, since both share a type.
     */
    public CleanBody(Integer cleanType, String sid, Integer packageType) {
        this(cleanType, sid, packageType, ByteString.EMPTY);
    }

    /**
     * build() and decode pass collected unknown bytes here; the shorter form supplies none.
     */
    public CleanBody(Integer cleanType, String sid, Integer packageType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.cleanType = cleanType;
        this.sid = sid;
        this.packageType = packageType;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.cleanType = this.cleanType;
        builder.sid = this.sid;
        builder.packageType = this.packageType;
        // Carrying unknown bytes over keeps them through edit-and-rebuild.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CleanBody)) {
            return false;
        }
        CleanBody o = (CleanBody) other;
        // Equal only when all three fields and the unknown bytes match; Internal.equals treats two
        // nulls as equal.
        return !unknownFields().equals(o.unknownFields()) || !Internal.equals(this.cleanType, o.cleanType) || !Internal.equals(this.sid, o.sid) || !Internal.equals(this.packageType, o.packageType) ? false : true;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds in tag order with multiplier 37, e.g. unknown hash h, cleanType 1, sid null,
        // packageType 2 gives ((h*37+1)*37+0)*37+2; a cached 0 means not computed, so a true 0 is
        // recomputed each time.
        int result2 = (unknownFields().hashCode() * 37) + (this.cleanType != null ? this.cleanType.hashCode() : 0);
        result2 = (((result2 * 37) + (this.sid != null ? this.sid.hashCode() : 0)) * 37) + (this.packageType != null ? this.packageType.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.cleanType != null) {
            builder.append(", cleanType=").append(this.cleanType);
        }
        if (this.sid != null) {
            builder.append(", sid=").append(this.sid);
        }
        if (this.packageType != null) {
            builder.append(", packageType=").append(this.packageType);
        }
        // Drops the first ", ", e.g. cleanType 1 and packageType 2 give "CleanBody{cleanType=1,
        // packageType=2}"; nothing set gives "CleanBody{}".
        return builder.replace(0, 2, "CleanBody{").append('}').toString();
    }

    public static final class ProtoAdapter_CleanBody extends ProtoAdapter<CleanBody> {
        public ProtoAdapter_CleanBody() {
            super(FieldEncoding.LENGTH_DELIMITED, CleanBody.class);
        }

        public int encodedSize(CleanBody value) {
            int encodedSizeWithTag = value.cleanType != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.cleanType) : 0;
            // Unknown bytes are added at raw size below because encode writes them verbatim.
            encodedSizeWithTag += value.sid != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.sid) : 0;
            encodedSizeWithTag += value.packageType != null ? ProtoAdapter.INT32.encodedSizeWithTag(3, value.packageType) : 0;
            return encodedSizeWithTag + value.unknownFields().size();
        }

        /**
         * Output runs in tag order with unknown bytes last; encodedSize has to add up to exactly
         * these bytes.
         */
        public void encode(ProtoWriter writer, CleanBody value) throws IOException {
            if (value.cleanType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.cleanType);
            }
            if (value.sid != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sid);
            }
            if (value.packageType != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 3, value.packageType);
            }
            writer.writeBytes(value.unknownFields());
        }

        public CleanBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // endMessage needs this token to restore the reader's outer limit before decode
            // returns.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                switch (nextTag) {
                    // -1 means this message's bytes are exhausted; a repeated tag overwrites with
                    // its last value.
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.cleanType(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.sid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.packageType(ProtoAdapter.INT32.decode(reader));
                        break;
                    // Unknown tags are read with the raw adapter for their wire type and stored so
                    // re-encoding keeps them.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * None of the fields nests another message, so only unknown bytes are dropped and known
         * values pass through.
         */
        public CleanBody redact(CleanBody value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CleanBody, Builder> {
        public Integer cleanType;
        public Integer packageType;
        public String sid;

        public Builder cleanType(Integer cleanType) {
            this.cleanType = cleanType;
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

        /**
         * Unset fields stay null; the DEFAULT_ constants are not substituted.
         */
        public CleanBody build() {
            return new CleanBody(this.cleanType, this.sid, this.packageType, super.buildUnknownFields());
        }
    }
}
