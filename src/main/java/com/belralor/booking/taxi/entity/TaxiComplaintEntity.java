/*
 * Holds the data for a taxi fine complaint or appeal dialog. Integer codes choose the fine case
 * and the complaint state, and say whether the user must resubmit and whether the order must be
 * cancelled. The strings give the header title, the complaint title, the subtitle and the two
 * button labels. Each field is public and also has a getter and setter that only read or write it,
 * so both paths see the same value. Unset ints read as 0 and unset strings read as null.
 */
package com.belralor.booking.taxi.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class TaxiComplaintEntity extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * need_resubmit :{1:需要重新提交申诉 ，2：不需要}
     */
    public int need_resubmit;


    /**
     * 罚款类型 0：迟到、1：取消行程、2：未接乘客
     */
    public int case_type;

    /**
     * 是/否需要取消订单或终止行程
     * 1：是
     * 2：否
     */
    public int need_cancel;

    /**
     * 罚款金额说明弹框头标题
     */
    public String head_title;

    /**
     * 未申诉时展示的投诉升级或处理申诉标题
     */
    public String complaint_title;

    /**
     * 投诉升级或处理申诉弹框的副标题
     */
    public String sub_title;


    /**
     * 投诉类型：
     * 1：可提交申诉
     * 2：恶意投诉
     * 3：该订单不能申诉，请在罚款详情页继续申诉，未修改的订单其他不能申请再申请
     * 4：不能申诉，罚款时间已结束或“行程取消超时未处理优先处理拼友行  申诉按钮点击之后再验证 返回展示
     */
    public int complaint_type;

    /**
     * 否：按钮文案
     */
    public String negative_btn;

    /**
     * 是：按钮文案
     */
    public String positive_btn;


    /**
     * Returns 0 when the value was never set, and 0 is the lateness code, so a missing value looks
     * the same as a real lateness fine.
     */
    public int getCase_type() {
        return case_type;
    }

    public String getComplaint_title() {
        return complaint_title;
    }

    /**
     * An unset value gives 0, which is outside the listed codes 1 to 4, so it matches none of
     * them.
     */
    public int getComplaint_type() {
        return complaint_type;
    }

    public String getHead_title() {
        return head_title;
    }

    /**
     * Yes is 1 and no is 2, so an unset 0 is neither: a check of == 1 treats it as no, while != 2
     * treats it as yes.
     */
    public int getNeed_cancel() {
        return need_cancel;
    }

    public int getNeed_resubmit() {
        return need_resubmit;
    }

    /**
     * May return null when no label was supplied.
     */
    public String getNegative_btn() {
        return negative_btn;
    }

    public String getPositive_btn() {
        return positive_btn;
    }

    public String getSub_title() {
        return sub_title;
    }

    /**
     * Setters store any int as given with no range check, so setComplaint_type(7) is kept and
     * returned unchanged.
     */
    public void setCase_type(int case_type) {
        this.case_type = case_type;
    }

    public void setComplaint_title(String complaint_title) {
        this.complaint_title = complaint_title;
    }

    public void setComplaint_type(int complaint_type) {
        this.complaint_type = complaint_type;
    }

    public void setHead_title(String head_title) {
        this.head_title = head_title;
    }

    public void setNeed_cancel(int need_cancel) {
        this.need_cancel = need_cancel;
    }

    public void setNeed_resubmit(int need_resubmit) {
        this.need_resubmit = need_resubmit;
    }

    public void setNegative_btn(String negative_btn) {
        this.negative_btn = negative_btn;
    }

    public void setPositive_btn(String positive_btn) {
        this.positive_btn = positive_btn;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }
}
