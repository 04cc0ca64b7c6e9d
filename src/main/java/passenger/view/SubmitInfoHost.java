/*
 * Host that exposes the SubmitInfoView it contains.
 */
package passenger.view;

import com.belralor.booking.home.widget.SubmitInfoView;

public interface SubmitInfoHost {
    SubmitInfoView getSubmitInfoView();
}
