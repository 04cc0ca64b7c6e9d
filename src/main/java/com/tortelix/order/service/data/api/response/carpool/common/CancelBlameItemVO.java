/*
 * One line of text together with the words in it to highlight, each a HighLightWord; the comment
 * below shows the expected shape.
 */
package com.tortelix.order.service.data.api.response.carpool.common;

import java.io.Serializable;
import java.util.List;

public class CancelBlameItemVO implements Serializable {
    /**
     * item_content :
     * high_light_word : [{"type":1,"link_url":"","high_light_content":""}]
     */

    public String item_content;
    public List<HighLightWord> high_light_word;

    public String getItem_content() {
        return item_content;
    }

    public void setItem_content(String item_content) {
        this.item_content = item_content;
    }

    /**
     * Returns the list reference itself, possibly null, so callers must handle an absent highlight
     * list.
     */
    public List<HighLightWord> getHighLightWord() {
        return high_light_word;
    }

    public void setHighLightWord(List<HighLightWord> highLightWord) {
        this.high_light_word = highLightWord;
    }
}
