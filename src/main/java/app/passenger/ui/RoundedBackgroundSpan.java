/*
 * Replacement span that draws its text over a rounded rectangle, either filled with
 * backgroundColor or outlined in textColor. getSize measures the covered text and caches the width
 * in a field, and draw reads that width for the rectangle. The framework's measure call must
 * therefore come before drawing. The text is redrawn at textSize and centred both horizontally and
 * vertically inside the rectangle.
 */
package app.passenger.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class RoundedBackgroundSpan extends ReplacementSpan {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The span's own paint for the rectangle, kept apart from the line's paint and reused on every
     * draw.
     */
    public Paint paint;
    /**
     * Pixel width of the last measured range, written by getSize and read by draw; it stays 0
     * until getSize runs.
     */
    public int width = 0;
    /**
     * 描边类型
     */
    public int style;
    /**
     * 上边框 padding
     */
    public int topPadding = 0;
    /**
     * 下边框padding
     */
    public int bottomPadding = 0;
    /**
     * 描边填充
     */
    public static final int STYLE_FILL = 0;
    /**
     * 描边画框
     */
    public static final int STYLE_STROKE = 1;
    /**
     * 矩形背景颜色
     */
    public int backgroundColor;
    /**
     * 文字颜色
     */
    public int textColor;
    /**
     * 文字尺寸
     */
    public int textSize;
    /**
     * 圆角大小
     */
    public int cornerRadius;

    /**
     * 填充方式添加圆角面
     *
     * @param backgroundColor 矩形背景颜色
     * @param textColor       文字颜色
     * @param textSize        文字尺寸
     * @param cornerRadius    圆角大小
     */
    public RoundedBackgroundSpan(int backgroundColor, int textColor, int textSize, int cornerRadius) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.textSize = textSize;
        this.cornerRadius = cornerRadius;
        // The paddings stay 0 and the style stays STYLE_FILL.
        this.paint = new Paint();
    }

    /**
     * 填充方式添加圆角面（带上下padding）
     *
     * @param backgroundColor 矩形背景颜色
     * @param textColor       文字颜色
     * @param textSize        文字尺寸
     * @param cornerRadius    圆角大小
     * @param topPadding      上padding
     * @param bottomPadding   下padding
     */
    public RoundedBackgroundSpan(int backgroundColor, int textColor, int textSize, int cornerRadius,
                                 int topPadding, int bottomPadding) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.textSize = textSize;
        this.cornerRadius = cornerRadius;
        this.topPadding = topPadding;
        this.bottomPadding = bottomPadding;
        this.paint = new Paint();
    }

    /**
     * 带画笔风格的圆角面
     *
     * @param backgroundColor 矩形背景颜色
     * @param textColor       文字颜色
     * @param textSize        文字尺寸
     * @param cornerRadius    圆角大小
     * @param style           风格画笔：STYLE_FILL,STYLE_STROKE
     */
    public RoundedBackgroundSpan(int backgroundColor, int textColor, int textSize, int cornerRadius, int style) {
        super();
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.textSize = textSize;
        this.cornerRadius = cornerRadius;
        // The paddings stay 0.
        this.style = style;
        this.paint = new Paint();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (PatchProxy.proxy(new Object[]{canvas, text, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint}, this, changeQuickRedirect, false, 28377, new Class[]{Canvas.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Paint.class}, Void.TYPE).isSupported) {
            return;
        }
        this.paint.setAntiAlias(true);//抗锯齿,否则画圆角边缘明显锯齿

        // Stroke mode outlines the rectangle in textColor and ignores backgroundColor; every other
        // style value fills it.
        if (style == STYLE_STROKE) {//画框
            this.paint.setColor(textColor);//画笔颜色
            this.paint.setStyle(Paint.Style.STROKE);
        } else {//画底色
            this.paint.setColor(backgroundColor);//画笔颜色
            this.paint.setStyle(Paint.Style.FILL);
        }
        //带上下padding的矩形框
        RectF rectF = new RectF(x, y + paint.ascent() - topPadding, x + this.width, y + paint.descent() + bottomPadding);
        // The rectangle runs from the baseline plus ascent minus topPadding down to the baseline
        // plus descent plus bottomPadding. For example, y 100, ascent -28, descent 7 and paddings
        // of 4 give a top of 68 and a bottom of 111. getSize leaves fmi untouched, so the padding
        // is not added to the line height.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.paint);//绘制圆角

        //计算居中显示绘制的文字
        paint.setTextSize(textSize);
        // Size and colour are set on the paint passed in, not on this.paint, so the drawn text can
        // differ in size from the measured width.
        paint.setColor(textColor);//画笔颜色
        float textWith = paint.measureText(text.subSequence(start, end).toString());
        // Half the leftover width centres the text: a width of 100 and a text width of 80 give
        // beginX 20, so drawing starts at x + 10.
        int beginX = (int) (this.width - textWith);//除来span的值
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // The baseline centres the font's top-to-bottom box in the rectangle: top 68, bottom 111,
        // font top -30 and font bottom 8 give (179 - 8 + 30) / 2 = 100.
        canvas.drawText(text, start, end, x + beginX / 2.0F, (int) ((rectF.bottom + rectF.top - fontMetricsInt.bottom -
                fontMetricsInt.top) / 2.0F), paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fmi) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{paint, text, new Integer(start), new Integer(end), fmi}, this, changeQuickRedirect, false, 28376, new Class[]{Paint.class, CharSequence.class, Integer.TYPE, Integer.TYPE, Paint.FontMetricsInt.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Measured with the paint as given, at its current text size rather than textSize.
        this.width = (int) paint.measureText(text, start, end);
        return this.width;
    }

}
