/*
 * Integer codes for multi-booking list items, in groups: item flags, button styles, item types,
 * tag codes, match levels, list view types and header sequence numbers. Values are unique only
 * within a group and overlap across groups. For example, TYPE_BLUE and ITEM_FLAG_HAS_READ are both
 * 2, so a raw number means nothing unless you know which group it is compared against.
 */
package com.tortelix.order.service.data;

public final class MultiBookingItemType {


    public static final int ITEM_FLAG_GONE = 0;
    public static final int ITEM_FLAG_NEW = 1;
    public static final int ITEM_FLAG_HAS_READ = 2;
    public static final int ITEM_FLAG_AI_SUBSIDY = 3;


    public static final int BTN_STYLE_DEFAULT = 0;
    public static final int BTN_STYLE_BLUE = 1;

    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_BLUE = 2;
    public static final int TYPE_ORANGE = 3;
    public static final int TYPE_BLUE_PURPLE = 4;
    public static final int TYPE_GRAY = 5;
    public static final int TYPE_MORE = 6;

    public static final int TYPE_ONLINE = 7;

    /***
     * 图片类型数据
     */
    public static final int TYPE_IMAGE = 8;

    public static final int TYPE_ACCELERATE = 9;//加急
    public static final int TYPE_STATION_WAY_TAG = 10;
    /**
     * Although it sits after the type constants, its value 4 fills the gap in the TAG_ sequence
     * between TAG_RAISE_PRICE (3) and TAG_WORRY_FREE (5). No two tag codes share a value.
     */
    public static final int TAG_CASH_COUPON = 4;


    public static final int TAG_PAID = 1;
    public static final int TAG_PEER_DAYS = 2;
    public static final int TAG_RAISE_PRICE = 3;
    public static final int TAG_WORRY_FREE = 5;  //畅行无忧
    public static final int TAG_PEOPLE_NUM = 6;
    public static final int TAG_HIGHWAY_REMARK = 7;
    public static final int TAG_PLATFORM_SUBSIDY = 8;
    //感谢费
    public static final int TAG_THANKS_FEE = 10;
    //路况行驶方式
    public static final int TAG_RIDE_TYPE = 11;
    //价格调整幅度
    public static final int TAG_PRICE_ADJUST_LIMITED = 12;
    //乘客有礼金额
    public static final int TAG_PSG_GIFT_FEE = 22;

    /**
     * Three levels numbered 1 to 3, running from HIGH to LOW.
     */
    public static final int ITEM_MATCH_HIGH = 1;
    public static final int ITEM_MATCH_MIDDLE = 2;
    public static final int ITEM_MATCH_LOW = 3;

    /**
     * View type values are declared out of order. Together with the block below they take -1, 1,
     * 3, 4 and 8 through 13, with no repeats, so a new view type needs a number outside that set.
     */
    public static final int VIEW_TYPE_CASH_COUPON = 12;
    public static final int VIEW_TYPE_ECO_MODE_TIP = 13;
    public static final int VIEW_TYPE_ROUTE_INFO = 10;
    public static final int VIEW_TYPE_SORE_DATE = 9;

    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_HEADER = 3;
    /**
     * The only negative view type, so it cannot collide with the positive ones.
     */
    public static final int VIEW_TYPE_EMPTY = -1;
    public static final int VIEW_TYPE_SORT = 8;



    public static final int VIEW_TYPE_PACKAGE_ORDER_MODULE_TITLE=4;


    /**
     * Header sequence values start at 301, well clear of every other number in this class.
     */
    public static final int HEAD_SEQ_BACK_ORDER = 301;
    public static final int HEAD_SEQ_NAME_VERIFY_GUIDE = 302;
    //常用联系人引导
    public static final int HEAD_SEQ_ADD_CONTACT_GUIDE = 303;



    public static final int VIEW_TYPE_PACK_RIDE = 11;

}
