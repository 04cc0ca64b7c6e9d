/*
 * Base for one animation frame: keeps a byte source plus public duration, size and x/y offset
 * fields, and leaves drawing to subclasses' renderFrame, which receives a canvas, paint, previous
 * frame number and bitmap, and a writer.
 */
package com.belralor.booking.widget.animation.decode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.io.ByteSource;
import app.io.ByteWriter;

public abstract class FrameRenderer<R extends ByteSource, W extends ByteWriter> {

    public final R reader;

    public int frameDuration;

    public int frameWidth;
    public int frameHeight;

    public int offsetX;
    public int offsetY;

    public FrameRenderer(R reader) {
        this.reader = reader;
    }

    public abstract Bitmap renderFrame(Canvas canvas, Paint paint, int lastFrameNo, Bitmap lastFrame, W frameW);
}
