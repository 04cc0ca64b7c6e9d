/*
 * Immutable protobuf reply carrying an int32 code (tag 1), a string err (tag 2) and an int64
 * timestamp (tag 3), built on the Wire runtime. The nested adapter sizes, writes and reads these
 * fields. It skips nulls on output and keeps unrecognised tags as raw unknown-field bytes, which
 * encode writes back after the known fields. Builder is the mutable side: decode fills one field
 * at a time and build() freezes it, while newBuilder copies an instance back for edits. equals and
 * hashCode cover all three fields plus the unknown bytes.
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

public final class CleanAckBody extends Message<CleanAckBody, CleanAckBody.Builder> {
    public static final ProtoAdapter<CleanAckBody> ADAPTER = new ProtoAdapter_CleanAckBody();
    /**
     * The DEFAULT_ constants are not applied by Builder or decode; a field absent from the input
     * decodes to null.
     */
    public static final Integer DEFAULT_CODE = 0;
    public static final String DEFAULT_ERR = "";
    public static final Long DEFAULT_TIMESTAMP = 0L;
    private static final long serialVersionUID = 0L;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 1)
    public final Integer code;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String err;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 3)
    public final Long timestamp;

    public CleanAckBody(Integer code, String err, Long timestamp) {
        this(code, err, timestamp, ByteString.EMPTY);
    }

    /**
     * build() and decode use this four-argument form; the three-argument one starts with no
     * unknown fields.
     */
    public CleanAckBody(Integer code, String err, Long timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.err = err;
        this.timestamp = timestamp;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.err = this.err;
        builder.timestamp = this.timestamp;
        // Without this, rebuilding an edited copy would silently lose fields the peer sent but
        // this class doesn't model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CleanAckBody)) {
            return false;
        }
        CleanAckBody o = (CleanAckBody) other;
        // All three known fields and the unknown bytes must match; Internal.equals counts two
        // nulls as equal, so an unset field only equals another unset one.
        return !unknownFields().equals(o.unknownFields()) || !Internal.equals(this.code, o.code) || !Internal.equals(this.err, o.err) || !Internal.equals(this.timestamp, o.timestamp) ? false : true;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Fields fold in tag order with multiplier 37, e.g. unknown hash h, code 1, err null,
        // timestamp 2 gives ((h*37+1)*37+0)*37+2; the cached 0 means not computed, so a true 0 is
        // recomputed each call.
        int result2 = (unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0);
        result2 = (((result2 * 37) + (this.err != null ? this.err.hashCode() : 0)) * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.code != null) {
            builder.append(", code=").append(this.code);
        }
        if (this.err != null) {
            builder.append(", err=").append(this.err);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=").append(this.timestamp);
        }
        // Strips the first ", ", e.g. code 0 and err "x" give "CleanAckBody{code=0, err=x}"; with
        // no fields set the result is "CleanAckBody{}".
        return builder.replace(0, 2, "CleanAckBody{").append('}').toString();
    }

    public static final class ProtoAdapter_CleanAckBody extends ProtoAdapter<CleanAckBody> {
        public ProtoAdapter_CleanAckBody() {
            super(FieldEncoding.LENGTH_DELIMITED, CleanAckBody.class);
        }

        public int encodedSize(CleanAckBody value) {
            int encodedSizeWithTag = value.code != null ? ProtoAdapter.INT32.encodedSizeWithTag(1, value.code) : 0;
            // Unknown bytes are counted at their raw size because encode writes them verbatim.
            encodedSizeWithTag += value.err != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.err) : 0;
            encodedSizeWithTag += value.timestamp != null ? ProtoAdapter.INT64.encodedSizeWithTag(3, value.timestamp) : 0;
            return encodedSizeWithTag + value.unknownFields().size();
        }

        /**
         * Fields go out in tag order and unknown bytes always last; encodedSize must match this
         * byte for byte.
         */
        public void encode(ProtoWriter writer, CleanAckBody value) throws IOException {
            if (value.code != null) {
                ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
            }
            if (value.err != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err);
            }
            if (value.timestamp != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 3, value.timestamp);
            }
            writer.writeBytes(value.unknownFields());
        }

        public CleanAckBody decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage, which restores the
            // reader's outer limit before returning.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                switch (nextTag) {
                    // -1 marks the end of this message's bytes; a repeated tag leaves the last
                    // value read.
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.code(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.err(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.timestamp(ProtoAdapter.INT64.decode(reader));
                        break;
                    // Unknown tags are decoded with the raw adapter for their wire type and
                    // stored, so nothing is lost on re-encode.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * No field here nests another message, so redaction only drops unknown bytes and passes
         * code, err and timestamp through unchanged.
         */
        public CleanAckBody redact(CleanAckBody value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CleanAckBody, Builder> {
        public Integer code;
        public String err;
        public Long timestamp;

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        public Builder err(String err) {
            this.err = err;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * Unset fields stay null rather than taking the DEFAULT_ values.
         */
        public CleanAckBody build() {
            return new CleanAckBody(this.code, this.err, this.timestamp, super.buildUnknownFields());
        }
    }
}
