package app.core.base.widget.shape;

import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Rounded-rectangle clip for RoundedImageView; with setCircle(true) the clip is the inscribed
 * circle (the view measures itself square then).
 */
public class RoundedPathHelper extends PathHelper {
    public boolean circle;
    public float radius = 8 * Resources.getSystem().getDisplayMetrics().density;

    public void setCircle(boolean circle) {
        this.circle = circle;
        setSize(viewWidth, viewHeight);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        setSize(viewWidth, viewHeight);
    }

    @Override
    public boolean isCircle() {
        return circle;
    }

    @Override
    public void calculatePath(Path path, int width, int height) {
        if (circle) {
            path.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        } else {
            path.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
        }
    }
}
