/*
 * Supplies the SubmitInfoView; isSubmitShowing returns false unless an implementation overrides
 * it.
 */
package app.home.view;

import com.belralor.booking.home.widget.SubmitInfoView;

/**
 * 提交信息宿主接口
 */
public interface SubmitInfoHost {

    SubmitInfoView getSubmitInfoView();

    default boolean isSubmitShowing() {
        return false;
    }
}
