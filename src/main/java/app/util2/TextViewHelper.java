/*
 * Shortens a title by cutting the middle of its 「」-bracketed part and inserting "...", measuring
 * each piece with the view's paint until the pieces fit. It also toggles fake bold on a view's
 * paint and redraws the view.
 */
package app.util2;

import android.text.TextPaint;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextViewHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 文字过长时在「」之间的内容中部插入省略号
     */
    public static void setEllipsizedText(TextView titleTv, float avalidWidth, float textwidth, String text) {
        if (PatchProxy.proxy(new Object[]{titleTv, new Float(avalidWidth), new Float(textwidth), text}, null, changeQuickRedirect, true, 34342, new Class[]{TextView.class, float.class, float.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller supplies textwidth rather than it being measured here, so it must come from
        // the same paint for this comparison to hold.
        if (avalidWidth >= textwidth) {
            titleTv.setText(text);
        } else {
            int startIndex = text.indexOf("「");
            int lastIndex = text.lastIndexOf("」");
            if (lastIndex == -1||startIndex==-1) {
                titleTv.setText(text);
                return;
            }
            String description = text.substring(startIndex+1,lastIndex);
            int endIndex;
            // Splits the bracketed text at its middle and puts an odd middle character in the
            // front half: "ab「cde」g" gives endIndex 5, so startStr is "ab「cd." and endStr is
            // "..e」g".
            if(description.length()%2==0){

                endIndex = startIndex+1+description.length()/2;
            }else{
                endIndex = startIndex+2+description.length()/2;
            }
            String startStr = text.substring(0,endIndex)+".";
            String endStr = ".."+ text.substring(endIndex);
            float startwidth = titleTv.getPaint().measureText(startStr);
            float endwidth = titleTv.getPaint().measureText(endStr);
            // When the tail alone is wider than the available space, the text is shown
            // unshortened.
            if(endwidth>avalidWidth){
                titleTv.setText(text);
                return;
            }
            // 轮流从前半段末尾和后半段开头各去掉一个字符
            int step = 0;
            while (avalidWidth-startwidth<endwidth){
                step++;
                if(step%2!=0){
                    // Odd steps drop the character before the trailing dot and even steps drop the
                    // first character after the two leading dots, so the joined text keeps "..."
                    // in the middle.
                    startStr = startStr.substring(0,startStr.length()-2)+".";
                    startwidth = titleTv.getPaint().measureText(startStr);
                }else{
                    endStr = ".."+endStr.substring(3);
                    endwidth = titleTv.getPaint().measureText(endStr);
                }
            }
            titleTv.setText(String.format("%s%s",startStr,endStr));
        }
    }

    /**
     * 加粗字体
     */
    public static void setBoldText(@Nullable TextView textView, boolean isBold) {
        if (PatchProxy.proxy(new Object[]{textView, new Byte(isBold ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 34343, new Class[]{TextView.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (textView == null) {
            return;
        }
        TextPaint textPaint = textView.getPaint();
        if (textPaint != null) {
            textPaint.setFakeBoldText(isBold);
            // postInvalidate schedules a redraw and may be called off the UI thread.
            textView.postInvalidate();
        }
    }
}
