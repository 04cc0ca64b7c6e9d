/*
 * Models a crop frame inside an image's bounds, sized from the crop parameters and changed by drag
 * gestures. A gesture starts with hitTest, which sets mode to edge bits or a move. Drag deltas
 * then go to onMove, which either shifts the frame and clamps it into the image or resizes it
 * within the rectangle from getLimitRect. The getters turn the frame into integer, float or
 * density-scaled rectangles, edge midpoints and the four uncovered regions around it.
 */
package com.belralor.booking.photo.cropper;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

public class CropWindow {
    /**
     * FLAG_NONE is itself a bit, so it stays set when hitTest ORs in edge flags; a miss is
     * detected only by comparing mode to FLAG_NONE for equality.
     */
    public static final int FLAG_NONE = 0x1;
    public static final int FLAG_LEFT = 0x2;
    public static final int FLAG_RIGHT = 0x4;
    public static final int FLAG_TOP = 0x8;
    public static final int FLAG_BOTTOM = 0x10;
    public static final int FLAG_MOVE = 0x20;
    public static final float TOUCH_TOLERANCE = 90;
    public static final float MIN_SIZE = 30;
    public static final float MIN_FRAME_SIZE = 30;
    public int mode = FLAG_NONE;
    public float left;
    public float top;
    public float width;
    public float height;
    public RectF imageBounds;
    public CropImageActivity.CropParams params;

    /**
     * Starts at the full image size. A fixed size wins outright; otherwise the max size replaces
     * it and the result is trimmed to the aspect ratio, then the frame is centred. For an 800x600
     * image with aspect 1:1, 800/600 exceeds 1, so width becomes 600 and left sits 100 in from the
     * image's left.
     */
    public CropWindow(RectF imageRect, CropImageActivity.CropParams cp) {
        width = imageRect.width();
        height = imageRect.height();
        if (cp.fixedWidth != 0 && cp.fixedHeight != 0) {
            width = cp.fixedWidth;
            height = cp.fixedHeight;
        } else {
            if (cp.maxWidth != 0 && cp.maxHeight != 0) {
                width = cp.maxWidth;
                height = cp.maxHeight;
            }

            if (cp.aspectX != 0 && cp.aspectY != 0) {
                if (width / height < cp.aspectX / (float)cp.aspectY) {
                    height = (width * cp.aspectY / cp.aspectX);
                } else {
                    width = (height * cp.aspectX / cp.aspectY);
                }

            }
        }

        left = imageRect.left + (imageRect.width() - width)/2;
        top = imageRect.top + (imageRect.height()- height)/2;
        imageBounds = imageRect;
        params = cp;
    }

    public Rect getRect() {
        return new Rect((int)getLeft(), (int) getTop(), (int)getRight(), (int)getBottom());
    }

    /**
     * Gives the frame relative to the image's top-left corner, divided by density and truncated;
     * with density 2, image left 20 and frame left 120, frameX is 50.
     */
    public Rect getScaledRect(float density) {
        int frameWidth = (int)(getWidth()/density);
        int frameHeight = (int)(getHeight()/density);

        int frameX = (int) ((getLeft()-imageBounds.left)/density);
        int frameY = (int) ((getTop()-imageBounds.top)/density);
        return new Rect(frameX, frameY, frameX+frameWidth, frameY+frameHeight);
    }

    public RectF getRectF() {
        return new RectF(getLeft(), getTop(), getRight(), getBottom());
    }

    public float getLeft() {
        return left;
    }
    public float getRight() {
        return left+width;
    }
    public float getTop() {
        return top;
    }
    public float getBottom() {
        return top+height;
    }
    public float getWidth() {
        return width;
    }
    public float getHeight() {
        return height;
    }
    public Point[] getEdgeCenters() {
        Point[] points = new Point[4];
        Rect cropRect = getRect();
        points[0] = new Point(cropRect.left, cropRect.centerY());
        points[1] = new Point(cropRect.centerX(), cropRect.top);
        points[2] = new Point(cropRect.right, cropRect.centerY());
        points[3] = new Point(cropRect.centerX(), cropRect.bottom);
        return points;
    }

    /**
     * Returns the image area outside the frame: a full-width band above, strips left and right at
     * frame height, and a full-width band below.
     */
    public RectF[] getOutsideRects() {
        RectF[] rects = new RectF[4];
        Rect cropRect = getRect();
        rects[0] = new RectF(imageBounds.left, imageBounds.top, imageBounds.right, cropRect.top);
        rects[1] = new RectF(imageBounds.left, cropRect.top, cropRect.left, cropRect.bottom);
        rects[2] = new RectF(cropRect.right, cropRect.top, imageBounds.right, cropRect.bottom);
        rects[3] = new RectF(imageBounds.left, cropRect.bottom, imageBounds.right, imageBounds.bottom);
        return rects;
    }

    /**
     * Checks run left then right and top then bottom, so when the frame is larger than the image
     * the right and bottom rules are applied last and set its position.
     */
    public final void clamp() {
        if (getLeft() < imageBounds.left) {
            left = imageBounds.left;
        }
        if (getRight() >= imageBounds.right) {
            left = imageBounds.right - width;
        }
        if (getTop() < imageBounds.top) {
            top = imageBounds.top;
        }
        if (getBottom() >= imageBounds.bottom) {
            top = imageBounds.bottom - height;
        }
    }

    public boolean resetMode() {
        mode = FLAG_NONE;
        return true;
    }

    /**
     * Bits are OR-ed into the current mode without clearing it, so the result depends on resetMode
     * having been called first. Edge bits are only set when no fixed size is configured, and a
     * touch near two edges, such as a corner, sets both. A move is chosen only when no edge
     * matched and the truncated point lies inside the frame.
     */
    public boolean hitTest(float x, float y) {
        RectF cropRect = getRectF();

        if (params.fixedWidth == 0 && params.fixedHeight == 0) {
            // Edge grabs are limited to the frame's span on the other axis widened by the
            // tolerance, so a touch level with an edge but far past the frame does not grab it.
            boolean extendedW = x >= cropRect.left-TOUCH_TOLERANCE  && x < cropRect.right+TOUCH_TOLERANCE;
            boolean extendedH = y >= cropRect.top-TOUCH_TOLERANCE  && y < cropRect.bottom+ TOUCH_TOLERANCE;

            if (Math.abs(cropRect.left - x) < TOUCH_TOLERANCE && extendedH ) {
                mode |= FLAG_LEFT;
            }

            if (Math.abs(cropRect.right - x) < TOUCH_TOLERANCE && extendedH) {
                mode |= FLAG_RIGHT;
            }

            if (Math.abs(cropRect.top - y) < TOUCH_TOLERANCE && extendedW) {
                mode |= FLAG_TOP;
            }

            if (Math.abs(cropRect.bottom - y) < TOUCH_TOLERANCE && extendedW) {
                mode |= FLAG_BOTTOM;
            }
        }

        if (mode == FLAG_NONE && cropRect.contains((int)x, (int)y)) {
            mode = FLAG_MOVE;
        }

        return mode != FLAG_NONE;
    }

    
    public boolean onMove(float dx, float dy) {
        if (mode == FLAG_NONE) { return false; }

        if (mode == FLAG_MOVE) {
            left+= dx;
            top+= dy;
            clamp();
        } else {

            // Resizing is not supported for a fixed crop size
            if (params.fixedWidth != 0 && params.fixedHeight != 0) {
                return false;
            }

            if (params.aspectX != 0 && params.aspectY != 0) {
                // With a fixed aspect ratio only the bottom-right corner scales the frame
                if ((mode & FLAG_RIGHT)!=0 && (mode & FLAG_BOTTOM)!=0) {

                    // Lowest scale factor, chosen so the shorter side stays at least MIN_SIZE
                    // after the multiply.
                    float minSize = Math.max(MIN_SIZE / width, MIN_SIZE / height);
                    RectF limit = getLimitRect();
                    float xlimit = (limit.right - getLeft()) / getWidth();
                    float ylimit = (limit.bottom - getTop()) / getHeight();
                    // Both sides take the same smallest factor, which keeps the ratio and stops at
                    // the limit rect. For width 200, height 100, dx 20, dy 5 and limit factors of
                    // 2.0, the factors are 1.1 and 1.05, so ratio is 1.05 and the frame becomes
                    // 210 by 105.
                    float ratio = Math.min(Math.min((getWidth() + dx) / getWidth(), xlimit),
                            Math.min((getHeight() + dy) / getHeight(), ylimit));
                    width *= Math.max(ratio, minSize);
                    height *= Math.max(ratio, minSize);
                }
                else {
                    return false;
                }
            } else {
                RectF frameRect = getRectF();
                RectF limitRect = getLimitRect();

                // Each dragged edge is moved, pinned to the limit rect, then kept at least
                // MIN_FRAME_SIZE from the opposite edge.
                if ((mode & FLAG_LEFT)!=0) {
                    frameRect.left+=dx;
                    frameRect.left = frameRect.left < limitRect.left ? limitRect.left : frameRect.left;
                    frameRect.left = frameRect.left > frameRect.right - MIN_FRAME_SIZE ? frameRect.right - MIN_FRAME_SIZE : frameRect.left;
                }

                if ((mode & FLAG_RIGHT)!=0) {
                    frameRect.right+=dx;
                    frameRect.right = frameRect.right > limitRect.right ? limitRect.right : frameRect.right;
                    frameRect.right = frameRect.right < frameRect.left + MIN_FRAME_SIZE ? frameRect.left + MIN_FRAME_SIZE : frameRect.right;
                }

                if ((mode & FLAG_TOP)!=0) {
                    frameRect.top+=dy;
                    frameRect.top = frameRect.top < limitRect.top ? limitRect.top : frameRect.top;
                    frameRect.top = frameRect.top > frameRect.bottom - MIN_FRAME_SIZE ? frameRect.bottom - MIN_FRAME_SIZE : frameRect.top;
                }

                if ((mode & FLAG_BOTTOM)!=0) {
                    frameRect.bottom+=dy;
                    frameRect.bottom = frameRect.bottom > limitRect.bottom ? limitRect.bottom : frameRect.bottom;
                    frameRect.bottom = frameRect.bottom < frameRect.top + MIN_FRAME_SIZE ? frameRect.top + MIN_FRAME_SIZE : frameRect.bottom;
                }

                width = frameRect.right - (left = frameRect.left);
                height = frameRect.bottom - (top = frameRect.top);
            }
        }
        return true;
    }

    /**
     * With a max size, the reachable area is anchored on the frame's current edges, so no edge can
     * move more than maxWidth or maxHeight from the opposite one, still inside the image. For
     * maxWidth 300 and a frame from 100 to 250, limit.left is max(-50, image left) and limit.right
     * is min(400, image right).
     */
    public final RectF getLimitRect() {
        RectF limit = new RectF(imageBounds);
        if (params.maxWidth != 0) {
            limit.left = Math.max(getRight() - params.maxWidth, imageBounds.left);
            limit.right = Math.min(getLeft() + params.maxWidth, imageBounds.right);
        }

        if (params.maxHeight != 0) {
            limit.top = Math.max(getBottom() - params.maxHeight, imageBounds.top);
            limit.bottom = Math.min(getTop() + params.maxHeight, imageBounds.bottom);
        }
        return limit;
    }
}
