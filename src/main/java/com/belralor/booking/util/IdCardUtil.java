/*
 * Derives a whole-year age from the birth date held in characters 6 to 13 of an 18-character
 * identity number, compared with today's date in the device's default time zone.
 */
package com.belralor.booking.util;

import com.tortelix.order.service.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 常用工具方法
 *
 */
public class IdCardUtil {

    /**
     * 获取年龄
     * @param idNumber
     * @return 返回年龄
     */
    public static int getAgeFromIdNumber(String idNumber) {
        // Null, empty or wrong-length input yields 0. Date characters that are not digits make
        // parseInt throw, which yields 16 from the catch.
        if(StringUtil.isEmpty(idNumber) || idNumber.length() != 18) {
            return 0;
        }
        try {
            String year = idNumber.substring(6).substring(0, 4);
            String month = idNumber.substring(10).substring(0, 2);
            String day = idNumber.substring(12).substring(0, 2);

            Date now = new Date();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String currentYear = format.format(now).substring(0,4);
            String currentMonth = format.format(now).substring(5,7);
            String currentDay = format.format(now).substring(8, 10);

            // age assumes this year's birthday has passed, and minus is one less. For example,
            // birth month 6 and day 15 against current month 6 and day 14 return minus.
            int age = Integer.parseInt(currentYear) - Integer.parseInt(year);
            int minus = Integer.parseInt(currentYear) - Integer.parseInt(year) - 1;

            if (Integer.parseInt(month) == Integer.parseInt(currentMonth)) {
                if (Integer.parseInt(day) <= Integer.parseInt(currentDay)) {
                    return age;
                } else {
                    return minus;
                }
            } else if (Integer.parseInt(month) < Integer.parseInt(currentMonth)) {
                return age;
            } else {
                return minus;
            }

        }catch (Exception e) {
            return 16;
        }
    }
}
