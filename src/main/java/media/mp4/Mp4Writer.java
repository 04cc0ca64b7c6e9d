/*
 * Writes little-endian integers and four-character codes through putByte, in the same byte layout
 * Mp4Reader decodes.
 */
package media.mp4;

import android.text.TextUtils;

import app.io.ByteBufferWriter;

/**
 * 小端整数与 FourCC 写入类
 */
public class Mp4Writer extends ByteBufferWriter {

    /**
     * Counterpart of readUInt24Plus1: 256 is stored as 255, that is, bytes FF 00 00.
     */
    public void writeUInt24Minus1(int value) {
        writeUInt24(value - 1);
    }

    /**
     * Each char is cut to its low 8 bits; a null, empty or wrong-length code calls skip(4) in
     * place of the four bytes.
     */
    public void writeFourCC(String fourCC) {
        if (!TextUtils.isEmpty(fourCC) && fourCC.length() == 4) {
            putByte((byte) (fourCC.charAt(0) & 0xff));
            putByte((byte) (fourCC.charAt(1) & 0xff));
            putByte((byte) (fourCC.charAt(2) & 0xff));
            putByte((byte) (fourCC.charAt(3) & 0xff));
        } else {
            skip(4);
        }
    }

    public void writeUInt16(int i) {
        putByte((byte) (i & 0xff));
        putByte((byte) ((i >> 8) & 0xff));
    }

    public void writeUInt24(int i) {
        putByte((byte) (i & 0xff));
        putByte((byte) ((i >> 8) & 0xff));
        putByte((byte) ((i >> 16) & 0xff));
    }

    /**
     * Low byte first: 0x04030201 is written as 01 02 03 04.
     */
    public void writeInt32(int value) {
        putByte((byte) (value & 0xff));
        putByte((byte) ((value >> 8) & 0xff));
        putByte((byte) ((value >> 16) & 0xff));
        putByte((byte) ((value >> 24) & 0xff));
    }
}
