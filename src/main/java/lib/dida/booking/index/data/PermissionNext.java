package lib.dida.booking.index.data;

/**
 * The step to run once a permission check lets the flow go on.
 */
public interface PermissionNext {
    void next();
}
