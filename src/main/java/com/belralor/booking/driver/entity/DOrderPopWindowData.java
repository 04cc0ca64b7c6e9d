/*
 * Base for queued pop-window data on order pages. Each instance fixes a page and a priority when
 * it is built, and each subclass supplies a type string. Sorting puts higher priority first. Two
 * instances are equal when they share class, page and type, whatever their priority or shown
 * state.
 */
package com.belralor.booking.driver.entity;

import androidx.annotation.Nullable;

import com.belralor.booking.common.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class DOrderPopWindowData implements Comparable<DOrderPopWindowData>{
    /**
     * 默认优先级
     */
    public static Map<String, Integer> defaultPopWindowPriority = new HashMap<>();
    static {
        defaultPopWindowPriority.put("type_cancel_guide_dialog", 100);
        defaultPopWindowPriority.put("type_bid_success_dialog", 90);
        defaultPopWindowPriority.put("type_ad_strong_pop_window", 50);
    }
    /**
     * 对应显示的页面
     */
    @DOrderPage
    protected final int page;
    /**
     * 优先级
     */
    protected final int priority;
    /**
     * 是否已显示
     */
    protected boolean isShow = false;

    public DOrderPopWindowData(int page, int priority) {
        this.page = page;
        this.priority = priority;
    }

    public static int getDefaultPopWindowPriority(@DOrderPopWindowType String popType) {
        // containsKey guards the unboxing of get, so a type missing from the map, or a null type,
        // yields 0 instead of failing.
        if (defaultPopWindowPriority.containsKey(popType)) {
            return defaultPopWindowPriority.get(popType);
        }
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass()!= obj.getClass()) {
            return false;
        }

        DOrderPopWindowData orderPopWindowData = (DOrderPopWindowData) obj;

        // Priority and isShow are left out, so marking an item as shown keeps it equal to its
        // twin.
        return getPage() == orderPopWindowData.getPage()
                && StringUtils.equalsText(getType(),orderPopWindowData.getType());
    }

    @DOrderPage
    public int getPage() {
        return page;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int hashCode() {
        // Mirrors equals by hashing only type and page: 17 * 37 plus the type's hash, then that
        // times 37 plus the page.
        int hashCode = 17;
        hashCode = hashCode * 37 + getType().hashCode();
        hashCode = hashCode * 37 + getPage();
        return hashCode;
    }

    @DOrderPopWindowType
    public abstract String getType();

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    public int compareTo(DOrderPopWindowData other) {
        // Sorts by descending priority: cancel guide (100) against bid success (90) gives 90 - 100
        // = -10, so the cancel guide comes first.
        return other.getPriority() - this.getPriority();
    }
}
