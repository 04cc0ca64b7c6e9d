/*
 * Holds one fixed string prefix as a shared public constant.
 */
package app.util;

public class ImConstants {

    public static final String PREFIX = "dida_im_";
}
