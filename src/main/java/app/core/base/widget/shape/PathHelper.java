package app.core.base.widget.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Draws the ShaderImageView's bitmap through a shader clipped to the path that the subclass
 * builds for the current view size. draw() returns false when there is no bitmap to shade, so
 * the view falls back to the plain ImageView drawing.
 */
public abstract class PathHelper {
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix matrix = new Matrix();
    public final Path path = new Path();
    public Bitmap bitmap;
    public BitmapShader shader;
    public int viewWidth;
    public int viewHeight;

    public void init(Context context, AttributeSet attrs, int defStyle) {
    }

    public boolean isCircle() {
        return false;
    }

    /** Rebuilds the clip path for a view of the given size. */
    public abstract void calculatePath(Path path, int width, int height);

    public void setSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        updateShader();
    }

    public void setDrawable(Drawable drawable) {
        bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
        updateShader();
    }

    public boolean draw(Canvas canvas) {
        if (shader == null || viewWidth <= 0 || viewHeight <= 0) {
            return false;
        }
        canvas.drawPath(path, bitmapPaint);
        return true;
    }

    private void updateShader() {
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            shader = null;
            bitmapPaint.setShader(null);
            return;
        }
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Center-crop the bitmap into the view.
        float scale = Math.max(viewWidth / (float) bitmap.getWidth(), viewHeight / (float) bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f, (viewHeight - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        bitmapPaint.setShader(shader);
        path.reset();
        calculatePath(path, viewWidth, viewHeight);
    }
}
