/*
 * Measures how alike two strings are. editDistance computes the Levenshtein distance with unit
 * costs, and similarity scales it by the combined length to a value between 0 and 1, where equal
 * strings give 1.
 */
package app.map.point;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Array;

public class StringSimilarity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int min(int a, int b) {
        Object[] objArr = new Object[]{Integer.valueOf(a), Integer.valueOf(b)};
        PatchProxyResult result = PatchProxy.proxy(objArr, null, changeQuickRedirect, true, 2303, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        return result.isSupported ? ((Integer) result.result).intValue() : Math.min(a, b);
    }

    /**
     * Either string may be empty. The table has one extra row and column for the empty prefix,
     * so opt[m - 1][n - 1] holds the distance between the whole strings.
     */
    public static int editDistance(String s0, String s1) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s0, s1}, null, changeQuickRedirect, true, 2304, new Class[]{String.class, String.class}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        int m = s0.length() + 1;
        int n = s1.length() + 1;
        // Same as new int[m][n]. It needs m times n cells, for example 101 by 101 for two
        // 100-character strings.
        int[][] opt = (int[][]) Array.newInstance(int.class, new int[]{m, n});
        for (int i = 0; i < m; i++) {
            opt[i][0] = i;
        }
        for (int j = 0; j < n; j++) {
            opt[0][j] = j;
        }
        for (int i = 1; i < m; i++) {
            for (int j = 1; j < n; j++) {
                // Each cell takes the cheapest of a deletion, an insertion or a substitution that
                // is free when the characters match. For example, "kitten" and "sitting" end at 3.
                opt[i][j] = min(min(opt[i - 1][j] + 1, opt[i][j - 1] + 1), (s0.charAt(i - 1) == s1.charAt(j - 1) ? 0 : 1) + opt[i - 1][j - 1]);
            }
        }
        return opt[m - 1][n - 1];
    }

    public static float similarityFromDistance(float s0Len, float s1Len, float distance) {
        float veryDissimilar = distance;
        // Example: distance 3 with lengths 6 and 7 gives 1 - 3/13, about 0.77. Two empty strings
        // give 0/0, so the result is NaN.
        return 1.0f - (veryDissimilar / (s0Len + s1Len));
    }

    public static float similarity(String s0, String s1) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{s0, s1}, null, changeQuickRedirect, true, 2305, new Class[]{String.class, String.class}, Float.TYPE);
        // A null argument throws a NullPointerException from length().
        return result.isSupported ? ((Float) result.result).floatValue() : similarityFromDistance((float) s0.length(), (float) s1.length(), (float) editDistance(s0, s1));
    }
}
