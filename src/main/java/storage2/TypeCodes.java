package storage2;

import com.belralor.booking.common.util.StringUtils;

public class TypeCodes {

    public static final String CODE_0 = "0";
    public static final String CODE_1 = "1";
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    public static final String CODE_4 = "4";
    @Deprecated
    public static final String CODE_5 = "5";
    public static final String CODE_6 = "6";
    public static final String CODE_7 = "7";
    public static final String CODE_8 = "8";
    public static final String CODE_9 = "9";
    public static final String CODE_10 = "10";
    public static final String CODE_11 = "11";
    public static final String CODE_17 = "17";
    @Deprecated
    public static final String CODE_21 = "21";
    public static final String CODE_22 = "22";
    public static final String CODE_23 = "23";
    public static final String CODE_24 = "24";
    public static final String CODE_25 = "25";
    public static final String CODE_26 = "26";
    public static final String CODE_27 = "27";
    public static final String CODE_28 = "28";
    public static final String CODE_29 = "29";
    public static final String CODE_30 = "30";
    public static final String CODE_32 = "32";
    public static final String CODE_33 = "33";
    public static final String CODE_34 = "34";
    public static final String CODE_37 = "37";
    public static final String CODE_40 = "40";
    public static final String CODE_41 = "41";
    public static final String CODE_44 = "44";
    public static final String CODE_49 = "49";
    public static final String CODE_48 = "48";
    public static final String CODE_110 = "110";
    public static final String CODE_111 = "111";
    public static final String CODE_50 = "50";
    public static final String CODE_51 = "51";
    public static final String CODE_59 = "59";
    public static final String CODE_52 = "52";
    public static final String CODE_54 = "54";
    public static final String CODE_65 = "65";
    public static final String CODE_55 = "55";
    public static final String CODE_56 = "56";
    public static final String CODE_57 = "57";
    public static final String CODE_72 = "72";
    public static final String CODE_73 = "73";
    public static final String CODE_76 = "76";
    public static final String CODE_88 = "88";
    public static final String CODE_89 = "89";
    public static final String CODE_90 = "90";
    public static final String CODE_91 = "91";
    public static final String CODE_92 = "92";
    public static final String CODE_96 = "96";
    public static final String CODE_102 = "102";
    public static final String CODE_103 = "103";
    public static final String CODE_107 = "107";
    public static final String CODE_108 = "108";
    public static final String CODE_138 = "138";


    /**
     * -1 is the "no kind" result of mapCodeToKind.
     */
    public static final int KIND_NEGATIVE_ONE = -1;
    public static final int KIND_ZERO = 0;
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;
    public static final int KIND_THREE = 3;
    public static final int KIND_FOUR = 4;
    public static final int KIND_FIVE = 5;
    public static final int KIND_SIX = 6;
    public static final int KIND_SEVEN = 7;
    public static final int KIND_EIGHT = 8;
    public static final int KIND_NINE = 9;
    public static final int KIND_TEN = 10;
    public static final int KIND_ELEVEN = 11;
    public static final int KIND_TWELVE = 12;
    public static final int KIND_THIRTEEN = 13;
    public static final int KIND_FOURTEEN = 14;
    public static final int KIND_FIFTEEN = 15;
    public static final int KIND_SIXTEEN = 16;
    public static final int KIND_SEVENTEEN = 17;
    public static final int KIND_EIGHTEEN = 18;
    public static final int KIND_NINETEEN = 19;
    public static final int KIND_101 = 101;
    /**
     * KIND_1 and KIND_ONE are both 1, and KIND_2 and KIND_TWO are both 2. As plain ints they
     * compare equal and cannot be told apart.
     */
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;

    /**
     * Maps a code string to a kind value. Matching is exact and case-sensitive, so "01" or " 1"
     * fall to the default. Several codes share one kind, e.g. "88" through "92" all give 19, so
     * the result cannot be turned back into a code.
     */
    public static int mapCodeToKind(String fromType) {
        // A null reaching the switch would throw NullPointerException, so empty input returns -1
        // here first.
        if (StringUtils.isEmpty(fromType)) {
            return KIND_NEGATIVE_ONE;
        }
        switch (fromType) {
            case CODE_1:
                return KIND_FIFTEEN;
            case CODE_2:
                return KIND_SIXTEEN;
            case CODE_3:
                return KIND_FIVE;
            case CODE_6:
                return KIND_SEVEN;
            // No CODE_ constant exists for this value, so searching for a constant will not find
            // this branch.
            case "12":
                return KIND_TWELVE;
            case CODE_17:
                return KIND_SEVENTEEN;
            case CODE_22:
            case CODE_23:
                return KIND_ONE;
            case CODE_24:
                return KIND_SIX;
            case CODE_32:
                return KIND_ELEVEN;
            case CODE_33:
                return KIND_TEN;
            case CODE_40:
            case CODE_41:
                return KIND_EIGHT;
            case CODE_72:
            case CODE_73:
                return KIND_EIGHTEEN;
            case CODE_88:
            case CODE_89:
            case CODE_90:
            case CODE_91:
            case CODE_92:
                return KIND_NINETEEN;
            // Every code not listed yields -1, the same value as empty input. This includes
            // CODE_0, the deprecated CODE_5 and CODE_21, and most other constants above.
            default:
                return KIND_NEGATIVE_ONE;
        }
    }

}
