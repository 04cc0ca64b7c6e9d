/*
 * Converts between "yyyy年 MM月" month strings, Calendar objects and compact "yyyyMM" codes, and
 * compares or subtracts months. Parsing and formatting share one static SimpleDateFormat, and
 * every use locks on it because that class is not thread-safe. parseCalendar feeds the ordering,
 * comparison and difference methods. Its null result for bad input becomes false or -1 there.
 */
package app.util3;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 月份处理工具类.
 */
public class MonthUtils {
    public static final String MONTH_PATTERN = "yyyy年 MM月";
    /**
     * Shared mutable formatter; any code outside this class that uses it must also synchronize on
     * it.
     */
    public static final SimpleDateFormat monthFormat = new SimpleDateFormat(MONTH_PATTERN, Locale.CHINA);

    /**
     * 比较两个月份的大小，返回最小值和最大值.
     *
     * @param startMonth 起始月份
     * @param endMonth 结束月份
     * @return String数组，最小值在前，最大值在后
     */
    public static String[] orderMonths(String startMonth, String endMonth) {
        // Unparseable input makes the check false, so the two arguments come back swapped.
        boolean whether = isStartNotAfterEnd(startMonth, endMonth);
        if (whether) {
            return new String[]{startMonth, endMonth};
        } else {
            return new String[]{endMonth, startMonth};
        }
    }

    /**
     * 将月份字符串转换为年月格式（如"2025年 07月"转为"202507"）.
     *
     * @param monthStr 月份字符串
     * @return 年月格式字符串，如若格式有误返回null
     */
    public static String normalizeMonth(String monthStr) {
        if (monthStr == null || monthStr.trim().isEmpty()) {
            return null;
        }
        // The whole trimmed string must match. Whitespace after 年 is optional, and a one-digit
        // month is padded, so "2025年7月" yields "202507".
        String pattern = "(\\d{4})年\\s*(\\d{1,2})月";
        Pattern regex = Pattern.compile(pattern);
        Matcher matcher = regex.matcher(monthStr.trim());
        if (matcher.matches()) {
            String year = matcher.group(1);
            String month = matcher.group(2);
            if (month.length() == 1) {
                month = "0" + month;
            }
            return year + month;
        }
        return null;
    }

    /**
     * 格式化Calendar为月份字符串.
     *
     * @param calendar Calendar对象
     * @return 月份字符串
     */
    public static String formatCalendar(Calendar calendar) {
        if (calendar == null) {
            return "";
        }
        Date date = calendar.getTime();
        synchronized (monthFormat) {
            return monthFormat.format(date);
        }
    }

    /**
     * 获取当前月份字符串.
     *
     * @return 当前月份字符串
     */
    public static String currentMonth() {
        Calendar calendar = Calendar.getInstance();
        return formatCalendar(calendar);
    }

    /**
     * 获取当前月份加上指定月数后的月份.
     *
     * @param addCount 增加的月数
     * @return 对应的月份字符串
     */
    public static String monthFromNow(int addCount) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries into the year: addCount -1 in January gives December of the
        // previous year.
        calendar.add(Calendar.MONTH, addCount);
        return formatCalendar(calendar);
    }

    /**
     * 计算两个月份之间相差的月份数.
     *
     * @param startMonth 起始月份
     * @param endMonth 结束月份
     * @return 相差的月份数，如果解析失败返回-1
     */
    public static int monthsBetween(String startMonth, String endMonth) {
        Calendar start = parseCalendar(startMonth);
        Calendar end = parseCalendar(endMonth);
        if (start == null || end == null) {
            return -1;
        }
        // Example: "2024年 11月" to "2025年 02月" gives 1*12 + (1 - 10) = 3; an end month earlier than
        // the start gives a negative count. The 0-based MONTH field cancels out in the
        // subtraction.
        int yearDiff = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        int monthDiff = end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        return yearDiff * 12 + monthDiff;
    }

    /**
     * 判断第一个月份是否小于等于第二个月份.
     *
     * @param startMonth 起始月份
     * @param endMonth 结束月份
     * @return 如果第一个月份小于等于第二个月份返回true，否则返回false
     */
    public static boolean isStartNotAfterEnd(String startMonth, String endMonth) {
        Calendar startCalendar = parseCalendar(startMonth);
        Calendar endCalendar = parseCalendar(endMonth);
        if (startCalendar == null || endCalendar == null) {
            return false;
        }
        // Parsed months all fall on the first day at midnight, so equal months give true and only
        // the month decides.
        return !startCalendar.after(endCalendar);
    }

    /**
     * 解析月份字符串为Calendar对象.
     *
     * @param monthStr 月份字符串
     * @return Calendar对象，解析失败返回null
     */
    public static Calendar parseCalendar(String monthStr) {
        if (monthStr == null || monthStr.trim().isEmpty()) {
            return null;
        }
        try {
            Date date;
            synchronized (monthFormat) {
                date = monthFormat.parse(monthStr);
            }
            // Calendar.getInstance and the formatter both use the default time zone, so the fields
            // read later match the parsed text.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
