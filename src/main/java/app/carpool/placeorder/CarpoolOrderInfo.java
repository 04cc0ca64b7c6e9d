/*
 * Plain data holder for an order draft: public fields with no logic, where payType starts as "0"
 * and every other field keeps Java's default.
 */
package app.carpool.placeorder;

public class CarpoolOrderInfo {

    public static class OrderDraft {

        public int sceneCode;
        public int rideType;
        public int passengerNum;
        public String cityName;
        public String startAddress;
        public String endAddress;
        public float startLatitude;
        public float endLatitude;
        public String remark;
        public String payType = "0";
        public boolean isNightAlone;


    }

}
