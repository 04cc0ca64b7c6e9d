package paymodel;

/**
 * One pricing answer (payment/carpool/calculateOrderCharge) turned into yuan for building the pay
 * request. Money fields are yuan; selectedBonus stays in cents as the server sent it.
 */
public class ChargeResult {
    private String couponId;
    private int couponAvailableCount;
    private double rideMoney;
    private float couponCredit;
    private double selectedBalance;
    private String needPay;
    private int selectedBonus;
    private boolean mustPayAdditionMoney;

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public int getCouponAvailableCount() {
        return couponAvailableCount;
    }

    public void setCouponAvailableCount(int couponAvailableCount) {
        this.couponAvailableCount = couponAvailableCount;
    }

    public double getRideMoney() {
        return rideMoney;
    }

    public void setRideMoney(double rideMoney) {
        this.rideMoney = rideMoney;
    }

    public float getCouponCredit() {
        return couponCredit;
    }

    public void setCouponCredit(float couponCredit) {
        this.couponCredit = couponCredit;
    }

    public double getSelectedBalance() {
        return selectedBalance;
    }

    public void setSelectedBalance(double selectedBalance) {
        this.selectedBalance = selectedBalance;
    }

    public String getNeedPay() {
        return needPay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public int getSelectedBonus() {
        return selectedBonus;
    }

    public void setSelectedBonus(int selectedBonus) {
        this.selectedBonus = selectedBonus;
    }

    public boolean isMustPayAdditionMoney() {
        return mustPayAdditionMoney;
    }

    public void setMustPayAdditionMoney(boolean mustPayAdditionMoney) {
        this.mustPayAdditionMoney = mustPayAdditionMoney;
    }
}
