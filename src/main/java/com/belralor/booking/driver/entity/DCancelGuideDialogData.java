/*
 * Pop-window data for a cancel-guide dialog, carrying the triggering event and whether the detail
 * button is hidden; page and priority come from the base class.
 */
package com.belralor.booking.driver.entity;

import com.belralor.booking.driver.event.CancelGuideDialogEvent;

public class DCancelGuideDialogData extends DOrderPopWindowData{
    /**
     * Keyed to 100 in the base class's default map, the highest value shown there, so this dialog
     * sorts ahead of the bid-success one at 90.
     */
    private static final String TYPE = "type_cancel_guide_dialog";

    /**
     * 取消引导弹窗的信息
     */
    private CancelGuideDialogEvent event;
    /**
     * 是否隐藏明细按钮
     */
    private boolean isHideDetailBtn;

    public DCancelGuideDialogData(@DOrderPage int page, CancelGuideDialogEvent event,
                                        boolean isHideDetailBtn) {
        this(page, getDefaultPopWindowPriority(TYPE), event, isHideDetailBtn);
    }

    public DCancelGuideDialogData(@DOrderPage int page, int priority, CancelGuideDialogEvent event,
                                        boolean isHideDetailBtn) {
        super(page, priority);
        this.event = event;
        this.isHideDetailBtn = isHideDetailBtn;
    }

    public CancelGuideDialogEvent getEvent() {
        return event;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public boolean isHideDetailBtn() {
        return isHideDetailBtn;
    }

    public void setEvent(CancelGuideDialogEvent event) {
        this.event = event;
    }

    /**
     * The event and flag stay mutable, but page and priority are final once the object is built.
     */
    public void setHideDetailBtn(boolean hideDetailBtn) {
        isHideDetailBtn = hideDetailBtn;
    }
}
