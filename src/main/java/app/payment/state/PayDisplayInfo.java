/*
 * Mutable holder for values a pay screen displays. Its public fields are mirrored by plain getters
 * and setters that neither check nor convert anything, except getSubtitle.
 */
package app.payment.state;

import com.meituan.robust.ChangeQuickRedirect;

public class PayDisplayInfo {

    /**
     * Starts at 0; nothing here increments it.
     */
    public int retryCount;

    public float scale;

    /* 活跃度 */
    public int level;

    /* 折扣率 */
    public float ratio;

    /**
     * Has no default and no null guard, so getTitle returns null until a title is set.
     */
    public String title;

    /**
     * Starts as an empty string; setSubtitle still accepts null, and getSubtitle then returns an
     * empty string instead.
     */
    public String subtitle = "";

    /**
     * Both fees are doubles starting at 0.0; nothing here sums them or applies ratio.
     */
    public double baseFee;
    public double extraFee;

    public boolean enabled;

    public static ChangeQuickRedirect changeQuickRedirect;


    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getLevel() {
        return level;
    }

    public float getRatio() {
        return ratio;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public String getSubtitle() {
        if (subtitle == null) {
            return "";
        }
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public double getBaseFee() {
        return baseFee;
    }

    public void setBaseFee(double baseFee) {
        this.baseFee = baseFee;
    }

    public double getExtraFee() {
        return extraFee;
    }

    public void setExtraFee(double extraFee) {
        this.extraFee = extraFee;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
