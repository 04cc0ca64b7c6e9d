/*
 * Inspector list item that carries an editable text value and an integer type code, on top of the
 * name and PromptHelper handled by SpannableTextBuilder.
 */
package com.evterix.uetools.base;

import app.inspector.view.item.PromptHelper;
import app.inspector.view.item.SpannableTextBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EditTextItem extends SpannableTextBuilder {

    /*************类型*************/
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

        /**
         * Type codes run from 1 to 9; the annotation is kept only in source, so nothing checks the
         * stored type at runtime.
         */
        int TYPE_1 = 1;
        int TYPE_2 = 2;
        int TYPE_3 = 3;
        int TYPE_4 = 4;
        int TYPE_5 = 5;
        int TYPE_6 = 6;
        int TYPE_7 = 7;
        int TYPE_8 = 8;
        int TYPE_9 = 9;

    }

    public int type;

    public String text;

    /**
     * Name and prompt helper go to the superclass; type and text are stored as given, null
     * included.
     */
    public EditTextItem(String name, PromptHelper promptHelper, int type, String text) {
        super(name, promptHelper);
        this.type = type;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }
}
