/*
 * Queries a web place API for keyword suggestions and for paged keyword search within a city, and
 * converts the JSON replies into DdSuggestionResult trees or DdPoiResult lists for every
 * registered listener. requestSuggestion and searchInCity supply the mapping callbacks, while
 * requestSuggestionSearch and requestInCitySearch build the URL with the key from createTXKey,
 * send it, parse the body and post the outcome through UiThread2. Both request kinds share the
 * single mFlagObject token, so starting either kind drops any pending reply of the other.
 * Failures, including an empty keyword or an empty reply list, reach each listener as null.
 */
package com.evterix.didamap.map.suggestion.tx;

import android.net.Uri;
import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.evterix.didamap.entity.DemotionStrategyEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.SearchResult;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.suggestion.AbstractSuggestionSearch;
import com.evterix.didamap.map.suggestion.DdPoiCitySearchOption;
import com.evterix.didamap.map.suggestion.DdPoiResult;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.evterix.didamap.map.suggestion.DdSuggestionSearchOption;
import com.evterix.didamap.map.suggestion.IOnGetSuggestionResultListener;
import com.evterix.didamap.util.DemotionStrategyManager;
import com.google.gson.Gson;

import app.core.MapSdk;
import didi.sctx.passenger.SctxOverviewClient;
import map.search.source.SearchSource;
import common.util.UiThread2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 腾讯WebService搜索api
 */

public class TencentSuggestionSearch extends AbstractSuggestionSearch {

    public static final String URL_TENCENT_SUGGESTION_SEARCH = "https://apis.map.qq.com/ws/place/v1/suggestion";

    public static final String URL_TENCENT_LOCATION_SEARCH = "https://apis.map.qq.com/ws/place/v1/search";

    /**
     * Token of the newest request of either kind; callbacks holding an older token return
     * silently, so a superseded request never notifies its listener.
     */
    public Object mFlagObject;

    /**
     * Runs the superclass hook and stops if it reports an interception; otherwise builds a flat
     * suggestion list, then hangs sub-POIs under their parents by matching uid.
     */
    @Override
    public void requestSuggestion(DdSuggestionSearchOption option) {
        super.requestSuggestion(option);
        if (isIntercept()) return;
        requestSuggestionSearch(option, new OnTXResultListener<TXSuggestionResp>() {
            @Override
            public void onSuccess(TXSuggestionResp result) {
                if (result == null || result.data == null) {
                    for (IOnGetSuggestionResultListener listener : getIOnGetSuggestionResultListeners()) {
                        listener.onGetSuggestionResult(null);
                    }
                    return;
                }
                DdSuggestionResult ddSuggestionResult = new DdSuggestionResult();
                ArrayList<DdSuggestionResult> list = new ArrayList<>();
                for (TXSuggestionResp.Data data : result.data) {
                    // Entries lacking a city, title or address are skipped; district is passed
                    // through as it is, null or not.
                    if (data.city != null && data.title != null && data.address != null) {
                        DdSuggestionResult dd = new DdSuggestionResult(data.title
                                , data.city
                                , data.district
                                , new DDLocation(data.location.lat, data.location.lng, 2)
                                , data.id
                                , data.category
                                , data.address
                                , data.title
                                , null, 2);
                        list.add(dd);
                    }
                    // Set on every pass of the loop, so the list and NO_ERROR are set even when
                    // every entry was skipped; requestSuggestionSearch only forwards non-empty
                    // data lists.
                    ddSuggestionResult.setiSuggestionInfos(list);
                    ddSuggestionResult.setError(SearchResult.ERRORNO.NO_ERROR);
                    ddSuggestionResult.setPoint_type(2);
                }

                //子兴趣点
                List<TXSuggestionResp.SubPois> subPois = result.sub_pois;
                // Each sub-POI with a parent_id is appended to every entry in ddSuggestionResult's
                // child list whose uid equals it; sub-POIs whose parent was skipped or absent are
                // dropped. E.g. parent uid "p1" with two sub-POIs naming "p1" ends with two
                // children.
                if (subPois != null && subPois.size() > 0) {
                    for (TXSuggestionResp.SubPois child : result.sub_pois) {
                        if (child == null || TextUtils.isEmpty(child.parent_id))
                            continue;
                        if (ddSuggestionResult.getPoiChildrenInfoList() != null) {
                            for (DdSuggestionResult parent : ddSuggestionResult.getPoiChildrenInfoList()) {
                                if (child.parent_id.equals(parent.getUid())) {
                                    // A parent without a child list gets an empty one first so the
                                    // add below has a list to append to; each child takes the
                                    // parent's district rather than one from the sub-POI.
                                    if (parent.getPoiChildrenInfoList() == null) {
                                        parent.setiSuggestionInfos(new ArrayList<DdSuggestionResult>());
                                    }
                                    parent.getPoiChildrenInfoList().add(new DdSuggestionResult(child.title
                                            , child.city
                                            , parent.district
                                            , new DDLocation(child.location.lat, child.location.lng, 2)
                                            , child.id
                                            , child.category
                                            , child.address
                                            , child.title
                                            , null, 2));
                                }
                            }
                        }
                    }
                }
                // Delivered only after sub-POIs are attached, so listeners see the full tree.
                for (IOnGetSuggestionResultListener listener : getIOnGetSuggestionResultListeners()) {
                    listener.onGetSuggestionResult(ddSuggestionResult);
                }
            }

            @Override
            public void onFail() {

                if (getIOnGetSuggestionResultListeners() != null) {
                    for (IOnGetSuggestionResultListener listener : getIOnGetSuggestionResultListeners()) {
                        listener.onGetSuggestionResult(null);
                    }
                }
            }
        });

    }

    @Override
    public void destroy() {
    }

    @Override
    public void setOnGetSuggestionResultListener(IOnGetSuggestionResultListener listener) {
        getIOnGetSuggestionResultListeners().add(listener);
    }

    /**
     * City search has no superclass hook or interception check; each reply entry becomes one
     * DDPoiInfo in reply order and all go out in a single DdPoiResult through onGetPoiResult.
     */
    @Override
    public void searchInCity(DdPoiCitySearchOption option) {
        requestInCitySearch(option, new OnTXResultListener<TXSearchCityResp>() {
            @Override
            public void onSuccess(TXSearchCityResp result) {

                if (result == null || result.data == null) {
                    for (IOnGetSuggestionResultListener listener : getIOnGetSuggestionResultListeners()) {
                        listener.onGetPoiResult(null);
                    }
                    return;
                }
                ArrayList<DDPoiInfo> list = new ArrayList<>();
                for (TXSearchCityResp.Data data : result.data) {
                    // A null entry in data maps to null and stays in the list as a null element.
                    list.add(changeSearchInCityData(data));
                }
                for (IOnGetSuggestionResultListener listener : getIOnGetSuggestionResultListeners()) {
                    listener.onGetPoiResult(new DdPoiResult(list));
                }
            }

            @Override
            public void onFail() {
                if (getIOnGetSuggestionResultListeners() != null) {
                    for (IOnGetSuggestionResultListener listener : getIOnGetSuggestionResultListeners()) {
                        listener.onGetPoiResult(null);
                    }
                }
            }

            // Copies name, uid, address and category; province and city only when ad_info is
            // present, and location with lat-lng type 2 only when location is present, so a
            // missing location leaves both unset.
            private DDPoiInfo changeSearchInCityData(TXSearchCityResp.Data data) {
                if (data == null) return null;
                DDPoiInfo ddPoiInfo = new DDPoiInfo();
                ddPoiInfo.setName(data.title);
                ddPoiInfo.setUid(data.id);
                ddPoiInfo.setAddress(data.address);

                if (data.ad_info != null) {
                    ddPoiInfo.setProvince(data.ad_info.province);
                    ddPoiInfo.setCity(data.ad_info.city);
                }
                if (data.location != null) {
                    ddPoiInfo.setLocation(new LatLng(data.location.lat, data.location.lng, TYPE.TENCENT));
                    ddPoiInfo.setLatLngType(2);
                }
                ddPoiInfo.setTag(data.category);
                return ddPoiInfo;
            }
        });
    }

    @Override
    public void searchByUid(String uid) {

    }

    /**
     * Two-outcome callback for this class's requests: onSuccess carries the parsed reply, onFail
     * carries nothing.
     */
    public interface OnTXResultListener<T> {
        void onSuccess(T result);

        void onFail();
    }

    /**
     * Builds the suggestion URL, sends it on a new client, and reports through listener on the UI
     * thread; a null listener means no request is made.
     */
    private void requestSuggestionSearch(DdSuggestionSearchOption option, OnTXResultListener<TXSuggestionResp> listener) {

        if (listener == null) return;

        // A missing option or keyword fails synchronously on the calling thread, skipping the
        // token check and the UI-thread post.
        if (option == null || TextUtils.isEmpty(option.mKeyword)) {
            listener.onFail();
            return;
        }

        StringBuilder map = new StringBuilder(URL_TENCENT_SUGGESTION_SEARCH);
        // The key value comes from createTXKey, which prefers the device id.
        map.append("?").append("key").append("=").append(createTXKey());
        map.append("&").append("keyword").append("=").append(Uri.encode(option.mKeyword));

        // Location is sent as latitude then longitude joined by a comma, unencoded: lat 39.9 and
        // lng 116.4 give location=39.9,116.4.
        if (option.mLocation != null) {
            map.append("&").append("location").append("=").append(option.mLocation.lat);
            map.append(",").append(option.mLocation.lng);
        }

        // Uri.encode percent-encodes the city, so a space becomes %20 rather than +.
        if (!TextUtils.isEmpty(option.mCity)) {
            map.append("&").append("region").append("=").append(Uri.encode(option.mCity));
        }
        // Sends get_subpois=1; the sub_pois list in the reply is what requestSuggestion attaches
        // to parents.
        map.append("&").append("get_subpois").append("=").append(1);
        map.append("&").append("output").append("=").append("json");
        map.append("&").append("callback").append("=").append("cb");


        // Each request claims a fresh token in the field shared with requestInCitySearch; a later
        // request of either kind makes both callbacks below drop this reply.
        final Object tempFlag = mFlagObject = new Object();
        // 强制使用mainThread执行回调
        OnTXResultListener<TXSuggestionResp> listenerCallback = new OnTXResultListener<TXSuggestionResp>() {
            @Override
            public void onSuccess(final TXSuggestionResp result) {
                if (tempFlag != mFlagObject) return;

                UiThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFail() {
                if (tempFlag != mFlagObject) return;
                UiThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }
        };

        // A new SctxOverviewClient per request, with no client set on it, sent through
        // getOnMainThread.
        SctxOverviewClient client = new SctxOverviewClient();
        client.getOnMainThread(map.toString(), new SctxOverviewClient.ResponseListener() {
            @Override
            public void failed(Call call, IOException e) {
                listenerCallback.onFail();
            }

            @Override
            public void success(Call call, Response response) throws IOException {
                TXSuggestionResp resultData = null;
                // A non-2xx reply, a missing body or a body Gson cannot parse all leave resultData
                // null and fall through to onFail.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    try {
                        resultData = GsonInstrumentation.fromJson(new Gson(), response.body().string(), TXSuggestionResp.class);
                    } catch (Exception e) {
                    }
                }

                // Status 120 is stored with DemotionStrategyManager under the other-search key
                // with the status as net code; the reply is still judged only on its data list
                // afterwards.
                if (resultData != null && 120 == resultData.status) {
                    //emotionStrategy
                    DemotionStrategyEntity demotionStrategyEntity = new DemotionStrategyEntity();
                    demotionStrategyEntity.setKey(SearchSource.INSTANCE.getOtherSearch());
                    demotionStrategyEntity.setNetCode(resultData.status);
                    DemotionStrategyManager.Companion.getInstance().putStrategy(demotionStrategyEntity);
                }

                // An empty data list counts as failure, so listeners get null rather than an empty
                // result.
                if (resultData != null && resultData.data != null && resultData.data.size() > 0) {
                    listenerCallback.onSuccess(resultData);
                } else {
                    listenerCallback.onFail();
                }
            }
        });
    }

    /**
     * Builds the paged place-search URL and reports through listener the same way
     * requestSuggestionSearch does, but without recording status 120.
     */
    private void requestInCitySearch(DdPoiCitySearchOption option, OnTXResultListener<TXSearchCityResp> listener) {

        if (listener == null) return;

        if (option == null || TextUtils.isEmpty(option.mKeyword)) {
            listener.onFail();
            return;
        }

        StringBuilder map = new StringBuilder(URL_TENCENT_LOCATION_SEARCH);
        map.append("?").append("key").append("=").append(createTXKey());
        map.append("&").append("keyword").append("=").append(Uri.encode(option.mKeyword));
        // With a city the search is bounded to region(city,0), the city encoded inside the
        // parentheses; without one no boundary is sent.
        if (!TextUtils.isEmpty(option.mCity)) {
            map.append("&").append("boundary").append("=").append("region(" + Uri.encode(option.mCity) + ",0)");
        }
        // 腾讯的page_index从1开始
        map.append("&").append("page_index").append("=").append(option.mPageNum + 1);
        map.append("&").append("page_size").append("=").append(option.mPageCapacity);


        map.append("&").append("output").append("=").append("json");
        map.append("&").append("callback").append("=").append("cb");

        // Shares mFlagObject with suggestion requests, so a city search started after a suggestion
        // request drops that suggestion reply, and the reverse.
        final Object tempFlag = mFlagObject = new Object();
        // 强制使用mainThread执行回调
        OnTXResultListener<TXSearchCityResp> listenerCallback = new OnTXResultListener<TXSearchCityResp>() {
            @Override
            public void onSuccess(final TXSearchCityResp result) {
                if (tempFlag != mFlagObject) return;

                UiThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
            }

            @Override
            public void onFail() {
                if (tempFlag != mFlagObject) return;
                UiThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail();
                    }
                });
            }
        };

        SctxOverviewClient client = new SctxOverviewClient();
        client.getOnMainThread(map.toString(), new SctxOverviewClient.ResponseListener() {
            @Override
            public void failed(Call call, IOException e) {
                listenerCallback.onFail();
            }

            @Override
            public void success(Call call, Response response) throws IOException {
                TXSearchCityResp resultData = null;
                if (response != null && response.isSuccessful() && response.body() != null) {
                    try {
                        resultData = GsonInstrumentation.fromJson(new Gson(), response.body().string(), TXSearchCityResp.class);
                    } catch (Exception e) {
                    }
                }
                // An empty data list fails, so onGetPoiResult gets null instead of an empty
                // DdPoiResult.
                if (resultData != null && resultData.data != null && resultData.data.size() > 0) {
                    listenerCallback.onSuccess(resultData);
                } else {
                    listenerCallback.onFail();
                }
            }
        });
    }


    /**
     * Returns MapSdk's device id as the key when it is non-empty, otherwise the fixed key string
     * below.
     */
    private String createTXKey() {
        if (!TextUtils.isEmpty(MapSdk.getInstance().getDeviceId())) {
            return MapSdk.getInstance().getDeviceId();
        }
        return "YOUR_TENCENT_MAP_KEY";
    }
}
