/*
 * Turns a price string such as 128.5 into a list of ImageViews, one per character, each showing a
 * digit or point drawable, optionally preceded by a yuan symbol and a thin spacer. buildDigitViews
 * first validates the text with isNumeric, splits it with splitChars, sizes each view from the
 * static base dimensions scaled by size / baseSize, and picks each image through getDigitResource
 * in its selected or normal variant. Text that fails validation yields null rather than an empty
 * list, so callers must check for null.
 */
package app.util2;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belralor.booking.R;
import com.belralor.booking.util.DensityUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.util.ScreenUtil;

/**
 * 图像数字工具函数
 */
public class DigitImageBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Base pixel sizes from ScreenUtil.dpToPx, computed once at class load and meant for a size
     * equal to baseSize; the digit 1 and the point use narrower widths than the other digits.
     */
    public static float digitWidth = ScreenUtil.dpToPx(14);
    public static float digitHeight = ScreenUtil.dpToPx(20);

    public static float oneWidth = ScreenUtil.dpToPx(9);
    public static float dotWidth = ScreenUtil.dpToPx(6);

    /**
     * Reference size: a size of 24 draws the images at the base dimensions unscaled.
     */
    public static float baseSize = 24;

    public static List<ImageView> buildDigitViews(Context context, String txt, int size, boolean isSel, boolean withYuan, int textWidth) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, txt, new Integer(size), new Byte(isSel ? (byte) 1 : (byte) 0), new Byte(withYuan ? (byte) 1 : (byte) 0), new Integer(textWidth)}, null, changeQuickRedirect, true, 34127, new Class[]{Context.class, String.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        if (isNumeric(txt)) {
            List<ImageView> imgArr = new ArrayList<>();
            imgArr.clear();
            List<String> charArr = splitChars(txt);
            // size is an int but baseSize a float, so this is float division: size 12 gives rate
            // 0.5, making a normal digit half of digitWidth wide and half of digitHeight tall,
            // truncated to whole pixels.
            float rate = size / baseSize; // 数字的缩放比例
            // The yuan symbol scales by textWidth instead of size, so it can be sized apart from
            // the digits; textWidth 24 draws it at full digit size.
            float needWidth = textWidth / baseSize; // 元符号的缩放比例
            if (withYuan) {
                ImageView imgView = new ImageView(context);
                // Only the symbol uses margin params, so it can carry a 2dp bottom margin.
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams((int) (digitWidth * needWidth), (int) (digitHeight * needWidth));
                lp.bottomMargin = DensityUtil.dpToPx(context, 2);
                imgView.setLayoutParams(lp);
                if (isSel) {
                    imgView.setImageResource(R.drawable.yuan_sel);
                } else {
                    imgView.setImageResource(R.drawable.yuan);
                }
                imgArr.add(imgView);
                // An imageless view 2dp wide and as tall as the symbol puts a gap between the
                // symbol and the first digit.
                ImageView spacerView = new ImageView(context);
                ViewGroup.LayoutParams spacerLp = new ViewGroup.LayoutParams(DensityUtil.dpToPx(context, 2), (int) (digitHeight * needWidth));
                spacerView.setLayoutParams(spacerLp);
                imgArr.add(spacerView);
            }
            // Views keep the character order of the text, after the symbol and spacer when those
            // are present.
            for (int i = 0; i < charArr.size(); i++) {
                ImageView imgView = new ImageView(context);
                // The point and the digit 1 get narrower slots; every slot shares one height so
                // the row lines up.
                if (".".equals(charArr.get(i))) {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) (dotWidth * rate), (int) (digitHeight * rate));
                    imgView.setLayoutParams(lp);
                } else if ("1".equals(charArr.get(i))) {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) (oneWidth * rate), (int) (digitHeight * rate));
                    imgView.setLayoutParams(lp);
                } else {
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams((int) (digitWidth * rate), (int) (digitHeight * rate));
                    imgView.setLayoutParams(lp);
                }
                imgView.setImageResource(getDigitResource(charArr.get(i), isSel));
                imgArr.add(imgView);
            }
            return imgArr;
        }
        // Non-numeric text returns null, not an empty list.
        return null;
    }

    public static boolean isNumeric(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 34130, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // TextUtils.isEmpty covers both null and the empty string, and both return false.
        if (!TextUtils.isEmpty(str)) {
            // Accepts a nonzero leading digit, further digits, then optionally a point with one or
            // two digits: 5, 120 and 9.99 match, while 0.5, 05, 12. and 1.234 do not, so zero and
            // amounts below one yield no views.
            String pattern = "^[1-9]\\d*(\\.\\d{1,2})?$";
            return Pattern.compile(pattern).matcher(str).matches();
        } else {
            return false;
        }
    }

    public static int getDigitResource(String digit, boolean isSel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{digit, new Byte(isSel ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 34128, new Class[]{String.class, Boolean.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        // Starts at 0 and stays 0 for any character other than a point or 0-9; from
        // buildDigitViews only those characters arrive, because isNumeric has already checked the
        // text.
        int resource = 0;
        if (".".equals(digit)) {
            resource = isSel ? R.drawable.point_sel : R.drawable.point;
        } else if ("0".equals(digit)) {
            resource = isSel ? R.drawable.num_0_sel : R.drawable.num_0;
        } else if ("1".equals(digit)) {
            resource = isSel ? R.drawable.num_1_sel : R.drawable.num_1;
        } else if ("2".equals(digit)) {
            resource = isSel ? R.drawable.num_2_sel : R.drawable.num_2;
        } else if ("3".equals(digit)) {
            resource = isSel ? R.drawable.num_3_sel : R.drawable.num_3;
        } else if ("4".equals(digit)) {
            resource = isSel ? R.drawable.num_4_sel : R.drawable.num_4;
        } else if ("5".equals(digit)) {
            resource = isSel ? R.drawable.num_5_sel : R.drawable.num_5;
        } else if ("6".equals(digit)) {
            resource = isSel ? R.drawable.num_6_sel : R.drawable.num_6;
        } else if ("7".equals(digit)) {
            resource = isSel ? R.drawable.num_7_sel : R.drawable.num_7;
        } else if ("8".equals(digit)) {
            resource = isSel ? R.drawable.num_8_sel : R.drawable.num_8;
        } else if ("9".equals(digit)) {
            resource = isSel ? R.drawable.num_9_sel : R.drawable.num_9;
        }
        return resource;
    }

    public static List<String> splitChars(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 34129, new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }

        List<String> charList = new ArrayList<>();
        // Splits into one-character strings; str must be non-null, which buildDigitViews ensures
        // by calling this only after isNumeric has passed.
        char[] chars = str.toCharArray();
        for (char ch : chars) {
            charList.add(String.valueOf(ch));
        }
        return charList;
    }
}
