/*
 * Checks whether a stream holds WebP data and splits it into typed chunks. isWebPFile, isWebPAsset
 * and isWebPResource open a stream from their source and hand it to isWebP; they close the stream
 * and turn any exception into false. isWebP and readChunks both check the RIFF and WEBP tags, then
 * call readChunk in a loop, which picks a WebPChunk subclass by type and lets it parse itself.
 * isWebP stops at the first HeaderChunk and answers with its isAnimated() flag, while readChunks
 * throws FormatException on a bad header and collects every chunk.
 */
package com.belralor.booking.widget.webp.decode;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import modules.app.main.widget.animation.io.ByteReader;
import modules.app.main.widget.animation.io.StreamByteReader;
import modules.app.main.widget.webp.decode.HeaderChunk;
import modules.app.main.widget.webp.decode.AnimationChunk;
import modules.app.main.widget.webp.decode.IccChunk;
import modules.app.main.widget.webp.decode.FrameChunk;
import modules.app.main.widget.webp.decode.AlphaChunk;
import modules.app.main.widget.webp.decode.ImageChunk;
import modules.app.main.widget.webp.decode.ExifChunk;
import modules.app.main.widget.webp.decode.XmpChunk;
import modules.app.main.widget.webp.decode.UnknownChunk;
import modules.app.main.widget.webp.decode.WebPChunk;
import app.io.binary.LittleEndianReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WebPParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Lets callers tell a tag mismatch from a real I/O failure: isWebP returns false for it
     * without printing a stack trace, while readChunks throws it when either tag check fails.
     */
    public static class FormatException extends IOException {
        public FormatException() {
            super("WebP Format error");
        }
    }

    public static boolean isWebPFile(String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 36512, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        InputStream inputStream = null;
        boolean isWebP;
        // The success path closes the stream after the try and each catch closes it itself, so
        // every exit releases the file; any Exception, including a missing file, yields false, and
        // other Throwables are rethrown after closing.
        try {
            inputStream = new FileInputStream(str);
            isWebP = isWebP(new StreamByteReader(inputStream));
        } catch (Exception unused) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            return false;
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e4) {
                    e4.printStackTrace();
                }
            }
            throw th;
        }
        try {
            inputStream.close();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return isWebP;
    }

    public static WebPChunk readChunk(LittleEndianReader littleEndianReader) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{littleEndianReader}, null, changeQuickRedirect, true, 36517, new Class[]{LittleEndianReader.class}, WebPChunk.class);
        if (proxy.isSupported) {
            return (WebPChunk) proxy.result;
        }
        // The three header fields are read in this order, flags, type, size, before parse is
        // called, so parse starts right after them.
        int readFlags = littleEndianReader.readFlags();
        int readInt = littleEndianReader.readInt();
        int readInt32 = littleEndianReader.readInt32();
        // Type values are compared in this fixed order; a type matching none of the TYPE constants
        // falls back to a plain WebPChunk, which still gets its fields set and parse called.
        WebPChunk unknownChunk = HeaderChunk.TYPE == readInt ? new HeaderChunk() : AnimationChunk.TYPE == readInt ? new AnimationChunk() : IccChunk.TYPE == readInt ? new IccChunk() : FrameChunk.TYPE == readInt ? new FrameChunk() : AlphaChunk.TYPE == readInt ? new AlphaChunk() : ImageChunk.TYPE == readInt ? new ImageChunk() : ExifChunk.TYPE == readInt ? new ExifChunk() : XmpChunk.TYPE == readInt ? new XmpChunk() : UnknownChunk.TYPE == readInt ? new UnknownChunk() : new WebPChunk();
        unknownChunk.type = readInt;
        unknownChunk.size = readInt32;
        unknownChunk.flags = readFlags;
        unknownChunk.parse(littleEndianReader);
        return unknownChunk;
    }

    public static boolean isWebPAsset(Context context, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, str}, null, changeQuickRedirect, true, 36513, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        InputStream inputStream = null;
        // The inner catch turns open or parse failures into false, and the outer finally closes
        // the stream on both the success and failure returns.
        try {
            try {
                inputStream = context.getAssets().open(str);
                return isWebP(new StreamByteReader(inputStream));
            } catch (Exception unused) {
                return false;
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static boolean isWebPResource(Context context, int i2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(i2)}, null, changeQuickRedirect, true, 36514, new Class[]{Context.class, Integer.TYPE}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        InputStream inputStream = null;
        // Same pattern as isWebPAsset, with the stream from openRawResource; an unknown resource
        // id throws inside the try and so returns false.
        try {
            try {
                inputStream = context.getResources().openRawResource(i2);
                return isWebP(new StreamByteReader(inputStream));
            } catch (Exception unused) {
                return false;
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    public static boolean isWebP(ByteReader reader) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{reader}, null, changeQuickRedirect, true, 36515, new Class[]{ByteReader.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Reuses the reader when it is already a LittleEndianReader, so no second wrapper is
        // stacked on the same stream.
        LittleEndianReader littleEndianReader = reader instanceof LittleEndianReader ? (LittleEndianReader) reader : new LittleEndianReader(reader);
        try {
            if (!littleEndianReader.checkTag("RIFF")) {
                return false;
            }
            // Skips the four-byte RIFF size field between the two tags; its value is not checked.
            littleEndianReader.skip(4L);
            if (!littleEndianReader.checkTag("WEBP")) {
                return false;
            }
            // Chunks before the header chunk are fully read and dropped; the answer is the
            // header's isAnimated(), so a header that says not animated, or a stream with no
            // HeaderChunk, returns false even when both tags matched.
            while (littleEndianReader.available() > 0) {
                WebPChunk readChunk = readChunk(littleEndianReader);
                if (readChunk instanceof HeaderChunk) {
                    return ((HeaderChunk) readChunk).isAnimated();
                }
            }
            return false;
        } catch (IOException e2) {
            // FormatException returns false quietly; any other IOException, such as a truncated
            // chunk, is printed first and also returns false, so no IOException leaves this
            // method.
            if (e2 instanceof FormatException) {
                return false;
            }
            e2.printStackTrace();
            return false;
        }
    }

    public static List<WebPChunk> readChunks(LittleEndianReader littleEndianReader) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{littleEndianReader}, null, changeQuickRedirect, true, 36516, new Class[]{LittleEndianReader.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (!littleEndianReader.checkTag("RIFF")) {
            throw new FormatException();
        }
        littleEndianReader.skip(4L);
        if (!littleEndianReader.checkTag("WEBP")) {
            throw new FormatException();
        }
        // Unlike isWebP this does not stop at the header chunk; the list keeps every chunk in
        // stream order and is empty when nothing follows the WEBP tag.
        ArrayList arrayList = new ArrayList();
        while (littleEndianReader.available() > 0) {
            arrayList.add(readChunk(littleEndianReader));
        }
        return arrayList;
    }
}
