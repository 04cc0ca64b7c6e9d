/*
 * Describes a fee breakdown: a list of FeeDetailEntity rows, total and real amounts kept as
 * strings, and a payment_term flag. The two-argument constructor fills only the list and the
 * total. It leaves real_price null and payment_term 0, which the field comment reads as actual
 * cost. The remaining fields are set through the setters.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.taxi.item.FeeDetailEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 费用明细实体
 */

public class FeeDetailResult  extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed stream version for Java serialization; changing it stops older serialized copies from
     * loading.
     */
    public static final long serialVersionUID = 9088764203442747430L;
    /**
     * list	Object	费用类型列表。
     */
    public List<FeeDetailEntity> list;
    /**
     * total_price	String	总金额
     */
    public String total_price;

    /** real_price	String	真实的金额*/
    public String real_price;

    /** payment_term	Number	0实际费用，1预估费用*/
    public int payment_term;

    /**
     * Leaves every field null or 0 until the setters fill it.
     */
    public FeeDetailResult() {
    }

    public FeeDetailResult(List<FeeDetailEntity> list, String total_price) {
        this.list = list;
        this.total_price = total_price;

    }

    public List<FeeDetailEntity> getList() {
        return list;
    }

    public void setList(List<FeeDetailEntity> list) {
        this.list = list;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getReal_price() {
        return real_price;
    }

    public void setReal_price(String real_price) {
        this.real_price = real_price;
    }

    public int getPayment_term() {
        return payment_term;
    }

    public void setPayment_term(int payment_term) {
        this.payment_term = payment_term;
    }

}
