/*
 * Static helpers that format epoch milliseconds, Date objects and compact timestamp strings, parse
 * strings back to milliseconds, and render durations as Chinese-unit text or zero-padded clock
 * strings. Most formatters build a new SimpleDateFormat per call with Locale.CHINA and funnel
 * through formatMillis or parseCompactDate. parseMillis, formatNowPlusMinutes and dayOfWeek use
 * the default locale, and parseMillisEnUs uses Locale.US. Every method except formatMinutesLabel
 * first asks the Robust patch redirect and returns its result when supported. Date parse failures
 * become 0, -1, null or an empty string, depending on the method.
 */
package app.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils2 {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Fixed-width pattern that parseCompactDate expects, so every formatter taking a string input
   * needs a full 14-digit value in this shape.
   */
  public static final String DATE_TIME_COMPACT_FORMAT = "yyyyMMddHHmmss";
  public static final String DATE_SLASH_FORMAT = "yyyy/MM/dd";
  public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
  public static final String TIME_FORMAT = "HH:mm";

  /**
   * The caller supplies the formatter, so its pattern, locale and time zone decide the output;
   * SimpleDateFormat is not thread-safe, so one instance must not be shared across threads without
   * care.
   */
  public static String formatMillis(long time, SimpleDateFormat format) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time), format}, null, changeQuickRedirect, true, 1563, new Class[]{long.class, SimpleDateFormat.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return format.format(new Date(time));
  }

  public static String formatDateTime(long time) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(time)}, null, changeQuickRedirect, true, 1565, new Class[]{long.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return formatMillisPattern(time, DATE_TIME_FORMAT);
  }

  /**
   * The value goes to new Date(long), so it is read as epoch milliseconds: 1000 means one second
   * after the epoch.
   */
  public static String formatDate(long uinixTime) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(uinixTime)}, null, changeQuickRedirect, true, 1568, new Class[]{long.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return formatMillisPattern(uinixTime, DATE_SLASH_FORMAT);
  }

  /**
   * formatNow reads the clock through this method, whereas formatNowPlusMinutes calls
   * System.currentTimeMillis directly.
   */
  public static long currentMillis() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1573, new Class[0], Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    return System.currentTimeMillis();
  }

  public static long truncateToMinute(long millis) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(millis)}, null, changeQuickRedirect, true, 1566, new Class[]{long.class}, Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    // Drops seconds and milliseconds by formatting to minute precision and parsing the text back.
    // Both steps use the default time zone, so the round trip lands on the start of the same
    // minute.
    return parseMillis(formatMillis(millis, new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA)), "yyyyMMddHHmm");
  }

  public static String formatNow(SimpleDateFormat format) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{format}, null, changeQuickRedirect, true, 1574, new Class[]{SimpleDateFormat.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return formatMillis(currentMillis(), format);
  }

  public static Date parseCompactDate(String date) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{date}, null, changeQuickRedirect, true, 1570, new Class[]{String.class}, Date.class);
    if (result.isSupported) {
      return (Date) result.result;
    }
    try {
      // The parser is lenient by default, so out-of-range fields roll over rather than fail; only
      // text that does not fit the pattern gives null.
      return new SimpleDateFormat(DATE_TIME_COMPACT_FORMAT, Locale.CHINA).parse(date);
    } catch (ParseException e) {
      return null;
    }
  }

  /**
   * A new Locale.CHINA formatter is made on every call, and the default time zone applies.
   */
  public static String formatMillisPattern(long millis, String pattern) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(millis), pattern}, null, changeQuickRedirect, true, 1564, new Class[]{long.class, String.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return formatMillis(millis, new SimpleDateFormat(pattern, Locale.CHINA));
  }

  public static String formatDatePattern(Date date, String pattern) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{date, pattern}, null, changeQuickRedirect, true, 1567, new Class[]{Date.class, String.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
  }

  public static String formatParsed(String dateStr, String pattern) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{dateStr, pattern}, null, changeQuickRedirect, true, 1571, new Class[]{String.class, String.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    // The input must be in the compact yyyyMMddHHmmss form whatever the output pattern;
    // unparseable input yields an empty string, not null.
    Date date = parseCompactDate(dateStr);
    if (date != null) {
      return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
    return "";
  }

  public static String formatTimeOfDay(String hms) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{hms}, null, changeQuickRedirect, true, 1572, new Class[]{String.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    // The argument goes through parseCompactDate, so it must be a full 14-digit compact timestamp;
    // only its hour and minute reach the output.
    return formatParsed(hms, TIME_FORMAT);
  }

  public static String formatDateSlash(String dateStr) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{dateStr}, null, changeQuickRedirect, true, 1569, new Class[]{String.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    return formatParsed(dateStr, DATE_SLASH_FORMAT);
  }

  public static long parseMillis(String date, String format) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{date, format}, null, changeQuickRedirect, true, 1576, new Class[]{String.class, String.class}, Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    // Empty input and a parse failure both give 0.
    if (TextHelper.isEmpty(date) || TextHelper.isEmpty(format)) {
      return 0;
    }
    try {
      // Uses the default locale; parseMillisEnUs is the variant for patterns with English month or
      // weekday names.
      SimpleDateFormat sdf = new SimpleDateFormat(format);
      Date parse = sdf.parse(date);
      return parse.getTime();
    } catch (ParseException e) {
      return 0;
    }
  }

  public static long parseMillisEnUs(String date, String format) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{date, format}, null, changeQuickRedirect, true, 1575, new Class[]{String.class, String.class}, Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    if (TextHelper.isEmpty(date) || TextHelper.isEmpty(format)) {
      return 0;
    }
    try {
      // Locale.US lets text fields such as MMM or EEE match English names.
      SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
      Date parse = sdf.parse(date);
      return parse.getTime();
    } catch (ParseException e) {
      return 0;
    }
  }

  public static String formatNowPlusMinutes(int minutes) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(minutes)}, null, changeQuickRedirect, true, 1588, new Class[]{int.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(new Date(System.currentTimeMillis()));
    // Calendar.add carries across hour and day boundaries, so 23:50 plus 15 gives 00:05, and
    // negative minutes move backward; only HH:mm is returned, so a change of day is not visible.
    calendar.add(Calendar.MINUTE, minutes);
    SimpleDateFormat sdf = new SimpleDateFormat(TIME_FORMAT);
    return sdf.format(calendar.getTime());
  }

  /**
   * 格式化为中文时间格式
   *
   * @param seconds 时长,秒
   * @return 几天几小时几分钟几秒
   */
  public static String formatSecondsChinese(int seconds) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(seconds)}, null, changeQuickRedirect, true, 1577, new Class[]{int.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    StringBuilder st = new StringBuilder();
    // Trace for 90061: second 1, mins 1501, hours 25, days 1; the reductions below leave mins 1
    // and hours 1, giving 1天1小时1分钟1秒.
    int second = seconds % 60;
    int mins = seconds / 60;
    int hours = mins / 60;
    int days = hours / 24;
    if (hours > 0) {
      mins = mins - hours * 60;
    }
    if (days > 0) {
      hours = hours - days * 24;
    }
    if (days > 0) {
      st.append(days + "天");
    }
    if (hours > 0) {
      st.append(hours + "小时");
    }
    if (mins > 0) {
      st.append(mins + "分钟");
    }
    // Zero units are skipped, but seconds are still written when every larger unit is zero, so 0
    // gives 0秒 and 3600 gives 1小时.
    if (second > 0 || (days == 0 && hours == 0 && mins == 0)) {
      st.append(second + "秒");
    }
    return st.toString();
  }

  public static String formatMinutesCompact(int minutes) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(minutes)}, null, changeQuickRedirect, true, 1581, new Class[]{int.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    // Values below 60 all give 1分钟; from 60 up the value is passed on and treated as seconds
    // there, so 150 gives 3分钟.
    if (minutes < 60) {
      return "1分钟";
    } else {
      return formatMinutesChinese(minutes);
    }
  }

  /**
   * 格式化为中文时间格式
   *
   * @param seconds 时长,秒
   * @return 几小时, 几分钟
   */
  public static String formatMinutesChinese(int seconds) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(seconds)}, null, changeQuickRedirect, true, 1580, new Class[]{int.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    StringBuilder st = new StringBuilder();
    // Rounds up to whole minutes before splitting: 3661 s is 61.02, rounded up to 62, giving
    // 1小时2分. With hours present the short unit 分 is used, otherwise 分钟.
    int mins = (int) Math.ceil(seconds / 60f);
    int hours = mins / 60;
    if (hours > 0) {
      mins = mins % 60;
    }
    if (hours > 0) {
      st.append(hours);
      st.append("小时");
    }
    if (mins > 0) {
      st.append(mins);
      st.append(hours > 0 ? "分" : "分钟");
    } else if (hours == 0) {
      st.append("1分钟");
    }
    return st.toString();
  }

  /**
   * 格式化为分钟数，不带单位
   *
   * @param seconds 时长,秒
   * @return 几(分钟)
   */
  public static String formatMinutesLabel(long seconds) {
    // Rounds up to whole minutes, as formatMinutesChinese does. 780 s gives "13", 61 s gives "2".
    return String.valueOf((long) Math.ceil(seconds / 60d));
  }

  /**
   * 格式化为钟表式时间 00:00:00
   *
   * @param seconds   时长,秒
   * @return [几 天 ]hh:mm:ss
   */
  public static String formatSecondsClock(int seconds) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(seconds)}, null, changeQuickRedirect, true, 1579, new Class[]{int.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    StringBuilder st = new StringBuilder();
    // Same split as formatSecondsChinese, and hours wrap to 0–23 once days exist: 90061 gives 1 天
    // 01:01:01. For non-negative input, each clock field has two digits.
    int second = seconds % 60;
    int mins = seconds / 60;
    int hours = mins / 60;
    int days = hours / 24;
    if (hours > 0) {
      mins = mins - hours * 60;
    }
    if (days > 0) {
      hours = hours - days * 24;
    }
    if (days > 0) {
      st.append(days + " 天 ");
    }
    if (hours < 10) {
      st.append("0" + hours + ":");
    } else {
      st.append(hours + ":");
    }
    if (mins < 10) {
      st.append("0" + mins + ":");
    } else {
      st.append(mins + ":");
    }
    if (second < 10) {
      st.append("0" + second);
    } else {
      st.append(second);
    }
    return st.toString();
  }

  /**
   * Matches formatSecondsClock except that the day label has no space before 天, so 90061 gives 1天
   * 01:01:01.
   */
  public static String formatSecondsClockAlt(int seconds) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(seconds)}, null, changeQuickRedirect, true, 1578, new Class[]{int.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    StringBuilder st = new StringBuilder();
    int second = seconds % 60;
    int mins = seconds / 60;
    int hours = mins / 60;
    int days = hours / 24;
    if (hours > 0) {
      mins = mins - hours * 60;
    }
    if (days > 0) {
      hours = hours - days * 24;
    }
    if (days > 0) {
      st.append(days + "天 ");
    }
    if (hours < 10) {
      st.append("0" + hours + ":");
    } else {
      st.append(hours + ":");
    }
    if (mins < 10) {
      st.append("0" + mins + ":");
    } else {
      st.append(mins + ":");
    }
    if (second < 10) {
      st.append("0" + second);
    } else {
      st.append(second);
    }
    return st.toString();
  }

  public static String formatMinutesClock(long seconds) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(seconds)}, null, changeQuickRedirect, true, 1583, new Class[]{long.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    String st = "";
    // Minutes are not capped at 59 and hours are not split out, so 3725 s gives 62:05, and more
    // than 99 minutes gives a field of over two digits.
    long mins = seconds / 60;

    if (mins < 10) {
      st += "0" + mins + ":";
    } else {
      st += mins + ":";
    }
    long second = seconds % 60;
    if (second < 10) {
      st += "0" + second;
    } else {
      st += second;
    }
    return st;
  }

  /**
   * 毫秒格式化为 mm:ss，秒数四舍五入
   *
   * @param millis 时长,毫秒
   * @return mm:ss
   */
  public static String formatMillisClock(long millis) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(millis)}, null, changeQuickRedirect, true, 1584, new Class[]{long.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    // Math.round on a double rounds half up, so 500 ms already counts as one second.
    long totalSeconds = Math.round(millis / 1000d);
    long mins = totalSeconds / 60;
    // The whole duration is rounded to seconds before splitting. 90,600 ms gives 90.6 s,
    // rounded to 91, so the result is "01:31".
    long second = totalSeconds % 60;
    String st = (mins < 10 ? "0" : "") + mins + ":";
    return (second < 10 ? st + "0" : st) + second;
  }

  /**
   * 格式化成时分秒
   *
   * @param seconds 时长,秒
   * @return hh:mm:ss
   */
  public static String formatHoursClock(long seconds) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(seconds)}, null, changeQuickRedirect, true, 1582, new Class[]{long.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    String st = "";
    // Hours are not wrapped into days, so 90061 s gives 25:01:01.
    long hours = seconds / 3600;

    if (hours < 10) {
      st += "0" + hours + ":";
    } else {
      st += hours + ":";
    }
    long mins = seconds % 3600 / 60;
    if (mins < 10) {
      st += "0" + mins + ":";
    } else {
      st += mins + ":";
    }
    long second = seconds % 60;
    if (second < 10) {
      st += "0" + second;
    } else {
      st += second;
    }
    return st;
  }

  /**
   * 格式化为中文时间格式
   *
   * @param seconds 时长,秒
   * @return 几时 几分 几秒
   */
  public static String formatDurationHms(long seconds) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(seconds)}, null, changeQuickRedirect, true, 1587, new Class[]{long.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }
    String st = "";
    long hours = seconds / 3600;

    // The hour part is omitted when zero and never padded, while minutes and seconds are always
    // padded: 3725 gives 1时02分05秒 and 125 gives 02分05秒.
    if (hours < 10 && hours > 0) {
      st += hours + "时";
    } else if (hours >= 10) {
      st += hours + "时";
    }
    long mins = seconds % 3600 / 60;
    if (mins < 10) {
      st += "0" + mins + "分";
    } else {
      st += mins + "分";
    }
    long second = seconds % 60;
    if (second < 10) {
      st += "0" + second + "秒";
    } else {
      st += second + "秒";
    }
    return st;
  }

  /**
   * 将时间转为秒
   *
   * @param hms hh:mm:ss
   * @return 秒数
   */
  public static long parseHmsToSeconds(String hms) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{hms}, null, changeQuickRedirect, true, 1585, new Class[]{String.class}, Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    // Needs at least three colon-separated parts; extra parts are ignored and fewer give -1.
    // 01:02:03 gives 3600 + 120 + 3 = 3723, and a non-numeric part makes Long.parseLong throw
    // NumberFormatException, which is not caught.
    String[] times = hms.split(":");
    if (times != null && times.length >= 3) {
      return Long.parseLong(times[0]) * 3600 + Long.parseLong(times[1]) * 60 + Long.parseLong(times[2]);
    } else {
      return -1;
    }
  }

  public static long dayOfWeek(String date, String pattern) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{date, pattern}, null, changeQuickRedirect, true, 1586, new Class[]{String.class, String.class}, Long.TYPE);
    if (result.isSupported) {
      return ((Long) result.result).longValue();
    }
    SimpleDateFormat f = new SimpleDateFormat(pattern);
    Calendar cal = Calendar.getInstance();
    try {
      cal.setTime(f.parse(date));
      int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
      // Maps Calendar's Sunday-first numbering (Sunday 1 to Saturday 7) to a Monday-first 1–7
      // scale, so Monday becomes 1 and Sunday 7; an unparseable date returns -1.
      return dayOfWeek == 1 ? 7 : dayOfWeek - 1;
    } catch (ParseException e) {
      String message = "getWeek:" + e.toString();
      return -1l;
    }
  }


}
