/*
 * Computes a whole-year age from the birth date inside an 18-character ID number, compared against
 * today's date in the default time zone.
 */
package app.util2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.util.TextHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 从身份证号推算年龄
 */
public class IdCardAgeCalculator {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static int getAgeFromIdCard(String idCard) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{idCard}, null, changeQuickRedirect, true, 33520, new Class[]{String.class}, Integer.TYPE);
    if (proxyResult.isSupported) {
      return (Integer) proxyResult.result;
    }
    // A null, empty or non-18-character input returns 0 without any parsing.
    if (TextHelper.isEmpty(idCard) || idCard.length() != 18) {
      return 0;
    }
    try {
      // Characters 6–9 give the year, 10–11 the month and 12–13 the day.
      String birthYear = idCard.substring(6).substring(0, 4);
      String birthMonth = idCard.substring(10).substring(0, 2);
      String birthDay = idCard.substring(12).substring(0, 2);
      Date now = new Date();
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      String nowYear = format.format(now).substring(0, 4);
      String nowMonth = format.format(now).substring(5, 7);
      String nowDay = format.format(now).substring(8, 10);
      int age = Integer.parseInt(nowYear) - Integer.parseInt(birthYear);
      // The year difference is reduced by one until the birthday is reached. For example, birth
      // month 7 against current month 3 subtracts one, while the same month with equal days keeps
      // the full difference.
      if (Integer.parseInt(birthMonth) == Integer.parseInt(nowMonth)) {
        if (Integer.parseInt(birthDay) <= Integer.parseInt(nowDay)) {
          age = Integer.parseInt(nowYear) - Integer.parseInt(birthYear);
        } else {
          age = Integer.parseInt(nowYear) - Integer.parseInt(birthYear) - 1;
        }
      } else if (Integer.parseInt(birthMonth) < Integer.parseInt(nowMonth)) {
        age = Integer.parseInt(nowYear) - Integer.parseInt(birthYear);
      } else {
        age = Integer.parseInt(nowYear) - Integer.parseInt(birthYear) - 1;
      }
      return age;
    } catch (Exception e) {
      // Non-numeric digits make parseInt throw, and the method then returns 16.
      return 16;
    }
  }
}
