/*
 * Carries two independent start-time suggestions for a ride: one with a start window and a best
 * time, and one tied to a driver with that driver's ride, route end points and price. The outer
 * entity only holds references to the two nested objects; either can be null, and nothing here
 * links them or checks that their ride ids agree. The driver side nests PoiData, which nests
 * CityData, and every nested class implements Serializable so the whole driver suggestion graph
 * can be written by Java serialization. All times, coordinates and prices are kept as Strings with
 * no parsing.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class PlanStartTimeSuggestionEntity extends BaseEntity {

    /**
     * Static, so it is shared across instances and skipped by Java serialization; this class never
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until set through the setter or by direct field access; since both fields are public,
     * readers should null-check before use.
     */
    public AiSuggestionData aiSuggestion;

    /**
     * Same null rule as aiSuggestion; the two fields are set independently of each other.
     */
    public DriverSuggestionData driverSuggestion;

    public AiSuggestionData getAiSuggestion() {
        return aiSuggestion;
    }

    public void setAiSuggestion(AiSuggestionData aiSuggestion) {
        this.aiSuggestion = aiSuggestion;
    }

    public DriverSuggestionData getDriverSuggestion() {
        return driverSuggestion;
    }

    public void setDriverSuggestion(DriverSuggestionData driverSuggestion) {
        this.driverSuggestion = driverSuggestion;
    }


    /**
     * Static nested class, so instances exist without an outer entity and can be serialized on
     * their own; its PoiData fields must stay Serializable for that to work.
     */
    public static class DriverSuggestionData implements Serializable {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String driverUserCid;

        /**
         * Held as a String here, while PayResultEntity's ride_id is a Long, so comparing the two
         * needs a conversion done by the caller.
         */
        public String rideId;

        /**
         * 是否已经支付
         */
        public String paidStatus;
        /**
         * Only a String; no format is enforced here, so any parsing into a time, and handling of
         * null or empty values, belongs to the caller.
         */
        public String suggestPlanStartTime;
        /**
         * Start and end points share the PoiData type; each starts null and is set independently.
         */
        public PoiData fromPoi;
        public PoiData endPoi;
        /**
         * Price as text, so no rounding or unit is applied here; compute with it only after
         * parsing.
         */
        public String ridePrice;

        public String getDriverUserCid() {
            return driverUserCid;
        }

        public void setDriverUserCid(String driverUserCid) {
            this.driverUserCid = driverUserCid;
        }

        public String getRideId() {
            return rideId;
        }

        public void setRideId(String rideId) {
            this.rideId = rideId;
        }

        public String getPaidStatus() {
            return paidStatus;
        }

        public void setPaidStatus(String paidStatus) {
            this.paidStatus = paidStatus;
        }

        public String getSuggestPlanStartTime() {
            return suggestPlanStartTime;
        }

        public void setSuggestPlanStartTime(String suggestPlanStartTime) {
            this.suggestPlanStartTime = suggestPlanStartTime;
        }

        public PoiData getFromPoi() {
            return fromPoi;
        }

        public void setFromPoi(PoiData fromPoi) {
            this.fromPoi = fromPoi;
        }

        public PoiData getEndPoi() {
            return endPoi;
        }

        public void setEndPoi(PoiData endPoi) {
            this.endPoi = endPoi;
        }

        public String getRidePrice() {
            return ridePrice;
        }

        public void setRidePrice(String ridePrice) {
            this.ridePrice = ridePrice;
        }

        /**
         * Location record nested inside DriverSuggestionData and used for both ends of the ride;
         * it nests CityData for the city fields.
         */
        public static class PoiData implements Serializable {

            /**
             * Like the other static fields of this type, not written by Java serialization.
             */
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * Field names use snake_case and the accessors keep the same underscores, e.g.
             * getBusiness_name for business_name, so bean-based and field-based mapping both see
             * the same names.
             */
            public String business;
            public String business_name;
            public CityData city;
            /**
             * Boxed Integer, so null means not provided and is distinct from 0; unboxing it in a
             * comparison without a null check throws NullPointerException.
             */
            public Integer is_history;
            /**
             * Coordinates stay as Strings; they need parsing before numeric use, and
             * Double.parseDouble throws on null or blank text.
             */
            public String latitude;
            public String long_address;
            public String longitude;
            public String route;
            public String short_address;
            public String street;
            public String uid;

            public String getBusiness() {
                return business;
            }

            public void setBusiness(String business) {
                this.business = business;
            }

            public String getBusiness_name() {
                return business_name;
            }

            public void setBusiness_name(String business_name) {
                this.business_name = business_name;
            }

            public CityData getCity() {
                return city;
            }

            public void setCity(CityData city) {
                this.city = city;
            }

            public Integer getIs_history() {
                return is_history;
            }

            public void setIs_history(Integer is_history) {
                this.is_history = is_history;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLong_address() {
                return long_address;
            }

            public void setLong_address(String long_address) {
                this.long_address = long_address;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public String getRoute() {
                return route;
            }

            public void setRoute(String route) {
                this.route = route;
            }

            public String getShort_address() {
                return short_address;
            }

            public void setShort_address(String short_address) {
                this.short_address = short_address;
            }

            public String getStreet() {
                return street;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            /**
             * Innermost level of the driver suggestion graph; implements Serializable so a PoiData
             * holding it can be serialized.
             */
            public static class CityData implements Serializable {

                public static ChangeQuickRedirect changeQuickRedirect;

                /**
                 * All numeric fields here are boxed Integers, so each may be null when absent,
                 * unlike the primitive ints in PassengerUsualConfigEntity.
                 */
                public Integer area_id;
                public String area_name;
                /**
                 * Kept as a String even though id beside it is an Integer; the two are separate
                 * values and nothing here maps one to the other.
                 */
                public String baidu_city_id;
                public String city_ename;
                public String city_name;
                public Integer hot;
                public Integer id;
                /**
                 * Boxed flag: testing it with == 1 unboxes it and throws NullPointerException when
                 * it is null, so null-check first or compare with Integer.valueOf(1).equals(...).
                 */
                public Integer is_booking_open;
                public Integer is_taxi_open;
                public String province_ename;
                public String province_name;

                public Integer getArea_id() {
                    return area_id;
                }

                public void setArea_id(Integer area_id) {
                    this.area_id = area_id;
                }

                public String getArea_name() {
                    return area_name;
                }

                public void setArea_name(String area_name) {
                    this.area_name = area_name;
                }

                public String getBaidu_city_id() {
                    return baidu_city_id;
                }

                public void setBaidu_city_id(String baidu_city_id) {
                    this.baidu_city_id = baidu_city_id;
                }

                public String getCity_ename() {
                    return city_ename;
                }

                public void setCity_ename(String city_ename) {
                    this.city_ename = city_ename;
                }

                public String getCity_name() {
                    return city_name;
                }

                public void setCity_name(String city_name) {
                    this.city_name = city_name;
                }

                public Integer getHot() {
                    return hot;
                }

                public void setHot(Integer hot) {
                    this.hot = hot;
                }

                public Integer getId() {
                    return id;
                }

                public void setId(Integer id) {
                    this.id = id;
                }

                public Integer getIs_booking_open() {
                    return is_booking_open;
                }

                public void setIs_booking_open(Integer is_booking_open) {
                    this.is_booking_open = is_booking_open;
                }

                public Integer getIs_taxi_open() {
                    return is_taxi_open;
                }

                public void setIs_taxi_open(Integer is_taxi_open) {
                    this.is_taxi_open = is_taxi_open;
                }

                public String getProvince_ename() {
                    return province_ename;
                }

                public void setProvince_ename(String province_ename) {
                    this.province_ename = province_ename;
                }

                public String getProvince_name() {
                    return province_name;
                }

                public void setProvince_name(String province_name) {
                    this.province_name = province_name;
                }
            }
        }

    }
    
    /**
     * Static nested holder for the other suggestion: two text fields, a rate, a ride id, a start
     * window given by two bounds and a single best time; it does not reference
     * DriverSuggestionData.
     */
    public static class AiSuggestionData implements Serializable {

        public static ChangeQuickRedirect changeQuickRedirect;

        public String title;
        public String subTitle;
        /**
         * Rate kept as text, so no percentage or fraction form is imposed here.
         */
        public String bidRate;
        public String rideId;
        /**
         * From and to are independent Strings; nothing here checks that from precedes to or that
         * bestPlanStartTime falls between them.
         */
        public String planStartTimeFrom;
        public String planStartTimeTo;
        public String bestPlanStartTime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getBidRate() {
            return bidRate;
        }

        public void setBidRate(String bidRate) {
            this.bidRate = bidRate;
        }

        public String getRideId() {
            return rideId;
        }

        public void setRideId(String rideId) {
            this.rideId = rideId;
        }

        public String getPlanStartTimeFrom() {
            return planStartTimeFrom;
        }

        public void setPlanStartTimeFrom(String planStartTimeFrom) {
            this.planStartTimeFrom = planStartTimeFrom;
        }

        public String getPlanStartTimeTo() {
            return planStartTimeTo;
        }

        public void setPlanStartTimeTo(String planStartTimeTo) {
            this.planStartTimeTo = planStartTimeTo;
        }

        public String getBestPlanStartTime() {
            return bestPlanStartTime;
        }

        public void setBestPlanStartTime(String bestPlanStartTime) {
            this.bestPlanStartTime = bestPlanStartTime;
        }
    }

}
