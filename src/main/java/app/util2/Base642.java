/*
 * Converts bytes to standard Base64 text with '=' padding, and converts such text back to bytes.
 * Encoding packs each three input bytes into a 24-bit int and appends four characters from
 * ALPHABET, one for each 6-bit slice; a final one or two bytes get two or three characters plus
 * padding. Decoding skips characters at or below space between four-character groups, maps each
 * character through decodeChar, and writes one to three bytes per group, stopping at padding. The
 * String and byte[] overloads delegate to the buffer and stream overloads.
 */
package app.util2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Base64编码、解码工具类
 */
public class Base642 {
    /**
     * Index i holds the character for the 6-bit value i; decodeChar is the inverse mapping and
     * also accepts '=' as 0.
     */
    static public final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    /**
     * 进行Base64编码
     *
     * @param buf 编码前的字节型数据
     * @return Base64编码后的字符串
     */
    static public String encode(byte[] buf) {
        // Encodes the whole array into a new buffer.
        return encode(buf, 0, buf.length, null).toString();
    }

    /**
     * 进行Base64编码
     *
     * @param buf    编码前的字节型数据
     * @param offset 起始点
     * @param length 长度
     * @param sb     追加到此序列
     * @return Base64编码后的字符串
     */
    static public StringBuffer encode(byte[] buf, int offset, int length, StringBuffer sb) {
        if (null == sb) {
            // Sizes the buffer from the whole array rather than from length; this only sets the
            // initial capacity, and the buffer still grows as needed.
            sb = new StringBuffer(buf.length * 3 / 2);
        }
        // end is the last index where a full three-byte group can start: with offset 0 and length
        // 7, end is 4, so the loop handles i=0 and i=3 and leaves i=6 with one byte.
        int end = offset + length - 3;
        int i = offset;
        int n = 0;
        // 每次处理3个字节
        while (i <= end) {
            // Masking with 0x0ff stops sign extension, so a byte of -1 adds 255 to its slot
            // instead of setting all the high bits.
            int d = ((((int) buf[i]) & 0x0ff) << 16) | ((((int) buf[i + 1]) & 0x0ff) << 8)
                    | (((int) buf[i + 2]) & 0x0ff);
            // Shifting by 18, 12, 6 and 0 picks out the four 6-bit slices from high to low: "Man"
            // (77, 97, 110) gives d=0x4D616E, slices 19, 22, 5 and 46, and output "TWFu".
            sb.append(ALPHABET[(d >> 18) & 0x3f]);//查表，获取Base64字符文本
            sb.append(ALPHABET[(d >> 12) & 0x3f]);//查表，获取Base64字符文本
            sb.append(ALPHABET[(d >> 6) & 0x3f]);//查表，获取Base64字符文本
            sb.append(ALPHABET[(d) & 0x3f]);//查表，获取Base64字符文本
            i += 3;
            n++;
            if (n >= 14) {
                n = 0;
            }
        }
        // Two bytes leave 16 bits, which fill three characters; the third character's low two bits
        // are zero and one '=' completes the group.
        if (i == offset + length - 2) {
            // 剩余2个字节
            int d = ((((int) buf[i]) & 0x0ff) << 16) | ((((int) buf[i + 1]) & 0x0ff) << 8);
            sb.append(ALPHABET[(d >> 18) & 0x3f]);//查表，获取Base64字符文本
            sb.append(ALPHABET[(d >> 12) & 0x3f]);//查表，获取Base64字符文本
            sb.append(ALPHABET[(d >> 6) & 0x3f]);//查表，获取Base64字符文本
            sb.append("=");//未填充，不足用"="号填充
        } else if (i == offset + length - 1) {
            // 剩余1个字节
            int d = ((((int) buf[i]) & 0x0ff) << 16);
            // One byte fills two characters, and "==" pads the group: the single byte 77 encodes
            // as "TQ==".
            sb.append(ALPHABET[(d >> 18) & 0x3f]);//查表，获取Base64字符文本
            sb.append(ALPHABET[(d >> 12) & 0x3f]);//查表，获取Base64字符文本
            sb.append("==");//未填充，不足用"="号填充
        }
        // Returns the buffer that was passed in (or the new one) with the text appended, so calls
        // can chain on one buffer.
        return sb;
    }

    /**
     * 解码
     *
     * @param code 解码字符
     * @return 解码标数值
     */
    static public int decodeChar(char code) {
        // Maps a character back to its 6-bit value. '=' gives 0, so padding adds no bits to the
        // group; any other character outside ALPHABET, including '-', '_' and whitespace, falls
        // through to the exception below.
        switch (code) {
            case '=':
                return 0;
            case 'A':
                return 0;
            case 'B':
                return 1;
            case 'C':
                return 2;
            case 'D':
                return 3;
            case 'E':
                return 4;
            case 'F':
                return 5;
            case 'G':
                return 6;
            case 'H':
                return 7;
            case 'I':
                return 8;
            case 'J':
                return 9;
            case 'K':
                return 10;
            case 'L':
                return 11;
            case 'M':
                return 12;
            case 'N':
                return 13;
            case 'O':
                return 14;
            case 'P':
                return 15;
            case 'Q':
                return 16;
            case 'R':
                return 17;
            case 'S':
                return 18;
            case 'T':
                return 19;
            case 'U':
                return 20;
            case 'V':
                return 21;
            case 'W':
                return 22;
            case 'X':
                return 23;
            case 'Y':
                return 24;
            case 'Z':
                return 25;
            case 'a':
                return 26;
            case 'b':
                return 27;
            case 'c':
                return 28;
            case 'd':
                return 29;
            case 'e':
                return 30;
            case 'f':
                return 31;
            case 'g':
                return 32;
            case 'h':
                return 33;
            case 'i':
                return 34;
            case 'j':
                return 35;
            case 'k':
                return 36;
            case 'l':
                return 37;
            case 'm':
                return 38;
            case 'n':
                return 39;
            case 'o':
                return 40;
            case 'p':
                return 41;
            case 'q':
                return 42;
            case 'r':
                return 43;
            case 's':
                return 44;
            case 't':
                return 45;
            case 'u':
                return 46;
            case 'v':
                return 47;
            case 'w':
                return 48;
            case 'x':
                return 49;
            case 'y':
                return 50;
            case 'z':
                return 51;
            case '0':
                return 52;
            case '1':
                return 53;
            case '2':
                return 54;
            case '3':
                return 55;
            case '4':
                return 56;
            case '5':
                return 57;
            case '6':
                return 58;
            case '7':
                return 59;
            case '8':
                return 60;
            case '9':
                return 61;
            case '+':
                return 62;
            case '/':
                return 63;
        }
        throw new RuntimeException("unexpected code: " + code);
    }

    /**
     * 把字符串进行Base64解码
     *
     * @param code 编码的字符串
     * @return 解码之后的字节数组
     */
    static public byte[] decode(String code) {
        // Collects decoded bytes in memory; the stream overload's IOException is turned into an
        // unchecked exception.
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        try {
            decode(code, sb);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        return sb.toByteArray();
    }

    /**
     * 把字符串进行Base64解码
     *
     * @param code 编码的字符串
     * @param sb   解码后的字节流
     * @throws IOException if problems on output stream
     */
    static public void decode(String code, OutputStream sb) throws IOException {
        // i only moves in steps of four after the skipped leading characters, so input must
        // consist of whole four-character groups; a shorter final group makes charAt throw
        // StringIndexOutOfBoundsException.
        int i = 0;
        int len = code.length();

        while (true) {
            // Skips spaces, line breaks and other control characters before each group so wrapped
            // input decodes; such characters inside a group are not skipped and reach decodeChar.
            while (i < len && code.charAt(i) <= ' ')
                i++;
            if (i == len)
                break;

            //解码
            int tri = (decodeChar(code.charAt(i)) << 18)
                    + (decodeChar(code.charAt(i + 1)) << 12)
                    + (decodeChar(code.charAt(i + 2)) << 6)
                    + (decodeChar(code.charAt(i + 3)));
            // Writes the high byte first: "TWFu" rebuilds tri=0x4D616E and writes 77, 97 and 110.
            sb.write((tri >> 16) & 255);
            // '=' in the third position means the group held one byte, so "TQ==" writes only 77;
            // break ends the whole decode, so any text after a padded group is ignored.
            if (code.charAt(i + 2) == '=')
                break;
            sb.write((tri >> 8) & 255);
            // '=' in the fourth position means the group held two bytes.
            if (code.charAt(i + 3) == '=')
                break;
            sb.write((tri) & 255);
            i += 4;
        }
    }
}
