/*
 * Encodes and decodes a two-string protobuf message with the nano runtime, with key as field 1 and
 * value as field 2. computeSerializedSize and writeTo both skip a field holding the empty string,
 * so the two must keep the same rule. mergeFrom reads the fields back and leaves an absent one as
 * clear set it.
 */
package com.zaltelio.crypto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class WlistEntry extends MessageNano {
    /**
     * Shared zero-length array built once under the nano runtime's lazy-init lock; volatile plus
     * the second null check keep two threads from seeing a half-published reference.
     */
    public static volatile WlistEntry[] cachedEmptyArray;
    public String key;
    public String value;

    public WlistEntry() {
        clear();
    }

    public static WlistEntry parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new WlistEntry().mergeFrom(input);
    }

    public static WlistEntry[] emptyArray() {
        if (cachedEmptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cachedEmptyArray == null) {
                    cachedEmptyArray = new WlistEntry[0];
                }
            }
        }
        return cachedEmptyArray;
    }

    @Override
    public int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!this.key.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.key);
        }
        return !this.value.equals("") ? size + CodedOutputByteBufferNano.computeStringSize(2, this.value) : size;
    }

    public WlistEntry clear() {
        this.key = "";
        this.value = "";
        // -1 marks the cached size as unknown, so the runtime recomputes it after the fields
        // change.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!this.key.equals("")) {
            output.writeString(1, this.key);
        }
        if (!this.value.equals("")) {
            output.writeString(2, this.value);
        }
        super.writeTo(output);
    }

    public static WlistEntry fromBytes(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new WlistEntry(), data);
    }

    @Override
    public WlistEntry mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // tag 10: field 1 (key), tag 18: field 2 (value), both length-delimited
            if (tag == 0) {
                // readTag returns 0 at the end of the input, which ends the loop.
                break;
            } else if (tag == 10) {
                this.key = input.readString();
            } else if (tag != 18) {
                // Any other field is skipped; parseUnknownField returns false on an end-group tag,
                // which also stops reading.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    break;
                }
            } else {
                this.value = input.readString();
            }
        }
        return this;
    }
}
