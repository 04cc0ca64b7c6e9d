package app.friend.floating;

import com.belralor.booking.friend.floatview.FloatingMagnetView;

/**
 * Events from the floating view. FloatingLifecycleManager forwards onClick and onEdgeReached to
 * its static callbacks.
 */
public interface FloatingMagnetListener {
    void onEdgeReached(FloatingMagnetView magnetView);

    /** when magnet is right */
    void onRight(FloatingMagnetView magnetView);

    /** when magnet is left */
    void onLeft(FloatingMagnetView magnetView);

    /** 恢复默认中间状态 */
    void onCenter(FloatingMagnetView magnetView);

    /** when click */
    void onClick(FloatingMagnetView magnetView);
}
