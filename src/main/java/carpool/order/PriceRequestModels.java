/*
 * Holds PriceDetail, a mutable record for one price line item; discountType defaults to "0" and
 * the other fields to Java defaults.
 */
package carpool.order;

/**
 * 询价相关数据
 */
public class PriceRequestModels {
    // 询价结果的明细
    public static class PriceDetail {
        public String title;
        public String subtitle;
        public float amount;
        public int type;
        public int status;
        public String label;
        public int sortOrder;
        public String discountType = "0";
        public String tip;
        public float ratio;
        public boolean selected;
    }
}
