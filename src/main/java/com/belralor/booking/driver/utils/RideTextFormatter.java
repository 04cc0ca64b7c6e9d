/*
 * Builds display strings for a ride item: an address line for the start or end point, an
 * on-the-way label with a fallback, a summary of passenger name and headcount, plus small checks
 * on type and status.
 */
package com.belralor.booking.driver.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideItemInfoEntity;
import com.belralor.booking.common.util.StringUtils;

import app.ui.CmsConfigCache;

import java.util.Locale;

public class RideTextFormatter {

    @NonNull
    public static String buildAddress(@NonNull RideItemInfoEntity rideItemInfoEntity, boolean isFrom) {
        StringBuilder address = new StringBuilder();
        // isFrom picks the start point and false picks the end point; with no point, the result is
        // an empty string.
        MapPointEntity mapPointEntity = isFrom ? rideItemInfoEntity.getFrom_poi() : rideItemInfoEntity.getTo_poi();
        if (null != mapPointEntity) {
            // Types 7 and 11 get the city-prefixed form, and without a city object they yield an
            // empty string even if a short address exists; every other type gets only the short
            // address.
            if (isTypeSeven(rideItemInfoEntity) || isTypeEleven(rideItemInfoEntity)) {
                if (null != mapPointEntity.getCity()) {
                    String cityName = mapPointEntity.getCity().getCity_name();
                    // 如果市存在，则拼接
                    if (!TextUtils.isEmpty(cityName)) {
                        address.append(cityName);
                        address.append(" · ");
                    }

                    String shortAddress = mapPointEntity.getShort_address();
                    String areaName = mapPointEntity.getCity().getArea_name();

                    // shortAddress 与 areaName 均非空且 shortAddress 不包含 areaName 时，才在前面拼接 areaName
                    boolean shouldPrependArea = TextUtils.isEmpty(shortAddress)
                            || TextUtils.isEmpty(areaName)
                            || shortAddress.contains(areaName) ? false : true;

                    if (shouldPrependArea) {
                        address.append(nullToEmpty(areaName));
                    }
                    address.append(nullToEmpty(shortAddress));
                }
            } else {
                address.append(nullToEmpty(mapPointEntity.getShort_address()));
            }
        }
        return address.toString();
    }


    @NonNull
    public static String getOnTheWayText() {
        String onTheWayText = CmsConfigCache.INSTANCE.getConfigText().getmatch_percent_text();
        // An empty configured text falls back to the built-in label.
        return onTheWayText.isEmpty() ? "顺路" : onTheWayText;
    }

    @NonNull
    public static String nullToEmpty(@Nullable String value) {
        return null == value ? "" : value;
    }

    @NonNull
    public static String buildPassengerSummary(@NonNull RideItemInfoEntity rideItemInfoEntity) {
        // The name goes through truncateWithDots with limit 6. The separator is added only when
        // both a name and a positive count exist, so no name and 3 people give "3人".
        String passengerSummary = StringUtils.truncateWithDots(rideItemInfoEntity.getPassengerName(), 6);
        if (!TextUtils.isEmpty(passengerSummary) && rideItemInfoEntity.getPerson_num() > 0) {
            passengerSummary += " | ";
        }
        if (rideItemInfoEntity.getPerson_num() > 0) {
            passengerSummary += String.format(Locale.getDefault(), "%d人", rideItemInfoEntity.getPerson_num());
        }
        return nullToEmpty(passengerSummary);
    }

    public static boolean isNotNew(@NonNull RideItemInfoEntity rideItemInfoEntity) {
        // The comparison ignores case, and a null status counts as not new.
        return !"new".equalsIgnoreCase(rideItemInfoEntity.getStatus());
    }

    public static boolean isTypeEleven(@NonNull RideItemInfoEntity rideItemInfoEntity) {
        return 11 == rideItemInfoEntity.getType();
    }

    public static boolean isTypeSeven(@NonNull RideItemInfoEntity rideItemInfoEntity) {
        return 7 == rideItemInfoEntity.getType();
    }
}
