/*
 * Carries an ID-card OCR result: the recognized card number and name plus a processing code. The
 * two string getters map null to "", while processing is returned as stored and reads 0 when never
 * set.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class DriverIdOCRResult extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String idcard_no;
    public String name;
    public int processing;   // 1 需要再试一次;

    public String getIdcard_no() {
        return idcard_no == null ? "" : idcard_no;
    }

    public void setIdcard_no(String idcard_no) {
        this.idcard_no = idcard_no;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProcessing(){return processing;}

    public void setProcessing(int processing){this.processing = processing;}
}
