/*
 * Groups the response codes treated as an expired login: 205 and 401.
 */
package zenladex;

public class AuthCodes {

    /**
     * 是否为“登录过期”
     */
    public static boolean isLoginExpired(int code) {
        return code == 205 || code == 401;
    }
}
