/*
 * Carries one quality check result as a score, threshold, label, count and level, each with a
 * plain setter and getter, alongside whatever FaceResultBase adds.
 */
package app.facescan.config;

/**
 *
 * 【质量值检测封装】
 *
 */
public class FaceScoreParams extends FaceResultBase{
    public double score;
    public String label;
    public int count;
    public double threshold;
    public int level;

    public void setScore(double score) {
        this.score = score;
    }

    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getScore() {
        return score;
    }

    public String getLabel() {
        return label;
    }

    public int getCount() {
        return count;
    }

    public double getThreshold() {
        return threshold;
    }

    public int getLevel() {
        return level;
    }
}
