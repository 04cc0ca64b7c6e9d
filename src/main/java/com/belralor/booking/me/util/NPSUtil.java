/*
 * Helpers for the NPS survey popup. One call gates the popup by source point and returns false for
 * every source. One stores today's compact date in user preferences as the last show date. Two
 * analytics calls record popup exposure and the confirm click. Both analytics events carry the
 * current city name, a fixed "bussiness" value of 1 and the numeric source.
 */
package com.belralor.booking.me.util;

import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

public class NPSUtil {

    /**
     * 根据给入参数判断是否在该埋点点位可以触发弹窗
     *
     * @param sourceType 埋点点位
     */
    public static boolean isSourceEnabled(@SourceType int sourceType) {
        // Returns false whatever sourceType is passed, so no source point enables the popup
        // through this method.
        return false;
    }

    /**
     * 保存最后弹窗日期
     */
    public static void saveLastShowDate() {
        // Today's date in compact form; storing it overwrites any earlier value under the same
        // key.
        String lastShowDate = DateUtils2.currentDateCompact();
        UserPrefs.getInstance().putString("sp_nps_survey_last_show_date", lastShowDate);
    }

    /**
     * 埋点 NPS 问卷 单击确认后
     */
    public static void trackConfirmClick(int score, String content, @SourceType int sourceType, List<String> group_reason) {
        Map<String, Object> map = new HashMap<>();
        // The location can be null before one is known; the city is then sent as an empty string
        // instead.
        DDLocation location = LocationManager.getInstance().getLocation();
        map.put("city", location != null ? location.cityName : "");
        map.put("nps_number", score);
        map.put("content", content);
        map.put("bussiness", 1);
        map.put("source", sourceType);
        // The selected labels are passed to the event map as given, along with the score and
        // free-text content.
        map.put("selected_labels_list", group_reason);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_nps_confirm_click", map);
    }

    /**
     * 埋点 NPS 问卷 弹窗曝光
     */
    public static void trackPopupShow(@SourceType int sourceType) {
        Map<String, Object> map = new HashMap<>();
        // Same city lookup and fallback as the confirm event, so both events can be grouped by
        // city.
        DDLocation location = LocationManager.getInstance().getLocation();
        map.put("city", location != null ? location.cityName : "");
        map.put("bussiness", 1);
        map.put("source", sourceType);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "qckd_nps_popup_show", map);
    }

    /**
     * Ten int constants, 0 through 9, that callers pass as source; the value goes unchanged into
     * the "source" field of both events.
     */
    public @interface SourceType {
        int SOURCE_TYPE_0 = 0;
        int SOURCE_TYPE_1 = 1;
        int SOURCE_TYPE_2 = 2;
        int SOURCE_TYPE_3 = 3;
        int SOURCE_TYPE_4 = 4;
        int SOURCE_TYPE_5 = 5;
        int SOURCE_TYPE_6 = 6;
        int SOURCE_TYPE_7 = 7;
        int SOURCE_TYPE_8 = 8;
        int SOURCE_TYPE_9 = 9;
    }

}
