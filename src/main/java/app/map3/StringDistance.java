/*
 * Computes Levenshtein edit distance between strings and scales it by their total length into a
 * similarity score.
 */
package app.map3;

/**
 * 编辑距离与相似度计算
 */
public class StringDistance {


    public static int min(int one, int two) {
        return Math.min(one, two);
    }

    public static float toSimilarity(float len1, float len2, float dis) {
        // Divides by the combined length: kitten vs sitting has distance 3 over 13, giving about
        // 0.77. Two empty strings give NaN.
        return 1 - dis / (len1 + len2);
    }

    public static int editDistance(String word1, String word2) {
        int len1 = word1.length();
        int len2 = word2.length();

        // dp[i][j] holds the distance between the first i chars of word1 and the first j of word2.
        // Row and column zero cost i or j insertions.
        int[][] dp = new int[len1 + 1][len2 + 1];

        for (int i = 0; i <= len1; i++) {
            dp[i][0] = i;
        }

        for (int j = 0; j <= len2; j++) {
            dp[0][j] = j;
        }

        for (int i = 1; i <= len1; i++) {
            for (int j = 1; j <= len2; j++) {
                dp[i][j] = min(dp[i - 1][j] + 1, dp[i][j - 1] + 1);
                int d = (word1.charAt(i - 1) == word2.charAt(j - 1) ? 0 : 1);
                dp[i][j] = min(dp[i][j], dp[i - 1][j - 1] + d);
            }
        }
        return dp[len1][len2];
    }

    public static float similarity(String str1, String str2) {
        int len1 = str1.length();
        int len2 = str2.length();
        int dis = editDistance(str1, str2);
        return toSimilarity(len1, len2, dis);
    }
}
