/*
 * Single-method accessor that hands out a NewSubmitInfoView instance to whoever holds the
 * provider.
 */
package app.passenger;

import com.belralor.booking.newpassengerhome.widget.NewSubmitInfoView;

/**
 * 提供 NewSubmitInfoView 的访问入口。
 */
public interface SubmitInfoProvider {
    NewSubmitInfoView getSubmitInfoView();
}
