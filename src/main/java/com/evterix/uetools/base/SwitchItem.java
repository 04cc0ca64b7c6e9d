/*
 * Inspector list item for an on/off setting. It carries a type code and a checked state on top of
 * the name and PromptHelper handled by SpannableTextBuilder.
 */
package com.evterix.uetools.base;

import app.inspector.view.item.PromptHelper;
import app.inspector.view.item.SpannableTextBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SwitchItem extends SpannableTextBuilder {

    /*************类型*************/
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

        /**
         * Switch type codes run from 1 to 3; the annotation has source retention, so stored values
         * are not checked at runtime.
         */
        int SWITCH_TYPE_1 = 1;
        int SWITCH_TYPE_2 = 2;
        int SWITCH_TYPE_3 = 3;

    }

    public int type;

    /**
     * Current switch state; it is false unless set by setChecked, the four-argument constructor or
     * direct field access.
     */
    public boolean checked;

    /**
     * Leaves checked at its default false; use the four-argument constructor to start in the on
     * state.
     */
    public SwitchItem(String name, PromptHelper promptHelper, int type) {
        super(name, promptHelper);
        this.type = type;
    }

    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public SwitchItem(String name, PromptHelper promptHelper, int type,
                      boolean isChecked) {
        super(name, promptHelper);
        this.type = type;
        this.checked = isChecked;
    }

}
