/*
 * Classifies response codes: only 401 and 205 count as login-invalid, and two handlers here test
 * for them.
 */
package app.config;

import com.meituan.robust.ChangeQuickRedirect;

public class AuthErrorCodes {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isLoginInvalidCode(int i) {
        return i == 401 || i == 205;
    }
}
