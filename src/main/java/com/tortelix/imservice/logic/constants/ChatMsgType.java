/*
 * Integer codes for chat message types, written as hex constants, plus TYPE_UNKNOWN and a fixed
 * TOTAL_TYPE_COUNTS. The class holds no state and no logic. The codes are not contiguous and are
 * not declared in numeric order: 0x0B to 0x0E follow 0x11, and the largest is
 * TYPE_MESSAGE_READ_STATE at 0x64, which is 100.
 */
package com.tortelix.imservice.logic.constants;

public final class ChatMsgType {
    /**
     * -1 lies outside every code below, all of which are positive.
     */
    public static final int TYPE_UNKNOWN = -1;

    public static final int TYPE_TEXT_INT = 0x01;
    public static final int TYPE_WEAK_TEXT_INT = 0x02;
    public static final int TYPE_SIMPLE_RICH_INT = 0x03;
    public static final int TYPE_MEDIA_POSITION_INT = 0x04;
    public static final int TYPE_ORDER_INT = 0x08;
    public static final int TYPE_LINK_MSG=0x09;
    public static final int TYPE_IM_AD = 0x0F;
    public static final int TYPE_RICH_WEAK_TEXT=0x10;
    public static final int TYPE_RIDE=0x11;
    /**
     * Declared after 0x11 although its value, 11, is lower, so nothing should rely on declaration
     * order to rank or range over these codes.
     */
    public static final int TYPE_PRE_BID_INFO = 0x0B;
    public static final int TYPE_PRE_RIDE_TIME_INFO=0x0C;
    public static final int TYPE_PRE_RIDE_OTHER_INFO = 0x0D;
    public static final int TYPE_PRE_RIDE_INVITE_INFO = 0x0E;
    // 新卡片类型
    public static final int TYPE_PRE_RIDE_INFO_NEW = 0x12;
    public static final int TYPE_RIDE_DUNNING = 0x13;
    public static final int TYPE_SYSTEM_NOTICE_PAY = 0x14;
    public static final int TYPE_REMIND_GIVE_REDFLOWER_TO_DRIVER = 0x16;
    public static final int TYPE_UPDATE_GROUP_INFO = 0x32;
    public static final int TYPE_CARD_SAFE_GROUP = 0x33;
    //消息读回执
    public static final int TYPE_MESSAGE_READ_STATE = 0x64;

    public static final int TYPE_CHAT_SIGNAL= 0x17;
    public static final int TYPE_CHAT_ADDITIONAL_COST_CARD=0x1f;
    public static final int TYPE_CHAT_UNREAD=0x20;
    public static final int TYPE_CHAT_NORMAL=0x21;
    public static final int TYPE_CHAT_SYSTEM=0x22;
    public static final int TYPE_PRE_THANKS_FEE=0x23;
    public static final int TYPE_PEER_INVITE=0x24;
    public static final int TYPE_IM_VOICE=0x25;

    /**
     * 当前最新订单信息
     */
    public static final int TYPE_IM_ORDER_INFO =0x26;
    public static final int TYPE_IM_SYSTEM_ASSISTANT=0x27;
    public static final int TYPE_IM_AI_ASSISTANT=0x28;

    // 实际使用时，为防错乱，请按照size+1的方式，更改TOTAL_TYPE_COUNTS
    public static final int TOTAL_TYPE_COUNTS = 51+1;
}
