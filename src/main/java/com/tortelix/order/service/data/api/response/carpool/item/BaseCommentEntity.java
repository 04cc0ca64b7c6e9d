/*
 * Plain selectable comment option holding an id, its text and a selection flag, with a clone
 * method that gives an independent copy of the flag.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class BaseCommentEntity implements Cloneable, Serializable {


    /**
     * Defaults to false until setSelect is called.
     */
    public boolean isSelect;

    public String id;
    public String content;
    // "id": "1",
    // "content": "朋友很多",
    // "isSelect": false
    @Override

    public Object clone() throws CloneNotSupportedException {
        BaseCommentEntity obj = null;
        try {
            // Object.clone copies each field, so the copy shares the id and content strings but
            // has its own isSelect value.
            obj = (BaseCommentEntity) super.clone();

        } catch (CloneNotSupportedException e) {
            // On this path the stack trace is printed and null is returned.
            e.printStackTrace();


        }
        return obj;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }


    public boolean isSelect() {
        return isSelect;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }



}
