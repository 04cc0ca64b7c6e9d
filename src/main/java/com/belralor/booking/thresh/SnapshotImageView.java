/*
 * Shows a snapshot image over its area while a request is pending and hides once the matching
 * request finishes. Each beginRequest returns a new id, and hideForRequest acts only for the
 * latest one, so a late hide from an older request leaves the image shown. After the first hide
 * the initial drawable is dropped, and later snapshots are captured only while hidden. destroy
 * invalidates every id handed out.
 */
package com.belralor.booking.thresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public final class SnapshotImageView extends ImageView {
    public boolean showing = true;
    public boolean hiddenBefore;
    public boolean destroyed;
    public int requestId;

    public SnapshotImageView(Context context, Drawable initialSnapshot) {
        super(context);
        // Stretched to fill the view on white, and clickable so it consumes touches while shown.
        setScaleType(ScaleType.FIT_XY);
        setBackgroundColor(Color.WHITE);
        setImageDrawable(initialSnapshot);
        setClickable(true);
    }

    public int beginRequest() {
        showing = true;
        setVisibility(View.VISIBLE);
        return ++requestId;
    }

    public boolean hideForRequest(int requestId) {
        if (destroyed || requestId != this.requestId || !showing) return false;
        // The initial snapshot is released only on the first hide; later hides keep whatever
        // applySnapshot set.
        if (!hiddenBefore) setImageDrawable(null);
        hiddenBefore = true;
        showing = false;
        setVisibility(View.GONE);
        return true;
    }

    public void applySnapshot(SnapshotSource source) {
        // Captures only after at least one hide and while hidden. Capture exceptions and
        // out-of-memory errors are swallowed, leaving the previous image.
        if (!hiddenBefore || showing || destroyed) return;
        try {
            Bitmap bitmap = source.capture();
            if (bitmap != null) setImageBitmap(bitmap);
        } catch (RuntimeException | OutOfMemoryError ignored) {
        }
    }

    public boolean isRequestActive(int requestId) {
        return !destroyed && showing && requestId == this.requestId;
    }

    public void destroy() {
        destroyed = true;
        setImageDrawable(null);
        // Bumping the id makes every id handed out so far fail hideForRequest and isRequestActive.
        ++requestId;
        showing = false;
        setVisibility(View.GONE);
    }

    public interface SnapshotSource {
        Bitmap capture();
    }
}
