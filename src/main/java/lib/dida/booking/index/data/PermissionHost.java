package lib.dida.booking.index.data;

/**
 * A page that checks the phone-state permission before a step. True lets the caller go on at
 * once; false means next runs later, from the permission callback.
 */
public interface PermissionHost {
    boolean checkPhoneStatePermission(PermissionNext next, int requestCode);
}
