/*
 * Smooths samples with a weighted geometric mean by averaging their logarithms, so every sample
 * must be positive.
 */
package netmonitor.speed;

public class EwmaFilter {

    public final double alpha;
    public final int warmupCount;

    public double value = -1.0;
    public int sampleCount;

    /**
     * 构造函数
     *
     * @param alpha 取值0到1之间开区间，例如alpha=0.05，那么sampleCount达到20次以上，新的一值占比就只有5%了
     */
    public EwmaFilter(double alpha) {
        this.alpha = alpha;
        // An alpha of 0 makes the warm-up phase endless, so the shrinking-weight formula is always
        // used.
        this.warmupCount = alpha == 0 ? Integer.MAX_VALUE : (int) Math.ceil(1 / alpha);
    }

    /**
     * 添加采样结果
     *
     * @param newValue 采样值
     */
    public void addSample(double newValue) {
        double noise = 1 - this.alpha;
        // After warmupCount samples each new sample weighs alpha. Before that its weight 1 - w
        // falls gradually: with alpha 0.05 and one earlier sample of 100, w = 0.475, so a new
        // sample of 400 gives about 207.
        if (sampleCount > warmupCount) {
            value = Math.exp(noise * Math.log(value) + alpha * Math.log(newValue));
        } else if (sampleCount > 0) {
            double w = noise * sampleCount / (sampleCount + 1.0);
            value = Math.exp(w * Math.log(value) + (1 - w) * Math.log(newValue));
        } else {
            value = newValue;
        }
        sampleCount++;
    }

    /**
     * 重置
     */
    public void reset() {
        value = -1;
        sampleCount = 0;
    }

    /**
     * 获取当前的评估值
     *
     * @return 如果sampleCount等于0，返回-1，大于0的时候，返回具体的值
     */
    public double getValue() {
        return value;
    }

}
