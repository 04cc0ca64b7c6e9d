/*
 * Returns the outline of the area-of-interest polygon around one point to a bridge caller.
 * getAoiData parses the JSON point and the tracking flags, then queries AoiRepository for that
 * single point. changeAoiData picks one AOI from the reply: the one whose uid equals the MD5 of
 * pointUid, or else the one with the smallest area. The chosen polygon is accepted only when its
 * area is under the limit and its kind is non-empty and not the administrative place-name kind. On
 * acceptance, the vertices that have BD coordinates are returned as JSON and a tracking report is
 * sent through the same repository. Every rejection reaches the caller through sendFail with code
 * -1.
 */
package com.belralor.booking.thresh.nativemap.recommend;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.Md5Utils;
import com.belralor.booking.map.entity.AiAoiEntity;
import com.belralor.booking.map.entity.AoiDataEntity;
import com.belralor.booking.util.BridgeParamsParseUtils;
import com.tortelix.imservice.util.GsonUtil;

import callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.aoi.AoiCallback;
import app.aoi.AoiRepository;

import app.map3.PolygonArea;

public class GetAoiDataManager {
    /**
     * A single repository serves both the AOI query and the tracking report, and because the
     * manager is a singleton it is reused across all calls.
     */
    private final AoiRepository aoiTagMapperImpl = new AoiRepository();

    public static class InstanceHolder {
        public static final GetAoiDataManager INSTANCE = new GetAoiDataManager();

        public static GetAoiDataManager getInstance3() {
            return InstanceHolder.INSTANCE;
        }
    }

    private GetAoiDataManager() {}

    public static GetAoiDataManager getInstance() {
        return InstanceHolder.getInstance3();
    }

    /**
     * 5000 * 1000 is 5,000,000 and is compared with the result of polygonAreaMeters. Polygons of
     * that area or larger are refused with "no aoi data".
     */
    private static final double AOI_AREA_LIMIT = 5000 * 1000;
    /**
     * An AOI whose kind equals this string exactly is refused, even when its area is below the
     * limit.
     */
    private static final String AOI_AREA_LIMIT_KIND = "地名地址:行政地名";

    /**
     * A null params or callback returns without any answer. After that, every outcome reaches the
     * callback either from the query callbacks or from the catch block.
     */
    public void getAoiData(@Nullable Map<String, ?> params, @Nullable final ResultCallback callback) {
        if(params == null || callback == null)
            return;

        try {
            String latLngStr = BridgeParamsParseUtils.parseString(params.get("latLng"));
            String pointUid = BridgeParamsParseUtils.parseString(params.get("pointUid"));
            final boolean isIndexPage = BridgeParamsParseUtils.parseBoolean(params.get("isIndexPage"));
            String orderLocId = BridgeParamsParseUtils.parseString(params.get("orderLocId"));
            final boolean trackDoTouch = BridgeParamsParseUtils.parseBoolean(params.get("trackDoTouch"));
            final boolean isSingleChoose = BridgeParamsParseUtils.parseBoolean(params.get("isSingleChoose"));
            final boolean isStart = BridgeParamsParseUtils.parseBoolean(params.get("isStart"));

            if(TextUtils.isEmpty(latLngStr)) {
                sendFail(callback, "latLng is empty");
                return;
            }

            // latLng must be a JSON object that GsonUtil can map onto LatLng. A null parse result
            // is reported as "latLng parse failed".
            final LatLng point = GsonUtil.fromJson(latLngStr, LatLng.class);

            if(point == null) {
                sendFail(callback, "latLng parse failed");
                return;
            }

            List<LatLng> list = new ArrayList<>();
            list.add(point);
            // The query is sent with an empty extra-parameter map and a one-element point list, so
            // the reply is expected to hold one data entry, which changeAoiData requires.
            aoiTagMapperImpl.queryAoi(new HashMap<>(), list, new AoiCallback() {
                @Override
                public void onSuccess(@Nullable AiAoiEntity result) {
                    AoiDataEntity aoiDataEntity = changeAoiData(result, pointUid);
                    // The null check comes first so that area and kind are read only from a chosen
                    // entity. For example, an area of 4,000,000 with kind "building" passes, while
                    // the same area with an empty kind fails.
                    if(aoiDataEntity != null
                            && PolygonArea.polygonAreaMeters(aoiDataEntity.getAreaPoint()) < AOI_AREA_LIMIT
                            && !TextUtils.isEmpty(aoiDataEntity.getKind())
                    && !AOI_AREA_LIMIT_KIND.equals(aoiDataEntity.getKind())) {

                        // This list shadows the outer point list. It keeps only vertices whose BD
                        // coordinate is non-null, so the returned JSON may have fewer points than
                        // the polygon.
                        List<LatLng> list = new ArrayList<>();
                        if (ListUtils.sizeOrZero(aoiDataEntity.getAreaPoint()) > 0) {
                            for (int m = 0; m < aoiDataEntity.getAreaPoint().size(); m++) {
                                LatLng pp = aoiDataEntity.getAreaPoint().get(m);
                                if (pp != null && pp.getBD() != null)
                                    list.add(pp);
                            }
                        }

                        Map<String, Object> responseData = new HashMap<>();
                        responseData.put("points", GsonUtil.toJson(list));
                        // The success reply is sent before the tracking report, so the report runs
                        // only on this accepted path.
                        callback.onResult(0, "", responseData);

                        // 上报埋点===========start
                        trackArea(result, isIndexPage, orderLocId, trackDoTouch, isSingleChoose, isStart, point);
                        // 上报埋点===========end
                    } else {
                        sendFail(callback, "no aoi data");
                    }
                }

                @Override
                public void onFailure() {

                    sendFail(callback, "getAoiData failed");
                }
            });
        } catch (Exception e) {
            sendFail(callback, "exception: " + e.getMessage());
        }
    }

    /**
     * Builds the tracking fields: aoi_scene from isIndexPage, order_loc_id when present, and type
     * and single_choose only outside the homepage. is_start is always added. Each flag is encoded
     * as "1" for true and "2" for false. The fields are then extended with per-AOI areas and
     * reported together with the queried point.
     */
    private void trackArea(AiAoiEntity aiAoiEntity, boolean isIndexPage, String orderLocId, boolean trackDoTouch, boolean isSingleChoose, boolean isStart, LatLng point){
        HashMap<String, String> map = new HashMap<>();
        map.put("aoi_scene", isIndexPage ? "homepage_drag_scene" : "location_choose_scene");
        if (!TextUtils.isEmpty(orderLocId)) {
            map.put("order_loc_id", orderLocId);
        }
        if (!isIndexPage) {
            String aoiInfo = "";
            if (trackDoTouch) {
                aoiInfo = "1";
            } else {
                aoiInfo = "2";
            }
            map.put("type", aoiInfo);
            map.put("single_choose",  isSingleChoose ? "1" : "2");
        }
        map.put("is_start", isStart ? "1" : "2");
        List<LatLng> list = new ArrayList<>();
        list.add(point);
        aoiTagMapperImpl.reportAoiInfo(getArea(map, aiAoiEntity), list, aiAoiEntity);
    }

    /**
     * Adds aoi_area1, aoi_area2 and so on, numbering AOI slots across all data entries. The
     * counter k also advances on null AOIs, so [A, null, B] yields aoi_area1 and aoi_area3. The
     * same map is changed in place and returned.
     */
    private HashMap<String, String> getArea(HashMap<String, String> aoiInfo , AiAoiEntity aiAoiEntity) {
        int k = 1;
        if ((aoiInfo != null) && (aiAoiEntity != null)) {
            for (AiAoiEntity.Data data: aiAoiEntity.data) {
                if (data != null && data.aoi != null) {
                    for (AiAoiEntity.Data.Aoi aoi : data.aoi) {
                        if (aoi != null) {
                            double aoiArea = PolygonArea.polygonAreaMeters(aoi.getAoiDataEntity().getAreaPoint());
                            aoiInfo.put("aoi_area"+ k, String.valueOf(aoiArea));
                        }
                        k++;
                    }
                }
            }
        }
        return aoiInfo;
    }

    /**
     * Failures always carry code -1 and null data. A null callback is ignored.
     */
    private void sendFail(@Nullable final ResultCallback callback, String msg) {
        if(callback != null)
            callback.onResult(-1, msg, null);
    }

    @Nullable
    private AoiDataEntity changeAoiData(@Nullable AiAoiEntity aiAoiEntity, @Nullable String pointUid) {
        try {
            // pointUid is hashed because the AOI uids are compared against its MD5 string. An
            // empty pointUid skips matching entirely.
            String md5PointUid = "";
            if(!TextUtils.isEmpty(pointUid))
                md5PointUid = Md5Utils.md5String(pointUid);
            if (aiAoiEntity == null || ListUtils.sizeOrZero(aiAoiEntity.data) <= 0 || aiAoiEntity.data.size() != 1 || aiAoiEntity.data.get(0) == null
                    || aiAoiEntity.data.get(0).aoi == null || ListUtils.sizeOrZero(aiAoiEntity.data.get(0).aoi) <= 0)
                return null;
            AoiDataEntity aoiDataEntity = null;
            // The first AOI whose uid matches wins. The resulting entity carries only that AOI's
            // wkt boundary and kind.
            if(!TextUtils.isEmpty(md5PointUid)){
                for (AiAoiEntity.Data.Aoi aoi : aiAoiEntity.data.get(0).aoi) {
                    if (null != aoi) {
                        if(md5PointUid.equals(aoi.uid)) {
                            aoiDataEntity = new AoiDataEntity();
                            aoiDataEntity.setBoundary(aoi.wkt);
                            aoiDataEntity.setKind(aoi.kind);

                            break;
                        }
                    }
                }
            }

            if(aoiDataEntity != null)
                return aoiDataEntity;

            // Fallback when there is no uid match: the index of the smallest polygon among
            // getAoiDataEntityList is used to pick from the aoi list, so both lists must follow
            // the same order. An out-of-range index lands in the catch block and returns null.
            AoiDataEntity result = new AoiDataEntity();
            List<AoiDataEntity> areaPointList = aiAoiEntity.data.get(0).getAoiDataEntityList();
            AiAoiEntity.Data.Aoi aoi = aiAoiEntity.data.get(0).aoi.get(PolygonArea.indexOfSmallestArea(areaPointList));
            result.setBoundary(aoi.wkt);
            result.setKind(aoi.kind);

            return result;

        } catch (Exception e) {
            return null;
        }
    }
}
