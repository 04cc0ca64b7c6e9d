/*
 * Declares the int viewType codes shared by the list items, in five groups numbered 1 to 5. Groups
 * hold different numbers of codes: group 4 has one and group 3 has nine. The codes are plain
 * constants, so nothing here checks that a code's hundreds digit matches the group it is listed
 * under.
 */
package app.develop.itemtype;

/**
 *
 * 类描述：各item的viewType值，三位数，百位为group标识（item所属分组），后两位01，02...为item标识。
 * 例 ：201-- 第一个值为2代表group标识。
 * **/
public class ViewTypes {
    //    ------------------groupId: 1---------------
    public final static int TYPE_101 = 101;
    public final static int TYPE_102 = 102;
    public final static int TYPE_103 = 103;

    //    ------------------groupId: 2---------------
    public final static int TYPE_201 = 201;
    public final static int TYPE_202 = 202;
    public final static int TYPE_203 = 203;

    //    ------------------groupId: 3---------------
    public final static int TYPE_301 = 301;
    public final static int TYPE_302 = 302;
    public final static int TYPE_303 = 303;
    public final static int TYPE_304 = 304;
    public final static int TYPE_305 = 305;
    public final static int TYPE_306 = 306;
    public final static int TYPE_307 = 307;
    /**
     * Group 3 defines no 308, so a code's last two digits are not always consecutive within a
     * group.
     */
    public final static int TYPE_309 = 309;
    public final static int TYPE_310 = 310;

    //    ------------------groupId: 4---------------
    public final static int TYPE_401 = 401;
    //    ------------------groupId: 5---------------
    public final static int TYPE_501 = 501;
    /**
     * Group 5 runs from 501 to 505 with no gaps.
     */
    public final static int TYPE_502 = 502;
    public final static int TYPE_503 = 503;
    public final static int TYPE_504 = 504;
    public final static int TYPE_505 = 505;


}
