/*
 * Carries one new-driver guide page-type code, one of six values from 0 to 5; the constructor
 * stores it and getPageType returns it.
 */
package com.belralor.booking.driver.event;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * description: 司机端新手引导模式 切换event
 */
public class NewDriverGuideChangeEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The nested annotation only groups these constants; the code here does not itself reject
     * other ints passed to the constructor.
     */
    public @interface PageType {
        int PAGE_TYPE_0 = 0;    //关闭弹窗，大显示
        int PAGE_TYPE_1 = 1;    //关闭弹窗，小显示
        int PAGE_TYPE_2 = 2;    //重置弹窗，不切换样式
        int PAGE_TYPE_3 = 3;    //开始行程pending时，不显示
        int PAGE_TYPE_4 = 4;    //结束行程时，不显示
        int PAGE_TYPE_5 = 5;    //搜索界面时，不显示
    }

    public int pageType;

    public NewDriverGuideChangeEvent(@PageType int pageType) {
        this.pageType = pageType;
    }

    public int getPageType() {
        return pageType;
    }
}
