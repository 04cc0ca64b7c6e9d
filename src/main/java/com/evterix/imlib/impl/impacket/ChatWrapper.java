/*
 * Immutable protobuf message pairing an int64 sync key (tag 1) with a nested Chat (tag 2), built
 * on the Wire runtime. The nested adapter writes only non-null fields and reads them back. It
 * keeps unrecognised tags as unknown-field bytes, so a decode-then-encode round trip loses
 * nothing. Builder is the mutable side that decode fills and build() freezes. newBuilder copies a
 * message back into a Builder, which redact reuses to drop unknown fields and redact the nested
 * Chat.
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

public final class ChatWrapper extends Message<ChatWrapper, ChatWrapper.Builder> {

    /**
     * Shared codec used by the base Message class and by any outer message that nests a
     * ChatWrapper.
     */
    public static final ProtoAdapter<ChatWrapper> ADAPTER = new ProtoAdapter_ChatWrapper();
    /**
     * Declared only: Builder leaves an unset sync key as null, not 0, and encode then omits it
     * from the output.
     */
    public static final Long DEFAULT_SYNCKEY = 0L;
    private static final long serialVersionUID = 0L;
    /**
     * The adapter string names the static codec Wire uses for this field; tag numbers must match
     * the peer's schema or fields land in unknown bytes.
     */
    @WireField(adapter = "com.evterix.imlib.impl.impacket.Chat#ADAPTER", tag = 2)
    public final Chat message;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT64", tag = 1)
    public final Long syncKey;

    public ChatWrapper(Long syncKey, Chat chat) {
        this(syncKey, chat, ByteString.EMPTY);
    }

    /**
     * unknownFields holds raw bytes of tags this class has no slot for; decode fills it so encode
     * can write them back unchanged.
     */
    public ChatWrapper(Long syncKey, Chat chat, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.syncKey = syncKey;
        this.message = chat;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.syncKey = this.syncKey;
        builder.message = this.message;
        // Copying the unknown bytes keeps build() from dropping them when a message is edited and
        // rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatWrapper)) {
            return false;
        }
        ChatWrapper o = (ChatWrapper) other;
        // Equal only when unknown bytes, sync key and message all match; Internal.equals treats
        // two nulls as equal.
        return !unknownFields().equals(o.unknownFields()) || !Internal.equals(this.syncKey, o.syncKey) || !Internal.equals(this.message, o.message) ? false : true;
    }

    public int hashCode() {
        // The hash is cached in the inherited field with 0 meaning not yet computed, so a hash
        // that truly comes out 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (unknownFields().hashCode() * 37) + (this.syncKey != null ? this.syncKey.hashCode() : 0);
        result2 = (result2 * 37) + (this.message != null ? this.message.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.syncKey != null) {
            builder.append(", syncKey=").append(this.syncKey);
        }
        if (this.message != null) {
            builder.append(", message=").append(this.message);
        }
        // Each field adds a leading ", " which replace swaps for the class name, e.g. only syncKey
        // 5 gives "ChatWrapper{syncKey=5}"; with nothing set replace clamps its end on the empty
        // builder and yields "ChatWrapper{}".
        return builder.replace(0, 2, "ChatWrapper{").append('}').toString();
    }

    public static final class ProtoAdapter_ChatWrapper extends ProtoAdapter<ChatWrapper> {
        public ProtoAdapter_ChatWrapper() {
            super(FieldEncoding.LENGTH_DELIMITED, ChatWrapper.class);
        }

        public int encodedSize(ChatWrapper value) {
            int encodedSizeWithTag = value.syncKey != null ? ProtoAdapter.INT64.encodedSizeWithTag(1, value.syncKey) : 0;
            // Must equal exactly what encode writes, since a writer nesting this message uses the
            // size as its length prefix.
            encodedSizeWithTag += value.message != null ? Chat.ADAPTER.encodedSizeWithTag(2, value.message) : 0;
            return encodedSizeWithTag + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ChatWrapper value) throws IOException {
            if (value.syncKey != null) {
                ProtoAdapter.INT64.encodeWithTag(writer, 1, value.syncKey);
            }
            if (value.message != null) {
                Chat.ADAPTER.encodeWithTag(writer, 2, value.message);
            }
            writer.writeBytes(value.unknownFields());
        }

        public ChatWrapper decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up; if a tag appears twice
                // the later value overwrites the earlier.
                int nextTag = reader.nextTag();
                switch (nextTag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.syncKey(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        builder.message(Chat.ADAPTER.decode(reader));
                        break;
                    // Unrecognised tags are read with the raw adapter for their wire type and
                    // kept, so re-encoding preserves them.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Unknown bytes can't be inspected field by field, so redaction drops them outright.
         */
        public ChatWrapper redact(ChatWrapper value) {
            Builder builder = value.newBuilder();
            if (builder.message != null) {
                builder.message = Chat.ADAPTER.redact(builder.message);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ChatWrapper, Builder> {
        public Chat message;
        public Long syncKey;

        public Builder syncKey(Long syncKey) {
            this.syncKey = syncKey;
            return this;
        }

        public Builder message(Chat chat) {
            this.message = chat;
            return this;
        }

        /**
         * Fields never set stay null; no defaults are filled in.
         */
        public ChatWrapper build() {
            return new ChatWrapper(this.syncKey, this.message, super.buildUnknownFields());
        }
    }
}
